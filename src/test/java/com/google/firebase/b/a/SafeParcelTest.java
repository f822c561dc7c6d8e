/*
 * Checks that values written to a Parcel and read back through their CREATOR keep their fields,
 * including a null, an empty string and an empty byte array. It also checks that parcels built by
 * hand give the expected value or fail with the expected exception.
 */
package com.google.firebase.b.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.b_2;
import com.google.android.gms.common.internal.safeparcel.c;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {

    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds so the reader starts at the first byte written.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void roundTripKeepsEveryFieldNullsAndEmptyBytesIncluded() {
        a_2.a_3 nested = new a_2.a_3(2, 7, true, "text", null, new byte[0], false);
        a_2 value = new a_2(1, "one", null, "three", "", nested, "six");

        a_2 back = a_2.CREATOR.createFromParcel(written(value));
        assertEquals(Arrays.asList(1, "one", null, "three", "", "six"),
                Arrays.asList(back.a, back.a(), back.b(), back.c(), back.d(), back.f()));
        a_2.a_3 inner = back.e();
        assertEquals(Arrays.asList(2, 7, true, "text", null, false),
                Arrays.asList(inner.a, inner.a(), inner.b(), inner.c(), inner.d(), inner.f()));
        assertArrayEquals(new byte[0], inner.e());
    }

    @Test
    public void anUnknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        // The value returned here is passed back at the end, so the two calls stay paired around
        // the fields.
        int start = c.a(parcel);
        c.a(parcel, 99, "from a newer version", false);
        c.a(parcel, 1, 7);
        c.a(parcel, start);
        parcel.setDataPosition(0);
        assertEquals(7, a_2.a_3.CREATOR.createFromParcel(parcel).a());
    }

    @Test
    public void aDeclaredSizeTooShortThrows() {
        Parcel parcel = written(new a_2.a_3(2, 7, true, "text", "other", new byte[]{1, 2}, true));
        // written left the position at 0, so this overwrites the parcel's first int with 8 instead
        // of appending.
        parcel.writeInt(8);
        parcel.setDataPosition(0);
        b_2.a_2 error = assertThrows(b_2.a_2.class, () -> a_2.a_3.CREATOR.createFromParcel(parcel));
        // Only the first 28 characters are compared, exactly "Overread allowed size end=12"; the
        // rest of the message is not fixed.
        assertEquals("Overread allowed size end=12", error.getMessage().substring(0, 28));
    }
}
