/*
 * Opens an HTTP connection to one fixed URL and hands back its response body stream.
 */
package com.garsario.shellad.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SynFileDownloader {

	private String url;

	public SynFileDownloader(String url) {
		this.url = url;
	}

	/**
	 * 同步下载，返回内容的输入流
	 */
	public InputStream download() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// Blocks until the response arrives or a 10 s timeout fires; the caller must close the
		// returned stream.
		return connection.getInputStream();
	}
}
