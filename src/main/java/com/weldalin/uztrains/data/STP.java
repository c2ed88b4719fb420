/*
 * Describes one stop entry: the int fields inn, out, stop and total, a distance, a price string,
 * several flags and the STN it refers to. Like STN it has a JSON form for storage and a Parcel
 * form for passing between components, and the station travels inside it in both. In JSON the
 * station is a nested string produced by STN.saveValue; in a Parcel it is a nested Parcelable. The
 * JSON form covers only id, inn, out, stop, total, distance, price, active and stn, while the
 * Parcel form also carries passed, type, position, id_o and fday.
 */
package com.weldalin.uztrains.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class STP implements Parcelable, Cloneable {
    /**
     * Rebuilds instances through the Parcel constructor, which must mirror writeToParcel field for
     * field.
     */
    public static final Parcelable.Creator<STP> CREATOR = new Parcelable.Creator<STP>() {
        @Override
        public final STP createFromParcel(Parcel parcel) {
            return new STP(parcel);
        }

        @Override
        public final STP[] newArray(int size) {
            return new STP[size];
        }
    };
    private String id;
    private int inn;
    private int out;
    private int stop;
    private int total;
    private double distance;
    private String price;
    private boolean active;
    private boolean passed;
    private STN stn;
    private int type;
    private int position;
    private String id_o;
    private boolean fday;

    public STP(Parcel parcel) {
        id = parcel.readString();
        inn = parcel.readInt();
        out = parcel.readInt();
        stop = parcel.readInt();
        total = parcel.readInt();
        distance = parcel.readDouble();
        price = parcel.readString();
        active = parcel.readByte() != 0;
        passed = parcel.readByte() != 0;
        // The nested station is read with STN's class loader so the Parcel can find STN and
        // rebuild it through STN.CREATOR.
        stn = (STN) parcel.readParcelable(STN.class.getClassLoader());
        type = parcel.readInt();
        position = parcel.readInt();
        id_o = parcel.readString();
        fday = parcel.readByte() != 0;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the copy and the original share one STN
            // instance, and a change made to that station through either one shows in both.
            return super.clone();
        } catch (Throwable e) {
            // sneakyThrow always throws itself, so this throw only satisfies the compiler; the
            // original throwable propagates without being wrapped.
            throw sneakyThrow(e);
        }
    }

    public double getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getId_o() {
        return id_o;
    }

    public int getInn() {
        return inn;
    }

    public int getOut() {
        return out;
    }

    public int getPosition() {
        return position;
    }

    public String getPrice() {
        return price;
    }

    public STN getStn() {
        return stn;
    }

    public int getStop() {
        return stop;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFday() {
        return fday;
    }

    public boolean isPassed() {
        return passed;
    }

    /** Reads fields from JSON; missing keys keep their current values, the station is always replaced. */
    public void loadValue(String json) {
        try {
            JSONObject object = new JSONObject(json);
            id = object.optString("id", id);
            inn = object.optInt("inn", inn);
            out = object.optInt("out", out);
            stop = object.optInt("stop", stop);
            total = object.optInt("total", total);
            distance = object.optDouble("distance", distance);
            price = object.optString("price", price);
            active = object.optBoolean("active", active);
            // A fresh STN is created on every load, so a station set earlier is discarded even
            // when the JSON has no stn key.
            stn = new STN();
            // The station is stored as a string that holds JSON, matching saveValue; if the key is
            // missing, optString yields an empty string, STN.loadValue fails to parse it, and the
            // new station stays blank.
            stn.loadValue(object.optString("stn"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String saveValue() {
        try {
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("inn", inn);
            object.put("out", out);
            object.put("stop", stop);
            object.put("total", total);
            object.put("distance", distance);
            object.put("price", price);
            object.put("active", active);
            STN stn = this.stn;
            // Without a station the stn key is simply omitted; a later loadValue still creates an
            // empty STN rather than leaving stn null.
            if (stn != null) {
                object.put("stn", stn.saveValue());
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty string on failure; passing it back to loadValue makes the parse throw,
            // which is caught, so nothing changes.
            return "";
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFday(boolean fday) {
        this.fday = fday;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_o(String id_o) {
        this.id_o = id_o;
    }

    public void setInn(int inn) {
        this.inn = inn;
    }

    public void setOut(int out) {
        this.out = out;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStn(STN stn) {
        this.stn = stn;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order here must match the Parcel constructor field for field, including the three flag
        // bytes.
        parcel.writeString(id);
        parcel.writeInt(inn);
        parcel.writeInt(out);
        parcel.writeInt(stop);
        parcel.writeInt(total);
        parcel.writeDouble(distance);
        parcel.writeString(price);
        parcel.writeByte((byte) (active ? 1 : 0));
        parcel.writeByte((byte) (passed ? 1 : 0));
        // The station is written through its own writeToParcel, nested inside this parcel.
        parcel.writeParcelable(stn, flags);
        parcel.writeInt(type);
        parcel.writeInt(position);
        parcel.writeString(id_o);
        parcel.writeByte((byte) (fday ? 1 : 0));
    }

    public STP() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast is not checked at run time and the throwable leaves
        // unchanged; at the call site T is inferred as an unchecked type, and the RuntimeException
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
