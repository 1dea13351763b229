/*
 * Stand-in for the service framework's com.valvalio.service.client.request.Wade3ClientRequest:
 * calls a service over HTTP with a text request. This stand-in's own form: POST to
 * url?service=<name> with the text as body in the given charset, also named in the "charset"
 * header; the reply body, read in that charset, is the answer. Not the real library.
 */
package com.valvalio.service.client.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Wade3ClientRequest {

	public static String request(String url, String service, String text, String charset)
			throws IOException {
		return request(url, service, text, charset, 0, 0);
	}

	/**
	 * As request(url, service, text, charset) with connect and read timeouts in milliseconds
	 * (0 waits without limit). A reply status other than 2xx gives an IOException holding the
	 * reply.
	 */
	public static String request(String url, String service, String text, String charset,
			int connectTimeout, int readTimeout) throws IOException {
		String address = url + (url.indexOf('?') < 0 ? "?" : "&") + "service="
				+ URLEncoder.encode(service, "UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
		try {
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/plain;charset=" + charset);
			con.setRequestProperty("charset", charset);
			OutputStream out = con.getOutputStream();
			try {
				out.write(text.getBytes(charset));
			} finally {
				out.close();
			}
			int status = con.getResponseCode();
			InputStream in = status / 100 == 2 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (in != null) {
				try {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						reply.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			}
			String answer = new String(reply.toByteArray(), charset).trim();
			if (status / 100 != 2) {
				throw new IOException("HTTP " + status + " from " + address + ": " + answer);
			}
			return answer;
		} finally {
			con.disconnect();
		}
	}
}
