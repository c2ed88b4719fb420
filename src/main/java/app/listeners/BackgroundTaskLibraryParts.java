package app.listeners;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

import y9.f1_2;

/**
 * Kept out of the build: the kinds of BackgroundTask that R8 merged in from library code
 * (Firestore schema steps and Crashlytics, Firebase messaging queues). No job of the app reaches
 * them; their lines stand here unchanged.
 */
final class BackgroundTaskLibraryParts implements Runnable {
    final Object payload = null;
    final int kind = 0;

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // Schema step: index tables plus a read-time index on remote documents
                f1_2 schema = (f1_2) payload;
                SQLiteDatabase sQLiteDatabase = schema.a;
                // These statements have no IF NOT EXISTS, so running this step twice fails. The
                // read_time index also needs remote_documents to exist already.
                sQLiteDatabase.execSQL("CREATE TABLE index_configuration (index_id INTEGER, collection_group TEXT, index_proto BLOB, PRIMARY KEY (index_id))");
                sQLiteDatabase.execSQL("CREATE TABLE index_state (index_id INTEGER, uid TEXT, sequence_number INTEGER, read_time_seconds INTEGER, read_time_nanos INTEGER, document_key TEXT, largest_batch_id INTEGER, PRIMARY KEY (index_id, uid))");
                sQLiteDatabase.execSQL("CREATE TABLE index_entries (index_id INTEGER, uid TEXT, array_value BLOB, directional_value BLOB, document_key TEXT, PRIMARY KEY (index_id, uid, array_value, directional_value, document_key))");
                sQLiteDatabase.execSQL("CREATE INDEX read_time ON remote_documents(read_time_seconds, read_time_nanos)");
            }
            break;
            case 1: {
                a8.i_2 task = (a8.i_2) payload;
                a8.g_2 source = task.a;
                source.j.a().j(new a8.f_2(source)).d(new a8.h_2(task));
            }
            break;
            default:
                ma.z_2 obj = (ma.z_2) payload;
                // Stores the queued entries as one separator-joined string
                synchronized ((obj).d) {
                    StringBuilder sb = new StringBuilder();
                    Iterator it = (obj).d.iterator();
                    while (it.hasNext()) {
                        sb.append((String) it.next());
                        // A separator follows every entry, including the last. With "," the
                        // entries a and b are stored as "a,b,".
                        sb.append((obj).c);
                    }
                    (obj).a.edit().putString((obj).b, sb.toString()).commit();
                }

        }
    }
}
