package com.zenvalin.magazine.utils.jobs;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvalin.magazine.managers.DownloadManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.events.DownloadIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueErrorEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueProgressEvent;

import de.greenrobot.event.EventBus;

/**
 * Downloads an issue's zip archive to Issue.getArchiveFile(), posting progress, completion and
 * error events. Jobs of one issue run one after the other (grouped by the issue's name).
 */
public class DownloadIssueJob extends Job {
    private static final String TAG = "DownloadIssueJob";
    private final Issue issue;
    private DownloadManager downloadManager;
    private volatile boolean completed;
    private volatile boolean cancelled;

    /** Construct new issue download job */
    public DownloadIssueJob(Issue issue) {
        super(new Params(500)
            .setPersistent(false).groupBy(issue.getName()));
        this.issue = issue;
        this.completed = false;
    }

    /**
     * Stop the download. The job then counts as completed and posts no event.
     */
    public void cancel() {
        cancelled = true;
        completed = true;
        DownloadManager manager = downloadManager;
        if (manager != null) {
            manager.cancel();
        }
    }

    /** Return true once the download has finished, failed or been cancelled */
    public boolean isCompleted() {
        return completed;
    }

    @Override public void onAdded() {

    }

    @Override public void onRun() throws Exception {
        if (cancelled) {
            return;
        }
        Log.d(TAG, "DOWNLOADING ISSUE: " + issue.getUrl());
        downloadManager = new DownloadManager(issue.getUrl());
        downloadManager.setProgressListener(new DownloadManager.ProgressListener() {
            @Override public void onProgress(int progress, long bytesSoFar) {
                EventBus.getDefault().post(new DownloadIssueProgressEvent(issue, progress, bytesSoFar));
            }
        });
        // cancel() may have come between the check above and the manager's creation
        if (cancelled) {
            downloadManager.cancel();
        }
        downloadManager.download(issue.getArchiveFile());
        // Set before the event is posted, so subscribers already see isDownloading() return false.
        completed = true;
        EventBus.getDefault().post(new DownloadIssueCompleteEvent(issue));
    }

    @Override protected void onCancel() {
        if (downloadManager != null) {
            downloadManager.cancel();
        }
    }

    @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getLocalizedMessage()));
        completed = true;
        if (!cancelled) {
            EventBus.getDefault().post(new DownloadIssueErrorEvent(issue, throwable));
        }
        return false;
    }
}
