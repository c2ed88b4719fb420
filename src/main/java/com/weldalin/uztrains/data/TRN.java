/*
 * Holds one train's record and moves it through two serialized forms: an Android Parcel, which is
 * written and read field by field in one fixed order, and a JSON string, which saveValue produces
 * and loadValue reads back. The two forms cover different fields. The Parcel carries every field
 * except stateResult, including a nested next_train record. The JSON carries a subset of the
 * fields and encodes each stop as its own string through STP.saveValue and STP.loadValue. Equality
 * rests on id alone, and clone gives a shallow copy whose lists and linked record are shared with
 * the source.
 */
package com.weldalin.uztrains.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.trains.TrainNotifier;

@Keep
public class TRN implements Parcelable, Cloneable {

    private String id;
    private String name;
    private String nameEng;
    private String number;
    private String clas;
    private String mess;
    private String dateFrom;
    private String dateTo;
    private String firmName;
    /**
     * owner through direction start as empty strings while the other text fields start null, so
     * saveValue writes these keys even on a fresh record, because JSONObject.put with a null value
     * drops the key instead.
     */
    private String owner = "";
    private String ddo = "";
    private String ddw = "";
    private String ids = "";
    private String direction = "";
    /**
     * stops and stopIds stay null until they are set, unparcelled or loaded; loadValue always
     * replaces both with new lists, and saveValue writes a null list as an empty array.
     */
    private ArrayList<STP> stops;
    private ArrayList<String> stopIds;
    private boolean offline = false;
    private boolean arriving = false;
    private int type = 0;
    /**
     * The int fields innS through to, plus position and wait, start at -1, while type and
     * train_type start at 0; loadValue keeps the current value for any key missing from the JSON,
     * and it never reads position, wait or train_type.
     */
    private int innS = -1;
    private int innE = -1;
    private int outS = -1;
    private int outE = -1;
    private int from = -1;
    private int to = -1;
    private int train_type = 0;
    private int position = -1;
    private int wait = -1;
    private String railway;
    /**
     * writeToParcel nests this linked record's whole Parcel inside this one, recursing along the
     * chain, while clone copies only the reference.
     */
    private TRN next_train = null;
    private String station = "";
    private String shed_date = "";
    /**
     * Neither writeToParcel nor saveValue writes this field, so it is null on any record rebuilt
     * from a Parcel or built new and filled by loadValue.
     */
    private TrainNotifier.AlertInfo stateResult = null;
    private String ind;

    /**
     * The framework calls createFromParcel to rebuild a record and newArray to size typed arrays.
     */
    public static final Creator<TRN> CREATOR = new Creator<TRN>() {
        @Override
        public TRN createFromParcel(Parcel in) {
            return new TRN(in);
        }

        @Override
        public TRN[] newArray(int size) {
            return new TRN[size];
        }
    };

    public TRN() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with railway fourth right after
     * nameEng rather than where it is declared; any change to one method must be mirrored in the
     * other, or every later field shifts and is read as the wrong value or type.
     */
    public TRN(Parcel in) {
        id = in.readString();
        name = in.readString();
        nameEng = in.readString();
        railway = in.readString();
        number = in.readString();
        clas = in.readString();
        mess = in.readString();
        dateFrom = in.readString();
        dateTo = in.readString();
        firmName = in.readString();
        owner = in.readString();
        ddo = in.readString();
        ddw = in.readString();
        ids = in.readString();
        direction = in.readString();
        stops = in.createTypedArrayList(STP.CREATOR);
        stopIds = in.createStringArrayList();
        // Booleans travel as single bytes written as 1 or 0, and any nonzero byte reads back as
        // true.
        offline = in.readByte() != 0;
        arriving = in.readByte() != 0;
        type = in.readInt();
        innS = in.readInt();
        innE = in.readInt();
        outS = in.readInt();
        outE = in.readInt();
        from = in.readInt();
        to = in.readInt();
        train_type = in.readInt();
        position = in.readInt();
        wait = in.readInt();
        // Uses this class's loader so the nested record, which may be null, can be recreated; the
        // read recurses down the chain.
        next_train = in.readParcelable(TRN.class.getClassLoader());
        station = in.readString();
        shed_date = in.readString();
        ind = in.readString();
    }

