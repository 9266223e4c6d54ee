/*
 * Runs one HTTP call on the job queue and reports the result through the default EventBus. onRun
 * picks get, post, patch or put on a NetworkManager from requestMethod. On success it parses the
 * response text as a JSON object and posts a completion event. On failure it posts an error event
 * carrying the response text. Both events are tagged with requestType so subscribers can tell
 * requests apart. Exceptions thrown from onRun, including JSON parse errors, reach
 * shouldReRunOnThrowable, which posts an error event and turns down a retry.
 */
package com.zenvalin.magazine.utils.jobs;

import android.util.Log;

import de.greenrobot.event.EventBus;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvalin.magazine.network.NetworkManager;
import com.zenvalin.magazine.utils.events.ApiRequestCompleteEvent;
import com.zenvalin.magazine.utils.events.ApiRequestErrorEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network job, used to download the latest web-server API JSON response
 *
 */
public class ApiRequestJob extends Job {
    private static final String TAG = "ApiRequestJob";

    // request method + type constants
    public static final int REQUEST_METHOD_GET          = 0;
    public static final int REQUEST_METHOD_POST         = 1;
    public static final int REQUEST_METHOD_PATCH        = 2;
    public static final int REQUEST_METHOD_PUT          = 3;

    /**
     * These codes are never read here; they are only carried back in the posted events.
     */
    public static final int REQUEST_TYPE_LOGIN           = 0;
    public static final int REQUEST_TYPE_FORGOT_PASSWORD = 1;
    public static final int REQUEST_TYPE_SIGNUP          = 2;
    public static final int REQUEST_TYPE_CONFIRMATION    = 3;
    public static final int REQUEST_TYPE_PROFILE         = 4;

    private final String url;
    /**
     * Passed unchanged to NetworkManager; GET requests ignore it.
     */
    private final Object parameters;
    private final int requestType;
    private final int requestMethod;

    /** Construct new API request job */
    public ApiRequestJob (String url, Object parameters, int requestType, int requestMethod) {
        // Priority 0; the job waits for network, is not saved across restarts, and shares the
        // "application" group, so it runs one at a time with other jobs in that group.
        super (new Params(0)
            .requireNetwork().setPersistent(false).groupBy("application"));
        this.url = url;
        this.parameters = parameters;
        this.requestType = requestType;
        this.requestMethod = requestMethod;
    }

    @Override public void onAdded() {

    }

    @Override public void onRun() throws JSONException {
        Log.d(TAG, "ApiRequestJob url = " + url);
        NetworkManager networkManager = new NetworkManager(url);

        // run the requested network action
        boolean success = false;
        // A method value outside 0 to 3 matches no branch, so success stays false and an error
        // event is posted.
        if (requestMethod == REQUEST_METHOD_GET) {
            success = networkManager.get();
        }
        else if (requestMethod == REQUEST_METHOD_POST) {
            success =  networkManager.post(parameters);
        }
        else if (requestMethod == REQUEST_METHOD_PATCH) {
            success =  networkManager.patch(parameters);
        }
        else if (requestMethod == REQUEST_METHOD_PUT) {
            success =  networkManager.put(parameters);
        }

        // trigger event bus events
        if (success) {
            // Throws JSONException when the text is not a JSON object, for example an array or an
            // empty body; the throw ends up in shouldReRunOnThrowable.
            JSONObject object = new JSONObject(networkManager.getResponseText());
            if (object.length() > 0) {
                EventBus.getDefault().post(new ApiRequestCompleteEvent(object, requestType));
            } else {
                EventBus.getDefault().post(new ApiRequestCompleteEvent(new JSONObject(), requestType));
            }
        } else {
            // The server's response text becomes the exception message.
            EventBus.getDefault().post(new ApiRequestErrorEvent(new Exception(networkManager.getResponseText()), requestType));
        }
    }

    @Override protected void onCancel() {

    }

    @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ApiRequestErrorEvent(throwable, requestType));
        // Returning false drops the job after a throw, so the error event just posted is the only
        // signal of failure.
        return false;
    }
}
