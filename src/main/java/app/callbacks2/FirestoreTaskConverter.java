package app.callbacks2;

import android.view.View;

import app.adapters.ItemLongClickListener;
import app.schedule.UzdCache;

/**
 * One object serves several callback interfaces; onItemLongClick does nothing. Its kinds of
 * Firestore's own code stand, kept out of the build, in FirestoreTaskConverterLibraryParts.
 */
public final class FirestoreTaskConverter implements ItemLongClickListener, UzdCache.UpdateCallback {

    @Override
    public final void onItemLongClick(View view, int position) {
        // Nothing to do.
    }
}
