/*
 * Rebuilds GoogleMapOptions from a Parcel. A single loop reads tagged fields until the parcel
 * position reaches the end value taken from SafeParcelReader.t, keeping each field in a local. All
 * the locals then go to the GoogleMapOptions constructor. newArray supplies the typed array that
 * Parcelable.Creator requires.
 */
package app.maps.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new GoogleMapOptions[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.t(parcel);
        CameraPosition position = null;
        Float field16 = null;
        Float field17 = null;
        LatLngBounds bounds = null;
        Integer field20 = null;
        String field21 = null;
        // Byte fields start at -1, field4 at 0 and object fields at null, so any field id missing
        // from the parcel reaches the constructor with that starting value.
        byte field2 = -1;
        byte field3 = -1;
        int field4 = 0;
        byte field6 = -1;
        byte field7 = -1;
        byte field8 = -1;
        byte field9 = -1;
        byte field10 = -1;
        byte field11 = -1;
        byte field12 = -1;
        byte field14 = -1;
        byte field15 = -1;
        byte field19 = -1;
        // Fields can appear in any order or not at all, because each pass reads one header and
        // dispatches on it until the end position.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id: a header of
            // 0x00080005 selects case 5, the camera position.
            switch ((char)header) {
                case 2: {
                    field2 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 3: {
                    field3 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 4: {
                    field4 = SafeParcelReader.o(parcel, header);
                    break;
                }
                case 5: {
                    position = SafeParcelReader.c(parcel, header, CameraPosition.CREATOR);
                    break;
                }
                case 6: {
                    field6 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 7: {
                    field7 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 8: {
                    field8 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 9: {
                    field9 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 10: {
                    field10 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 11: {
                    field11 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 12: {
                    field12 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 14: {
                    field14 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 15: {
                    field15 = SafeParcelReader.k(parcel, header);
                    break;
                }
                case 16: {
                    field16 = SafeParcelReader.m(parcel, header);
                    break;
                }
                case 17: {
                    field17 = SafeParcelReader.m(parcel, header);
                    break;
                }
                case 18: {
                    bounds = SafeParcelReader.c(parcel, header, LatLngBounds.CREATOR);
                    break;
                }
                case 19: {
                    field19 = SafeParcelReader.k(parcel, header);
                    break;
                }
                // When SafeParcelReader.r returns 0, field20 stays null. Otherwise, after
                // SafeParcelReader.u, one int is read straight from the parcel and boxed, so an
                // absent value stays distinct from a stored 0.
                case 20: {
                    int size = SafeParcelReader.r(parcel, header);
                    if (size == 0) {
                        field20 = null;
                        break;
                    }
                    SafeParcelReader.u(parcel, size, 4);
                    field20 = parcel.readInt();
                    break;
                }
                case 21: {
                    field21 = SafeParcelReader.d(parcel, header);
                    break;
                }
                // Ids with no case, such as 1 or 13, go to SafeParcelReader.s, and the loop moves
                // on to the next header.
                default: {
                    SafeParcelReader.s(parcel, header);
                    break;
                }
            }
        }
        SafeParcelReader.i(parcel, end);
        // Arguments follow field id order from 2 to 21: ids 5 and 18 supply position and bounds,
        // and ids 1 and 13 have no slot.
        return new GoogleMapOptions(field2, field3, field4, position, field6, field7, field8, field9, field10, field11, field12, field14, field15, field16, field17, bounds, field19, field20, field21);
    }
}
