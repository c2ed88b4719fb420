package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id among the descendants of a layout root, for the hand-written view bindings.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Looks in the root's children and their subtrees, not at the root itself. Returns null when
     * no descendant has the id or the root holds no children.
     */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The same lookup under the names other callers use: find (About, Gallery, InfoTrain,
     * InfoTrainPhoto), findById (StationFragment) and findChildView (SearchFragment).
     */
    public static View find(View root, int id) {
        return findChildViewById(root, id);
    }

    public static View findById(View root, int id) {
        return findChildViewById(root, id);
    }

    public static View findChildView(View root, int id) {
        return findChildViewById(root, id);
    }
}
