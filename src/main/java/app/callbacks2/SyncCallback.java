package app.callbacks2;

import android.os.Handler;
import android.os.Looper;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Main;
import com.google.firebase.auth.FirebaseAuth;

import k5.pe;
import k5.sf;

/**
 * Handles the "accs" read. Errors go to c, which does nothing, so a failed read leaves the data
 * and "synchv" unchanged.
 */
public final class SyncCallback implements x8.p {
    public final Main main;
    public final FirebaseAuth auth;

    @Override
    public final void b(x8.b_2 dataSnapshot) {
        // Clear every child of the account node
        x8.a_2 children = dataSnapshot.a();
        while (children.z.hasNext()) {
            k9.m_2 entry = (k9.m_2) children.z.next();
            x8.e_2 reference = children.A.b.c(entry.a.z);
            k9.i_2.f(entry.b);
            reference.e(null);
        }
        // Resets "synchv" to 0 only after every child has been given a null write.
        AppUtils.setLongPref("synchv", 0L);
        h8.e_2 user = this.auth.f;
        FirebaseAuth instance = FirebaseAuth.getInstance(user.U0());
        h8.b0_2 authCallback = new h8.b0_2(instance, user);
        sf authRequestImpl = new pe();
        authRequestImpl.f(user);
        authRequestImpl.d(authCallback);
        authRequestImpl.f = authCallback;
        instance.e.a(authRequestImpl);
        // Posts the follow-up to the main thread 1500 ms later, after the request above has been
        // queued.
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.emoji2.text.n_2(1, this), 1500L);
    }

    @Override
    public final void c(x8.c_2 databaseError) {
    }

    public SyncCallback(Main main, FirebaseAuth firebaseAuth) {
        this.main = main;
        this.auth = firebaseAuth;
    }
}
