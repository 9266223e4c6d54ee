package com.zenvalin.magazine.utils.jobs;

import android.util.Log;

import de.greenrobot.event.EventBus;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvalin.magazine.managers.DownloadManager;
import com.zenvalin.magazine.utils.events.DownloadBundleCompleteEvent;
import com.zenvalin.magazine.utils.events.DownloadBundleErrorEvent;

import java.io.File;

/**
 * Bundle download job configured to download the news app media bundle
 *
 */
public class DownloadBundleJob extends Job {
    private static final String TAG = "DownloadBundleJob";
    private final String url;
    private final File targetFile;
    private DownloadManager downloadManager;
    private boolean completed;

    /** Construct new download job */
    public DownloadBundleJob(String url, File targetFile) {
        super (new Params(0)
            .setPersistent(false).groupBy("application"));
        this.url = url;
        this.targetFile = targetFile;
        this.completed = false;
    }

    /** Cancel the download job */
    public void cancel() {
        // This only sets the completed flag and does not touch the download manager.
        completed = true;
    }

    /** Return true once the download job has been completed */
    public boolean isCompleted() {
        return completed;
    }

    @Override public void onAdded() {

    }

    @Override public void onRun() throws Exception {
        Log.d(TAG, "DOWNLOADING FILE: " + url);
        downloadManager = new DownloadManager(url);
        downloadManager.download(targetFile);
        // This is set before the completion event is posted, so subscribers already see
        // isCompleted() return true.
        completed = true;
        EventBus.getDefault().post(new DownloadBundleCompleteEvent());
    }

    @Override protected void onCancel() {
        // the manager only exists once the job has started running
        if (downloadManager != null) {
            downloadManager.cancel();
        }
    }

    @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" for the log.
        Log.e(TAG, String.valueOf(throwable.getLocalizedMessage()));
        // A failed run also counts as completed, so isCompleted() only means the job has finished,
        // not that the download succeeded.
        completed = true;
        EventBus.getDefault().post(new DownloadBundleErrorEvent(throwable));
        return false;
    }
}
