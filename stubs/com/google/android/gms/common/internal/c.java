// Stand-in for the services library's precondition helper: a(value) throws on null.
package com.google.android.gms.common.internal;

import java.util.Objects;

public class c {
    public static <T> T a(T value) {
        return Objects.requireNonNull(value);
    }
}
