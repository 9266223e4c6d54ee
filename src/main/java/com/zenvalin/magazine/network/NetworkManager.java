package com.zenvalin.magazine.network;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Interface to access the network manager. Provides several methods an applications requesting
 * data from the server.
 * <p/>
 * Objects from this class can only be used within a separate thread. Methods such as get(),
 * put() and post() will raise an exception when performed in the UI thread.
 */
public class NetworkManager {

    /**
     * An special class which allows us to get and set HTTP PATCH requests
     */
    private class HttpPatch extends HttpPost {

        /**
         * Extending HttpPost keeps entity support for the request body. Only the method name sent
         * on the wire changes.
         */
        public static final String METHOD_PATCH = "PATCH";

        /**
         * Create a new HttpPatch object by calling the super class constructor
         *
         * @param uri URI to the REST script
         */
        public HttpPatch(String uri) {
            super(uri);
        }

        /**
         * Inherited from HttpPost, this method will return the HTTP method used.
         *
         * @return the string "PATCH"
         */
        @Override
        public String getMethod() {
            return METHOD_PATCH;
        }
    }

    /**
     * Exception that's thrown when the requests returns with an unexpected status code.
     */
    private class ApiResponseException extends Exception {

        /**
         * Status code that caused this exception
         */
        private final int statusCode;

        /**
         * Constructs a new {@link ApiResponseException} with the given message.
         *
         * @param detailedMessage A detailed description of the exception.
         */
        public ApiResponseException(int status, String detailedMessage) {
            // The message is the response body and is null when the response had no entity.
            super(detailedMessage);
            this.statusCode = status;
        }

        /**
         * Returns the original status code belonging to this exception.
         *
         * @return The status code belonging to this exception.
         */
        public int getStatusCode() {
            return statusCode;
        }
    }

    /**
     * Response body as a string
     */
    private String responseText;

    /**
     * Http client used by this Network Manager instance
     */
    private final HttpClient httpclient;

    /**
     * The request object as used by the Network Manager
     */
    private HttpRequestBase request;

    /**
     * HTTP status code
     */
    private int statusCode;

    /**
     * The URL to communicate with (inserted into the constructor)
     */
    private final String url;

    /**
     * Constructs a new class instance. Pass in the full URL which must be used for REST
     * communication.
     *
     * @param url URL to use for REST communication.
     */
    public NetworkManager(String url) {
        this.url = url;
        this.httpclient = new DefaultHttpClient();
    }

    /**
     * Method called by synchronous request sending methods. This method will actually
     * send the request to the server and process the response.
     *
     * @throws IOException          Thrown when the server or client encounters an error.
     * @throws ApiResponseException Thrown when the server returns an API-specific error code.
     */
    private void execute() throws IOException, ApiResponseException {
        // Cleared so a body from an earlier request is never returned for this one. statusCode is
        // not cleared, so after an IOException before a response it still holds the previous
        // value.
        responseText = null;
        // Each call builds a new request object, so this header is never added twice.
        request.addHeader("content-type", "application/json;charset=UTF-8");
        final HttpResponse response = httpclient.execute(request);

        statusCode = response.getStatusLine().getStatusCode();

        if (response.getEntity() != null) {
            responseText = EntityUtils.toString(response.getEntity(),"UTF-8");
        }

        // Any non-2xx status throws, but statusCode and responseText are already stored, so
        // callers can still read the error body.
        if (statusCode < 200 || statusCode >= 300) {
            throw new ApiResponseException(statusCode, responseText);
        }
    }

    /**
     * Cancels the current request (if present).
     */
    public void cancel() {
        // Only the latest request is held, so one instance serves one request at a time, and
        // cancel() affects only the last one started.
        if ((request != null) && (!request.isAborted())) {
            request.abort();
            request = null;
        }
    }

