package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted once an issue's files have been removed from the device.
 */
public class ArchiveIssueCompleteEvent {
    private final Issue issue;

    public ArchiveIssueCompleteEvent(Issue issue) {
        this.issue = issue;
    }

    public Issue getIssue() {
        return issue;
    }
}
