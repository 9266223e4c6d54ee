/*
 * Immutable holder of the issue and throwable of a failed archive download, posted by
 * DownloadIssueJob only when the download was not cancelled.
 */
package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted when an issue's archive download fails.
 */
public class DownloadIssueErrorEvent {
    private final Issue issue;
    private final Throwable throwable;

    public DownloadIssueErrorEvent(Issue issue, Throwable throwable) {
        this.issue = issue;
        this.throwable = throwable;
    }

    public Issue getIssue() {
        return issue;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
