package app.events;

import android.view.View;

import app.imaging.ImageLoadCallback;

/**
 * Switches a bound gallery row between its progress spinner and the image as the loader reports
 * progress.
 */
public final class ImageLoadListener implements ImageLoadCallback {
    public final StationGalleryAdapter.StationViewHolder holder;

    public ImageLoadListener(StationGalleryAdapter.StationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadStart() {
        holder.image.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess() {
        holder.progress.setVisibility(View.GONE);
    }
}
