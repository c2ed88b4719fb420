/*
 * Shows PhotoRef records as RecyclerView rows built from photo_item, each with a title, a text
 * block of date, status and details, and the image. Binding first resets the image to the logo,
 * hidden, at a fixed height. It then either loads a cached local JPEG with Picasso or starts a
 * Firebase Storage download into that file, and a DelayedAction of kind 0 shows the file when the
 * download completes. The download task is kept on the holder so onViewRecycled can cancel it,
 * along with any Picasso request, before the holder is bound to another row.
 */
package app.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldalin.uztrains.R;

import java.io.File;
import java.util.ArrayList;

import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import app.model.PhotoRef;
import app.photos.PhotoClickHandler;
import app.schedule.AppUtils;
import com.google.firebase.storage.FileDownloadTask;
import com.squareup.picasso.Picasso;

/**
 * Display a photo in a Gallery
 */
public final class PhotoAdapter extends RecyclerView.Adapter {

    public final ItemClickListener clickHandler;
    public final ItemLongClickListener longClickHandler;
    /**
     * Null counts as empty in both getItemCount and onBindViewHolder.
     */
    public ArrayList<PhotoRef> items;

    /**
     * The parameter types fix which handlers can be used; each must also implement the listener
     * interface of the field it is stored in.
     */
    public PhotoAdapter(PhotoClickHandler clickHandler,
                        ViewActionHandler longClickHandler) {
        this.clickHandler = clickHandler;
        this.longClickHandler = longClickHandler;
    }

    @Override
    public final int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder2, int pos) {
        PhotoViewHolder holder = (PhotoViewHolder) holder2;
        holder.clickHandler = clickHandler;
        holder.longClickHandler = longClickHandler;
        if (items == null)
            return;
        PhotoRef item = items.get(pos);
        if (item == null)
            return;
        Context c = holder.titleView.getContext();
        // Logo, visibility and height are reset first, so a recycled holder never shows the
        // previous row's photo while this one loads.
        holder.photoView.setImageResource(R.drawable.logo);
        holder.photoView.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams params = holder.photoView.getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates, e.g. 180.6 becomes 180.
        params.height = (int) c.getResources().getDimension(R.dimen.max_image_h);
        holder.photoView.setLayoutParams(params);
        holder.titleView.setText(item.title);
        String status;
        // Status values 2, 0 and -1 each select a fixed label; any other value gives an empty
        // label.
        if (item.status == 2L) {
            status = "\u0432\u0456\u0434\u0445\u0438\u043b\u0435\u043d\u043e";
        } else if (item.status == 0L) {
            status = "\u0434\u043e\u0434\u0430\u043d\u043e";
        } else if (item.status == -1L) {
            status = "\u043e\u0447\u0456\u043a\u0443\u0454 \u043f\u0456\u0434\u0442\u0432\u0435\u0440\u0434\u0436\u0435\u043d\u043d\u044f";
        } else {
            status = "";
        }
        String desc = "";
        // A non-empty message adds a new line made of a fixed prefix and the message text.
        if (item.message != null && !item.message.equals("")) {
            desc = "\n\u041f\u043e\u0432\u0456\u0434\u043e\u043c\u043b\u0435\u043d\u043d\u044f: " + item.message;
        }
        // timestamp is turned into text before formatting; true is passed through as the
        // formatter's second argument.
        String prefix = c.getString(R.string.gj6) + " " + AppUtils.formatStationDate(item.timestamp + "", true);
        String suffix = "\n" + c.getString(R.string.hh5) + " " + item.details;
        String dataLabel = "\n" + c.getString(R.string.ff6) + " " + status + desc;
        // Status 3 drops the whole status line, message included, leaving only the date and the
        // details.
        if (item.status == 3L) {
            dataLabel = "";
        }
        // For example, status 0 with no message gives three lines: date, then status, then
        // details.
        holder.forecastView.setText(prefix + dataLabel + suffix);
        // download and display photo
        File localImage = new File(AppUtils.getFilePath(item.fileId) + ".jpg");
        if (!localImage.exists()) {
            // image does not exist, so we need to download it
            FileDownloadTask task = item.storageRef.getFile(localImage);
            // OnCompleteListener runs whether the task succeeded, failed or was cancelled;
            // DelayedAction then loads the file into this holder's image view and makes it
            // visible.
            task.addOnCompleteListener(new DelayedAction(0, holder, localImage));
            holder.imageRequest = task;
        } else {
            // image exists, show now
            Picasso.get().load(localImage).into(holder.photoView, null);
            holder.photoView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        final View gridLayoutView = inf.inflate(R.layout.photo_item, parent, false);
        return new PhotoViewHolder(gridLayoutView);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        PhotoViewHolder v = (PhotoViewHolder) holder;
        // Both the storage download and the Picasso load are cancelled, so neither can land in the
        // image view after the holder shows another row.
        if (v.imageRequest != null) {
            v.imageRequest.cancel();
        }
        Picasso.get().cancelRequest(v.photoView);
    }


    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ItemClickListener clickHandler;
        public ItemLongClickListener longClickHandler;
        public TextView titleView, forecastView;
        public ImageView photoView;
        public FileDownloadTask imageRequest;

        /**
         * Looks up the views once; the whole row is the click and long-click target.
         */
        public PhotoViewHolder(View m) {
            super(m);
            ConstraintLayout mainCont = m.findViewById(R.id.mc);
            titleView = m.findViewById(R.id.title);
            forecastView = m.findViewById(R.id.forec);
            photoView = m.findViewById(R.id.image);
            m.setOnClickListener(this);
            m.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View m) {
            // As in the other adapters, the position may be NO_POSITION (-1) while rows change,
            // and it is passed on unchecked.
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
