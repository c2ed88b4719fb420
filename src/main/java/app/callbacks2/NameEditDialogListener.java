/*
 * Saves a new display name typed into the name dialog. Input that is empty or only spaces is
 * ignored. Otherwise the keyboard is hidden and a Firebase profile update carrying the text is
 * sent, with AccountInfoCallback attached to its completion.
 */
package app.callbacks2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weldalin.uztrains.ui.Main;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

public final class NameEditDialogListener implements DialogInterface.OnClickListener {

    public final Main main;
    public final EditText input;
    public final FirebaseUser user;

    public NameEditDialogListener(Main main, EditText input, FirebaseUser user) {
        this.main = main;
        this.input = input;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Main parent = this.main;
        EditText input = this.input;
        FirebaseUser user = this.user;

        boolean active = Main.active;

        String s = input.getText().toString();

        // Only space characters are stripped for this check. "   " is skipped, but a tab alone
        // passes, and " Ann " is saved with its spaces kept.
        if (!s.replace(" ", "").equals("")) {

            InputMethodManager imm = (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Flag 0 hides the keyboard with no extra hide conditions.
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

            UserProfileChangeRequest update = new UserProfileChangeRequest.Builder().setDisplayName(s).build();

            // AccountInfoCallback, given the activity and user, is attached to the update's task.
            user.updateProfile(update)
                    .addOnCompleteListener(new AccountInfoCallback(parent, user));
        }
    }

}
