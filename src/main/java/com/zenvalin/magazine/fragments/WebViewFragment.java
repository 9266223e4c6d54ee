package com.zenvalin.magazine.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.IssueActivity;
import com.zenvalin.webview.ZenvalinWebView;

public class WebViewFragment extends Fragment {

    @BindView(R.id.page_indicator) LinearLayout mPageIndicator;
    @BindView(R.id.page_indicator_number) TextView mPageIndicatorNumber;
    @BindView(R.id.page_indicator_title) TextView mPageIndicatorTitle;
    @BindView(R.id.webview_container) RelativeLayout mWebViewContainer;

    private boolean didStartLoading;
    private String baseUrl;
    private Integer pageIndex;

    private boolean isViewVisible = false;
    private boolean isViewAnimated = false;

    private ZenvalinWebView webView;
    private IssueActivity issueActivity;

    /**
     * Activates the WebViewFragment: attaches a free WebView and loads the page
     */
    public void activate() {
        issueActivity.stopMediaPlayer();

        if (webView == null && mWebViewContainer != null) {
            webView = issueActivity.getFreeWebView(pageIndex);
            mWebViewContainer.addView(webView);
            loadPage(baseUrl);
        }
    }

    /** Returns the index for this fragment */
    public int getPageIndex() {
        return pageIndex;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    /** Returns the WebView for this fragment */
    public ZenvalinWebView getWebView() {
        return webView;
    }

    /**
     * Loads the given URL, only once for this fragment
     */
    public void loadPage(String url) {
        if (!didStartLoading && webView != null) {
            didStartLoading = true;
            webView.stopLoading();
            webView.loadUrl(url);
        }
    }

    /**
     * Creates the view for this fragment
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, view);

        baseUrl = getArguments().getString("baseUrl");
        pageIndex = getArguments().getInt("pageIndex");

        issueActivity = (IssueActivity) getActivity();

        mPageIndicatorNumber.setText(String.valueOf(pageIndex + 1));
        mPageIndicatorTitle.setText(getArguments().getString("pageTitle"));

        // if the view is already visible, we should activate it now
        if (isViewVisible) {
            activate();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // detach the WebView from the Fragment
        if (issueActivity != null && webView != null && webView.getParent() != null && webView.getParent() == mWebViewContainer) {
            issueActivity.detachWebView(webView);
            webView = null;
        }
        super.onDestroy();
    }

    /** Fades out the page indicator once the page has loaded */
    public void onPageLoaded() {
        triggerUIAnimation();
    }

    /**
     * Moves the WebView into this fragment when it becomes visible and stops loading when it is hidden
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // view becomes visible
        if (isVisibleToUser) {
            isViewVisible = true;
            if (webView != null && mWebViewContainer != null && webView.getParent() != mWebViewContainer) {
                ((RelativeLayout) webView.getParent()).removeView(webView); // detach from original parent
                mWebViewContainer.addView(webView);
                isViewVisible = true;
            }
            triggerUIAnimation();
        }

        // view becomes invisible
        else {
            isViewVisible = false;
            if (webView != null && mWebViewContainer != null && webView.getParent() == mWebViewContainer) {
                webView.stopLoading();
            }
        }
    }

    /**
     * Fades out the page indicator
     */
    public void triggerUIAnimation() {
        if (isViewVisible && mPageIndicator != null && !isViewAnimated && mPageIndicator.getAlpha() > 0) {
            isViewAnimated = true;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(mPageIndicator, "alpha", mPageIndicator.getAlpha(), 0);
            animatorSet.setDuration(1000);
            animatorSet.playTogether(fadeOutAnim);
            animatorSet.start();
        }
    }

}
