/*
 * Runs one of three jobs on the target object, picked by kind. Kind 3 starts a chain on the
 * owner's j.a() with a8.f_2 and then a8.h_2; kind 4, when a data migration is pending, rebuilds
 * overlays for each user that has a mutation queue and then deletes the BUILD_OVERLAYS row; any
 * other kind creates the document_overlays table and its two indexes.
 */
package app.listeners;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import y9.f1_2;
import y9.u0;
import y9.v0_2;
import y9.w0_2;

/**
 * Kept out of the build: the kinds of DispatchRunnable that R8 merged in from library code
 * (Crashlytics and the Firestore schema migrations). No job of the app reaches them; their lines
 * stand here unchanged.
 */
final class DispatchRunnableLibraryParts implements Runnable {
    final int kind = 0;
    final Object targetObject = null;

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                a8.i_2 task = (a8.i_2) targetObject;
                a8.g_2 owner = task.a;
                owner.j.a().j(new a8.f_2(owner)).d(new a8.h_2(task));
                return;
            case 4:
                v0_2 store = (v0_2) targetObject;

                // runs the pending overlay migration for every user with queued mutations
                final Boolean[] migrationPending = {Boolean.FALSE};
                store.z.x0("SELECT migration_name FROM data_migrations")
                        .d(new y9.p(migrationPending));

                if (migrationPending[0]) {
                    // The SELECT DISTINCT rows are gathered into this set first, so every uid is
                    // handled once in the loop that follows.
                    HashSet<String> uids = new HashSet<>();
                    store.z.x0("SELECT DISTINCT uid FROM mutation_queues")
                            .d(new y9.q_2(1, uids));

                    y9.f0_2 overlayHelper = store.z.E;
                    for (String uid : uids) {

                        v9.e_2 user = new v9.e_2(uid);
                        w0_2 database = store.z;
                        y9.z_2 query = database.z(user, database.y(user));
                        Set keys = new HashSet<>();
                        for (aa.g_2 mutationBatch : (ArrayList<aa.g_2>) (ArrayList) ((u0) query).i()) {
                            // collects the document keys of every batch
                            keys.addAll(mutationBatch.a());
                        }

                        y9.b_2 overlays = store.z.x(user);
                        // Each user gets its own y9.i_2 over its query, its overlays and y(user),
                        // fed the helper's c of every key that user's batches touch; a user with
                        // no batches passes an empty set.
                        new y9.i_2(overlayHelper, query, overlays, store.z.y(user)).g(overlayHelper.c(keys));
                    }

                    w0_2 migrationDatabase = store.z;
                    Object[] args = new Object[1];
                    args[0] = "BUILD_OVERLAYS";
                    // The row is deleted only after every user has been handled, so an exception
                    // partway through leaves it in data_migrations.
                    migrationDatabase.w0("DELETE FROM data_migrations WHERE migration_name = ?", args);
                }

                return;
            default:
                f1_2 migration = (f1_2) targetObject;
                // None of these statements has IF NOT EXISTS, so execSQL throws SQLException if
                // document_overlays or either index already exists.
                migration.a.execSQL("CREATE TABLE document_overlays (uid TEXT, collection_path TEXT, document_id TEXT, collection_group TEXT, largest_batch_id INTEGER, overlay_mutation BLOB, PRIMARY KEY (uid, collection_path, document_id))");
                migration.a.execSQL("CREATE INDEX batch_id_overlay ON document_overlays (uid, largest_batch_id)");
                migration.a.execSQL("CREATE INDEX collection_group_overlay ON document_overlays (uid, collection_group)");
                return;
        }
    }
}
