package com.zenvalin.magazine.utils.helper;

import android.util.Log;

import com.zenvalin.magazine.managers.ApplicationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads UTF-8 text and JSON from the app's assets and from files.
 */
public class FileHelper {

    private static final String TAG = "FileHelper";
    private static final String ENCODING = "UTF-8";

    /**
     * Reads a JSON object from the app's assets.
     *
     * @param path path inside the assets, e.g. "settings.json"
     * @return the object, or null when the asset is missing or is not a JSON object
     */
    public static JSONObject getJsonObjectFromAsset(String path) {
        try {
            InputStream input = ApplicationManager.getInstance().getAssets().open(path);
            return new JSONObject(readStream(input));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Unable to read asset " + path + ": " + e);
            return null;
        }
    }

    /**
     * Reads a JSON object from a file.
     *
     * @return the object, or null when the file is missing, empty or is not a JSON object
     */
    public static JSONObject getJsonObjectFromFile(File file) {
        try {
            return new JSONObject(getStringFromFile(file));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Unable to read " + file + ": " + e);
            return null;
        }
    }

    /**
     * Reads a whole file as UTF-8 text.
     */
    public static String getStringFromFile(File file) throws IOException {
        return readStream(new FileInputStream(file));
    }

    /**
     * Reads a stream to its end as UTF-8 text and closes it.
     */
    private static String readStream(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toString(ENCODING);
        } finally {
            input.close();
        }
    }
}
