package app.callbacks2;

import v7.a_2;
import w9.x_2;
import y9.f1_2;
import ca.w_2;

import java.util.Locale;

/**
 * Kept out of the build: the kinds of MultiTaskRunnable that R8 merged in from library code
 * (WorkManager, a database migration, the Firestore online-state timer). No job of the app reaches
 * them; their lines stand here unchanged.
 */
final class MultiTaskRunnableLibraryParts {
    final int kind = 2;
    final Object payload = null;

    final void run() {
        switch (this.kind) {
            case 2:
                j3.p task = (j3.p) this.payload;
                task.d.b(new q2.u_2(3, task));
                return;
            case 3:
                ((f1_2) this.payload).a.execSQL("CREATE TABLE data_migrations (migration_name TEXT, PRIMARY KEY (migration_name))");
                return;
            default:
                w_2 connectionTimer = (w_2) this.payload;
                connectionTimer.c = null;
                // Expects the state to still be UNKNOWN. A state change should have cancelled this
                // timer before it fired.
                a_2.n(connectionTimer.a == x_2.UNKNOWN, "Timer should be canceled if we transitioned to a different state.");
                connectionTimer.a(String.format(Locale.ENGLISH, "Backend didn't respond within %d seconds\n", 10));
                connectionTimer.b(x_2.OFFLINE);
                return;
        }
    }
}
