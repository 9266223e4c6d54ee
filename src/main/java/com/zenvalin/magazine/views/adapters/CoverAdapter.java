/*
 * Shows a list of cover image URLs as ViewPager pages, one page per URL, each loaded through
 * Glide. The constructor stores the list and then attaches the adapter to the pager. A tap on any
 * page calls the one listener without saying which page was tapped.
 */
package com.zenvalin.magazine.views.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvalin.magazine.R;

import java.util.List;

public class CoverAdapter extends PagerAdapter {

	private static final String TAG = "CoverAdapter";

	/**
	 * Rebound to each page as it is inflated, so it refers to the most recent page's image.
	 */
	@BindView(R.id.cover_image)
	ImageView mImageView;

	private LayoutInflater mInflater;
	private List<String> contents;
	private Context mContext;
	private ViewPager mViewPager;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onItemClick();
	}

	/**
	 * setData runs before setAdapter, because the pager may query getCount as soon as it is
	 * attached.
	 */
	public CoverAdapter(Context context, ViewPager viewPager, List<String> links) {
		setData(links);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mViewPager = viewPager;
		mViewPager.setAdapter(this);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public int getCount() {
		// One page per URL, with no wrap-around; an empty list gives no pages.
		int count = contents.size();
		return count;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {

		View view = mInflater.inflate(R.layout.view_issue_cover_cell, collection, false);
		ButterKnife.bind(this, view);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ( mOnItemClickListener != null ) {
					mOnItemClickListener.onItemClick();
				}
			}
		});

		String imageUrl = contents.get(position);

		Glide.with(mContext).load(imageUrl).into(mImageView);

		collection.addView(view);
		// The page position becomes the view id.
		view.setId(position);

		return view;
	}

	public void setData(List<String> contents) {
		this.contents = contents;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

}
