/*
 * Lists SponsorItem rows, each an icon and a title, in a RecyclerView using the support_item
 * layout. Callers set items directly, and the adapter shows no rows while it is null. On every
 * bind, the holder receives the adapter's click and long-click listeners. The holder then reports
 * each tap with the row's adapter position at the moment of the tap.
 */
package app.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import app.core.SponsorCallbacks;
import app.listeners.ActionDispatcher;
import app.models.SponsorItem;

import com.weldalin.uztrains.R;

import java.util.ArrayList;

public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ItemClickListener clickListener;
    public final ItemLongClickListener longClickListener;
    public ArrayList<SponsorItem> items;

    /**
     * The dispatcher and sponsor callbacks are stored only through their click and long-click
     * interfaces.
     */
    public ItemAdapter(ActionDispatcher clickListener, SponsorCallbacks longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row its layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only ItemViewHolder instances.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The listeners are set before the item checks, so a row whose item is null still forwards
        // clicks.
        holder.clickHandler = this.clickListener;
        holder.longClickHandler = this.longClickListener;
        if (this.items != null) {
            final SponsorItem item = this.items.get(position);
            // A null entry returns early, which leaves a recycled holder showing the icon and
            // title of its previous row.
            if (item == null) return;
            holder.icon.setImageResource(item.icon);
            holder.title.setText(item.title);
        }
    }

    @Override
    public final int getItemCount() {
        // Zero while items is null, so onBindViewHolder is not asked for any row until a list is set.
        return this.items != null ? this.items.size() : 0;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ItemClickListener clickHandler;
        public ItemLongClickListener longClickHandler;
        public ImageView icon;
        public TextView title;

        public ItemViewHolder(View view) {
            super(view);
            ConstraintLayout otherLayout = view.findViewById(R.id.rll);
            CardView card = view.findViewById(R.id.card);
            ConstraintLayout moreLayout = view.findViewById(R.id.mn);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            // The whole row view is the target for both taps and long presses.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override public final void onClick(View view) {
            // The listener receives the current adapter position, not an index fixed at bind time.
            this.clickHandler.onItemClick(view, getAdapterPosition());
        }

        @Override public final boolean onLongClick(View view) {
            // As in onClick, the position can be RecyclerView.NO_POSITION (-1) while updates are
            // pending, and the listener receives it as is.
            this.longClickHandler.onItemLongClick(view, getAdapterPosition());
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    }
}
