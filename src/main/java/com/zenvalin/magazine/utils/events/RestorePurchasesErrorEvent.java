package com.zenvalin.magazine.utils.events;

/**
 * Posted when purchases cannot be restored; the throwable's message is shown to the user.
 */
public class RestorePurchasesErrorEvent {
    private final Throwable throwable;

    public RestorePurchasesErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
