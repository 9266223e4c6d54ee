/*
 * A RecyclerView view holder for the shelf's top banner row. update sizes the pager to a third of
 * the screen width and creates a BannerAdapter over it. It then routes each banner tap, by the
 * banner's action_type, to the ShelfActivity instance captured in the constructor. With more than
 * one banner it starts auto-scrolling and attaches the page indicator; otherwise it hides the
 * indicator. The views are bound in the constructor, so update must only be called after
 * construction.
 */
package com.zenvalin.magazine.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.views.adapters.BannerAdapter;
import com.zenvalin.magazine.views.viewpager.HeaderViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShelfHeaderView extends RecyclerView.ViewHolder {

	private static final String TAG = "ShelfHeaderView";

	/**
	 * Divisor applied to the screen width to get the banner height, giving a banner three times as
	 * wide as it is tall.
	 */
	public static final int BANNER_HEIGHT_ASPECT_RATIO = 3;

	private Context context;
	private ShelfActivity shelfActivity;

	@BindView(R.id.shelfHeaderView)
    HeaderViewPager mShelfHeaderView;
    @BindView(R.id.indicator)
	CirclePageIndicatorInfinite mIndicator;

	private final IssueCollection issueCollection;

	public ShelfHeaderView(View itemView, IssueCollection issueCollection) {
		super(itemView);

        ButterKnife.bind(this, itemView);

		this.issueCollection = issueCollection;
		context = itemView.getContext();
		// The activity's static instance is read once, here; every click handler below calls
		// through this reference.
		shelfActivity = ShelfActivity.instance;
	}

	private int getBannerHeight() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Converts the screen width to dp, divides it by 3, then converts back to pixels. For
		// example, 1080 px at density 3.0 gives 360 dp, then 120 dp, then 360 px.
		float width = (metrics.widthPixels / metrics.density) / (float) BANNER_HEIGHT_ASPECT_RATIO;
		return (int) (width * metrics.density);
	}

	public void update() {

		// Ensure banner maintains aspect ratio
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.height = getBannerHeight();
		mShelfHeaderView.setLayoutParams(rlp);

		// The adapter constructor loads the banner data and attaches the adapter to the pager, so
		// getRealCount below is valid only after this line.
		BannerAdapter adapter = new BannerAdapter(context, mShelfHeaderView);
		adapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, JSONObject banner) {
				String actionType = null;
				// If a banner has no action_type, actionType stays null and the tap does nothing.
				try {
					actionType = banner.getString("action_type");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if ( actionType != null) {
					if (actionType.equals("url")) {
						try {
							shelfActivity.openLinkInModal(banner.getString("action_value"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (actionType.equals("subscribe")) {
						shelfActivity.openSubscribeActivity();
					} else if (actionType.equals("issue")) {
						String actionValue = null;
						try {
							actionValue = banner.getString("action_value");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ( actionValue != null ) {
							RecyclerView mRecyclerView = shelfActivity.mRecyclerView;
							if ( mRecyclerView != null ) {
								// Only cells currently attached are visited, so an issue whose
								// cell is off screen is not downloaded. Position 0 is this header.
								for ( int i=1; i<mRecyclerView.getChildCount(); i++ ) {
									IssueCellView cellView = (IssueCellView) mRecyclerView.findViewHolderForAdapterPosition(i);
									if ( cellView.getIssue().getProductId().equals(actionValue) ) {
										cellView.downloadIssue();
									}
								}
							}
						}
					} else {
						shelfActivity.openInfoActivity();
					}
				}
			}

			@Override
			public void onItemLongClick() {
				shelfActivity.openPinActivity();
			}
		});

		// With two or more banners the adapter reports Integer.MAX_VALUE pages, so auto-scrolling
		// can run indefinitely. With zero or one banner the indicator is INVISIBLE, so it still
		// keeps its layout space.
		if ( adapter.getRealCount() > 1 ) {
			mShelfHeaderView.setInterval(3000);
			mShelfHeaderView.setAutoScrollDurationFactor(5);
			mShelfHeaderView.startAutoScroll();

			mIndicator.setViewPager(mShelfHeaderView);
			mIndicator.setVisibility(View.VISIBLE);

		} else {
			mIndicator.setVisibility(View.INVISIBLE);
		}
	}
}
