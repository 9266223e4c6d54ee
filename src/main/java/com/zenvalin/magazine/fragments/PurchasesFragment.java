package com.zenvalin.magazine.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.magazine.R;

/**
 * Purchases Fragment.
 */
public class PurchasesFragment extends Fragment {

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * Empty constructor.
	 */
	public PurchasesFragment() {
		// Required empty public constructor
	}

	/**
	 * Returns a new instance of PurchasesFragment for the given section number.
	 * @param sectionNumber	Fragment index
	 * @return a new PurchasesFragment instance
	 */
	public static PurchasesFragment newInstance(int sectionNumber) {
		PurchasesFragment fragment = new PurchasesFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_purchases, container, false);
	}
}
