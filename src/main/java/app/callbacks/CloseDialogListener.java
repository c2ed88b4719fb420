/*
 * Dismisses the sign-in dialog held by a GoogleSignInDialog target when its close view is clicked.
 */
package app.callbacks;

import android.view.View;

/**
 * Kind 0 closes the sign-in dialog without signing in.
 */
public final class CloseDialogListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CloseDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Only kind 0 acts, and its target must be a GoogleSignInDialog; other kinds do
            // nothing.
            case 0:
                ((GoogleSignInDialog) target).dialog.dismiss();
                break;
        }
    }
}
