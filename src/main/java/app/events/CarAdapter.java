/*
 * Binds a list of ScheduleEntry records to RecyclerView rows inflated from the car_item layout.
 * The adapter holds the public items list, which callers replace directly. onCreateViewHolder
 * builds a CarViewHolder that looks up its child views once, and onBindViewHolder fills one row
 * from items. Click and long-click handlers are copied onto each holder at bind time, and the
 * holder forwards taps to them together with its adapter position.
 */
package app.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldalin.uztrains.R;

import java.util.ArrayList;

import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import app.callbacks2.RouteCallbacks;
import app.model.ScheduleEntry;

public final class CarAdapter extends RecyclerView.Adapter {
    public final ItemClickListener clickHandler;
    public final ItemLongClickListener longClickHandler;
    /**
     * Public and assigned from outside; both getItemCount and onBindViewHolder treat null as an
     * empty list, so the adapter can be attached before data arrives. RecyclerView only redraws
     * after the usual notify calls.
     */
    public ArrayList<ScheduleEntry> items;

    /**
     * Both parameters are RouteCallbacks, so the assignments compile only because that type
     * implements both ItemClickListener and ItemLongClickListener; the same instance may serve
     * both roles.
     */
    public CarAdapter(RouteCallbacks clickHandler, RouteCallbacks longClickHandler) {
        this.clickHandler = clickHandler;
        this.longClickHandler = longClickHandler;
    }

    @Override
    public final int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder2, int pos) {
        CarViewHolder holder = (CarViewHolder) holder2;
        // Handlers are assigned before the null checks, so a recycled holder carries this
        // adapter's listeners even when its row has no data.
        holder.clickHandler = clickHandler;
        holder.longClickHandler = longClickHandler;
        if (items == null)
            return;
        // pos is expected to be below getItemCount, which is items.size(). A null element returns
        // early and leaves whatever the holder showed when it was last bound.
        ScheduleEntry item = items.get(pos);
        if (item == null)
            return;
        Context c = holder.titleView.getContext();
        // Number and name are joined by one space, e.g. trainNumber "104" and trainName "Express"
        // give "104 Express".
        holder.titleView.setText(item.trainNumber + " " + item.trainName);
        // Two localized labels frame the car number and the rating count, with a double space
        // before the second label to separate the two parts.
        holder.forecastView.setText(c.getString(R.string.wag) + " " + item.carNumber + "  " + c.getString(R.string.rta) + " " + item.ratingCount);
        // rating is passed straight to the bar, so it is read against whatever maximum the layout
        // sets for prog.
        holder.progressBar.setProgress(item.rating);
        // Every amenity icon and the photo are hidden for schedule rows. The car_item layout is
        // shared with TrainAdapter, which shows these icons instead.
        holder.toiletIcon.setVisibility(View.GONE);
        holder.luggageIcon.setVisibility(View.GONE);
        holder.freightIcon.setVisibility(View.GONE);
        holder.inclusiveIcon.setVisibility(View.GONE);
        holder.bicycleIcon.setVisibility(View.GONE);
        holder.wifiIcon.setVisibility(View.GONE);
        holder.powerIcon.setVisibility(View.GONE);
        holder.photoView.setVisibility(View.GONE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params from car_item are applied.
        final View gridLayoutView = inf.inflate(R.layout.car_item, parent, false);
        return new CarViewHolder(gridLayoutView);
    }

    public static final class CarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ItemClickListener clickHandler;
        public ItemLongClickListener longClickHandler;
        public TextView titleView, forecastView;
        public ImageView photoView, toiletIcon, luggageIcon, freightIcon, inclusiveIcon, bicycleIcon, wifiIcon, powerIcon;
        public ProgressBar progressBar;

        /**
         * Resolves every child view once so binding never searches the tree; the holder registers
         * itself as click and long-click listener for the whole row.
         */
        public CarViewHolder(View m) {
            super(m);
            ConstraintLayout mainCont = m.findViewById(R.id.mc);
            titleView = m.findViewById(R.id.title);
            forecastView = m.findViewById(R.id.forec);
            photoView = m.findViewById(R.id.image);
            toiletIcon = m.findViewById(R.id.wc);
            luggageIcon = m.findViewById(R.id.bag);
            freightIcon = m.findViewById(R.id.fr);
            progressBar = m.findViewById(R.id.prog);
            inclusiveIcon = m.findViewById(R.id.incl);
            wifiIcon = m.findViewById(R.id.wifi);
            bicycleIcon = m.findViewById(R.id.velo);
            powerIcon = m.findViewById(R.id.power);
            m.setOnClickListener(this);
            m.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View m) {
            // getAdapterPosition gives the row's current index in items, or
            // RecyclerView.NO_POSITION (-1) while the row is being removed; the listener receives
            // that value as is.
            clickHandler.onItemClick(m, getAdapterPosition());
        }

        @Override
        public final boolean onLongClick(View m) {
            // Returning true consumes the long press, so the ordinary click does not also fire.
            longClickHandler.onItemLongClick(m, getAdapterPosition());
            return true;
        }
    }
}
