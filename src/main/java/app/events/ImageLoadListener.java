/*
 * Reports the result of a Picasso image load to a gallery card, showing the image once it loads
 * and hiding the card's progress bar either way.
 */
package app.events;

import android.view.View;

import com.squareup.picasso.Callback;

public final class ImageLoadListener implements Callback {
    public final StationGalleryAdapter.StationViewHolder holder;

    public ImageLoadListener(StationGalleryAdapter.StationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.image.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        // On error the image keeps the visibility the binder gave it, so a failed load leaves only
        // the text of the card.
        holder.progress.setVisibility(View.GONE);
    }
}
