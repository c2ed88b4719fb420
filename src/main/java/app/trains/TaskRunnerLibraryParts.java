package app.trains;

import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Kept out of the build: the kinds of TaskRunner other than 0, which R8 merged in from library
 * code (Firestore's event listener dispatch, w9.d_2). No job of the app reaches them; their lines
 * stand here unchanged.
 */
final class TaskRunnerLibraryParts {
    public final Object first = null;
    public final Object second = null;
    public final Object third = null;

    public final void run() {
                // Any other kind casts first to w9.d_2 and third to FirebaseFirestoreException;
                // other types throw ClassCastException.
                w9.d_2 asyncListener = (w9.d_2) first;
                Object value = second;
                FirebaseFirestoreException error = (FirebaseFirestoreException) third;
                if (!asyncListener.c) {
                    asyncListener.b.a(value, error);
                    return;
                }
                return;
    }
}
