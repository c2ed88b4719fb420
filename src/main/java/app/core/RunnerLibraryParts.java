/*
 * Two dispatchers that pick a task by kind. target, payload and callback hold that task's objects
 * and are cast to whatever the chosen branch expects. runTaskRunner either hands an Intent to a
 * processor and then completes the callback, or forwards a status and dispatcher to the registry.
 * runActionRunnable either logs selected stream headers, or clears a connectivity timer and queues
 * a channel reset, or removes a resource from two collections under a lock.
 */
package app.core;

import android.content.Intent;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Kept out of the build: the kinds of TaskRunner and ActionRunnable that R8 merged in from
 * library code (Firebase messaging intent handling, a component registry, the Firestore gRPC
 * stream and channel). No job of the app reaches them; their lines stand here unchanged.
 */
final class RunnerLibraryParts {
    final int kind = 0;
    final Object target = null;
    final Object payload = null;
    final Object callback = null;

    final void runTaskRunner() {
        switch (kind) {
            case 1 -> {
                ma.i_2 processor = (ma.i_2) target;
                Intent intent = (Intent) payload;
                e6.h_2 completer = (e6.h_2) callback;
                int i = ma.i_2.E;
                // The callback is completed with null in finally, so this happens even when
                // c(intent) throws.
                try {
                    processor.c(intent);
                } finally {
                    completer.b(null);
                }
            }

            default -> {
                pa.r_2 registry = (pa.r_2) target;
                Object status = payload;
                pa.n_2.a_2 dispatcher = (pa.n_2.a_2) callback;
                registry.e.i(status, dispatcher);
            }

        }
    }

    final void runActionRunnable() {
        switch (kind) {
            case 1 -> {
                ca.a_2.c_2 listener = (ca.a_2.c_2) target;
                cb.d0_2 meta = (cb.d0_2) payload;
                HashMap<String, String> filtered = new HashMap<>();
                Set<String> keys;
                // Header names are built from the metadata's b entries. With b equal to 0 the set
                // is empty, filtered stays empty and nothing is logged.
                if (meta.b == 0) {
                    keys = Collections.emptySet();
                } else {
                    HashSet<String> names = new HashSet<>(meta.b);
                    for (int i = 0; i < meta.b; i++) {
                        names.add(new String(meta.e(i), 0));
                    }
                    keys = Collections.unmodifiableSet(names);
                }
                for (String key : keys) {
                    // Only names whose lower-case form is in ca.h_2.d are kept, each with the
                    // value read back under that key.
                    if (ca.h_2.d.contains(key.toLowerCase(Locale.ENGLISH))) {
                        cb.d0_2.c_2 marshaller = cb.d0_2.d;
                        BitSet bits = cb.d0_2.d_2.d;
                        filtered.put(key, (String) meta.c(new cb.d0_2.b_2<>(key, marshaller)));
                    }
                }
                if (!filtered.isEmpty()) {
                    n7.f_2.d(1, listener.this$0.getClass().getSimpleName(), "(%x) Stream received headers: %s",
                            System.identityHashCode(listener.this$0), filtered);
                }
            }

            case 2 -> {
                ca.t_2 provider = (ca.t_2) target;
                cb.b0_2 who = (cb.b0_2) payload;
                n7.f_2.d(1, "GrpcCallProvider", "connectivityAttemptTimer elapsed. Resetting the channel.");
                // A stored timer is passed to a() and cleared before the reset is queued on b, so
                // any later pass finds d null.
                if (provider.d != null) {
                    n7.f_2.c("GrpcCallProvider", "Clearing the connectivityAttemptTimer");
                    provider.d.a();
                    provider.d = null;
                }
                provider.b.c(new ca.q_2(provider, who));
            }

            default -> {
                pa.r_2 bag = (pa.r_2) target;
                Object resource = payload;
                s4.o_2.i(resource);
                // Both removals and the release run under bag.c.a's monitor, so another holder of
                // that lock never sees the resource in one collection but not the other.
                synchronized (bag.c.a) {
                    bag.b.remove(resource);
                    bag.a.remove(resource);
                    qa.a_2.c.a(resource);
                }
            }

        }
    }
}
