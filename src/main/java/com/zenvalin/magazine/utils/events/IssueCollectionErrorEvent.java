package com.zenvalin.magazine.utils.events;

/**
 * Posted when the issue list can neither be downloaded nor read from the cache.
 */
public class IssueCollectionErrorEvent {
    private final Throwable throwable;

    public IssueCollectionErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
