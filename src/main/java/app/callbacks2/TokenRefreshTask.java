package app.callbacks2;

import android.text.TextUtils;

import app.trains.TrainTracker.MapTrain;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.io.IOException;
import java.util.HashSet;

/**
 * Kind 0 calls e(flag) on a train's marker. Other kinds run a refresh on the ha.d_2 target, with
 * flag as force.
 */
public final class TokenRefreshTask implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean flag;

    public TokenRefreshTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {

                MapTrain train = (MapTrain) target;
                boolean follow = flag;
                if (train.marker != null) {
                    train.marker.e(follow);
                }

                return;
            }
            default: {

                ha.d_2 parent = (ha.d_2) target;
                boolean force = flag;
                Object lock = ha.d_2.m;
                ja.a_2 entry;

                // The read runs under the shared static lock m. The helper's g() runs even if
                // reading throws.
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
                    // Statuses 5 and 3 go through f(). Other statuses go through c() only when
                    // force is set or d.a(entry) accepts the entry; otherwise the task stops
                    // without writing.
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
                    parent.g(e);
                    return;
                }

                // The lock is reacquired for the write; it is not held while c() or f() runs.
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
                    // Listeners fire only when field b changed. TextUtils.equals treats two nulls
                    // as equal.
                    if (parent.k.size() != 0 && !TextUtils.equals(entry.b, newEntry.b)) {
                        for (ia.a_2 listener : (HashSet<ia.a_2>) parent.k) {
                            listener.a();
                        }
                    }
                }

                // Status 4 publishes b into j under the parent's monitor.
                if (newEntry.f() == 4) {

                    String id = newEntry.b;
                    synchronized (parent) {
                        parent.j = id;
                    }
                }

                // Status 5 is reported as a failure, even though the entry was already written.
                if (newEntry.f() == 5) {

                    parent.g(new FirebaseInstallationsException());
                } else {

                    int status = newEntry.c;
                    byte invalid = 1;
                    // Field c equal to 1 or 2 ends in an IOException; any other value is passed to
                    // h().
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
    }

}
