/*
 * Keeps the signed-in reader's profile as a JSON file in the app cache directory and turns it into
 * Reader objects. getUserData makes sure the file exists, then reads it, and returns an empty
 * object when nothing can be read; getUser, isUserSession and saveToLocal all start from it.
 * saveToLocal either merges incoming fields into the stored record or writes the incoming JSON
 * whole when nothing is stored yet. Logout goes through a confirmation dialog whose YES button
 * deletes the file and then posts a UserSessionChangedEvent on the default EventBus.
 */
package com.zenvalin.magazine.models;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import de.greenrobot.event.EventBus;

import com.zenvalin.magazine.utils.events.UserSessionChangedEvent;
import com.zenvalin.magazine.utils.helper.FileHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Reader {
    private static final String TAG = "Reader";
    private static final String PATH_USER = "tmp_usr.json";

    public String email;
    public String fullname;
    public String password;
    public String token;
    public boolean isEmailConfirmed;
    public boolean isSubscribeNewsletter;

    /**
     * Required keys are read in this order, and the first missing or mistyped one throws; the
     * exception is caught, so the remaining fields keep their defaults. For example, an empty
     * stored record fails at "name", leaving every string null and both flags false.
     */
    public Reader(JSONObject json) {
        try {
            fullname = json.getString("name");
            email = json.getString("email");
            token = json.getString("token");
            isEmailConfirmed = json.getBoolean("email_confirmed");
            isSubscribeNewsletter = json.getBoolean("newsletter");

            // The password is optional, so it is read only when present and otherwise stays null.
            if(json.has("password")){
                password = json.getString("password");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the parent directories and an empty file when they are missing.
     */
    private static void createTargetFile(File file) throws Exception {
        if (!(file.getParentFile().exists() && file.getParentFile().isDirectory())) {
            file.getParentFile().mkdirs();
        }

        if (!file.exists()) {
            file.createNewFile();
        }

        // The return values of mkdirs and createNewFile are ignored, so this second check is what
        // reports a failed creation.
        if (!file.exists()) {
            throw new Exception("Unable to create target file");
        }
    }

    public static void deleteLocalUserData(){
        File userFile = getUserFile();
        // A missing file skips the delete call and logs the error branch as well.
        if(userFile.exists() && userFile.delete()){
            Log.e(TAG, "deleted user cache");
        }else{
            Log.e(TAG, "error delete user cache");
        }
    }

    public static Reader getUser(){
        return new Reader(getUserData());
    }

    public static JSONObject getUserData(){
        JSONObject object = new JSONObject();
        try {
            // On a fresh install this leaves an empty file behind, which the read below does not
            // turn into a record.
            createTargetFile(getUserFile());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The helper reads the file once for the null check and again for the value that is kept;
        // a null result leaves the empty object in place.
        if(FileHelper.getJsonObjectFromFile(getUserFile()) != null){
            object = FileHelper.getJsonObjectFromFile(getUserFile());
        }

        // The cached user data holds the session token, so its content is not logged
        Log.i(TAG, "userData called");
        return object;
    }

    public static String getUserDataPath(){
        return AppConfiguration.getCacheDirectory()+File.separator+PATH_USER;
    }

    public static File getUserFile(){
        return new File(getUserDataPath());
    }

    /**
     * A session counts only when a stored record exists and its email_confirmed flag is true. A
     * missing or non-boolean flag yields false.
     */
    public static boolean isUserSession(){
        JSONObject object = getUserData();
        if(object.length() > 0){
            try {
                return object.getBoolean("email_confirmed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void logoutUser(Context context){
        showAlertConfirmationLogout(context);
    }

    public static void saveToLocal(JSONObject json){
        JSONObject userData = getUserData();
        // Only keys already in the stored record are overwritten, and keys present only in the
        // incoming JSON are dropped. For example, stored {name, token} with incoming {name, email,
        // token} replaces name and token but does not add email. A stored key missing from the
        // incoming JSON makes get throw, which keeps the old value. Keys outside this list, such
        // as password, are left untouched.
        if(userData.length() > 0){
            if(userData.has("created_at")){
                try {
                    userData.put("created_at", json.get("created_at"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userData.has("email")){
                try {
                    userData.put("email", json.get("email"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userData.has("email_confirmed")){
                try {
                    userData.put("email_confirmed", json.get("email_confirmed"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userData.has("last_sign_in_at")){
                try {
                    userData.put("last_sign_in_at", json.get("last_sign_in_at"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userData.has("name")){
                try {
                    userData.put("name", json.get("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userData.has("newsletter")){
                try {
                    userData.put("newsletter", json.get("newsletter"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userData.has("sign_in_count")){
                try {
                    userData.put("sign_in_count", json.get("sign_in_count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userData.has("source")){
                try {
                    userData.put("source", json.get("source"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userData.has("token")){
                try {
                    userData.put("token", json.get("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userData.has("updated_at")){
                try {
                    userData.put("updated_at", json.get("updated_at"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Calling getUserData first also guarantees that the cache directory exists before the
            // write.
            writeUserData(userData, getUserDataPath());
        }else{
            // With nothing stored, the incoming JSON becomes the record exactly as given.
            writeUserData(json, getUserDataPath());
        }
    }

    public static void showAlertConfirmationLogout(final Context context) {
        // The greeting uses the name from the stored record, read when the dialog is built.
        Reader reader = getUser();
        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage("Hi "+reader.fullname+
                        ", Are you sure want to sign out?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The file is deleted before the event is posted, so listeners that call
                        // isUserSession already see no session.
                        Reader.deleteLocalUserData();
                        EventBus.getDefault().post(new UserSessionChangedEvent());
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }

    /**
     * Replaces the whole file with the serialized object. The parent directory must already exist,
     * and a write failure is only logged.
     */
    public static void writeUserData(JSONObject object, String fileName){
        try {
            FileWriter fwirter = new FileWriter(fileName);
            fwirter.write(object.toString());
            fwirter.flush();
            fwirter.close();
        } catch (IOException e) {
            Log.e(TAG, "Error in Writing user cache: " + e.getLocalizedMessage());
        }
    }
}
