package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Part of the view-binding stand-in (see {@link ViewBinding}). */
public final class ViewBindings {
    private ViewBindings() {
    }

    /** The first view with this id among the root's children and their descendants, not the root. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
