package app.auth;

import app.callbacks.GoogleSignInDialog;
import app.listeners.CompositeCallback;

import com.weldalin.uztrains.ui.Main;

/**
 * The sign-in callback of the first-start prompt: once signed in, Main is brought up to date the
 * same way as after a sign-in from the drawer.
 */
public final class SignInHandler implements GoogleSignInDialog.SignInCallback {
    public final Main main;

    public SignInHandler(Main main) {
        this.main = main;
    }

    @Override
    public final void onSuccess() {
        new CompositeCallback(main).onSuccess();
    }
}
