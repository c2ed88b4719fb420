package app.callbacks2;

import com.weldalin.uztrains.ui.Main;
import e6.c_2;
import e6.g_2;
import h8.e_2;

/**
 * Completion callback. It sets the account name label only when taskResult.q() returns true;
 * otherwise the label keeps its text.
 */
public final class AccountInfoCallback implements c_2 {
    public final Main main;
    public final e_2 model;

    @Override
    public final void a(g_2 taskResult) {
        Main main = this.main;
        e_2 user = this.model;
        boolean z = Main.active;
        main.getClass();
        if (taskResult.q()) {
            main.views.accountName.setText(user.O0());
        }
    }

    public AccountInfoCallback(Main main, e_2 user) {
        this.main = main;
        this.model = user;
    }
}
