package com.weldalin.uztrains.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.weldalin.uztrains.ui.Core;

import org.json.JSONException;
import org.json.JSONObject;

import app.schedule.AppUtils;

@Keep
public class STN implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, so it depends on that constructor reading
     * fields in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<STN> CREATOR = new Parcelable.Creator<STN>() {
        @Override
        public final STN createFromParcel(Parcel parcel) {
            return new STN(parcel);
        }

        @Override
        public final STN[] newArray(int size) {
            return new STN[size];
        }
    };
    /**
     * The only field equals and hashCode look at, so two stations with the same id but different
     * names or coordinates are equal.
     */
    private String id = null;
    private String codeSub;
    private String codePass;
    private String codeExpress;
    private String name;
    private String country;
    private String nameEng;
    private String nameR;
    private String link;
    private String city;
    private String citylink;
    private boolean station;
    private String railway;
    private String direction;
    private double lat;
    private double lng;
    private String image;
    private String imageSmall;
    private long rating;
    private String tag;
    private long distto;

    public STN() {}

    @Override
    public boolean equals(Object o) {
        // A null argument or any object that is not an STN is never equal to this one.
        if (!(o instanceof STN)) {
            return false;
        }
        String otherId = ((STN) o).id;
        // Null-safe comparison: two stations with null ids are equal, and a null id never equals a
        // non-null one.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0 and any other id to its own hash, so equal
        // stations land in the same hash bucket.
        return id == null ? 0 : id.hashCode();
    }

    public String getCity() {
        return city;
    }

    public String getCitylink() {
        return citylink;
    }

    public String getCodeExpress() {
        return codeExpress;
    }

    public String getCodePass() {
        return codePass;
    }

    public String getCodeSub() {
        return codeSub;
    }

    public String getCountry() {
        return country;
    }

    public String getDirection() {
        return direction;
    }

    public long getDistto() {
        return distto;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public double getLat() {
        return lat;
    }

    public String getLink() {
        return link;
    }

    public double getLng() {
        return lng;
    }

    /** English and Polish interfaces show the English name. */
    public String getName() {
        // Any other language code returns the local name; for example "uk" gives name, while "en"
        // or "pl" gives nameEng even when nameEng is null.
        if (!Core.language.equals("en") && !Core.language.equals("pl")) {
            return name;
        }
        return nameEng;
    }

    public String getNameEng() {
        return nameEng;
    }

    public String getNameR() {
        return nameR;
    }

    public String getRailway() {
        return railway;
    }

    public long getRating() {
        return rating;
    }

    public String getTag() {
        return tag;
    }

    public boolean isStation() {
        return station;
    }

    public void loadSearchFrom() {
        // When the preference is absent, the default empty string fails to parse as JSON, so
        // loadValue leaves every field as it was.
        loadValue(AppUtils.getStringPref("lst_seaf", ""));
    }

    public void loadSearchTo() {
        loadValue(AppUtils.getStringPref("lst_seat", ""));
    }

    public void loadStation() {
        loadValue(AppUtils.getStringPref("lst_stn", ""));
    }

    /** Reads fields from JSON; missing keys keep their current values. */
    public void loadValue(String json) {
        try {
            // Malformed or empty input throws here, before the first assignment, so the catch
            // below leaves all fields unchanged rather than half-loaded.
            JSONObject object = new JSONObject(json);
            // Each opt* call falls back to the field's current value, so loading a partial object
            // such as {"name":"X"} changes only name and keeps id, the coordinates and the rest.
            id = object.optString("id", id);
            codeSub = object.optString("codeSub", codeSub);
            codePass = object.optString("codePass", codePass);
            codeExpress = object.optString("codeExpress", codeExpress);
            name = object.optString("name", name);
            nameEng = object.optString("nameEng", nameEng);
            country = object.optString("country", country);
            link = object.optString("link", link);
            city = object.optString("city", city);
            citylink = object.optString("citylink", citylink);
            station = object.optBoolean("station", station);
            railway = object.optString("railway", railway);
            direction = object.optString("direction", direction);
            lat = object.optDouble("lat", lat);
            lng = object.optDouble("lng", lng);
            image = object.optString("image", image);
            imageSmall = object.optString("imageSmall", imageSmall);
            // nameR, tag and distto have no JSON key, so loading never touches them.
            rating = object.optLong("rating", rating);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveSearchFrom() {
        AppUtils.setStringPref("lst_seaf", saveValue());
    }

    public void saveSearchTo() {
        AppUtils.setStringPref("lst_seat", saveValue());
    }

    public void saveStation() {
        AppUtils.setStringPref("lst_stn", saveValue());
    }

    /**
     * Writes the same eighteen keys that loadValue reads, so its output fed back into loadValue
     * restores all of those fields.
     */
    public String saveValue() {
        try {
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("codeSub", codeSub);
            object.put("codePass", codePass);
            object.put("codeExpress", codeExpress);
            object.put("name", name);
            object.put("nameEng", nameEng);
            object.put("country", country);
            object.put("link", link);
            object.put("city", city);
            object.put("citylink", citylink);
            object.put("station", station);
            object.put("railway", railway);
            object.put("direction", direction);
            object.put("lat", lat);
            object.put("lng", lng);
            object.put("image", image);
            object.put("imageSmall", imageSmall);
            object.put("rating", rating);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the result is an empty string; if a save* method stores it, the matching
            // load* later fails to parse it and keeps its fields.
            return "";
        }
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCitylink(String citylink) {
        this.citylink = citylink;
    }

    public void setCodeExpress(String codeExpress) {
        this.codeExpress = codeExpress;
    }

    public void setCodePass(String codePass) {
        this.codePass = codePass;
    }

    public void setCodeSub(String codeSub) {
        this.codeSub = codeSub;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDistto(long distto) {
        this.distto = distto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public void setNameR(String nameR) {
        this.nameR = nameR;
    }

    public void setRailway(String railway) {
        this.railway = railway;
    }

    public void setRating(long rating) {
        this.rating = rating;
    }

    public void setStation(boolean station) {
        this.station = station;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is a contract with the Parcel constructor: adding, removing or reordering a
        // field here without the same change there shifts every later read.
        parcel.writeString(id);
        parcel.writeString(codeSub);
        parcel.writeString(codePass);
        parcel.writeString(codeExpress);
        parcel.writeString(name);
        parcel.writeString(country);
        parcel.writeString(nameEng);
        parcel.writeString(nameR);
        parcel.writeString(link);
        parcel.writeString(city);
        parcel.writeString(citylink);
        // The flag is written as one byte, 1 for true and 0 for false, which the constructor turns
        // back into a boolean by testing for non-zero.
        parcel.writeByte((byte) (station ? 1 : 0));
        parcel.writeString(railway);
        parcel.writeString(direction);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeString(image);
        parcel.writeString(imageSmall);
        parcel.writeLong(rating);
        parcel.writeString(tag);
        parcel.writeLong(distto);
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them, including nameR, tag and
     * distto, which the JSON form omits.
     */
    public STN(Parcel parcel) {
        id = parcel.readString();
        codeSub = parcel.readString();
        codePass = parcel.readString();
        codeExpress = parcel.readString();
        name = parcel.readString();
        country = parcel.readString();
        nameEng = parcel.readString();
        nameR = parcel.readString();
        link = parcel.readString();
        city = parcel.readString();
        citylink = parcel.readString();
        station = parcel.readByte() != 0;
        railway = parcel.readString();
        direction = parcel.readString();
        lat = parcel.readDouble();
        lng = parcel.readDouble();
        image = parcel.readString();
        imageSmall = parcel.readString();
        rating = parcel.readLong();
        tag = parcel.readString();
        distto = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
