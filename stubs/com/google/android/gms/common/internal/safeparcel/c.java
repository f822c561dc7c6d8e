// Stand-in for the services library's safe-parcel writer, in a field-tagged format of this
// project's own, read back by b_2. An object is an int holding its size in bytes, then its
// fields. A field is an int id, an int size in bytes, then its value as Parcel writes it.
// a(parcel) begins an object and a(parcel, start) ends it; the other a(...) each write a field.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public class c {

    /** Begins an object; returns where its fields start. */
    public static int a(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Ends the object begun at start by writing its size before it. */
    public static void a(Parcel parcel, int start) {
        end(parcel, start);
    }

    public static void a(Parcel parcel, int id, int value) {
        int start = begin(parcel, id);
        parcel.writeInt(value);
        end(parcel, start);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        a(parcel, id, value ? 1 : 0);
    }

    /** A null value is written as an empty field when writeNull is set, and left out otherwise. */
    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = begin(parcel, id);
            if (value != null) {
                parcel.writeString(value);
            }
            end(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, byte[] value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = begin(parcel, id);
            if (value != null) {
                parcel.writeByteArray(value);
            }
            end(parcel, start);
        }
    }

    public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value != null || writeNull) {
            int start = begin(parcel, id);
            if (value != null) {
                value.writeToParcel(parcel, flags);
            }
            end(parcel, start);
        }
    }

    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
