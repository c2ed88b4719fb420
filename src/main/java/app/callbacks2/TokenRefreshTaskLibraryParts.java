/*
 * Runs one refresh pass over the stored Firebase Installations entry. It reads the entry, chooses
 * a follow-up step from its f() state, writes the result back, tells listeners when the b value
 * changed, and ends with a failure passed to g or the new entry passed to h. The read and the
 * write-back both hold the class-wide lock ha.d_2.m. Each also releases the x3.z0 helper in a
 * finally block, so the helper is let go even when the read or write throws.
 */
package app.callbacks2;

import android.text.TextUtils;
import com.google.firebase.installations.FirebaseInstallationsException;
import java.io.IOException;
import java.util.HashSet;

/**
 * Kept out of the build: the kinds of TokenRefreshTask other than 0, which R8 merged in from
 * library code (the Firebase Installations refresh, ha.d_2). No job of the app reaches them;
 * their lines stand here unchanged.
 */
final class TokenRefreshTaskLibraryParts {
    public final Object target = null;
    public final boolean flag = false;

    public final void run() {
                ha.d_2 parent = (ha.d_2) target;
                boolean force = flag;
                Object lock = ha.d_2.m;
                ja.a_2 entry;

                synchronized (lock) {
                    parent.a.b();
                    x3.z0 helper = x3.z0.a(parent.a.a);
                    try {
                        entry = parent.c.c();
                    } finally {
                        if (helper != null) helper.g();
                    }
                }

                ja.a_2 newEntry;
                try {
                    // States 5 and 3 always go to parent.f. Any other state goes to parent.c,
                    // except when force is false and parent.d.a(entry) returns false; then the
                    // pass ends with nothing written and no callback made.
                    if (!(entry.f() == 5 || entry.f() == 3)) {

                        if (!force) {

                            if (!parent.d.a(entry)) {

                                return;
                            }

                        }

                        newEntry = parent.c(entry);
                    } else {

                        newEntry = parent.f(entry);
                    }
                } catch (FirebaseInstallationsException e) {
                    // A failure in either step goes to g, and the pass returns before anything is
                    // written back.
                    parent.g(e);
                    return;
                }

                synchronized (lock) {
                    parent.a.b();
                    x3.z0 helper = x3.z0.a(parent.a.a);
                    try {
                        parent.c.b(newEntry);
                    } finally {
                        if (helper != null) helper.g();
                    }
                }

                synchronized (parent) {
                    // Listeners run only when the set is non-empty and b differs. TextUtils.equals
                    // counts two nulls as equal, so a pass that leaves b null calls no listener.
                    if (parent.k.size() != 0 && !TextUtils.equals(entry.b, newEntry.b)) {
                        for (ia.a_2 listener : (HashSet<ia.a_2>) parent.k) {
                            listener.a();
                        }
                    }
                }

                // For state 4 the new b is kept in j, under the same parent monitor that guards
                // the listener set.
                if (newEntry.f() == 4) {

                    String id = newEntry.b;
                    synchronized (parent) {
                        parent.j = id;
                    }
                }

                // State 5 fails regardless of the status. Otherwise a status of 1 or 2 fails with
                // the IOException below, and any other status hands the entry to h. For example,
                // status 2 fails and status 0 reaches h.
                if (newEntry.f() == 5) {

                    parent.g(new FirebaseInstallationsException());
                } else {

                    int status = newEntry.c;
                    byte invalid = 1;
                    if (!(status == 2 | status == 1)) {
                        invalid = 0;
                    }
                    if (invalid != 0) {
                        parent.g(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                    } else {
                        parent.h(newEntry);
                    }
                }

                return;
    }
}
