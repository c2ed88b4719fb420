/*
 * Binds a list of STP entries into gallery cards. Each card shows the station name, its 1-based
 * position out of the total, a time text built from the inn and out values, an optional city line,
 * an info button, and an image loaded through Picasso. The image starts hidden behind a progress
 * bar. ImageLoadListener reveals it on success and hides the progress either way, and
 * onViewRecycled cancels a pending load before the holder is reused. Click and long-click
 * listeners are copied into each holder when it is bound.
 */
package app.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.RouteCallbacks;
import app.util.CommonUtils;
import app.schedule.AppUtils;
import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import com.squareup.picasso.Picasso;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public final class StationGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ItemClickListener clickListener;
    public final ItemLongClickListener longClickListener;
    /**
     * Public and replaceable; a null list shows zero cards.
     */
    public ArrayList<STP> items;

    public StationGalleryAdapter(RouteCallbacks clickListener, RouteCallbacks longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each item; onCreateViewHolder builds the same holder for every
        // type.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mainGroup = mInflater.inflate(R.layout.gallery_item, parent, false);
        return new StationViewHolder(mainGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only view type 0 is bound; a holder of any other type keeps the contents it had before.
        switch (holder.getItemViewType()) {
            case 0:
                StationViewHolder stationViewHolder = (StationViewHolder) holder;
                stationViewHolder.clickListener = clickListener;
                stationViewHolder.longClickListener = longClickListener;

                STP item = items.get(position);
                // The card count feeds the position label: position 2 of 10 items shows "3/10".
                int sz = items.size();
                Context context = stationViewHolder.image.getContext();

                /*
                    Show Views
                 */

                stationViewHolder.image.setVisibility(View.GONE);
                // Visibility is reset on every bind because holders are reused: without this, a
                // card could briefly show the previous station's image.
                stationViewHolder.progress.setVisibility(View.VISIBLE);
                stationViewHolder.nameView.setText(item.getStn().getName());
                stationViewHolder.posView.setText((position + 1) + "/" + sz);

                // -1 marks a missing inn or out value. Only out gives out, both give "inn-out",
                // only inn gives inn. With both at -1 the time text is cleared.
                if (item.getInn() == -1 && item.getOut() > -1) {
                    stationViewHolder.timeView.setText(AppUtils.formatDuration(item.getOut()));
                } else if (item.getInn() > -1 && item.getOut() > -1) {
                    // For example, inn 5 and out 7 give formatDuration(5) + "-" +
                    // formatDuration(7). A value below -1 matches none of the branches and clears
                    // the text.
                    stationViewHolder.timeView.setText(AppUtils.formatDuration(item.getInn())
                            + "-" + AppUtils.formatDuration(item.getOut()));
                } else if (item.getInn() > -1 && item.getOut() == -1) {
                    stationViewHolder.timeView.setText(AppUtils.formatDuration(item.getInn()));
                } else {
                    stationViewHolder.timeView.setText("");
                }

                // The info button appears only when the station has a link.
                if (item.getStn().getLink() != null) {
                    stationViewHolder.infoButton.setVisibility(View.VISIBLE);
                } else {
                    stationViewHolder.infoButton.setVisibility(View.GONE);
                }

                // Visibility depends on citylink, but the text shown is the city name.
                if (item.getStn().getCitylink() != null) {
                    stationViewHolder.cityView.setText(item.getStn().getCity());
                    stationViewHolder.cityView.setVisibility(View.VISIBLE);
                } else {
                    stationViewHolder.cityView.setVisibility(View.GONE);
                }

                // A null URL means there is no image to load; in that case the progress bar is
                // hidden at once below.
                String image = CommonUtils.getStationImageUrl(item.getStn());

                // A new listener is created on each bind, so it always carries this card's item
                // and image URL.
                stationViewHolder.infoButton.setOnClickListener(
                        new StationMenuClickListener(stationViewHolder,
                                stationViewHolder.image.getContext(),
                                item, image)
                );

                if (image != null) {

                    // Stores the URL on the view, so other code can read which image the view was
                    // asked to show.
                    stationViewHolder.image.setTag(image);

                    // Picasso loads the image asynchronously and calls ImageLoadListener on this
                    // holder once the request finishes or fails.
                    Picasso.get()
                            .load(image)
                            .into(stationViewHolder.image, new ImageLoadListener(stationViewHolder));
                } else {
                    stationViewHolder.progress.setVisibility(View.GONE);
                }

                // The tap on the image gets action 0 with the image's context as its target.
                stationViewHolder.image.setOnClickListener(new OnClickDispatcher(0, context));
                break;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Every holder this adapter creates is a StationViewHolder, so this cast holds for every
        // recycled view.
        StationViewHolder stationViewHolder = (StationViewHolder) holder;
        Picasso.get().cancelRequest(stationViewHolder.image); // cancel loading of the View
    }

    public static final class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView nameView, timeView, cityView, posView;
        public ImageView image;
        public ProgressBar progress;
        public FloatingActionButton infoButton;
        public ItemClickListener clickListener;
        public ItemLongClickListener longClickListener;

        public StationViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once here; onBindViewHolder and ImageLoadListener then use
            // these fields directly.
            image = itemView.findViewById(R.id.image);
            progress = itemView.findViewById(R.id.prog);
            nameView = itemView.findViewById(R.id.name);
            timeView = itemView.findViewById(R.id.time);
            cityView = itemView.findViewById(R.id.city);
            posView = itemView.findViewById(R.id.pos);
            infoButton = itemView.findViewById(R.id.b_info);
        }

        @Override
        public void onClick(View view) {
            // Forwards the tap together with the holder's current adapter position.
            clickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            longClickListener.onItemLongClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no normal click follows it.
            return true;
        }
    }
}
