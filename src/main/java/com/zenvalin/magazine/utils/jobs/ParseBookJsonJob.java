/*
 * Parses the book.json found at the root of an extracted issue's directory into a Book on a
 * job-queue worker. The result goes out as ParseBookJsonCompleteEvent. Any throwable, including an
 * unreadable file, posts ParseBookJsonErrorEvent once, and the job is not retried.
 */
package com.zenvalin.magazine.utils.jobs;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvalin.magazine.models.Book;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.events.ParseBookJsonCompleteEvent;
import com.zenvalin.magazine.utils.events.ParseBookJsonErrorEvent;
import com.zenvalin.magazine.utils.helper.FileHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Reads the book.json of an extracted issue into a Book and posts it.
 */
public class ParseBookJsonJob extends Job {
    private static final String TAG = "ParseBookJsonJob";
    private static final String PATH_BOOK = "book.json";
    private final Issue issue;

    /** Construct new book parse job */
    public ParseBookJsonJob(Issue issue) {
        // Priority 1000; grouping by the issue name makes parse jobs for the same issue run one at
        // a time.
        super(new Params(1000)
            .setPersistent(false).groupBy(issue.getName()));
        this.issue = issue;
    }

    @Override public void onAdded() {

    }

    @Override public void onRun() throws Exception {
        File bookFile = new File(issue.getDirectory(), PATH_BOOK);
        JSONObject json = FileHelper.getJsonObjectFromFile(bookFile);
        // A null result from the helper becomes an IOException, so it reaches subscribers through
        // the same error event as parse failures.
        if (json == null) {
            throw new IOException("Unable to read " + bookFile);
        }
        Book book = new Book();
        // The issue name is set before fromJson runs, so the Book names its issue whatever the
        // JSON holds.
        book.setIssueName(issue.getName());
        book.fromJson(json);
        EventBus.getDefault().post(new ParseBookJsonCompleteEvent(book));
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getLocalizedMessage()));
        EventBus.getDefault().post(new ParseBookJsonErrorEvent(throwable));
        // No retry: subscribers get a single error event per failed parse.
        return false;
    }
}
