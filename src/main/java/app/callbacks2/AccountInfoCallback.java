package app.callbacks2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.weldalin.uztrains.ui.Main;

/**
 * Completion callback. It sets the account name label only when the task succeeded;
 * otherwise the label keeps its text.
 */
public final class AccountInfoCallback implements OnCompleteListener<Void> {
    public final Main main;
    public final FirebaseUser model;

    @Override
    public final void onComplete(Task<Void> taskResult) {
        Main main = this.main;
        FirebaseUser user = this.model;
        boolean z = Main.active;
        main.getClass();
        if (taskResult.isSuccessful()) {
            main.views.login.setText(user.getDisplayName());
        }
    }

    public AccountInfoCallback(Main main, FirebaseUser user) {
        this.main = main;
        this.model = user;
    }
}
