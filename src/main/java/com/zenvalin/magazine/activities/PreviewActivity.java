/*
 * Shows details of the issue currently selected on the shelf: a pager with the cover followed by
 * the screenshots, a page indicator, and the title, date and description. The action button's
 * label comes from the launching intent. The action button ends the screen with RESULT_OK and the
 * close button with RESULT_CANCELED, so the caller decides what follows. Taps on the container or
 * on a page toggle between a compact info view and a full one.
 */
package com.zenvalin.magazine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.CirclePageIndicator;
import com.zenvalin.magazine.views.adapters.CoverAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends AppCompatActivity implements CoverAdapter.OnItemClickListener {
    private static final String TAG = "PreviewActivity";
    /**
     * Height-to-width ratio of a cover, used only on phones to size the pager.
     */
    public final Double COVER_HEIGHT_ASPECT_RATIO = 1.333;
    private Issue mIssue;

    @BindView(R.id.layoutContainer)
    RelativeLayout mLayoutContainer;
    @BindView(R.id.coverViewPager)
    ViewPager mCoverViewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.layoutIssueInfo)
    LinearLayout mLayoutIssueInfo;
    @BindView(R.id.issueTitle)
    TextView mIssueTitle;
    @BindView(R.id.issueDate)
    TextView mIssueDate;
    @BindView(R.id.issueDescription)
    TextView mIssueDescription;
    @BindView(R.id.button_action)
    Button mButtonAction;
    @BindView(R.id.button_close)
    Button mButtonClose;
    private String mActionButtonTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The phone theme is set before setContentView so that the layout is inflated with it.
        if (AppConfiguration.getDeviceType().equals("phone")) {
            setTheme(R.style.AppTheme_NoActionBar);
        }

        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);

        mActionButtonTitle = getIntent().getStringExtra("actionButtonTitle");
        // The issue is read from ShelfActivity's static selection, so that field must be set
        // before this screen starts.
        mIssue = ShelfActivity.selectedIssueCellView.getIssue();
        initialize();
    }

    /**
     * Converts the width to dp, scales it by the ratio, converts back to pixels and truncates.
     * Example: 1080 px at density 3 is 360 dp, and 360 times 1.333 is 479.88 dp. That is 1439.64
     * px, which is returned as 1439.
     */
    private int getCoverHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        float currentDensityWidth = displayWidth / displayMetrics.density;
        double coverHeightIndp = currentDensityWidth * COVER_HEIGHT_ASPECT_RATIO;
        return (int) (displayMetrics.density * coverHeightIndp);
    }

    private void initialize() {
        if (AppConfiguration.getDeviceType().equals("phone")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = getCoverHeight();
            mCoverViewPager.setLayoutParams(layoutParams);
        }

        // The screenshot list is copied, so inserting the cover at index 0 leaves the issue's own
        // list unchanged and makes the cover the first page.
        List coverList = new ArrayList<>(mIssue.getScreenShots());
        coverList.add(0, mIssue.getCover());
        CoverAdapter coverAdapter = new CoverAdapter(this, mCoverViewPager, coverList);
        coverAdapter.setOnItemClickListener(this);
        mIndicator.setViewPager(mCoverViewPager);
        mIssueTitle.setText(mIssue.getTitle());
        mIssueDate.setText(mIssue.getDate());
        mIssueDescription.setText(mIssue.getInfo());
        mButtonAction.setText(mActionButtonTitle);

        mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVisibility();
            }
        });
    }

    @Override
    public void onItemClick() {
        checkVisibility();
    }

    /**
     * Toggles based on the date's visibility. If the date is visible, hide it and clip the
     * description to one line; otherwise show both in full.
     */
    private void checkVisibility() {
        if (mIssueDate.getVisibility() == View.VISIBLE) {
            mIssueDate.setVisibility(View.GONE);
            mIssueDescription.setSingleLine(true);
        } else {
            mIssueDate.setVisibility(View.VISIBLE);
            mIssueDescription.setSingleLine(false);
        }
    }

    @OnClick(R.id.button_action)
    public void actionButtonPressed(View v) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @OnClick(R.id.button_close)
    public void closeButtonPressed(View v) {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
