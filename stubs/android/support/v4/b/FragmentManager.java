// Stand-in for the support library's fragment manager and its transaction: a() begins a
// transaction, b(id, fragment, tag) replaces what the container holds, a() commits. Hands on to
// the platform's android.app.FragmentManager.
package android.support.v4.b;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class FragmentManager {
    final android.app.FragmentManager platform;

    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public Transaction a() {
        return new Transaction(platform.beginTransaction());
    }

    public static class Transaction {
        private final FragmentTransaction platform;

        Transaction(FragmentTransaction platform) {
            this.platform = platform;
        }

        public Transaction b(int containerId, Fragment fragment, String tag) {
            platform.replace(containerId, fragment, tag);
            return this;
        }

        public int a() {
            return platform.commit();
        }
    }
}
