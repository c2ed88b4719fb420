/*
 * Rebuilds an AdInfo from a parcel by reading tagged fields until the end position from the header
 * read is reached. It also makes typed AdInfo arrays for the platform.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.t(parcel);
        String str = null;
        String str2 = null;
        int i = 0;
        // Each field starts with an int header, and the char cast keeps its low 16 bits as the
        // field id: 1 fills the int, 2 and 3 fill the two strings, and any other id is passed to
        // s. Fields missing from the parcel keep 0 and null.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = SafeParcelReader.o(parcel, readInt);
            } else if (c == 2) {
                str = SafeParcelReader.d(parcel, readInt);
            } else if (c != 3) {
                SafeParcelReader.s(parcel, readInt);
            } else {
                str2 = SafeParcelReader.d(parcel, readInt);
            }
        }
        SafeParcelReader.i(parcel, end);
        return new AdInfo(i, str, str2);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new AdInfo[i];
    }
}
