/*
 * Fills one list row per subscription SKU with its title, description and price. Each row's button
 * asks the ShelfActivity instance captured at construction to subscribe to that row's product id.
 * getView reuses the view it is passed when there is one, and rebinds the annotated fields to that
 * view before filling them.
 */
package com.zenvalin.magazine.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.SkuDetails;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.ShelfActivity;

import java.util.List;

public class SubscribeAdapter extends ArrayAdapter<SkuDetails> {

	private static final String TAG = "SubscribeAdapter";

	/**
	 * Read once from the activity's static instance when the adapter is created.
	 */
	private ShelfActivity shelfActivity;

	private LayoutInflater mInflater;
	private List<SkuDetails> mSubsriptions;

    /**
     * These fields refer to the row bound most recently; getView fills them straight after
     * binding, before another row can rebind them.
     */
    @BindView(R.id.subscribe_title)
    TextView mSubscribeTitle;
    @BindView(R.id.subscribe_description)
    TextView mSubscribeDescription;
    @BindView(R.id.subscribe_price)
    TextView mSubscribePrice;
    @BindView(R.id.button_subscribe)
    Button mSubscribeButton;

	public SubscribeAdapter(Context context, LayoutInflater inflater, List<SkuDetails> subscriptions) {

		super(context, R.layout.view_subscribe_cell, subscriptions);

		shelfActivity = ShelfActivity.instance;

		mInflater = inflater;
		mSubsriptions = subscriptions;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if ( view == null ) {
			view = mInflater.inflate(R.layout.view_subscribe_cell, parent,false);
		}
		// Rebind so recycled rows update their own views
		ButterKnife.bind(this, view);

		// Final, so the button listener keeps this row's product id even after the fields are
		// rebound to other rows.
		final SkuDetails sku = mSubsriptions.get(position);

		mSubscribeTitle.setText(sku.title);
		mSubscribeDescription.setText(sku.description);
        mSubscribePrice.setText(sku.priceText);

        mSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				shelfActivity.subscribe(sku.productId);
            }
        });

		return view;
	}
}
