package com.zenvalin.magazine.utils.events;

/**
 * Posted by ApiRequestJob when a request fails; the throwable's message holds the server's response text.
 */
public class ApiRequestErrorEvent {
    private final Throwable throwable;
    private final int requestType;

    public ApiRequestErrorEvent(Throwable throwable, int requestType) {
        this.throwable = throwable;
        this.requestType = requestType;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getRequestType() {
        return requestType;
    }
}
