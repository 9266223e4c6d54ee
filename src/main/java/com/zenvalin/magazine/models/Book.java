package com.zenvalin.magazine.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reading order and display options of one issue, as kept in the book.json file at the root
 * of the issue's directory:
 * <pre>
 * {
 *   "contents": ["cover.html", "page1.html", "page2.html"],
 *   "orientation": "portrait",
 *   "start_at_page": 1
 * }
 * </pre>
 * "contents" is required and lists the pages' html files, relative to the issue's directory, in
 * reading order. "orientation" is "portrait", "landscape" or "both" (default "both").
 * "start_at_page" is the 1-based page the issue opens on (default 1); 0 or a negative number
 * counts back from the last page. The issue's directory also holds "index.html", the index shown
 * over the pages.
 */
public class Book {

    public static final String ORIENTATION_BOTH = "both";

    private String issueName;
    private List<String> contents = new ArrayList<>();
    private String orientation = ORIENTATION_BOTH;
    private int startAtPage = 1;

    /**
     * Replaces the fields with those of a book.json object. The issue name is kept.
     *
     * @throws JSONException when "contents" is missing or is not an array
     */
    public void fromJson(JSONObject json) throws JSONException {
        JSONArray contentsJSON = json.getJSONArray("contents");
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < contentsJSON.length(); i++) {
            pages.add(contentsJSON.getString(i));
        }
        contents = pages;
        orientation = json.optString("orientation", ORIENTATION_BOTH);
        startAtPage = json.optInt("start_at_page", 1);
    }

    /**
     * Same as fromJson, from the JSON text.
     */
    public void fromJsonString(String json) throws JSONException {
        fromJson(new JSONObject(json));
    }

    /**
     * @return the book in book.json form
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("contents", new JSONArray(contents));
        json.put("orientation", orientation);
        json.put("start_at_page", startAtPage);
        return json;
    }

    public List<String> getContents() {
        return contents;
    }

    /**
     * Name of the issue the book belongs to, which is also the name of the directory that holds
     * its pages.
     */
    public String getMagazineName() {
        return issueName;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getStartAtPage() {
        return startAtPage;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
