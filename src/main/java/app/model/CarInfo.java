/*
 * Carries a car type between screens as a Parcelable: writeToParcel writes every field in one
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The eight state and amenity booleans travel together as one array.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car type seen on a train, from the raw "cars" file: its code, title, description, photo,
 * amenities and maker, with the number of reports that name it and its share of them in percent.
 * It travels to the car screens as the "car" extra.
 */
public final class CarInfo implements Parcelable {
    public String code = "";
    public String type = "";
    public String title = "";
    public String description = "";
    public String photoUrl = "";
    public String imageTitle = "";
    public int minCount;
    public int maxCount;
    public boolean active;
    public boolean hasToilet;
    public boolean hasLuggage;
    public boolean hasFreight;
    public boolean hasInclusive;
    public boolean hasBicycle;
    public boolean hasWifi;
    public boolean hasPower;
    public String manufacturer = "";
    public String manufacturerImage = "";
    public String manufacturerUrl = "";
    public String manufacturerBrandUrl = "";
    public int ratingCount;
    public int rating;

    public static final Parcelable.Creator<CarInfo> CREATOR = new Parcelable.Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel parcel) {
            return new CarInfo(parcel);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };

    /**
     * The no-argument constructor keeps the field defaults: empty strings, zero counts and false
     * flags.
     */
    public CarInfo() {
    }

    public CarInfo(Parcel parcel) {
        code = parcel.readString();
        type = parcel.readString();
        title = parcel.readString();
        description = parcel.readString();
        photoUrl = parcel.readString();
        imageTitle = parcel.readString();
        minCount = parcel.readInt();
        maxCount = parcel.readInt();
        // The length must match the eight values writeToParcel packs, because readBooleanArray
        // rejects an array of a different length.
        boolean[] flags = new boolean[8];
        parcel.readBooleanArray(flags);
        // Each index follows the array order in writeToParcel: 0 active, 1 toilet, 2 luggage, 3
        // freight, 4 inclusive, 5 bicycle, 6 wifi, 7 power. Reordering only one side would swap
        // the amenities.
        active = flags[0];
        hasToilet = flags[1];
        hasLuggage = flags[2];
        hasFreight = flags[3];
        hasInclusive = flags[4];
        hasBicycle = flags[5];
        hasWifi = flags[6];
        hasPower = flags[7];
        // The manufacturer strings and then the two rating ints come after the flags on both
        // sides, so a field added on one side alone shifts every later value.
        manufacturer = parcel.readString();
        manufacturerImage = parcel.readString();
        manufacturerUrl = parcel.readString();
        manufacturerBrandUrl = parcel.readString();
        ratingCount = parcel.readInt();
        rating = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(code);
        parcel.writeString(type);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(photoUrl);
        parcel.writeString(imageTitle);
        parcel.writeInt(minCount);
        parcel.writeInt(maxCount);
        // A new flag needs a slot at the same position here and in the constructor, plus a larger
        // array length there.
        parcel.writeBooleanArray(new boolean[]{active, hasToilet, hasLuggage, hasFreight, hasInclusive, hasBicycle, hasWifi, hasPower});
        parcel.writeString(manufacturer);
        parcel.writeString(manufacturerImage);
        parcel.writeString(manufacturerUrl);
        parcel.writeString(manufacturerBrandUrl);
        parcel.writeInt(ratingCount);
        parcel.writeInt(rating);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
