// Stand-in for the support library's LinearLayoutManager: RecyclerView shows one item a row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    final int columns;

    public LinearLayoutManager(Context context) {
        this(1);
    }

    LinearLayoutManager(int columns) {
        this.columns = columns;
    }
}
