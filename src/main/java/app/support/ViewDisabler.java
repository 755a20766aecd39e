/*
 * Walks a view tree from a root and disables each descendant that neither has a listed id nor
 * contains a listed view, also clearing its click listener. Ancestors of listed views stay enabled
 * so their listed children still work, and the root itself is never disabled. A depth limit of -1
 * walks the whole tree.
 */
package app.support;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Disables all views but the ones in the list, searching child view groups recursively.
 */
public class ViewDisabler {
    public static void disableViewsExcept(View v, Integer... viewIds) {
        disableViewsExceptToDepth(v, -1, viewIds);
    }

    public static void disableViewsExceptToDepth(View v, int maxDepth, Integer... viewIds) {
        disableUnlistedChildren(v, 1, maxDepth, viewIds);
    }

    /**
     * Returns true when a listed id was found at or below a direct child within the depth limit.
     * With maxDepth 1, calls for grandchildren return false, so every unlisted child is disabled
     * even if a listed view lies inside it.
     */
    public static boolean disableUnlistedChildren(View v, int depth, int maxDepth, Integer... viewIds) {
        boolean containsIgnoredId = false;
        List<Integer> idList = Arrays.asList(viewIds);
        if (v != null && (maxDepth == -1 || depth <= maxDepth)) {
            try {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    if(child == null) continue;
                    if (!idList.contains(child.getId())) {
                        if (!disableUnlistedChildren(child, depth + 1, maxDepth, viewIds)) {
                            // Disable the view
                            child.setEnabled(false);
                            child.setOnClickListener(null);
                        } else {
                            containsIgnoredId = true;
                        }
                    } else {
                        containsIgnoredId = true;
                    }
                }
            } catch (ClassCastException e) {
                // Not a ViewGroup, so there are no children to check
            }
        }
        return containsIgnoredId;
    }
}
