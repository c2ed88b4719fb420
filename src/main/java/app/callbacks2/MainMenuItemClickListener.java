/*
 * Handles the Main screen's popup menu by item id. Item 1 asks for confirmation and signs out
 * through ConfirmDialogListener kind 0. Item 2 opens a name editor that NameEditDialogListener
 * saves. Item 4 asks for confirmation and passes the FirebaseAuth instance to
 * MultiDialogClickListener kind 0. Item 5 starts InfoTrainPhoto with the extra "opt" set to "my".
 * Any other id, 3 included, reports the click as not handled.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.InfoTrainPhoto;
import com.weldalin.uztrains.ui.Main;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import app.listeners.NoOpClickListener;
import app.listeners.CancelDialogListener;

public final class MainMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final Main activity;
    public final FirebaseUser user;

    public MainMenuItemClickListener(Main activity, FirebaseUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Main activity = this.activity;
        // The user is the one captured at construction; item 2 uses it, while items 1 and 4 read
        // the current user from FirebaseAuth. The two can differ if the sign-in state changed in
        // between.
        FirebaseUser user = this.user;
        boolean active = Main.active;

        int itemId = item.getItemId();
        boolean handled = true;
        if (itemId == 1) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.Theme_Dialog_Alert_U);
            FirebaseUser current = auth.getCurrentUser();
            // The title is the current user's display name, falling back to R.string.user when
            // there is no current user or no name.
            String title = current != null && current.getDisplayName() != null ? current.getDisplayName() : activity.getString(R.string.user);
            builder.setTitle(title);
            String message = activity.getString(R.string.z1) + "?";
            builder.setMessage(message);
            builder.setCancelable(true);
            // ConfirmDialogListener kind 0 casts its owner to Main, which this activity is.
            builder.setPositiveButton(activity.getString(R.string.z8), new ConfirmDialogListener(activity, 0));
            builder.setNegativeButton(activity.getString(R.string.z10), new NoOpClickListener());
            builder.show();
        } else if (itemId == 2) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.Theme_Dialog_Alert_U);
            String title = activity.getString(R.string.z5);
            builder.setTitle(title);
            EditText input = new EditText(activity);
            // Input type 1 is InputType.TYPE_CLASS_TEXT, plain text entry.
            input.setInputType(1);
            // Item 2 requires a non-null user, since the field is prefilled from its display name.
            input.setText(user.getDisplayName());
            builder.setView(input);
            // NameEditDialogListener reads this same EditText on the positive click, so it must be
            // the view set on the dialog.
            builder.setPositiveButton(activity.getString(R.string.z3), new NameEditDialogListener(activity, input, user));
            builder.setNegativeButton(activity.getString(R.string.qw3), new CancelDialogListener());
            builder.show();
        } else if (itemId == 4) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.Theme_Dialog_Alert_U);
            FirebaseUser current = auth.getCurrentUser();
            String title = current != null && current.getDisplayName() != null ? current.getDisplayName() : activity.getString(R.string.user);
            builder.setTitle(title);
            String message = activity.getString(R.string.z7);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(activity.getString(R.string.z8), new MultiDialogClickListener(activity, auth, 0));
            builder.setNegativeButton(activity.getString(R.string.z10), new NoOpClickListener());
            builder.show();
        } else if (itemId == 5) {
            Intent intent = new Intent(activity, InfoTrainPhoto.class);
            intent.putExtra("opt", "my");
            activity.startActivity(intent);
        } else {
            // Returning false lets the popup menu treat the item as unhandled.
            handled = false;
        }
        return handled;
    }

}
