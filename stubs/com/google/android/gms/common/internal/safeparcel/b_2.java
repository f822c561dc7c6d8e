// Stand-in for the services library's safe-parcel reader, for the format that c writes.
// b(parcel) reads an object's size and gives where it ends; a(parcel) reads a field's header (its
// id) and a(header) gives the id; the readers below take the field's size, then its value, and
// leave the parcel at the field's end. b(parcel, header) skips a field.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public class b_2 {

    /** Reads an object's header; returns the position where the object ends. */
    public static int b(Parcel parcel) {
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        int end = start + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new a_2("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    public static int a(int header) {
        return header;
    }

    public static void b(Parcel parcel, int header) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int f(Parcel parcel, int header) {
        int end = fieldEnd(parcel);
        int value = parcel.readInt();
        parcel.setDataPosition(end);
        return value;
    }

    public static boolean c(Parcel parcel, int header) {
        return f(parcel, header) != 0;
    }

    /** A string; null for an empty field. */
    public static String n(Parcel parcel, int header) {
        int end = fieldEnd(parcel);
        String value = parcel.dataPosition() == end ? null : parcel.readString();
        parcel.setDataPosition(end);
        return value;
    }

    /** A byte array; null for an empty field. */
    public static byte[] q(Parcel parcel, int header) {
        int end = fieldEnd(parcel);
        byte[] value = parcel.dataPosition() == end ? null : parcel.createByteArray();
        parcel.setDataPosition(end);
        return value;
    }

    /** A Parcelable made by creator; null for an empty field. */
    public static <T> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int end = fieldEnd(parcel);
        T value = parcel.dataPosition() == end ? null : creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    private static int fieldEnd(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    /** A parcel that does not hold what its headers say. */
    public static class a_2 extends RuntimeException {
        public a_2(String message, Parcel parcel) {
            super(message + " (parcel of " + parcel.dataSize() + " bytes)");
        }
    }
}
