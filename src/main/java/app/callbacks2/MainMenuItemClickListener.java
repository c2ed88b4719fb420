package app.callbacks2;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertController;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.InfoTrainPhoto;
import com.weldalin.uztrains.ui.Main;
import com.google.firebase.auth.FirebaseAuth;
import app.listeners.NoOpClickListener;
import app.listeners.CancelDialogListener;

/**
 * Handles menu ids 1, 2, 4 and 5. Any other id returns false, so the click is reported as not
 * handled.
 */
public final class MainMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final Main activity;
    public final h8.e_2 user;

    public MainMenuItemClickListener(Main activity, h8.e_2 user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Main activity = this.activity;
        h8.e_2 user = this.user;
        boolean active = Main.active;

        int itemId = item.getItemId();
        boolean handled = true;
        if (itemId == 1) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            t6.b_2 builder = new t6.b_2(activity, R.style.Theme_Dialog_Alert_U);
            h8.e_2 current = auth.f;
            // The title is the current user's O0() value, falling back to R.string.user when there
            // is no current user or O0() is null.
            String title = current != null && current.O0() != null ? auth.f.O0() : activity.getString(R.string.user);
            builder.a.d = title;
            String message = activity.getString(R.string.z1) + "?";
            AlertController.b_2 params = builder.a;
            params.f = message;
            params.m = true;
            builder.f(activity.getString(R.string.z8), new ConfirmDialogListener(activity, 0));
            builder.e(activity.getString(R.string.z10), new NoOpClickListener());
            builder.b();
        } else if (itemId == 2) {
            t6.b_2 builder = new t6.b_2(activity, R.style.Theme_Dialog_Alert_U);
            String title = activity.getString(R.string.z5);
            builder.a.d = title;
            EditText input = new EditText(activity);
            // Input type 1 is InputType.TYPE_CLASS_TEXT.
            input.setInputType(1);
            // Item 2 requires a non-null user, since the field is prefilled from user.O0().
            input.setText(user.O0());
            builder.a.r = input;
            // NameEditDialogListener receives this same EditText so it can read the entered name.
            builder.f(activity.getString(R.string.z3), new NameEditDialogListener(activity, input, user));
            builder.e(activity.getString(R.string.qw3), new CancelDialogListener());
            builder.b();
        } else if (itemId == 4) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            t6.b_2 builder = new t6.b_2(activity, R.style.Theme_Dialog_Alert_U);
            h8.e_2 current = auth.f;
            String title = current != null && current.O0() != null ? auth.f.O0() : activity.getString(R.string.user);
            builder.a.d = title;
            String message = activity.getString(R.string.z7);
            AlertController.b_2 params = builder.a;
            params.f = message;
            params.m = true;
            builder.f(activity.getString(R.string.z8), new AccountDialogListener(activity, auth, 0));
            builder.e(activity.getString(R.string.z10), new NegativeDialogListener(0));
            builder.b();
        } else if (itemId == 5) {
            Intent intent = new Intent(activity, InfoTrainPhoto.class);
            // InfoTrainPhoto is opened with the extra "opt" set to "my".
            intent.putExtra("opt", "my");
            activity.startActivity(intent);
        } else {
            handled = false;
        }
        return handled;
    }

}
