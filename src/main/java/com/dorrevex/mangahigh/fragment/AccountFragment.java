/*
 * Container for the account screens. Its child fragment manager hosts them in R.id.account_frame,
 * and each time its view is created it places a new login screen there. The frame id is published
 * in the static frameId so that the child screens can replace the frame's content themselves.
 */
package com.dorrevex.mangahigh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevex.mangahigh.R;

public class AccountFragment extends Fragment {
    /**
     * Static, so every screen reads the same value. It is 0 until the first onCreateView runs.
     */
    public static int frameId;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        // Set before the first child transaction, so the child screens find a valid id when they
        // call replace.
        frameId = R.id.account_frame;
        // The child fragment manager is used so the account screens live inside this fragment.
        // Every view recreation replaces whatever the frame held with a new AccountLoginFragment.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.account_frame, new AccountLoginFragment());
        ft.commit();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference after the view is destroyed lets the old view hierarchy be
        // garbage-collected while the fragment itself remains.
        if (rootView != null) {
            rootView = null;
        }
    }
}
