/*
 * Holds a failed bundle download's throwable, fixed at construction, for subscribers to the event
 * bus.
 */
package com.zenvalin.magazine.utils.events;

/**
 * Posted when the bundle download fails.
 */
public class DownloadBundleErrorEvent {
    private final Throwable throwable;

    public DownloadBundleErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
