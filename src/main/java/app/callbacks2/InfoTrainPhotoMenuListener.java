package app.callbacks2;

import android.view.MenuItem;
import androidx.appcompat.widget.PopupMenu;

import app.model.PhotoRef;

import com.google.firebase.database.FirebaseDatabase;
import com.weldalin.uztrains.ui.InfoTrainPhoto;

/**
 * The menu of a photo in the InfoTrainPhoto list. Item 0 deletes the photo: its entry under
 * trinfo/photo/<train>/<key> and its stored file. The list follows from the database listener.
 */
public final class InfoTrainPhotoMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final InfoTrainPhoto screen;
    public final PhotoRef photo;
    public final int position;

    public InfoTrainPhotoMenuListener(InfoTrainPhoto screen, PhotoRef photo, int position) {
        this.screen = screen;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != 0) return false;
        // The stored file sits at trinfo/photo/<train>/<key>.jpg, so its folder names the train.
        String train = photo.storageRef.getParent().getName();
        String key = photo.fileName.substring(0, photo.fileName.length() - ".jpg".length());
        FirebaseDatabase.getInstance().getReference().child("trinfo").child("photo").child(train).child(key).setValue(null);
        photo.storageRef.delete();
        return true;
    }
}
