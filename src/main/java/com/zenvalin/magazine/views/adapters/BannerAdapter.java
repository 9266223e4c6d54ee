/*
 * Supplies banner pages to a HeaderViewPager from the app_banners JSON array in
 * ApplicationManager's bundle. The constructor loads the data, attaches the adapter to the pager
 * and moves to a starting page. With more than one banner, getCount is Integer.MAX_VALUE and
 * instantiateItem maps each page to its position modulo the banner count, so the banners repeat
 * endlessly. Taps and long presses on a page are forwarded to the single registered listener.
 */
package com.zenvalin.magazine.views.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.PageIndicatorInfinite;
import com.zenvalin.magazine.views.viewpager.HeaderViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdapter extends PagerAdapter implements PageIndicatorInfinite{

	private static final String TAG = "BannerAdapter";

	/**
	 * Rebound to each newly inflated page in instantiateItem, so it refers to the most recently
	 * created page's image.
	 */
	@BindView(R.id.banner_image)
    ImageView mImageView;

	private LayoutInflater mInflater;
	/**
	 * getCount, getRealCount and instantiateItem read this field directly, so it must be set
	 * before the pager asks for pages.
	 */
	public JSONArray contents;
	private Context mContext;
	private HeaderViewPager mViewPager;
	private Bundle bundle;
	private OnItemClickListener mOnItemClickListener;

	@Override
	public int getRealCount() {
		return (contents.length());
	}

	public interface OnItemClickListener {
		void onItemClick(int position, JSONObject banner);
		void onItemLongClick();
	}

	public BannerAdapter(Context context, HeaderViewPager viewPager) {

		// setup must come before setAdapter, because the pager can call getCount, which reads
		// contents, as soon as it is attached.
		setup();

		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mViewPager = viewPager;
		mViewPager.setAdapter(this);

		// Starting at page n, the banner count, shows banner 0 (n % n) and leaves n earlier pages
		// to swipe back through. For example, with 4 banners the pager starts on page 4.
		mViewPager.setCurrentItem(contents.length());
	}

	private void setup() {
		bundle = ApplicationManager.getInstance().getBundle();
		setData(bundle.getApp_banners());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	/**
	 * With one banner or none, the real count is returned: a single banner does not repeat, and an
	 * empty array gives no pages.
	 */
	@Override
	public int getCount() {

		// Infinite scrolling when there is more than one banner
		int count = (contents.length() > 1) ? Integer.MAX_VALUE : contents.length();
		return count;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, final int position) {

		View view = mInflater.inflate(R.layout.view_banner_cell, collection, false);
		ButterKnife.bind(this, view);

		// Maps the virtual page to a banner. For example, with 3 banners, page 7 gives 7 % 3 = 1.
		final int indexPosition = position % contents.length();
		JSONObject entry = null;

		String imageUrl = null;

		// If reading the entry or its image key fails, imageUrl stays null and the click listener
		// receives whatever entry was read, possibly null.
		try {
			entry = contents.getJSONObject(indexPosition);
			imageUrl = "http://cdn.publisher.example/" + entry.getString("image");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Copied into a final local so the anonymous click listener can capture it.
		final JSONObject finalEntry = entry;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ( mOnItemClickListener != null ) {
					mOnItemClickListener.onItemClick(indexPosition, finalEntry);
				}
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemLongClick();
				}
				// Returning true consumes the long press, so no ordinary click is also delivered.
				return true;
			}
		});

		Glide.with(mContext).load(imageUrl).into(mImageView);

		collection.addView(view);
		// The id is the banner index, so every repeated page of the same banner shares one id.
		view.setId(indexPosition);

		return view;
	}

	public void setData(JSONArray contents) {
		this.contents = contents;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
}
