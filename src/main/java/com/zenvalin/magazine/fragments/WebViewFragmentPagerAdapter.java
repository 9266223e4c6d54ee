package com.zenvalin.magazine.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zenvalin.magazine.activities.IssueActivity;
import com.zenvalin.magazine.models.Book;
import com.zenvalin.webview.ZenvalinWebView;

import java.io.File;

/**
 * One WebViewFragment per page of the book. Pages further away than the pager's offscreen limit
 * are destroyed, which hands their web views back to the activity's pool.
 */
public class WebViewFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final Book book;
    private final String pathname;
    /** Fragments that currently exist, by page index. */
    private final SparseArray<WebViewFragment> fragments = new SparseArray<>();

    /**
     * @param pathname folder holding the issue folders; it must end with a separator
     * @param activity the hosting activity, which the fragments reach through getActivity()
     */
    public WebViewFragmentPagerAdapter(FragmentManager fm, Book book, String pathname, IssueActivity activity) {
        super(fm);
        this.book = book;
        this.pathname = pathname;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("baseUrl", pathname + book.getMagazineName() + File.separator + book.getContents().get(position));
        args.putInt("pageIndex", position);
        args.putString("pageTitle", book.getMagazineName());

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return book.getContents().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WebViewFragment fragment = (WebViewFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The fragment of the given page, or null if the pager has not created it (or destroyed it). */
    public WebViewFragment getFragment(int position) {
        return fragments.get(position);
    }

    /** The fragment that currently holds the given web view, or null if none does. */
    public WebViewFragment getFragmentForWebView(ZenvalinWebView webView) {
        for (int i = 0; i < fragments.size(); i++) {
            WebViewFragment fragment = fragments.valueAt(i);
            if (fragment.getWebView() == webView) {
                return fragment;
            }
        }
        return null;
    }
}