    /**
     * Compares only id, so two records with id "5" are equal whatever their stops or dates, and
     * collections such as HashSet or a list's remove treat them as one; two records whose ids are
     * both null are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TRN)) return false;
        TRN b = (TRN) obj;
        return b.id == null ? id == null : b.id.equals(id);
    }

    /**
     * Hashes id alone, with 0 for a null id, so records that equals treats as one share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Object.clone copies field values one by one, so the copy shares stops, stopIds, next_train
     * and stateResult with this record, and a change made to a list through either one shows in
     * both. Because the class implements Cloneable, super.clone succeeds here.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            // sneakyThrow raises e itself, so this outer throw is never reached; writing it as a
            // throw lets the catch block end without returning a value.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public TrainNotifier.AlertInfo getStateResult() {
        return stateResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the exact order the Parcel constructor reads in; flags are passed on to the nested
     * next_train record.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nameEng);
        dest.writeString(railway);
        dest.writeString(number);
        dest.writeString(clas);
        dest.writeString(mess);
        dest.writeString(dateFrom);
        dest.writeString(dateTo);
        dest.writeString(firmName);
        dest.writeString(owner);
        dest.writeString(ddo);
        dest.writeString(ddw);
        dest.writeString(ids);
        dest.writeString(direction);
        // writeTypedList writes each STP through its own writeToParcel. A null list is recorded as
        // null, and the matching create call returns null for it, so a null stays null after the
        // round trip.
        dest.writeTypedList(stops);
        dest.writeStringList(stopIds);
        dest.writeByte((byte) (offline ? 1 : 0));
        dest.writeByte((byte) (arriving ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(innS);
        dest.writeInt(innE);
        dest.writeInt(outS);
        dest.writeInt(outE);
        dest.writeInt(from);
        dest.writeInt(to);
        dest.writeInt(train_type);
        dest.writeInt(position);
        dest.writeInt(wait);
        dest.writeParcelable(next_train, flags);
        dest.writeString(station);
        dest.writeString(shed_date);
        dest.writeString(ind);
    }

    public String getClas() {
        return clas;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getDdo() {
        return ddo;
    }

    public String getDdw() {
        return ddw;
    }

    public String getDirection() {
        return direction;
    }

    public String getFirmName() {
        return firmName;
    }

    public int getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public int getInnE() {
        return innE;
    }

    public int getInnS() {
        return innS;
    }

    public String getMess() {
        return mess;
    }

    public String getName() {
        return name;
    }

    public String getNameEng() {
        return nameEng;
    }

    public String getNumber() {
        return number;
    }

    public int getOutE() {
        return outE;
    }

    public int getOutS() {
        return outS;
    }

    public String getOwner() {
        return owner;
    }

    public int getPosition() {
        return position;
    }

    public String getRailway() {
        return railway;
    }

    public ArrayList<STP> getStops() {
        return stops;
    }

    public ArrayList<String> getStopIds() {
        return stopIds;
    }

    public int getTo() {
        return to;
    }

    public int getTrain_type() {
        return train_type;
    }

    public int getType() {
        return type;
    }

    public int getWait() {
        return wait;
    }

    public boolean isArriving() {
        return arriving;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setArriving(boolean arriving) {
        this.arriving = arriving;
    }

    public void setClas(String clas) {
        this.clas = clas;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setDdo(String ddo) {
        this.ddo = ddo;
    }

    public void setDdw(String ddw) {
        this.ddw = ddw;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setInnE(int innE) {
        this.innE = innE;
    }

    public void setInnS(int innS) {
        this.innS = innS;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setOutE(int outE) {
        this.outE = outE;
    }

    public void setOutS(int outS) {
        this.outS = outS;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRailway(String railway) {
        this.railway = railway;
    }

    public void setStops(ArrayList<STP> stops) {
        this.stops = stops;
    }

    public void setStopIds(ArrayList<String> stopIds) {
        this.stopIds = stopIds;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setTrain_type(int train_type) {
        this.train_type = train_type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }

    public void setNext_train(TRN next_train) {
        this.next_train = next_train;
    }

    public TRN getNext_train() {
        return next_train;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getStation() {
        return station;
    }

    public void setShed_date(String shed_date) {
        this.shed_date = shed_date;
    }

    public String getShed_date() {
        return shed_date;
    }

    public void setStateResult(TrainNotifier.AlertInfo stateResult) {
        this.stateResult = stateResult;
    }

    /**
     * Lays values from a JSON string over this record: each scalar key that is present replaces
     * its field, and each absent key leaves the field as it is, so loading {"name":"A"} changes
     * only name among the scalars. nameEng, train_type, position, wait, station and ind are not
     * read. If data is not valid JSON, the constructor throws, the error is printed and the record
     * stays unchanged.
     */
    public void loadValue(String data) {
        try {
            JSONObject j = new JSONObject(data);
            id = j.optString("id", id);
            name = j.optString("name", name);
            number = j.optString("number", number);
            clas = j.optString("clas", clas);
            mess = j.optString("mess", mess);
            dateFrom = j.optString("dateFrom", dateFrom);
            dateTo = j.optString("dateTo", dateTo);
            railway = j.optString("railway", railway);
            firmName = j.optString("firmName", firmName);
            owner = j.optString("owner", owner);
            direction = j.optString("direction", direction);
            ddo = j.optString("ddo", ddo);
            ddw = j.optString("ddw", ddw);
            ids = j.optString("ids", ids);

            // optBoolean and optInt also fall back to the current value when the stored value
            // cannot be read as that type.
            offline = j.optBoolean("offline", offline);
            arriving = j.optBoolean("arriving", arriving);
            type = j.optInt("type", type);
            innS = j.optInt("innS", innS);
            innE = j.optInt("innE", innE);
            outS = j.optInt("outS", outS);
            outE = j.optInt("outE", outE);
            from = j.optInt("from", from);
            to = j.optInt("to", to);

            shed_date = j.optString("shed_date", shed_date);

            //stops
            stops = new ArrayList<>();
            // The list is replaced before the array is read, so a JSON without stops clears any
            // stops the record held. Each element is a string that STP.loadValue parses, mirroring
            // how saveValue writes it.
            JSONArray s = j.optJSONArray("stops");
            if (s != null) {
                for (int i = 0; i < s.length(); i++) {
                    STP stp = new STP();
                    stp.loadValue(s.optString(i));
                    stops.add(stp);
                }
            }

            //stopIds
            stopIds = new ArrayList<>();
            // The same replace-then-fill rule applies: a missing stopIds key leaves an empty list,
            // and any non-string element is stored as its text form.
            JSONArray si = j.optJSONArray("stopIds");
            if (si != null) {
                for (int i = 0; i < si.length(); i++) {
                    stopIds.add(si.optString(i));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON that loadValue reads back. A field that is null is left out, because put
     * removes a key given null, and loading that JSON keeps whatever value the target already
     * holds. Returns an empty string if a JSONException is caught.
     */
    public String saveValue() {
        String data = "";
        try {
            JSONObject j = new JSONObject();
            j.put("id", id);
            j.put("name", name);
            j.put("number", number);
            j.put("clas", clas);
            j.put("mess", mess);
            j.put("dateFrom", dateFrom);
            j.put("dateTo", dateTo);
            j.put("railway", railway);
            j.put("firmName", firmName);
            j.put("owner", owner);
            j.put("direction", direction);
            j.put("ddo", ddo);
            j.put("ddw", ddw);
            j.put("ids", ids);

            j.put("offline", offline);
            j.put("arriving", arriving);
            j.put("type", type);
            j.put("innS", innS);
            j.put("innE", innE);
            j.put("outS", outS);
            j.put("outE", outE);
            j.put("from", from);
            j.put("to", to);

            j.put("shed_date", shed_date);

            // Each stop is stored as its own JSON string, not as a nested object, giving
            // "stops":["{...}","{...}"]; the loop condition checks for null first, so a null list
            // yields an empty array.
            JSONArray stops_j = new JSONArray();
            for (int i = 0; stops != null && i < stops.size(); i++) {
                stops_j.put(stops.get(i).saveValue());
            }
            j.put("stops", stops_j);

            JSONArray stopIds_j = new JSONArray();
            for (int i = 0; stopIds != null && i < stopIds.size(); i++) {
                stopIds_j.put(stopIds.get(i));
            }
            j.put("stopIds", stopIds_j);

            data = j.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getInd() {
        return ind;
    }

    public void setInd(String ind) {
        this.ind = ind;
    }
}
