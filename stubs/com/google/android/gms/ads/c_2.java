// Stand-in for the ads library's AdRequest and its builder (a_2, with a() to build).
package com.google.android.gms.ads;

public class c_2 {

    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
