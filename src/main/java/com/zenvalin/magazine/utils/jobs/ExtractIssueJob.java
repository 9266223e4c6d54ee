/*
 * Unpacks an issue's zip archive entry by entry into a sibling temporary directory, then swaps
 * that directory in for the issue's own. Issue.startExtractIssueJob creates the job and reads
 * isCompleted through isExtracting. Progress, completion and errors reach subscribers as events;
 * any throwable ends in shouldReRunOnThrowable, which cleans up and posts the error event.
 */
package com.zenvalin.magazine.utils.jobs;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.events.ExtractIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueErrorEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueProgressEvent;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts an issue's downloaded archive into Issue.getDirectory(). The files go to
 * "DIRECTORY.tmp" first, which is renamed to the issue's directory at the end, so the
 * directory exists only once complete. The archive is deleted afterwards, and also when it cannot
 * be extracted, so that the issue can be downloaded again.
 */
public class ExtractIssueJob extends Job {
    private static final String TAG = "ExtractIssueJob";
    private final Issue issue;
    /**
     * Written on the job's thread and read on the main thread by Issue.isExtracting, hence
     * volatile.
     */
    private volatile boolean completed;

    /** Construct new issue extract job */
    public ExtractIssueJob(Issue issue) {
        // Grouped by issue name like DownloadIssueJob, so the job queue runs an issue's download
        // and extraction one after the other; not persistent, so it is not kept across restarts.
        super(new Params(500)
            .setPersistent(false).groupBy(issue.getName()));
        this.issue = issue;
        this.completed = false;
    }

    /** Return true once the extraction has finished or failed */
    public boolean isCompleted() {
        return completed;
    }

    private File getTempDirectory() {
        // A sibling such as NAME.tmp in the magazines directory, so the final renameTo stays
        // within one directory.
        return new File(issue.getDirectory().getPath() + ".tmp");
    }

    @Override public void onAdded() {

    }

    @Override public void onRun() throws Exception {
        File archive = issue.getArchiveFile();
        File directory = issue.getDirectory();
        File tempDirectory = getTempDirectory();
        Log.d(TAG, "EXTRACTING ISSUE: " + archive + " TO " + directory);

        // Clears leftovers of an interrupted run; without this, mkdirs would return false for an
        // existing directory and the job would fail.
        AppConfiguration.deleteDirectory(tempDirectory.getPath());
        if (!tempDirectory.mkdirs()) {
            throw new IOException("Unable to create " + tempDirectory);
        }
        // The trailing separator keeps a sibling such as NAME.tmp2/x from passing the prefix check
        // against NAME.tmp.
        String tempPath = tempDirectory.getCanonicalPath() + File.separator;

        ZipFile zipFile = new ZipFile(archive);
        try {
            // Counts entries, directories included, not bytes; an empty archive skips the loop, so
            // the division never sees zero.
            int total = zipFile.size();
            int done = 0;
            int reportedProgress = -1;
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(tempDirectory, entry.getName());
                // Entries such as "../x" would be written outside the issue's directory.
                if (!file.getCanonicalPath().startsWith(tempPath)) {
                    throw new IOException("Archive entry outside the issue: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    InputStream input = zipFile.getInputStream(entry);
                    OutputStream output = new FileOutputStream(file);
                    try {
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                    } finally {
                        output.close();
                        input.close();
                    }
                }

                done++;
                // Integer percent: 3 entries give 33, 66, 100; an event is posted only when the
                // value changes, so at most 101 per extraction.
                int progress = done * 100 / total;
                if (progress != reportedProgress) {
                    reportedProgress = progress;
                    EventBus.getDefault().post(new ExtractIssueProgressEvent(issue, progress));
                }
            }
        } finally {
            zipFile.close();
        }

        // The old directory is removed first because renameTo can fail when the target already
        // exists.
        AppConfiguration.deleteDirectory(directory.getPath());
        if (!tempDirectory.renameTo(directory)) {
            throw new IOException("Unable to rename " + tempDirectory + " to " + directory);
        }
        // Deleted only after the rename, so isDownloaded stays true until the issue is extracted.
        archive.delete();

        // Set before the event is posted, so subscribers already see isExtracting() return false.
        completed = true;
        EventBus.getDefault().post(new ExtractIssueCompleteEvent(issue));
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getLocalizedMessage()));
        AppConfiguration.deleteDirectory(getTempDirectory().getPath());
        issue.getArchiveFile().delete();
        completed = true;
        EventBus.getDefault().post(new ExtractIssueErrorEvent(issue, throwable));
        // False tells the job queue not to run the job again.
        return false;
    }
}
