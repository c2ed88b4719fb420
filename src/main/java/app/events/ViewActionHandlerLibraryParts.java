/*
 * Turns one finished task into a value in one of three ways picked by type, and lets any throwable
 * leave j unchecked. Type 9 logs the enqueued report, deletes its file and returns whether
 * task.q() held; type 10 builds a u9.f_2 from the target's two fields and the fetched document;
 * any other type reads a reply Bundle and returns a string from it or throws an IOException.
 */
package app.events;

import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import h8.f0_2;

/**
 * Kept out of the build: the kinds of ViewActionHandler that R8 merged in from library code
 * (Crashlytics, Firestore and Firebase messaging task continuations). No job of the app reaches
 * them; their lines stand here unchanged.
 */
final class ViewActionHandlerLibraryParts implements e6.a_2 {
    final Object target = null;
    final int type = 0;

    @Override public final Object j(e6.g_2 task) {
        try {
            switch (type) {
                case 9:
                    boolean deleted = false;
                    if (task.q()) {
                        o8.z_2 report = (o8.z_2) task.m();
                        f0_2.C.j("Crashlytics report successfully enqueued to DataTransport: " + report.c());
                        File reportFile = report.b();
                        if (reportFile.delete()) {
                            f0_2.C.j("Deleted report file: " + reportFile.getPath());
                        } else {
                            f0_2.C.o("Crashlytics could not delete report file: " + reportFile.getPath(), null);
                        }
                        // deleted is set here even when the file delete fails and only a warning
                        // is logged, so the result follows task.q() alone.
                        deleted = true;
                    } else {
                        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.l());
                    }
                    return deleted;

                case 10:
                    com.google.firebase.firestore.a_2 docRef = (com.google.firebase.firestore.a_2) target;
                    z9.g_2 document = (z9.g_2) task.m();
                    // A null document counts as not existing, so d() is only called on a non-null
                    // one.
                    boolean exists = document != null && document.d();
                    return new u9.f_2(docRef.b, docRef.a, document, true, exists);

                default:
                    Bundle bundle = (Bundle) task.n(IOException.class);
                    if (bundle != null) {
                        // Keys are tried in order, registration_id, then unregistered, then error,
                        // and the first non-null value decides the outcome.
                        String token = bundle.getString("registration_id");
                        if (token != null) {
                            return token;
                        } else {
                            String subscription = bundle.getString("unregistered");
                            if (subscription != null) {
                                return subscription;
                            } else {
                                String err = bundle.getString("error");
                                // An error of RST becomes INSTANCE_ID_RESET and any other error
                                // text becomes the message; with none of the three keys the whole
                                // bundle is logged before SERVICE_NOT_AVAILABLE is thrown.
                                if ("RST".equals(err)) {
                                    throw new IOException("INSTANCE_ID_RESET");
                                } else if (err != null) {
                                    throw new IOException(err);
                                } else {
                                    Log.w("FirebaseMessaging", "Unexpected response: ".concat(String.valueOf(bundle)), new Throwable());
                                    throw new IOException("SERVICE_NOT_AVAILABLE");
                                }
                            }
                        }
                    }
                    // Reached only for a null bundle, since every non-null path above returns or
                    // throws.
                    throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } catch (Throwable throwable) {
            // The IOExceptions thrown above land here and are thrown on as the same object, so
            // callers see their real type although j declares none.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so nothing is converted at run time; the
        // RuntimeException return type only lets the caller write throw.
        throw (T) t;
    }
}
