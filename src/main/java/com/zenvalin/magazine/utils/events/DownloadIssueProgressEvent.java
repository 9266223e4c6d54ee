package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted while an issue's archive downloads: progress in percent and the bytes received so far.
 */
public class DownloadIssueProgressEvent {
    private final Issue issue;
    private final int progress;
    private final long bytesSoFar;

    public DownloadIssueProgressEvent(Issue issue, int progress, long bytesSoFar) {
        this.issue = issue;
        this.progress = progress;
        this.bytesSoFar = bytesSoFar;
    }

    public Issue getIssue() {
        return issue;
    }

    public int getProgress() {
        return progress;
    }

    public long getBytesSoFar() {
        return bytesSoFar;
    }
}
