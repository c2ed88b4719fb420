package app.core;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Runnable shared by several callers. The kind selects behaviour:
 *   0 — deliver a result to a callback
 *   1 — log the allowed headers a stream received
 *   2 — reset a call provider's channel after the connectivity timer elapsed
 *   otherwise — remove an object from a registry and release it
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (kind) {

            case 0 -> ((ExecutorHolder.ResultCallback) target).onResult(payload);

            case 1 -> {
                ca.a_2.c_2 listener = (ca.a_2.c_2) target;
                cb.d0_2 meta = (cb.d0_2) payload;
                HashMap<String, String> filtered = new HashMap<>();
                Set<String> keys;
                // With no entries the set is an immutable empty one, and no HashSet is built.
                if (meta.b == 0) {
                    keys = Collections.emptySet();
                } else {
                    HashSet<String> names = new HashSet<>(meta.b);
                    for (int i = 0; i < meta.b; i++) {
                        // String(byte[], int) with a high byte of 0 maps each byte to one char, as
                        // in ISO-8859-1. The HashSet drops duplicate names.
                        names.add(new String(meta.e(i), 0));
                    }
                    keys = Collections.unmodifiableSet(names);
                }
                for (String key : keys) {
                    // Names are matched in lowercase with Locale.ENGLISH, so the result does not
                    // depend on the device locale. Logged keys keep their original case.
                    if (ca.h_2.d.contains(key.toLowerCase(Locale.ENGLISH))) {
                        cb.d0_2.c_2 marshaller = cb.d0_2.d;
                        BitSet bits = cb.d0_2.d_2.d;
                        filtered.put(key, (String) meta.c(new cb.d0_2.b_2<>(key, marshaller)));
                    }
                }
                // Nothing is logged when no header matches.
                if (!filtered.isEmpty()) {
                    n7.f_2.d(1, listener.this$0.getClass().getSimpleName(), "(%x) Stream received headers: %s",
                            System.identityHashCode(listener.this$0), filtered);
                }
            }

            case 2 -> {
                ca.t_2 provider = (ca.t_2) target;
                cb.b0_2 who = (cb.b0_2) payload;
                n7.f_2.d(1, "GrpcCallProvider", "connectivityAttemptTimer elapsed. Resetting the channel.");
                // The pending timer is cleared and set to null before the reset, so a later run
                // does not clear it again.
                if (provider.d != null) {
                    n7.f_2.c("GrpcCallProvider", "Clearing the connectivityAttemptTimer");
                    provider.d.a();
                    provider.d = null;
                }
                // The reset is handed to provider.b as a ca.q_2 carrying who.
                provider.b.c(new ca.q_2(provider, who));
            }

            default -> {
                pa.r_2 bag = (pa.r_2) target;
                Object resource = payload;
                s4.o_2.i(resource);
                // Both removals and the release happen under the bag.c.a lock, so code holding
                // that lock never sees one collection updated without the other.
                synchronized (bag.c.a) {
                    bag.b.remove(resource);
                    bag.a.remove(resource);
                    qa.a_2.c.a(resource);
                }
            }

        }
    }
}
