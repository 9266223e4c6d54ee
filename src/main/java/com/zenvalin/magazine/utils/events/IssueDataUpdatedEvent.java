package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted when a reload of the issue collection has updated an issue's metadata.
 */
public class IssueDataUpdatedEvent {
    private final Issue issue;

    public IssueDataUpdatedEvent(Issue issue) {
        this.issue = issue;
    }

    public Issue getIssue() {
        return issue;
    }
}
