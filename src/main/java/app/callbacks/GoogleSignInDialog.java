/*
 * Runs Google sign-in and hands the resulting ID token to Firebase Authentication. The Context
 * constructor starts the Google account activity right away. The Main constructor instead shows a
 * small auth dialog whose Google button goes through NetworkCheckListener, which calls signIn only
 * when a network is connected. signIn starts the sign-in activity for a result with request code
 * 720. firebaseSignIn takes an ID token, signs in with it and reports completion to a
 * FirebaseSignInListener that holds this object.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import app.auth.SignInHandler;
import app.listeners.CompositeCallback;

public final class GoogleSignInDialog {
    public final Context context;
    /**
     * Kept for the listeners that hold this object; this class itself never calls onSuccess.
     */
    public final SignInCallback callback;
    /**
     * Set only by the Main constructor. NetworkCheckListener dismisses it before starting sign-in.
     */
    public Dialog dialog;

    public GoogleSignInDialog(Context context, SignInHandler handler) {
        this.context = context;
        this.callback = handler;
        signIn(context);
    }

    public GoogleSignInDialog(Main activity, CompositeCallback callback) {
        this.context = activity;
        this.callback = callback;
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.cancel();
        }
        // Uses a title-less window (feature 1 is Window.FEATURE_NO_TITLE) sized to wrap its
        // content in both directions (-2 is WRAP_CONTENT).
        Dialog dialog2 = new Dialog(activity, android.R.style.Theme_Material_Dialog_Alert);
        this.dialog = dialog2;
        dialog2.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.dlg_auth);
        this.dialog.getWindow().setLayout(-2, -2);
        ((Button) this.dialog.findViewById(R.id.close)).setOnClickListener(new CloseDialogListener(0, this));
        SignInButton signInButton = (SignInButton) this.dialog.findViewById(R.id.bgoo);
        signInButton.setSize(0);
        signInButton.setColorScheme(2);
        signInButton.setOnClickListener(new NetworkCheckListener(this, activity));
        this.dialog.show();
    }

    public final void firebaseSignIn(String token) {
        // The token is used as the Google ID token, with no access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(token, null);
        Task<AuthResult> authTask = FirebaseAuth.getInstance().signInWithCredential(credential);
        // The context must be an Activity; any other context throws ClassCastException here and in
        // signIn.
        Activity activity = (Activity) this.context;
        FirebaseSignInListener listener = new FirebaseSignInListener(this);
        // Ties the listener to the activity so it is dropped when the activity stops
        authTask.addOnCompleteListener(activity, listener);
    }

    public static void signIn(Context context) {
        // Copies the default sign-in options and adds an ID token request for the web client
        String clientId = context.getString(R.string.default_web_client_id);
        // Starts from the default sign-in options and adds requests for an ID token for the app's
        // web client id and for the user's email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, gso);
        Intent intent = googleSignInClient.getSignInIntent();
        ((Activity) context).startActivityForResult(intent, 720);
    }

    public interface SignInCallback {
        void onSuccess();
    }
}
