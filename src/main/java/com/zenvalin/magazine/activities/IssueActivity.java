/*
 * Opens a downloaded magazine issue. onCreate reads the book JSON and flags from the intent, sets
 * the orientation and builds a ViewPager of WebViewFragment pages. Above the pager sits an index
 * web view that follows the selected page and is shown or hidden by a double tap. Four
 * ZenvalinWebView instances start in a hidden stash layout and are shared between pages through
 * getFreeWebView and detachWebView. A page borrows a view from the stash, or from a page more than
 * one position away, and returns it later. The activity also plays MP3 URLs through one reused
 * MediaPlayer and opens links in ModalActivity.
 */
package com.zenvalin.magazine.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.fragments.WebViewFragment;
import com.zenvalin.magazine.fragments.WebViewFragmentPagerAdapter;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Book;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.webview.MagazineActivity;
import com.zenvalin.webview.ZenvalinWebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IssueActivity extends MagazineActivity {
    /**
     * Intent key for the URL passed to ModalActivity; InfoActivity reads its URL under the same
     * key.
     */
    public static final String MODAL_URL = "com.zenvalin.magazine.MODAL_URL";
    /**
     * Intent key carrying this activity's requested orientation int to ModalActivity.
     */
    public static final String ORIENTATION = "com.zenvalin.magazine.ORIENTATION";
    @BindView(R.id.webview_index)
    ZenvalinWebView mWebviewIndex;
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.webview_stash)
    RelativeLayout mWebviewStash;
    @BindString(R.string.ISSUE_OPENING_FAILED_MESSAGE)
    String sOpeningFailed;
    /**
     * A view whose parent is mWebviewStash counts as free, and any other view is in use by a page.
     */
    public List<ZenvalinWebView> webViewList;
    private WebViewFragmentPagerAdapter webViewFragmentPagerAdapter;
    private GestureDetectorCompat gestureDetector;
    /**
     * Set by the double-tap listener and cleared by whichever touch path sees it next, which then
     * swallows that event.
     */
    private boolean doubleTap = false;
    private boolean ENABLE_TUTORIAL = false;
    private Book jsonBook;
    private MediaPlayer mediaPlayer;
    private String mediaPlayerUrl;
    /**
     * Zero-based page the pager opens on, and the page every web view scrolls to when it finishes
     * loading.
     */
    private int startAtPage;

    private ZenvalinWebView createWebView() {
        ZenvalinWebView wv = new ZenvalinWebView(this);
        wv.setIssueActivity(this);
        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        wv.setOnLoadCompleteListener(new ZenvalinWebView.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(ZenvalinWebView v) {
                // A view still parked in the stash has no fragment, so only the scroll below
                // applies to it.
                WebViewFragment fragment = webViewFragmentPagerAdapter.getFragmentForWebView(v);
                if (fragment != null) {
                    fragment.onPageLoaded();
                }
                //scroll the loaded web view to the start page
                v.scrollToPage(startAtPage);
            }
        });
        // A new view starts in the stash, which getFreeWebView treats as free.
        mWebviewStash.addView(wv);
        return wv;
    }

    /**
     * Changes the orientation depending on value of orientation field.
     *
     * @param orientation - 'PORTRAIT' / 'LANDSCAPE' / anything else for both
     */
    private void setOrientation(String orientation) {
        // The match ignores case, so "landscape" locks landscape. orientation must not be null.
        switch (orientation.toUpperCase()) {
            case "PORTRAIT":
                //lock orientation to portrait
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "LANDSCAPE":
                //lock orientation to landscape
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                //anything other than portrait or landscape will result in both being allowed
                //follow the sensor orientation, allow both directions
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Sets up the ViewPager used for paging through the magazine's pages.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setPagerView(Book book) {
        String pathname;
        // The same base path serves both the page adapter and the index.html loaded below.
        if (ENABLE_TUTORIAL)
            pathname = AppConfiguration.getTutorialAssetPath();
        else
            pathname = AppConfiguration.getMagazineAssetPath();

        Log.d(getClass().toString(), "THE PATH FOR LOADING THE PAGES WILL BE: " + pathname);
        webViewFragmentPagerAdapter = new WebViewFragmentPagerAdapter(getSupportFragmentManager(), book, pathname, this);
        mViewPager.setAdapter(webViewFragmentPagerAdapter);

        mViewPager.requestTransparentRegion(mViewPager);
        //cache adjacent WebView fragments
        mViewPager.setOffscreenPageLimit(1);
        //start magazine on pre-defined page
        startAtPage = book.getStartAtPage() - 1;
        if (startAtPage < 0)
            startAtPage = mViewPager.getAdapter().getCount() + startAtPage;
        mViewPager.setCurrentItem(startAtPage);
        //load index html for magazine
        mWebviewIndex.setIssueActivity(this);
        mWebviewIndex.loadUrl(pathname + book.getMagazineName() + File.separator + "index.html");
        // Alpha is zero, so the index view's background is fully transparent over the pager.
        mWebviewIndex.setBackgroundColor(0x00FFFFFF);

        // Add page change listener
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The fragment may not exist yet, and the index view is scrolled to the page
                // either way.
                WebViewFragment currentFragment = webViewFragmentPagerAdapter.getFragment(position);
                if (currentFragment != null) {
                    currentFragment.activate();
                }
                mWebviewIndex.scrollToPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void detachWebView(ZenvalinWebView webView) {
        ((ViewGroup) webView.getParent()).removeView(webView);
        mWebviewStash.addView(webView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A double tap is handled here and its event is not passed on, so the pages underneath
        // never receive it.
        gestureDetector.onTouchEvent(event);
        if (doubleTap) {
            doubleTap = false;
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Gives a view with no parent to the page at pageIndex, or null if none is free. The first
     * pass takes the first view found in the stash. The second pass takes a view from a page more
     * than one position away. For pageIndex 5, views held by pages 3 and 7 can be taken, but views
     * on pages 4, 5 and 6 cannot.
     */
    public ZenvalinWebView getFreeWebView(int pageIndex) {
        ZenvalinWebView webView;
        //return first free web view in stash
        for (int i = 0; i < webViewList.size(); i++) {
            webView = webViewList.get(i);
            if (webView.getParent() == mWebviewStash) {
                mWebviewStash.removeView(webView);
                return webView;
            }
        }
        //none free, find a non-visible web view in pager
        for (ZenvalinWebView currentWebView : webViewList) {
            WebViewFragment fragment = webViewFragmentPagerAdapter.getFragmentForWebView(currentWebView);
            if (fragment != null) {
                //return web view if page index is more than one from requested index
                if (fragment.getPageIndex() > pageIndex + 1 || fragment.getPageIndex() < pageIndex - 1) {
                    ((ViewGroup) currentWebView.getParent()).removeView(currentWebView);
                    return currentWebView;
                }
            }
        }

        return null;
    }

    public Book getJsonBook() {
        return jsonBook;
    }

    @Override
    public int getPageIndexForFilename(String filename) {
        // Returns -1 when the filename is not among the book's contents.
        return getJsonBook().getContents().indexOf(filename);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void navigateToPageIndex(int pageIndex) {
        getViewPager().setCurrentItem(pageIndex);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_issue);
        ButterKnife.bind(this);

        Intent issueDownloadIntent = getIntent();
        String issueName = issueDownloadIntent.getStringExtra("com.zenvalin.magazine.ISSUE_NAME");

        try {
            //set whether tutorial is enabled (display overlay)
            ENABLE_TUTORIAL = issueDownloadIntent.getBooleanExtra("com.zenvalin.magazine.ISSUE_ENABLE_TUTORIAL", false);

            // The extra defaults to true. Only an explicit false sets the standalone result for
            // the shelf; otherwise the result is 0, which is Activity.RESULT_CANCELED.
            if (!issueDownloadIntent.getBooleanExtra("com.zenvalin.magazine.ISSUE_RETURN_TO_SHELF", true)) {
                setResult(ShelfActivity.STANDALONE_MAGAZINE_ACTIVITY_FINISH);
            } else {
                setResult(0);
            }

            //create and populate book object with extracted json book
            jsonBook = new Book();
            jsonBook.setIssueName(issueName);
            jsonBook.fromJsonString(issueDownloadIntent.getStringExtra("com.zenvalin.magazine.BOOK_JSON_KEY"));
            setOrientation(jsonBook.getOrientation());
            setPagerView(jsonBook);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, sOpeningFailed, Toast.LENGTH_LONG).show();
        }

        // check for a double tap
        gestureDetector = new GestureDetectorCompat(IssueActivity.this, new DoubleTapGestureListener());

        // The four pooled views that the pages share through getFreeWebView.
        webViewList = new ArrayList<>();
        webViewList.add(createWebView());
        webViewList.add(createWebView());
        webViewList.add(createWebView());
        webViewList.add(createWebView());

        // Plugins are told only after the pager and the view pool exist.
        ApplicationManager.getInstance().getPluginManager().onIssueActivityCreated(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_magazine, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        for (ZenvalinWebView wv : webViewList) {
            if (wv != null) {
                wv.destroy();
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, so onBackPressed is not called for it.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            //finish current activity
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The Home or Up button navigates up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (doubleTap) {
            doubleTap = false;
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void openLinkInModal(String url) {
        //launch intent with url extra
        Intent intent = new Intent(this, ModalActivity.class);
        intent.putExtra(MODAL_URL, url);
        intent.putExtra(ORIENTATION, getRequestedOrientation());
        startActivity(intent);
    }

    @Override
    public void playMp3(String url) {
        // Asking again for the current URL does nothing, so a playing track is not restarted. A
        // new URL reuses the existing player after a reset.
        if (mediaPlayerUrl == null || !url.equals(mediaPlayerUrl)) {
            mediaPlayerUrl = url;
            //only create new media player instance if no previous media player exists
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setDataSource(mediaPlayerUrl);
                // prepare is synchronous, so playback starts only once the source is ready,
                // blocking the calling thread until then.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                e.printStackTrace();
                // a track that failed to start can be asked for again
                mediaPlayerUrl = null;
            }
        }
    }

    public void stopMediaPlayer() {
        // Clearing the URL lets playMp3 start the same track again after a stop. If nothing is
        // playing, the URL is kept.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayerUrl = null;
        }
    }

    class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Sets the flag that makes dispatchTouchEvent or onTouchEvent swallow this event.
            doubleTap = true;
            mWebviewIndex.setSupportZoom(false);
            // isShown also checks the view's ancestors, so the index view turns visible whenever
            // it is not showing on screen.
            mWebviewIndex.setVisibility(mWebviewIndex.isShown() ? View.GONE : View.VISIBLE);
            return true;
        }

    }
}
