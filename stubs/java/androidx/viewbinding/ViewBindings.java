// Stand-in for androidx.viewbinding:viewbinding's ViewBindings (not served by the registry): the look-up that the
// generated binding classes in databinding/ use to find a child view by id.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {
    }

    /** The view with this id among rootView's children (rootView itself not included), or null. */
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
