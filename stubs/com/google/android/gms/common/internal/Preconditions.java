// Stand-in for the services library's precondition helper: checkNotNull(value) throws on null.
package com.google.android.gms.common.internal;

import java.util.Objects;

public class Preconditions {
    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }
}
