/*
 * Gathers five unrelated callbacks in one class, each interface method casting the shared target
 * field to the type it needs and some reading kind as an extra value. apply walks a cursor and
 * hands each row to the store's d with MAX_RETRIES_REACHED; g queues a request built from "S" and
 * the target string, calls f and returns the queued task; get rejects the batch numbered kind and
 * recomputes documents for its keys; h logs and stores the provider's value; j picks a result task
 * under the provider's lock.
 */
package app.events;

import android.database.Cursor;
import android.util.Log;

import java.util.HashSet;

/**
 * Kept out of the build: the kinds of MultiCallbackHandler that R8 merged in from library code
 * (the transport event store, Firebase messaging topics, Firestore, Crashlytics and the Firebase
 * Auth token provider). No job of the app reaches them; their lines stand here unchanged.
 */
final class MultiCallbackHandlerLibraryParts implements k3.s_2.a_2, ga.a_2.a_3, e6.f_2, e6.a_2, da.l_2 {
    final int kind = 0;
    final Object target = null;

    @Override
    public Object apply(Object obj) {
        k3.s_2 eventStore = (k3.s_2)target;

        Cursor cursor = (Cursor) obj;

        while (cursor.moveToNext()) {
            int i2 = cursor.getInt(0);
            String string = cursor.getString(1);
            eventStore.d(i2, g3.c_2.a_2.MAX_RETRIES_REACHED, string);
        }
        return null;
    }

    @Override
    public e6.g_2 g(Object obj) {
        String str = (String)target;

        ma.e0_2 subscriber = (ma.e0_2) obj;
        e6.a0_2 task = subscriber.e(new ma.b0_2("S", str));
        subscriber.f();
        return task;
    }

    @Override
    public Object get() {
        y9.m_2 store = (y9.m_2)target;

        aa.g_2 batch = store.c.g(kind);
        // The batch must exist: the null check and its message go to v7.a_2.n before batch is
        // passed to f and its keys are read below.
        v7.a_2.n(batch != null, "Attempt to reject nonexistent batch!");
        store.c.f(batch);
        store.c.b();
        store.d.e(kind);
        y9.i_2 documents = store.f;
        HashSet keys = batch.a();
        documents.g(documents.a.c(keys));

        return store.f.b(batch.a());
    }

    @Override
    public void h(ga.b_2 provider) {
        l8.c_2 component = (l8.c_2)target;

        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        component.b.set((l8.a_2) provider.get());
    }

    @Override
    public Object j(e6.g_2 taskResult) {
        v9.d_2 provider = (v9.d_2)target;

        synchronized (provider) {
            // kind is compared with provider.D, and the log text ties a mismatch to a token
            // change: with kind 3 and D at 4 the result is dropped and provider.F() is returned
            // instead.
            int i2 = kind;
            int i3 = provider.D;
            e6.g_2 taskResult2 = taskResult;
            if (i2 != i3) {
                n7.f_2.d(1, "FirebaseAuthCredentialsProvider", "getToken aborted due to token change");
                taskResult2 = provider.F();
            } else if (taskResult.q()) {
                taskResult2 = e6.j_2.e(((h8.f_2)taskResult.m()).a);
            } else {
                taskResult2 = e6.j_2.d(taskResult.l());
            }
            return taskResult2;
        }
    }
}
