package app.launch;

import app.bean.ResponseBean;
import module.LifecycleHost;
import net.prilenor.ListResponse;
import app.product.ProductConfig;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface DiamondService extends LifecycleHost {

    void loadProducts(final int id, ResponseBean<ListResponse> callback);

    void loadConfig(int id, ResponseBean<ProductConfig> callback);

    void startShop(Fragment fragment, int code, androidx.activity.result.ActivityResultLauncher<Intent> launcher, String title, String description, ArrayList<Integer> excluded);

    void showShop(Activity context, int requestCode, int code, String title, String description, ArrayList<Integer> excluded);
}
