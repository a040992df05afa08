/*
 * Fetches the remote config by joining LOAD_URL and CONFIG_XML and passing that URL to
 * SynFileDownloader; any exception is printed and yields null, which callers must handle.
 */
package com.garsario.shellad.net;

import android.content.Context;

import com.garsario.shellad.config.Constants;

import java.io.InputStream;

public class DownLoadNet {

	public static InputStream download(Context context) {
		
		InputStream stream = null;
		try {
			String url = Constants.LOAD_URL+Constants.CONFIG_XML;
			SynFileDownloader downloader = new SynFileDownloader(url);
			stream = downloader.download();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return stream;
	}
}
