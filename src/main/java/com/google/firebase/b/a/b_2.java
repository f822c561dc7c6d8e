/*
 * Writes and reads the parcel form of a_2. The writer stores each field under a numeric id; the
 * reader loops up to a bound, routes each entry by its id to a local and builds an a_2 from
 * whatever it found. The ids, not the write order, tie a value to its field, so both methods must
 * use the same numbers.
 */
package com.google.firebase.b.a;

import android.os.Parcel;
import android.os.Parcelable;

public class b_2 implements Parcelable.Creator {
    public b_2() {
    }

    /**
     * Called from a_2.writeToParcel: ids 1 to 4 and 6 carry the string getters, 5 the nested a_3
     * with flags, and 1000 the field a rather than the a() getter.
     */
    static void a(a_2 value, Parcel parcel, int flags) {
        // The value returned here goes to the closing call, so every field write has to sit
        // between the two.
        int headerStart = com.google.android.gms.common.internal.safeparcel.c.a(parcel);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1, value.a(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 2, value.b(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 3, value.c(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 4, value.d(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 5, value.e(), flags, false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 6, value.f(), false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1000, value.a);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, headerStart);
    }

    /**
     * Since each case only assigns, fields may arrive in any order and a repeated id keeps its
     * last value.
     */
    public a_2 a(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.b_2.b(parcel);
        // Ids never seen leave the version at 0 and every other field null.
        int versionCode = 0;
        a_2.a_3 nested = null;
        String fourthText = null;
        String thirdText = null;
        String secondText = null;
        String firstText = null;
        String sixthText = null;

        while(parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.b_2.a(parcel);
            switch(com.google.android.gms.common.internal.safeparcel.b_2.a(header)) {
                case 1:
                    firstText = com.google.android.gms.common.internal.safeparcel.b_2.n(parcel, header);
                    break;
                case 2:
                    secondText = com.google.android.gms.common.internal.safeparcel.b_2.n(parcel, header);
                    break;
                case 3:
                    thirdText = com.google.android.gms.common.internal.safeparcel.b_2.n(parcel, header);
                    break;
                case 4:
                    fourthText = com.google.android.gms.common.internal.safeparcel.b_2.n(parcel, header);
                    break;
                case 5:
                    nested = com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, header, a_2.a_3.CREATOR);
                    break;
                case 6:
                    sixthText = com.google.android.gms.common.internal.safeparcel.b_2.n(parcel, header);
                    break;
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.b_2.f(parcel, header);
                    break;
                default:
                    // Any id other than 1 to 6 and 1000 ends up here instead of in a field.
                    com.google.android.gms.common.internal.safeparcel.b_2.b(parcel, header);
            }
        }

        // Finishing past end means an entry ran beyond the bound, so an exception carrying end and
        // the parcel is thrown instead of returning a value.
        if (parcel.dataPosition() != end) {
            throw new com.google.android.gms.common.internal.safeparcel.b_2.a_2("Overread allowed size end=" + end, parcel);
        } else {
            return new a_2(versionCode, firstText, secondText, thirdText, fourthText, nested, sixthText);
        }
    }

    public a_2[] a(int size) {
        return new a_2[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The raw Creator interface returns Object; these forward to the typed a methods.
        return a(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return a(i);
    }
}
