package app.events;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.ItemClickListener;
import app.clicks.ItemLongClickListener;
import app.core.SponsorCallbacks;
import app.listeners.ActionDispatcher;
import app.model.SupportItem;

import com.weldalin.uztrains.R;

import java.util.ArrayList;

/**
 * Shows the support items; a null list shows as empty.
 */
public final class ItemAdapter extends RecyclerView.e_2 {

    public final ItemClickListener clickListener;
    public final ItemLongClickListener longClickListener;
    public ArrayList<SupportItem> items;

    public ItemAdapter(ActionDispatcher clickListener, SponsorCallbacks longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public final RecyclerView.b0_2 i(RecyclerView parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void h(RecyclerView.b0_2 viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Holders are created without handlers and get them here on every bind, so a reused holder
        // always calls this adapter's listeners.
        holder.clickHandler = this.clickListener;
        holder.longClickHandler = this.longClickListener;
        if (this.items != null) {
            final SupportItem item = this.items.get(position);
            // A null entry returns before any view is set, so a reused holder keeps the icon and
            // title it showed before.
            if (item == null) return;
            holder.icon.setImageResource(item.icon);
            holder.title.setText(item.title);
        }
    }

    @Override
    public final int c() {
        // Zero while items is null, so h is not asked for any row until a list is set.
        return this.items != null ? this.items.size() : 0;
    }

    public static final class ItemViewHolder extends RecyclerView.b0_2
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
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override public final void onClick(View view) {
            // The listener receives the value of c(), not an index fixed at bind time.
            this.clickHandler.onItemClick(view, c());
        }

        @Override public final boolean onLongClick(View view) {
            this.longClickHandler.showItemMenu(view, c());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
