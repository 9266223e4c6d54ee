/*
 * Checks a free issue's cell on the shelf through its own views. The cases are a download that
 * reports progress and ends extracted, a download of an archive the backend lacks, a tap while
 * offline, archiving an extracted issue, and an archive left unextracted before the shelf opens.
 * Each test opens the shelf with Device.openShelf, finds the cell by issue name with Device.cell
 * and clicks its fields directly. It then waits with Device.await until the background work shows
 * in the cell or on disk. watch records the label under the dial, and zip builds an archive from
 * the sample issue folder.
 */
package com.zenvalin.magazine.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A free issue's cell on the shelf: download, unzip, archive.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueCellViewTest {

    /**
     * The archive's file name is this name plus ".zip", which the failed-download test rewrites in
     * the URL.
     */
    private static final String FREE_ISSUE = "issue-2016-05";

    @Test
    public void getDownloadsWithProgressThenUnzipsToReadable() {
        ShelfActivity shelf = Device.openShelf();
        IssueCellView cell = Device.cell(shelf, FREE_ISSUE);
        // The watcher is attached before the click so that every label text from the download is
        // recorded.
        List<String> shown = watch(cell);

        cell.mActionButton.performClick();
        // Right after the click, the dial takes the action button's place.
        assertEquals(View.VISIBLE, cell.mCirleLoadingView.getVisibility());
        assertEquals(View.GONE, cell.mActionButton.getVisibility());
        Device.await(() -> cell.getIssue().isExtracted() ? true : null);

        // the dial's label told percent and MB while downloading, then percent while extracting
        assertTrue(shown.toString(), shown.contains("100% (0 MB)"));
        assertTrue(shown.toString(), shown.contains("100%"));
        assertEquals(shelf.getString(R.string.ACTION_DOWNLOADED_TEXT), cell.mActionButton.getText().toString());
        assertEquals(View.VISIBLE, cell.mArchiveButton.getVisibility());
        assertEquals(View.GONE, cell.mCirleLoadingView.getVisibility());
        assertTrue(new File(cell.getIssue().getDirectory(), "book.json").isFile());
        // The archive is deleted once it has been unzipped.
        assertFalse(cell.getIssue().getArchiveFile().exists());
    }

    @Test
    public void failedDownloadShowsTheErrorAndLeavesTheCell() throws Exception {
        ShelfActivity shelf = Device.openShelf();
        IssueCollection collection = ApplicationManager.getInstance().getIssueCollection();
        Issue issue = collection.getIssueByName(FREE_ISSUE);
        // the issue list names an archive the backend does not have
        List<Issue> issues = new ArrayList<>();
        // The identity comparison swaps out exactly the issue object found above and keeps every
        // other issue as is.
        for (Issue each : collection.getIssues()) {
            issues.add(each != issue ? each : new Issue(collection, new JSONObject().put("name", FREE_ISSUE)
                    .put("url", issue.getUrl().replace(FREE_ISSUE + ".zip", "unknown.zip"))));
        }
        // Updating the collection with the same subscription SKUs changes only this issue's entry.
        collection.update(issues, collection.getSubscriptionSkus(), false, null);
        // The cell is found after the update, so it is bound to the replacement issue.
        IssueCellView cell = Device.cell(shelf, FREE_ISSUE);

        cell.mActionButton.performClick();
        String error = shelf.getString(R.string.ERROR_DOWNLOAD_TASK_IO);
        // A failed download reports the IO error as a toast, so the wait watches the latest
        // toast's text.
        Device.await(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        assertFalse(issue.isDownloading() || issue.isDownloaded() || issue.isExtracted());
        // The button goes back to offering the issue as free.
        assertEquals(shelf.getString(R.string.FREE_TEXT), cell.mActionButton.getText().toString());
        assertEquals(View.VISIBLE, cell.mActionButton.getVisibility());
        assertEquals(View.GONE, cell.mCirleLoadingView.getVisibility());
    }

    @Test
    public void getWithoutNetworkShowsTheConnectionDialog() {
        ShelfActivity shelf = Device.openShelf();
        IssueCellView cell = Device.cell(shelf, FREE_ISSUE);
        ConnectivityManager connectivity = (ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline after the shelf has opened means only the cell's click meets the missing
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        cell.mActionButton.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shelf.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE), shadowOf(dialog).getTitle().toString());
        // No download is started while offline.
        assertFalse(cell.getIssue().isDownloading());
    }

    @Test
    public void archiveAsksThenDeletesAndTheCellOffersGetAgain() throws Exception {
        // Extracting the sample before the shelf opens makes the cell start in its downloaded
        // state, with the archive button showing.
        Device.extractSampleIssue(FREE_ISSUE);
        ShelfActivity shelf = Device.openShelf();
        IssueCellView cell = Device.cell(shelf, FREE_ISSUE);
        assertEquals(View.VISIBLE, cell.mArchiveButton.getVisibility());

        cell.mArchiveButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shelf.getString(R.string.ARCHIVE_ALERT_TITLE), shadowOf(dialog).getTitle().toString());
        // Confirming the dialog starts the delete, which finishes later, hence the wait.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.await(() -> cell.mArchiveButton.getVisibility() == View.GONE ? true : null);

        // The issue's whole folder is removed, not just hidden.
        assertFalse(cell.getIssue().getDirectory().exists());
        assertEquals(shelf.getString(R.string.FREE_TEXT), cell.mActionButton.getText().toString());
        assertEquals(View.VISIBLE, cell.mActionButton.getVisibility());
    }

    @Test
    public void archiveDownloadedButNotExtractedIsExtractedWhenTheShelfOpens() throws Exception {
        // The Issue is built against an empty collection only to get this issue's archive path.
        Issue pending = new Issue(new IssueCollection(), new JSONObject().put("name", FREE_ISSUE));
        // The zip is written before the shelf opens, so the shelf finds a downloaded archive that
        // has not been extracted.
        zip(Device.SAMPLE_ISSUE, pending.getArchiveFile());

        ShelfActivity shelf = Device.openShelf();
        IssueCellView cell = Device.cell(shelf, FREE_ISSUE);
        // The archive button appears once the extraction has finished.
        Device.await(() -> cell.mArchiveButton.getVisibility() == View.VISIBLE ? true : null);

        assertTrue(new File(cell.getIssue().getDirectory(), "book.json").isFile());
        assertFalse(cell.getIssue().getArchiveFile().exists());
    }

    /** Records the texts the cell sets under its dial. */
    private static List<String> watch(IssueCellView cell) {
        List<String> shown = new ArrayList<>();
        // afterTextChanged runs once per change with the final text, so each label the cell sets
        // is recorded once.
        cell.mFileSizeLabel.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        return shown;
    }

    private static void zip(File folder, File zip) throws Exception {
        // The issue's folder may not exist yet, so the archive's parent folders are created first.
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Only files directly in the folder are zipped, each stored under its bare name. A
            // missing folder makes listFiles return null.
            for (File file : folder.listFiles()) {
                out.putNextEntry(new ZipEntry(file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
            }
        }
    }
}
