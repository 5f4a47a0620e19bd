package app.launch;

import app.bean.ResponseBean;
import app.model.EntryGroup;
import module.LifecycleHost;
import net.prilenor.DetailResponse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public interface SelectionHost extends LifecycleHost {

    String getSelectionTag();

    void loadItems(final int id, ResponseBean<List<EntryGroup>> callback);

    void loadSelection(int id, ResponseBean<DetailResponse> callback);

    void startPicker(Fragment fragment, int code, androidx.activity.result.ActivityResultLauncher<Intent> launcher, String title, String description, ArrayList<Integer> filter);

    void showPicker(Activity context, int requestCode, int code, String title, String description, ArrayList<Integer> filter);
}
