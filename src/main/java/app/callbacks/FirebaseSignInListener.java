package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.weldalin.uztrains.R;

/**
 * Receives the outcome of the Firebase sign-in: success goes to the sign-in callback, a failure
 * is shown as a toast.
 */
public final class FirebaseSignInListener implements OnCompleteListener<AuthResult> {
    public final GoogleSignInDialog dialog;

    public FirebaseSignInListener(GoogleSignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            dialog.callback.onSuccess();
        } else {
            Toast.makeText(dialog.context, R.string.z11, Toast.LENGTH_LONG).show();
        }
    }
}
