package app.listeners;

/**
 * Kept out of the build: the kind of EventDispatcher that R8 merged in from library code (the
 * Firestore auth token provider). No job of the app reaches it; its lines stand here unchanged.
 */
final class EventDispatcherLibraryParts implements ga.a_2.a_3 {
    final int kind = 0;
    final Object target = null;

    @Override
    public void h(ga.b_2 providerHandle) {
        v9.d_2 provider = (v9.d_2) target;
        // The nested blocks lock the same monitor. Java locks are re-entrant, so they cannot
        // deadlock each other.
        synchronized (provider) {
            provider.B = (i8.b_2) providerHandle.get();
            synchronized (provider) {
                // D grows on every handle delivery, even when no listener is set.
                provider.D++;
                da.j_2<v9.e_2> listener = provider.C;
                if (listener != null) {
                    v9.e_2 user;
                    synchronized (provider) {
                        i8.b_2 authProvider = provider.B;
                        String uid;
                        if (authProvider == null) {
                            uid = null;
                        } else {
                            uid = authProvider.a();
                        }
                        // A null provider or null uid notifies the shared default value instead of
                        // a new one.
                        user = uid != null ? new v9.e_2(uid) : v9.e_2.b;
                    }
                    listener.c(user);
                }
            }
            // A is registered with the new B only after the listener is told, while the lock is
            // still held.
            provider.B.b(provider.A);
        }
    }
}
