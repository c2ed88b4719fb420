package app.callbacks;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose close button is SecondLiveButtonListener kind 1, which dismisses it. No screen
 * of the app opens one.
 */
public final class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }
}
