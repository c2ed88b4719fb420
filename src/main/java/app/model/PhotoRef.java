package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/**
 * A photo of a train: its title, moderation status, upload time, details, the local file id, the
 * file name in storage and the storage reference. It travels to the photo viewer as the "photo"
 * extra; the storage reference goes by its path.
 */
public final class PhotoRef implements Parcelable {
    public String title;
    public long status;
    public long timestamp;
    public String details;
    public String message;
    public String fileId;
    public String fileName;
    public String kind;
    public String uid;
    public StorageReference storageRef;

    public static final Parcelable.Creator<PhotoRef> CREATOR = new Parcelable.Creator<PhotoRef>() {
        @Override
        public PhotoRef createFromParcel(Parcel parcel) {
            PhotoRef photo = new PhotoRef();
            photo.title = parcel.readString();
            photo.status = parcel.readLong();
            photo.timestamp = parcel.readLong();
            photo.details = parcel.readString();
            photo.message = parcel.readString();
            photo.fileId = parcel.readString();
            photo.fileName = parcel.readString();
            photo.kind = parcel.readString();
            photo.uid = parcel.readString();
            String path = parcel.readString();
            photo.storageRef = path == null ? null : FirebaseStorage.getInstance().getReference().child(path);
            return photo;
        }

        @Override
        public PhotoRef[] newArray(int size) {
            return new PhotoRef[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeLong(status);
        parcel.writeLong(timestamp);
        parcel.writeString(details);
        parcel.writeString(message);
        parcel.writeString(fileId);
        parcel.writeString(fileName);
        parcel.writeString(kind);
        parcel.writeString(uid);
        parcel.writeString(storageRef == null ? null : storageRef.getPath());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
