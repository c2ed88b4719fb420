/*
 * Holds photo-list state for one train, or for all trains, plus the id of the train being viewed.
 * collectTrains turns photo nodes into PhotoRef items pointing at trinfo/photo/<folder>/<key>.jpg
 * in Firebase Storage. The per-train and all-trains callbacks both use it and then sort with
 * TimeComparator.
 */
package app.trains;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.PhotoRef;
import app.schedule.UzdCache;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Comparator;

public final class TrainInfoViewModel extends ViewModel {

    public static final class UiState {
        public ArrayList<PhotoRef> items = new ArrayList<>();
        public boolean loaded;
    }

    public final MutableLiveData<UiState> state = new MutableLiveData<>();
    /**
     * The default empty id is used as the storage folder when a single train's photos are
     * collected before trainId is set.
     */
    public String trainId = "";

    /**
     * Each child of snapshot is one photo entry. showIdInPhoto true takes the folder from
     * snapshot's own key and applies the user filter; false uses viewModel.trainId and shows every
     * photo.
     */
    public static void collectTrains(TrainInfoViewModel viewModel, DataSnapshot snapshot, ArrayList<PhotoRef> items, boolean showIdInPhoto) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        for (DataSnapshot photoEntry : snapshot.getChildren()) {
            if (photoEntry.getKey() != null && photoEntry.getValue() != null) {
                String trainFolder;
                String name = "";
                // Missing fields keep these defaults: time 0, code -1 and empty strings.
                long uploadedAt = 0L;
                String arrivalTime = "";
                String photoUid = "";
                long code = -1L;
                for (DataSnapshot field : photoEntry.getChildren()) {
                    if (field.getKey() != null && field.getValue() != null) {
                        if (field.getKey().equals("n")) {
                            name = (String) field.getValue();
                        }
                        if (field.getKey().equals("d")) {
                            uploadedAt = (Long) field.getValue();
                        }
                        if (field.getKey().equals("a")) {
                            arrivalTime = (String) field.getValue();
                        }
                        if (field.getKey().equals("uid")) {
                            photoUid = (String) field.getValue();
                        }
                        if (field.getKey().equals("code")) {
                            code = (Long) field.getValue();
                        }
                    }
                }
                if (showIdInPhoto) {
                    trainFolder = snapshot.getKey();
                } else {
                    trainFolder = viewModel.trainId;
                }
                // Across all trains only the current user's photos are listed, unless UzdCache.synced is set
                boolean canShow = true;
                if (showIdInPhoto) {
                    canShow = false;
                    // A signed-out user sees no photos in the all-trains list, even when
                    // UzdCache.synced is set.
                    if (currentUser != null && (photoUid.equals(currentUser.getUid()) || UzdCache.synced)) {
                        canShow = true;
                    }
                }
                if (canShow) {
                    // The storage reference is built before the name check, but only named entries
                    // are kept.
                    StorageReference photoRef = FirebaseStorage.getInstance().getReference().child("trinfo").child("photo").child(trainFolder).child(photoEntry.getKey() + ".jpg");
                    if (!name.equals("")) {
                        PhotoRef photo = new PhotoRef();
                        photo.title = name;
                        // fileId joins folder and time as text, for example folder "123" and time
                        // 1700 give "1231700".
                        photo.fileId = trainFolder + uploadedAt;
                        photo.timestamp = uploadedAt;
                        photo.status = code;
                        photo.details = arrivalTime;
                        photo.fileName = photoEntry.getKey() + ".jpg";
                        photo.kind = "trn";
                        photo.storageRef = photoRef;
                        photo.uid = photoUid;
                        items.add(photo);
                    }
                }
            }
        }
    }

    // Newest first
    public static final class TimeComparator implements Comparator<PhotoRef> {
        @Override
        public final int compare(PhotoRef lhs, PhotoRef rhs) {
            // The arguments are reversed, so timestamps 5 and 9 sort 9 first.
            return Long.compare(rhs.timestamp, lhs.timestamp);
        }
    }
}
