/*
 * Holds two parcelable values with final fields set only through package-private constructors: the
 * outer one carries five strings and an a_3, and a_3 carries an int, two booleans, two strings and
 * a byte array. Each writeToParcel hands off to a static method of its creator, b_2 or c, and that
 * same creator rebuilds the value. The parcel layout therefore lives only in the creators, and the
 * outer value's layout includes a_3 as one of its fields.
 */
package com.google.firebase.b.a;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelled value of a version code, five texts and a nested a_3, written and read by b_2.
 */
public class a_2 implements Parcelable {
    /**
     * Android reads this CREATOR to rebuild an a_2; b_2 fills any field missing from the parcel
     * with null, or 0 for the version.
     */
    public static final Parcelable.Creator<a_2> CREATOR = new b_2();

    /**
     * Not what a() returns: a() gives firstText, while this field travels under id 1000.
     */
    final int a;
    private final String firstText;
    private final String secondText;
    private final String thirdText;
    private final String fourthText;
    private final a_3 nested;
    private final String sixthText;

    a_2(int versionCode, String firstText, String secondText, String thirdText, String fourthText, a_3 nested,
            String sixthText) {
        this.a = versionCode;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.nested = nested;
        this.sixthText = sixthText;
    }

    public String a() {
        return firstText;
    }

    public String b() {
        return secondText;
    }

    public String c() {
        return thirdText;
    }

    public String d() {
        return fourthText;
    }

    public a_3 e() {
        return nested;
    }

    public String f() {
        return sixthText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // flags is forwarded, and b_2.a passes it on only with the nested a_3 at id 5.
        b_2.a(this, parcel, flags);
    }

    /**
     * A parcelled value of a version code, a number, two flags, two texts and bytes, written and
     * read by c.
     */
    public static class a_3 implements Parcelable {
        public static final Parcelable.Creator<a_3> CREATOR = new c();

        /**
         * Likewise a() returns number, not this field, which c writes under id 1000.
         */
        final int a;
        private final int number;
        private final boolean firstFlag;
        private final String text;
        private final String otherText;
        private final byte[] bytes;
        private final boolean secondFlag;

        a_3(int versionCode, int number, boolean firstFlag, String text, String otherText, byte[] bytes,
                boolean secondFlag) {
            this.a = versionCode;
            this.number = number;
            this.firstFlag = firstFlag;
            this.text = text;
            this.otherText = otherText;
            this.bytes = bytes;
            this.secondFlag = secondFlag;
        }

        public int a() {
            return number;
        }

        public boolean b() {
            return firstFlag;
        }

        public String c() {
            return text;
        }

        public String d() {
            return otherText;
        }

        /**
         * Returns the stored array itself, so a caller's changes show up in this value and in any
         * later parcel written from it.
         */
        public byte[] e() {
            return bytes;
        }

        public boolean f() {
            return secondFlag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            c.a(this, parcel, flags);
        }
    }
}
