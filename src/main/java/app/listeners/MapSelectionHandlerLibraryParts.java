package app.listeners;

import y9.k0_2;

/**
 * Kept out of the build: the callbacks of MapSelectionHandler that R8 merged in from library code
 * (a Firestore cursor mapper, k0_2; a transport scheduler, j3/k3; a Firebase component provider,
 * ga/y8). No job of the app reaches them; their lines stand here unchanged.
 */
final class MapSelectionHandlerLibraryParts implements l3.a_2.a_3, ga.a_2.a_3, da.i_2 {
    public final Object owner = null;
    public final int kind = 0;

    @Override
    public final Object apply(Object obj) {
        k0_2 cache = (k0_2) owner;
        android.database.Cursor cursor = (android.database.Cursor) obj;
        // The cursor must be on a row with the blob in column 0 and the int in column 1.
        byte[] blob = cursor.getBlob(0);
        return cache.g(cursor.getInt(1), blob);
    }

    @Override
    public final Object b() {
        // Only kind 2 delegates. Every other kind takes the loop path and returns null.
        switch (kind) {
            default:
                j3.p initializer = (j3.p) owner;
                for (d3.s_2 transportContext : initializer.b.J()) {
                    initializer.c.a(transportContext, 1);
                }
                return null;
            case 2:
                return ((k3.d_2) owner).l();
        }
    }

    @Override
    public final void h(ga.b_2 provider) {
        (((y8.e_2) owner).b).set((c8.b_2) provider.get());
    }
}
