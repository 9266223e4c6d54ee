/*
 * Parses a link string as a java.net.URL, then rebuilds it without its "referrer" query parameter,
 * recording that parameter's value as one of the REFERRER constants. If parsing or re-encoding
 * throws, url is null and isValid returns false. getFile, getFileName, fileExists, isFileProtocol
 * and toString dereference url, so callers check isValid first. toUri and getOriginalUrl keep the
 * untouched input, referrer included.
 */
package com.zenvalin.webview;

import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses link urls and strips the referrer query parameter.
 */
public class LinkUrl {

	private String originalUrl;
	private URL url;
	private int referrerType;

	public LinkUrl(String url) {
		this.originalUrl = url;

		// try to parse the url and strip the referrer
		try {
			this.url = new URL(url);
			stripReferrer();
		}

		// create a null url
		catch(MalformedURLException | UnsupportedEncodingException e) {
			this.url = null;
		}
	}

	/**
	 * Needs a non-null query. Each pair is split at its first "=" and both halves are UTF-8
	 * decoded. Pairs without "=" are dropped. A repeated key keeps its last value but its first
	 * position in the LinkedHashMap.
	 */
	private Map<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
		Map<String, String> query_pairs = new LinkedHashMap<String, String>();
		String query = url.getQuery();
		String[] pairs = query.split("&");
		if (pairs.length > 0) {
			for (String pair : pairs) {
				int idx = pair.indexOf("=");
				if (idx > -1)
					query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
			}
		}
		return query_pairs;
	}

	private void stripReferrer() throws UnsupportedEncodingException, MalformedURLException {

		// set the proper referrer type based on the query
		referrerType = REFERRER_UNKNOWN;

		// Without a query the parsed url is kept and the type stays REFERRER_UNKNOWN. Referrer
		// values not listed in the switch also leave it unknown.
		if(url.getQuery() != null) {
			Map<String, String> query = parseQuery(url);

			String strippedQuery = "";
			for (Map.Entry<String, String> entry : query.entrySet()) {
				if(entry.getKey().equals("referrer")) {
					switch (entry.getValue()) {
						case "safari":
						case "chrome":
						case "external":
							referrerType = REFERRER_EXTERNAL;
							break;
						case "magazine":
							referrerType = REFERRER_MAGAZINE;
							break;
					}
				} else {
					// parseQuery decoded the pair, so it is encoded again for the url
					strippedQuery += URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
				}
			}

			if(!strippedQuery.isEmpty()) {
				strippedQuery = "?" + strippedQuery.substring(0, strippedQuery.length()-1);
			}

			url = new URL(url.toString().replace("?" + url.getQuery(), strippedQuery));
		}

	}

	public int getReferrerType() {
		return referrerType;
	}

	public boolean isValid() {
		return this.url != null;
	}

	public Uri toUri() {
		return Uri.parse(getOriginalUrl());
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public boolean fileExists() {
		return getFile().exists();
	}

	public File getFile() {
		// Percent escapes in the path are decoded before the File is built.
		return new File(Uri.decode(this.url.getPath()));
	}

	public String getFileName() {
		// Takes the text after the last "/", so "/issue/page%201.html" yields "page 1.html".
		return Uri.decode(url.getPath().substring(url.getPath().lastIndexOf('/')+1));
	}

	public boolean isFileProtocol() {
		return url.getProtocol().equals("file");
	}

	@Override
	public String toString() {
		return this.url.toString();
	}

	public static final int REFERRER_UNKNOWN = 0;
	public static final int REFERRER_MAGAZINE = 1;
	public static final int REFERRER_EXTERNAL = 2;
}
