package app.callbacks2;

import com.google.firebase.firestore.FirebaseFirestoreException;

import io.grpc.StatusException;
import io.grpc.StatusRuntimeException;

/**
 * Kept out of the build: the kinds of FirestoreTaskConverter that R8 merged in from Firestore's
 * own code (a mapper of its internal values and the continuation that turns gRPC failures into
 * Firestore exceptions). No job of the app reaches them; their lines stand here unchanged.
 */
final class FirestoreTaskConverterLibraryParts implements da.i_2, e6.a_2 {

    @Override
    public final Object apply(Object obj) {
        // The cast is unchecked, so any other input type throws ClassCastException.
        return ((w9.k_2) obj).g();
    }

    // Passes a successful result through; turns gRPC failures into Firestore exceptions.
    @Override
    public final Object j(e6.g_2 task) throws Exception {
        if (task.q()) {
            return (Void) task.m();
        }
        Exception exception = task.l();
        // Both checked and unchecked gRPC exceptions carry a status, which goes to da.o_2.f; its
        // result replaces the exception.
        if (exception instanceof StatusException) {
            exception = da.o_2.f(((StatusException) exception).getStatus());
        } else if (exception instanceof StatusRuntimeException) {
            exception = da.o_2.f(((StatusRuntimeException) exception).getStatus());
        }
        // Any other exception is wrapped with code UNKNOWN and keeps the original as its cause.
        if (exception instanceof FirebaseFirestoreException) {
            throw exception;
        } else {
            throw new FirebaseFirestoreException(exception.getMessage(), FirebaseFirestoreException.Code.UNKNOWN, exception);
        }
    }
}
