/*
 * Deletes an issue's downloaded folder, named after the issue inside the magazines directory, and
 * posts ArchiveIssueCompleteEvent on the default EventBus. Callers can poll isCompleted. Jobs for
 * the same issue name share a group and run in turn, at priority 500.
 */
package com.zenvalin.magazine.utils.jobs;

import de.greenrobot.event.EventBus;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.events.ArchiveIssueCompleteEvent;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;

public class ArchiveIssueJob extends Job {
    private final Issue issue;
    private boolean completed;

    /** Construct new archive issue job */
    public ArchiveIssueJob(Issue issue) {
        super(new Params(500).setPersistent(false).groupBy(issue.getName()));
        this.issue = issue;
        this.completed = false;
    }

    /** Return true once the archive job has been completed */
    public boolean isCompleted() {
        return completed;
    }

    @Override public void onAdded() {

    }

    @Override public void onRun() {
        File issueDirectory = new File(AppConfiguration.getMagazinesDirectory(), issue.getName());
        String issuePath = issueDirectory.getAbsolutePath();
        AppConfiguration.deleteDirectory(issuePath);

        // This line is reached only after the deletion returns; if deleteDirectory throws, the
        // flag stays false, no event is posted and the job is not retried.
        completed = true;
        EventBus.getDefault().post(new ArchiveIssueCompleteEvent(issue));
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
