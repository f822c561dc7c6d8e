// Stand-in for the support library's Fragment, under the shortened name the app uses. It hands
// each lifecycle call of the platform's android.app.Fragment on to the short name the app
// overrides, and each short helper on to the platform.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class r extends Fragment {

    /** Creates the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Attach. */
    public void a(Context context) {
    }

    /** Create. */
    public void a_(Bundle savedInstanceState) {
    }

    /** The activity was created. */
    public void d(Bundle savedInstanceState) {
    }

    /** Resume. */
    public void t() {
    }

    /** Pause. */
    public void v() {
    }

    /** Detach. */
    public void c() {
    }

    /** Activity result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** Set arguments. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** Arguments. */
    public Bundle h() {
        return getArguments();
    }

    public Context i() {
        return getContext();
    }

    public Activity j() {
        return getActivity();
    }

    public String a(int resId) {
        return getString(resId);
    }

    /** The fragment manager this fragment is in. */
    public FragmentManager l() {
        return new FragmentManager(getFragmentManager());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        t();
    }

    @Override
    public final void onPause() {
        super.onPause();
        v();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        c();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode, resultCode, data);
    }
}
