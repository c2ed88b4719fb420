package app.events;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * Switches a bound gallery row from its progress spinner to the image once the loader has shown
 * it; on a failed load only the spinner goes.
 */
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
        holder.progress.setVisibility(View.GONE);
    }
}
