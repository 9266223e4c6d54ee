package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted once an issue's archive has been extracted and the issue can be read.
 */
public class ExtractIssueCompleteEvent {
    private final Issue issue;

    public ExtractIssueCompleteEvent(Issue issue) {
        this.issue = issue;
    }

    public Issue getIssue() {
        return issue;
    }
}
