package com.zenvalin.magazine.utils.events;

/**
 * Posted when an issue's book.json cannot be read.
 */
public class ParseBookJsonErrorEvent {
    private final Throwable throwable;

    public ParseBookJsonErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
