/*
 * Writes and reads the parcel form of a_2.a_3, which b_2 writes as field 5 of an a_2. The writer
 * puts number, the two flags, the two strings and the byte array under ids 1 to 6 and the version
 * under 1000; the reader walks entries up to a bound and routes each one by its id. Both methods
 * must keep the same id mapping.
 */
package com.google.firebase.b.a;

import android.os.Parcel;
import android.os.Parcelable;

public class c implements Parcelable.Creator {
    public c() {
    }

    /**
     * Called from a_3.writeToParcel; ids 2 and 6 hold firstFlag and secondFlag, id 5 the bytes,
     * and id 1 the number from a(), not the field a.
     */
    static void a(a_2.a_3 value, Parcel parcel, int flags) {
        // This value feeds the closing call, so the field writes must stay between the two.
        int headerStart = com.google.android.gms.common.internal.safeparcel.c.a(parcel);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1, value.a());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 2, value.b());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 3, value.c(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 4, value.d(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 5, value.e(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 6, value.f());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1000, value.a);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, headerStart);
    }

    public a_2.a_3 a(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.b_2.b(parcel);
        // Missing ids leave number and version at 0, both flags false, and the strings and bytes
        // null; a repeated id keeps its last value.
        int versionCode = 0;
        int number = 0;
        boolean firstFlag = false;
        String otherText = null;
        String text = null;
        byte[] bytes = null;
        boolean secondFlag = false;

        while(parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.b_2.a(parcel);
            switch(com.google.android.gms.common.internal.safeparcel.b_2.a(header)) {
                case 1:
                    number = com.google.android.gms.common.internal.safeparcel.b_2.f(parcel, header);
                    break;
                case 2:
                    firstFlag = com.google.android.gms.common.internal.safeparcel.b_2.c(parcel, header);
                    break;
                case 3:
                    text = com.google.android.gms.common.internal.safeparcel.b_2.n(parcel, header);
                    break;
                case 4:
                    otherText = com.google.android.gms.common.internal.safeparcel.b_2.n(parcel, header);
                    break;
                case 5:
                    // Read as a byte array to match the bytes written under id 5 by c.a.
                    bytes = com.google.android.gms.common.internal.safeparcel.b_2.q(parcel, header);
                    break;
                case 6:
                    secondFlag = com.google.android.gms.common.internal.safeparcel.b_2.c(parcel, header);
                    break;
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.b_2.f(parcel, header);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.b_2.b(parcel, header);
            }
        }

        // Finishing past end means an entry overran the bound, so the exception replaces a
        // half-read value.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.common.internal.safeparcel.b_2.a_2("Overread allowed size end=" + end, parcel);
        } else {
            return new a_2.a_3(versionCode, number, firstFlag, text, otherText, bytes, secondFlag);
        }
    }

    public a_2.a_3[] a(int size) {
        return new a_2.a_3[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Forwards to the typed readers so CREATOR works through the raw Creator interface.
        return a(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return a(i);
    }
}
