package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX's view-binding runtime (androidx.databinding:viewbinding, not served):
 * the bindings that PermissionX ships implement this and look their views up through
 * {@link ViewBindings}.
 */
public interface ViewBinding {
    View getRoot();
}
