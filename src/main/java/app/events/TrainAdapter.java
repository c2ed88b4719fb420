/*
 * Binds CarInfo records to car_item rows, the same layout CarAdapter uses, filling the title, a
 * rating line with a description, the progress bar, the photo and a row of amenity icons. Each
 * amenity flag makes its icon fully opaque when true and dims it to 0.3 otherwise, so every icon
 * stays visible and only its strength shows the flag. An inactive car dims the whole card to 0.4.
 * Handlers are copied onto each holder at bind time, and the holder forwards taps with its adapter
 * position.
 */
package app.events;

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
import app.callbacks.CarListClickHandler;
import app.callbacks2.FirestoreTaskConverter;
import app.model.CarInfo;
import com.squareup.picasso.Picasso;

public final class TrainAdapter extends RecyclerView.Adapter {
    public final ItemClickListener clickHandler;
    public final ItemLongClickListener longClickHandler;
    /**
     * Null is treated as empty by getItemCount and onBindViewHolder.
     */
    public ArrayList<CarInfo> items;

    /**
     * The parameter types fix which handlers are used; each must also implement the listener
     * interface of the field it is stored in.
     */
    public TrainAdapter(CarListClickHandler clickHandler, FirestoreTaskConverter longClickHandler) {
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
        TrainViewHolder holder = (TrainViewHolder) holder2;
        holder.clickHandler = clickHandler;
        holder.longClickHandler = longClickHandler;
        if (items == null)
            return;
        // A null element returns early and keeps the holder's previous contents.
        CarInfo item = items.get(pos);
        if (item == null)
            return;
        holder.titleView.setText(item.title);
        // For example, rating 85 and ratingCount 12 give "85% (label: 12)", with the description
        // on the next line.
        holder.forecastView.setText(item.rating + "% (" + holder.titleView.getContext().getString(R.string.rta) + ": " + item.ratingCount + ")\n" + item.description);
        // Each flag sets alpha in both branches. Holders are recycled, so setting only the true
        // case would keep an icon's strength from an earlier row.
        if (item.hasToilet == true) {
            holder.toiletIcon.setAlpha(1f);
        } else {
            holder.toiletIcon.setAlpha(0.3f);
        }
        if (item.hasLuggage == true) {
            holder.luggageIcon.setAlpha(1f);
        } else {
            holder.luggageIcon.setAlpha(0.3f);
        }
        if (item.hasFreight == true) {
            holder.freightIcon.setAlpha(1f);
        } else {
            holder.freightIcon.setAlpha(0.3f);
        }
        if (item.hasInclusive == true) {
            // hasInclusive drives the icon bound from R.id.incl, held here as inclineIcon.
            holder.inclineIcon.setAlpha(1f);
        } else {
            holder.inclineIcon.setAlpha(0.3f);
        }
        if (item.hasBicycle == true) {
            holder.bicycleIcon.setAlpha(1f);
        } else {
            holder.bicycleIcon.setAlpha(0.3f);
        }
        if (item.hasWifi == true) {
            holder.wifiIcon.setAlpha(1f);
        } else {
            holder.wifiIcon.setAlpha(0.3f);
        }
        if (item.hasPower == true) {
            holder.powerIcon.setAlpha(1f);
        } else {
            holder.powerIcon.setAlpha(0.3f);
        }
        if (item.active == true) {
            // Card alpha multiplies with the icons' own alpha, e.g. a dimmed icon in an inactive
            // card draws at about 0.3 × 0.4 = 0.12.
            holder.cardLayout.setAlpha(1f);
        } else {
            holder.cardLayout.setAlpha(0.4f);
        }
        // The same rating feeds both the percent text and the bar, so the two agree only if prog's
        // maximum is 100.
        holder.progressBar.setProgress(item.rating);
        // photoUrl must not be null; an empty string means there is no photo and shows the logo,
        // otherwise Picasso loads the image into photoView asynchronously.
        if (!item.photoUrl.equals("")) {
            Picasso.get().load(item.photoUrl).into(holder.photoView, null);
        } else {
            holder.photoView.setImageResource(R.drawable.logo);
        }
        // Makes the image square when the layout gives it a fixed positive width, e.g. 120 px wide
        // gives 120 px high; match_parent (-1) and wrap_content (-2) leave the height unchanged.
        if (holder.photoView.getLayoutParams().width > 0) {
            holder.photoView.getLayoutParams().height = holder.photoView.getLayoutParams().width;
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        // Inflates the same car_item layout as CarAdapter, so both adapters depend on the same
        // view ids.
        final View gridLayoutView = inf.inflate(R.layout.car_item, parent, false);
        return new TrainViewHolder(gridLayoutView);
    }

    public static final class TrainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ItemClickListener clickHandler;
        public ItemLongClickListener longClickHandler;
        public ConstraintLayout cardLayout;
        public TextView titleView, forecastView;
        public ImageView photoView, toiletIcon, luggageIcon, freightIcon, inclineIcon, bicycleIcon, wifiIcon, powerIcon;
        public ProgressBar progressBar;

        public TrainViewHolder(View m) {
            super(m);
            // Unlike CarViewHolder, this holder keeps the root container so the active flag can
            // fade the whole card.
            cardLayout = m.findViewById(R.id.mc);
            titleView = m.findViewById(R.id.title);
            forecastView = m.findViewById(R.id.forec);
            photoView = m.findViewById(R.id.image);
            toiletIcon = m.findViewById(R.id.wc);
            luggageIcon = m.findViewById(R.id.bag);
            freightIcon = m.findViewById(R.id.fr);
            progressBar = m.findViewById(R.id.prog);
            inclineIcon = m.findViewById(R.id.incl);
            wifiIcon = m.findViewById(R.id.wifi);
            bicycleIcon = m.findViewById(R.id.velo);
            powerIcon = m.findViewById(R.id.power);
            m.setOnClickListener(this);
            m.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View m) {
            // The position may be NO_POSITION (-1) while rows change and is passed on unchecked.
            clickHandler.onItemClick(m, getAdapterPosition());
        }

        @Override
        public final boolean onLongClick(View m) {
            longClickHandler.onItemLongClick(m, getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows.
            return true;
        }
    }
}
