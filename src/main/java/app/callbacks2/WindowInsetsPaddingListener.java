/*
 * Sets a view's padding from the system window insets. With insetTop true, the top padding is the
 * top system-window inset and every other side is zero. Otherwise all padding is zero. The insets
 * are returned unconsumed for the views below.
 */
package app.callbacks2;

import android.view.View;
import android.view.WindowInsets;

import com.weldalin.uztrains.ui.Main;

public final class WindowInsetsPaddingListener implements View.OnApplyWindowInsetsListener {

    public final boolean insetTop;

    public WindowInsetsPaddingListener(boolean top) {
        this.insetTop = top;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        boolean active = Main.active;
        if (insetTop) {
            v.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
        } else {
            v.setPadding(0, 0, 0, 0);
        }
        return insets;
    }

}
