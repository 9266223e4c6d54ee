package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted while an issue's archive is extracted, with the progress in percent.
 */
public class ExtractIssueProgressEvent {
    private final Issue issue;
    private final int progress;

    public ExtractIssueProgressEvent(Issue issue, int progress) {
        this.issue = issue;
        this.progress = progress;
    }

    public Issue getIssue() {
        return issue;
    }

    public int getProgress() {
        return progress;
    }
}
