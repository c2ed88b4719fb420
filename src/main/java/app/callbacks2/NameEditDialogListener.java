package app.callbacks2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weldalin.uztrains.ui.Main;
import com.google.firebase.auth.FirebaseAuth;

import k5.se;
import k5.sf;
import k5.uf;

public final class NameEditDialogListener implements DialogInterface.OnClickListener {

    public final Main main;
    public final EditText input;
    public final h8.e_2 user;

    public NameEditDialogListener(Main main, EditText input, h8.e_2 user) {
        this.main = main;
        this.input = input;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Main parent = this.main;
        EditText input = this.input;
        h8.e_2 user = this.user;

        boolean active = Main.active;

        String s = input.getText().toString();

        // Empty or spaces-only input is ignored and nothing is sent; tabs or other whitespace
        // count as content.
        if (!s.replace(" ", "").equals("")) {

            InputMethodManager imm = (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

            // The text goes into the update exactly as typed, including any leading or trailing
            // spaces.
            h8.p update = new h8.p(s, null, false, false);

            // The FirebaseAuth instance comes from the user's U0(), not from the default app.
            FirebaseAuth instance = FirebaseAuth.getInstance(user.U0());
            uf client = instance.e;
            v7.d_2 app = instance.a;
            h8.e0_2 listener = new h8.e0_2(instance);

            sf request = new se(update);

            request.e(app);

            request.f(user);

            request.d(listener);

            // The same listener is passed to d() and also stored in field f.
            request.f = listener;

            // AccountInfoCallback, given the activity and user, is attached to the task returned
            // by client.a.
            client.a(request)
                    .t(new AccountInfoCallback(parent, user));
        }
    }

}
