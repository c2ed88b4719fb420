/*
 * Looks up the tapped row by its position in the recycler's PhotoAdapter and hands that PhotoRef
 * to PhotoViewer as the Parcelable "photo" extra.
 */
package app.photos;

import android.content.Intent;
import android.view.View;

import app.adapters.ItemClickListener;
import app.events.PhotoAdapter;
import app.model.PhotoRef;

import com.weldalin.uztrains.ui.InfoTrainPhoto;
import com.weldalin.uztrains.ui.PhotoViewer;

/**
 * A tap on a photo of the InfoTrainPhoto list opens it in the photo viewer.
 */
public final class PhotoClickHandler implements ItemClickListener {
    public final InfoTrainPhoto screen;

    public PhotoClickHandler(InfoTrainPhoto screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The cast requires the recycler's adapter to be a PhotoAdapter.
        PhotoAdapter adapter = (PhotoAdapter) screen.viewBinding.recycler.getAdapter();
        PhotoRef photo = adapter.items.get(position);
        // A null entry opens nothing.
        if (photo != null) {
            screen.startActivity(new Intent(screen, PhotoViewer.class).putExtra("photo", photo));
        }
    }
}
