package com.hk.galraria.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Form POST of the request built by BaseRequest ("a=<module>&m=<method>&arg=<JSON>").
 */
public class HttpClient {

	/**
	 * Posts the parameters, URL-encoding the values here, and returns the body of an HTTP 200
	 * answer, or null on any error.
	 */
	public static String request(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = encodeForm(params).getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// Splits "a=..&m=..&arg=.." at the first "&m=" and "&arg=", since the JSON is not encoded.
	private static String encodeForm(String params) throws Exception {
		if (params == null) {
			return "";
		}
		int m = params.indexOf("&m=");
		int arg = params.indexOf("&arg=");
		if (!params.startsWith("a=") || m < 0 || arg < m) {
			return params;
		}
		return "a=" + URLEncoder.encode(params.substring(2, m), "UTF-8")
				+ "&m=" + URLEncoder.encode(params.substring(m + 3, arg), "UTF-8")
				+ "&arg=" + URLEncoder.encode(params.substring(arg + 5), "UTF-8");
	}

	/**
	 * The signing payload: k1=v1&k2=v2... in key order.
	 */
	public static String buildParamString(TreeMap<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(String.valueOf(e.getValue()));
		}
		return sb.toString();
	}
}
