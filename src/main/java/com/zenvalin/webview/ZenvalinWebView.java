package com.zenvalin.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Preconfigured web view.
 */

public class ZenvalinWebView extends WebView {

	public interface OnLoadCompleteListener {
		void onLoadComplete(ZenvalinWebView webView);
	}

	private MagazineActivity issueActivity = null;
	private OnLoadCompleteListener onLoadCompleteListener = null;
	private boolean disableUrlOverride = false;

	private int pageMargin = 16;
	private int pageWidth = 158;

	public ZenvalinWebView(Context context) {
		super(context);

		// Layout editor previews skip settings and client setup.
		if(!isInEditMode()) {
			configureWebView();
		}
	}

	public ZenvalinWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if(!isInEditMode()) {
			configureWebView();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		// render with hardware acceleration
		setLayerType(View.LAYER_TYPE_HARDWARE, null);

		// enable javascript
		getSettings().setJavaScriptEnabled(true);

		// make url fit the the screen
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);

		// enable zoom, but don't show overlay zoom controls
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setDisplayZoomControls(false);

		getSettings().setDefaultTextEncodingName("utf-8");

		// track when loaded
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The listener fires on every progress report of 100, not once per view.
				if(newProgress == 100 && onLoadCompleteListener != null) {
					onLoadCompleteListener.onLoadComplete(ZenvalinWebView.this);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true stops the web view loading the url itself, so every branch
				// consumes the url unless it sets this false; .mp3 and unparsable urls are
				// consumed even when nothing handles them.
				boolean issueUrlLoaded = true;

				// check for mp3 links and attempt to hand play
				if(url.endsWith(".mp3")) {
					if(issueActivity != null) {
						issueActivity.playMp3(url);
					}
				}

				// when url override is disabled, let the web view load every url
				else if(disableUrlOverride) {

					// do not override the url
					issueUrlLoaded = false;
				}

				else if(url.contains(view.getUrl())) {
					// do not override the url, since we are already viewing this url
					issueUrlLoaded = false;
				}

				else if(url.startsWith("mailto:")) {

					// parse the url and open mail intent directly
					MailTo mt = MailTo.parse(url);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ mt.getTo() });
					intent.putExtra(Intent.EXTRA_TEXT, mt.getBody());
					intent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
					intent.putExtra(Intent.EXTRA_CC, new String[]{ mt.getCc() });
					intent.setType("message/rfc822");
					getContext().startActivity(Intent.createChooser(intent , "Send Email Using: "));
				}

				else {

					LinkUrl linkUrl = new LinkUrl(url);
					if(linkUrl.isValid()) {

						// if no issue activity attached, we load the page in a browser instance
						if(issueActivity == null) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, linkUrl.toUri());
							getContext().startActivity(browserIntent);
						}

						// if file protocol specified, then check if this file is a page of the issue
						// if it is not but exists locally, let the web view load it
						else if(linkUrl.isFileProtocol()) {

							// first check if this is a page in the issue
							int pageIndex = issueActivity.getPageIndexForFilename(linkUrl.getFileName());
							// -1 means the file name is not a page of the issue.
							if(pageIndex != -1) {
								issueActivity.navigateToPageIndex(pageIndex);
							}

							// otherwise check if this is a local file
							else if(linkUrl.fileExists()) {
								// A local file that is not an issue page loads in place; a missing
								// file is consumed with no action.
								issueUrlLoaded = false;
							}
						}

						// if this reference is external, then load in the system browser
						else if(linkUrl.getReferrerType() == LinkUrl.REFERRER_EXTERNAL) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, linkUrl.toUri());
							issueActivity.startActivity(browserIntent);
						}

						// otherwise show it in a web modal window
						else {
							// The modal gets the url with the referrer stripped, while browser
							// intents use the original url.
							issueActivity.openLinkInModal(linkUrl.toString());
						}

					}
				}

				return issueUrlLoaded;
			}
		});

	}

	public void scrollToPage(int index) {

		// Each page occupies its width plus a margin; with the defaults, index 3 scrolls to 3 ×
		// (158 + 16) = 522.
		loadUrl("javascript:document.body.scrollLeft = " + ((pageWidth * index) + (pageMargin * index)) + ";");

		// main view selects proper list item
		String checkListItemJavascript = "(function()" +
				"{var listItems = document.body.querySelectorAll('.navigation li');" +
				"for(var i=0; i<listItems.length; i++) {" +
				"if(i == "+index+"){" +
				"listItems[i].classList.toggle('active', true);" +
				"}else{" +
				"listItems[i].classList.toggle('active', false);" +
				"}" +
				"}" +
				"})();";

		// Marks only the navigation item at the same index as active and clears the rest.
		loadUrl("javascript:" + checkListItemJavascript);
	}

	public void setDisableUrlOverride(boolean disableUrlOverride) {
		this.disableUrlOverride = disableUrlOverride;
	}

	public void setIssueActivity(MagazineActivity activity) {
		this.issueActivity = activity;
	}

	public void setOnLoadCompleteListener(final OnLoadCompleteListener listener) {
		onLoadCompleteListener = listener;
	}

	public void setSupportZoom(boolean zoom) {
		getSettings().setSupportZoom(zoom);
	}

	public static void noOp() {}



}
