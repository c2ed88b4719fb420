/*
 * Applies window insets to a container view, then passes what is left to each child of the parent
 * and returns, per side, the smallest inset any child reports back. The insets Rect is reused on
 * every call as scratch storage.
 */
package app.insets;

import android.graphics.Rect;
import android.view.View;

import app.compat.InsetsListener;
import app.compat.InsetsWrapper;
import app.compat.ViewInsets;

public final class ChildInsetsListener implements InsetsListener {

        public final Rect insets;
        public final ContainerView parent;

        public ChildInsetsListener(ContainerView parent) {
            this.parent = parent;
            this.insets = new Rect();
        }

        @Override
        public final InsetsWrapper onApplyInsets(View v, InsetsWrapper insets) {
            // The container applies the insets first; if it consumes them, no child is visited and
            // the consumed result is returned as is.
            insets = ViewInsets.applyInsets(v, insets);
            if (insets.impl.isConsumed()) {
                return insets;
            }

            // Starts from the full remaining insets so the per-side minimum can only shrink. With
            // no children the insets pass through unchanged. Example: remaining top is 50 and two
            // children return top 0 and 50, so the result's top is 0.
            final Rect childrenInsets = this.insets;
            childrenInsets.left = insets.getLeft();
            childrenInsets.top = insets.getTop();
            childrenInsets.right = insets.getRight();
            childrenInsets.bottom = insets.getBottom();

            final int childCount = this.parent.getChildCount();
            for(int index = 0; index < childCount; ++index) {
                InsetsWrapper childInsets = ViewInsets.dispatchInsets(this.parent.getChildAt(index),
                        insets);
                childrenInsets.left = Math.min(childInsets.getLeft(), childrenInsets.left);
                childrenInsets.top = Math.min(childInsets.getTop(), childrenInsets.top);
                childrenInsets.right = Math.min(childInsets.getRight(), childrenInsets.right);
                childrenInsets.bottom = Math.min(childInsets.getBottom(),
                        childrenInsets.bottom);
            }

            return insets.replace(childrenInsets.left, childrenInsets.top,
                    childrenInsets.right, childrenInsets.bottom);
        }
    }
