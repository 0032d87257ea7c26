/*
 * Turns a list of name/value pairs into a URL-encoded query, then POSTs it as a form or appends it
 * to a GET URL; it can also POST a JSON text. The whole answer is parsed as one JSON object. Every
 * failure, whether network, HTTP error status or an answer that is not an object, is logged and
 * turned into null, so callers only need to test for null.
 */
package com.garnemex.util;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends a request and returns the server's JSON answer, or null when it fails.
 */
public class HttpJsonParser {
	private static final String TAG = "HttpJsonParser";

	public JSONObject sendRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair p : params) {
				// Form encoding turns a space into + and an & inside a value into %26; a null
				// value is sent as an empty one.
				if (query.length() > 0) query.append('&');
				query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			// Only the exact text POST posts; any other method string falls back to GET.
			if (method.equals("POST")) {
				return send(url, "application/x-www-form-urlencoded", query.toString());
			}
			// Joins with & when the URL already has a query, otherwise starts one with ?.
			return send(url + (url.contains("?") ? "&" : "?") + query, null, null);
		} catch (Exception e) {
			Log.e(TAG, "request failed: " + e);
			return null;
		}
	}

	public JSONObject postJson(String url, String body) {
		try {
			return send(url, "application/json", body);
		} catch (Exception e) {
			Log.e(TAG, "request failed: " + e);
			return null;
		}
	}

	// POSTs body with the content type when given, else GETs
	private JSONObject send(String url, String contentType, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (contentType != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which stops the loop.
			for (int n; (n = in.read(buf)) > 0;) text.write(buf, 0, n);
			in.close();
			return new JSONObject(text.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
