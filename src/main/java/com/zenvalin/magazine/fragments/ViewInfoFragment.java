/*
 * Shows an info label with a close button. newInstance puts a section number into the arguments,
 * onCreateView inflates the layout and binds the label and button, and the close button removes
 * this fragment through its fragment manager.
 */
package com.zenvalin.magazine.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;

public class ViewInfoFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = "ViewInfoFragment";

    @BindView(R.id.label_info) TextView mInfo;

    public ViewInfoFragment() { }

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static ViewInfoFragment newInstance(int sectionNumber) {
        ViewInfoFragment fragment = new ViewInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Commits a removal on the manager that holds this fragment, so only this panel goes away and
     * its host stays.
     */
    @OnClick(R.id.button_close)
    public void closeButtonPressed(View view) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
