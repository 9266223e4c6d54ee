package com.zenvalin.magazine.utils.events;

import org.json.JSONObject;

/**
 * Posted by ApiRequestJob with the server's JSON response and the request type it was started with.
 */
public class ApiRequestCompleteEvent {
    private final JSONObject responseObject;
    private final int requestType;

    public ApiRequestCompleteEvent(JSONObject responseObject, int requestType) {
        this.responseObject = responseObject;
        this.requestType = requestType;
    }

    public JSONObject getResponseObject() {
        return responseObject;
    }

    public int getRequestType() {
        return requestType;
    }
}
