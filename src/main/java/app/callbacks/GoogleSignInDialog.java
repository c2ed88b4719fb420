package app.callbacks;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.auth.SignInHandler;
import app.listeners.CompositeCallback;

/**
 * Wraps Google sign-in. The context must be an Activity, because both sign-in and the Firebase
 * step cast it.
 */
public final class GoogleSignInDialog {
    public final Context context;
    public final SignInCallback callback;
    public Dialog dialog;

    /**
     * Starts sign-in at once without showing a dialog, so the dialog field stays null.
     */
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
        Dialog dialog2 = new Dialog(activity, android.R.style.Theme_Material_Dialog_Alert);
        this.dialog = dialog2;
        // Feature 1 is Window.FEATURE_NO_TITLE.
        dialog2.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.dlg_auth);
        // -2 is WRAP_CONTENT, so the dialog sizes itself to its content.
        this.dialog.getWindow().setLayout(-2, -2);
        ((Button) this.dialog.findViewById(R.id.close)).setOnClickListener(new CloseDialogListener(0, this));
        SignInButton signInButton = (SignInButton) this.dialog.findViewById(R.id.bgoo);
        signInButton.setSize(0);
        signInButton.setColorScheme(2);
        signInButton.setOnClickListener(new NetworkCheckListener(this, activity));
        this.dialog.show();
    }

    /**
     * Exchanges a sign-in token for a Firebase credential. The outcome goes to
     * FirebaseSignInListener.
     */
    public final void firebaseSignIn(String token) {
        h8.h_2 credential = new h8.h_2(token, null);
        e6.a0_2 authTask = FirebaseAuth.getInstance().d(credential);
        Activity activity = (Activity) this.context;
        FirebaseSignInListener listener = new FirebaseSignInListener(this);
        authTask.getClass();
        e6.r_2 taskCallback = new e6.r_2(e6.i_2.a, listener);
        authTask.b.a(taskCallback);
        q4.g_2 fragment = LifecycleCallback.b(new q4.f_2(activity));

        // Ties the listener to the activity so it is dropped when the activity stops
        e6.z_2 callback = (e6.z_2) fragment.b(e6.z_2.class, "TaskOnStopCallback");
        // One holder is reused per activity, and a new one is created only if none exists yet.
        if (callback == null) {
            callback = new e6.z_2(fragment);
        }
        // The holder's list is shared, so additions happen under its lock. The reference is weak,
        // so the listener does not keep the activity alive.
        synchronized (callback.z) {
            callback.z.add(new WeakReference(taskCallback));
        }

        authTask.y();
    }

    public static void signIn(Context context) {
        // Copies the default sign-in options and adds an ID token request for the web client
        GoogleSignInOptions opts = GoogleSignInOptions.J;
        new HashSet<>();
        new HashMap<>();
        s4.o_2.i(opts);
        HashSet scopes = new HashSet<>(opts.A);
        boolean copiedFlag = opts.D;
        boolean copiedFlag2 = opts.E;
        String serverClientId = opts.F;
        Account account = opts.B;
        String copiedText = opts.G;
        HashMap copiedMap = GoogleSignInOptions.P0(opts.H);
        String copiedText2 = opts.I;
        String clientId = context.getString(R.string.default_web_client_id);
        s4.o_2.f(clientId);
        // Throws if the default options already carry a different server client id.
        s4.o_2.a("two different server client ids provided", serverClientId == null || serverClientId.equals(clientId));
        scopes.add(GoogleSignInOptions.K);
        if (scopes.contains(GoogleSignInOptions.N)) {
            Scope scope = GoogleSignInOptions.M;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.L);
        }
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, copiedFlag,
                copiedFlag2, clientId, copiedText, copiedMap, copiedText2);
        k4.a_2 googleSignInClient = new k4.a_2(context, gso);
        Context appContext = googleSignInClient.a;
        int mode = googleSignInClient.e();
        int i = mode - 1;
        Intent intent;
        // A mode of 0 throws NullPointerException.
        if (mode == 0) {
            throw null;
        } else {
            // i is mode minus one. Mode 3 gets the fallback intent, mode 4 gets the default
            // intent, and any other mode gets the no-implementation intent.
            if (i == 2) {
                GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) googleSignInClient.d;
                l4.m_2.a.a("getFallbackSignInIntent()");
                intent = l4.m_2.a(appContext, googleSignInOptions);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            } else if (i != 3) {
                GoogleSignInOptions googleSignInOptions2 = (GoogleSignInOptions) googleSignInClient.d;
                l4.m_2.a.a("getNoImplementationSignInIntent()");
                intent = l4.m_2.a(appContext, googleSignInOptions2);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = l4.m_2.a(appContext, (GoogleSignInOptions) googleSignInClient.d);
            }
            ((Activity) context).startActivityForResult(intent, 720);
        }
    }

    public interface SignInCallback {
        void onSuccess();
    }
}
