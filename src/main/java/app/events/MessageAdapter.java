/*
 * Shows a list of MessageItem rows in a RecyclerView, each inflated from the mess_item layout and
 * given a title, subtext and date. The two listeners passed to the constructor are copied into
 * every holder at bind time. Each holder forwards taps and long presses, with its current adapter
 * position, to those listeners. Until items is assigned the list is empty.
 */
package app.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.handlers.RouteLongClickHandler;
import app.callbacks.MessageLongClickHandler;
import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import app.model.MessageItem;

import com.weldalin.uztrains.R;

import java.util.List;

public final class MessageAdapter extends RecyclerView.Adapter {

    public final ItemClickListener clickListener;
    public final ItemLongClickListener longClickListener;
    /**
     * Public and replaceable; getItemCount treats null as zero rows.
     */
    public List<MessageItem> items;

    public MessageAdapter(RouteLongClickHandler routeLongClickHandler,
                          MessageLongClickHandler messageLongClickHandler) {
        // The constructor stores the first argument as the tap listener and the second as the
        // long-press listener.
        clickListener = routeLongClickHandler;
        longClickListener = messageLongClickHandler;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        View view = mInflater.inflate(R.layout.mess_item, parent, false);

        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        // Listeners are set on every bind rather than in the holder's constructor, because holders
        // are created without any reference to the adapter.
        viewHolder.clickListener = clickListener;
        viewHolder.longClickListener = longClickListener;

        // If items is null the row keeps whatever text its views held before.
        if (items != null) {

            MessageItem item = items.get(position);
            viewHolder.title.setText(item.title);
            viewHolder.subtext.setText(item.subtext);
            viewHolder.date.setText(item.date);

        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        /**
         * The views are looked up once in the constructor, so binding only sets their text.
         */
        public TextView title, subtext, date;

        public ItemClickListener clickListener;
        public ItemLongClickListener longClickListener;

        public MessageViewHolder(View itemView) {
            super(itemView);

            final RelativeLayout rll = itemView.findViewById(R.id.rll);
            final CardView card = itemView.findViewById(R.id.card);
            final ConstraintLayout main = itemView.findViewById(R.id.mn);

            title = itemView.findViewById(R.id.title);
            subtext = itemView.findViewById(R.id.subtext);
            date = itemView.findViewById(R.id.date);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at the time of the tap, which can differ
            // from the position it was bound at if the list has changed since.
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