    /**
     * Executes a synchronous HTTP GET request.
     *
     * @return true, if the request succeeded, false otherwise.
     */
    public boolean get() {
        request = new HttpGet(url);

        try {
            execute();
            return true;
        } catch (IOException e) {
            // 10000 lies outside the HTTP status range and marks a transport failure. It goes only
            // to onError, and the statusCode field keeps its last value.
            onError(new ApiResponseException(10000, e.getMessage()));
        } catch (ApiResponseException e) {
            onError(e);
        }

        return false;
    }

    /**
     * Calls the Gson library in order to convert JSON data to an objects of the given class.
     *
     * @param object The object class which must be returned.
     * @return Object of the given class.
     */
    public <T> T getResponseObject(Class object) {
        // The cast is unchecked. With no body the text is "", and T must match the class passed
        // in.
        Gson gson = new Gson();
        return (T) gson.fromJson(getResponseText(), object);
    }

    /**
     * Returns the reponse text as a string
     *
     * @return Response body as a string
     */
    public String getResponseText() {
        // Never null, so callers can parse or compare it without a null check.
        return responseText == null ? "" : responseText;
    }

    /**
     * Returns the HTTP status code as returned by the server
     *
     * @return HTTP status code from the current NetworkOperation object
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * This method is called when an error occurs while sending the request to the server.
     *
     * @param error Throwable chained to indicate the type of exception which was thrown.
     */
    public void onError(Throwable error) {
        Log.e("NetworkManager", String.valueOf(error.getMessage()));
    }

    /**
     * Executes a synchronous HTTP PATCH request and converts the parameters to a JSON string
     *
     * @param Parameters an object containing request parameters
     * @return true, if the request succeeded, false otherwise.
     */
    public boolean patch(Object Parameters) {
        request = new HttpPatch(url);

        try {
            // As we're using PATCH, we require a string entity. So we manually attach a JSON
            // string to the body of the current post
            Gson gson = new Gson();

            ((HttpPatch) request).setEntity(new StringEntity(gson.toJson(Parameters), "UTF-8"));
            execute();
            return true;
        } catch (IOException e) {
            Log.i("NetworkManager", "IOException = "+e.getMessage());
            onError(new ApiResponseException(10000, e.getMessage()));
        } catch (ApiResponseException e) {
            Log.i("NetworkManager", "ApiResponseException = "+e.getMessage());
            onError(e);
        }

        return false;
    }

    /**
     * Executes a synchronous HTTP POST request and converts the parameters to a JSON string
     *
     * @param Parameters an object containing request parameters
     * @return true, if the request succeeded, false otherwise.
     */
    public boolean post(Object Parameters) {
        request = new HttpPost(url);

        try {
            // Converts the parameters to a JSON string and attach it to the body
            // of the current post
            Gson gson = new Gson();

            ((HttpPost) request).setEntity(new StringEntity(gson.toJson(Parameters), "UTF-8"));
            // On any failure the error is logged and sent to onError, and false is returned
            // instead of an exception being thrown.
            execute();
            return true;
        } catch (IOException e) {
            Log.i("NetworkManager", "IOException = "+e.getMessage());
            onError(new ApiResponseException(10000, e.getMessage()));
        } catch (ApiResponseException e) {
            Log.i("NetworkManager", "ApiResponseException = "+e.getMessage());
            onError(e);
        }

        return false;
    }

    /**
     * Executes a synchronous HTTP PUT request and converts the parameters to a JSON string
     *
     * @param Parameters an object containing request parameters
     * @return true, if the request succeeded, false otherwise.
     */
    public boolean put(Object Parameters) {
        request = new HttpPut(url);

        try {
            // Converts the parameters to a JSON string and attach it to the body
            // of the current put
            Gson gson = new Gson();

            ((HttpPut) request).setEntity(new StringEntity(gson.toJson(Parameters), "UTF-8"));
            execute();
            return true;
        } catch (IOException e) {
            Log.i("NetworkManager", "IOException = "+e.getMessage());
            onError(new ApiResponseException(10000, e.getMessage()));
        } catch (ApiResponseException e) {
            Log.i("NetworkManager", "ApiResponseException = "+e.getMessage());
            onError(e);
        }

        return false;
    }
}
