package app.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import y9.u0;

/**
 * Kept out of the build: the kinds of DispatchHandler that R8 merged in from library code (the
 * transport event store and Firestore). No job of the app reaches them; their lines stand here
 * unchanged.
 */
final class DispatchHandlerLibraryParts implements k3.s_2.a_2, da.i_2 {
    final Object target = null;
    final int type = 0;

    @Override public final Object apply(Object mutState) {
        switch (type) {
            case 5:
                a3.b_2 encoding = k3.s_2.E;
                ((SQLiteDatabase)mutState).compileStatement("DELETE FROM log_event_dropped").execute();
                ((SQLiteDatabase)mutState).compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms="
                        + ((k3.s_2)target).A.a()).execute();
                return null;

            default:
                // Reads column 0 of the current row as an int and column 1 as a blob.
                return ((u0)target).j(((Cursor) mutState).getInt(0), ((Cursor) mutState).getBlob(1));
        }
    }
}
