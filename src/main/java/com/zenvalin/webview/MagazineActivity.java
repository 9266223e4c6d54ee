/*
 * Activity contract for playing mp3 links, opening modal links and mapping filenames to page
 * indexes.
 */
package com.zenvalin.webview;

import android.support.v4.app.FragmentActivity;

public abstract class MagazineActivity extends FragmentActivity {

	public abstract void playMp3(String url);
	public abstract void openLinkInModal(String url);
	public abstract void navigateToPageIndex(int index);
	public abstract int getPageIndexForFilename(String filename);

}
