package com.cyrorio.secondtime.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The server address is a setting: tests and the start point it at another server with setUrl.
 * Uploads go to upload.php beside it; image names are fetched under the image address, also a
 * setting.
 */
public class HttpUtil {
	private static String url = ServerFactory.URL_REQ;
	private static String imageUrl = "http://www.appsite.example/";

	public static String getImageUrl() {
		return imageUrl;
	}

	public static void setImageUrl(String address) {
		imageUrl = address;
	}

	public static String getUrl() {
		return url;
	}

	public static void setUrl(String serverUrl) {
		url = serverUrl;
	}

	public static String getUploadUrl() {
		try {
			return new URL(new URL(url), "upload.php").toString();
		} catch (MalformedURLException e) {
			return url;
		}
	}

	public static HttpURLConnection getHttpURLConnection() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connection;
	}
}
