package com.norbeza.cache.download;

import com.norbeza.guess.GuessApp;
import com.norbeza.util.Signer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Files downloaded from a URL, kept in the app's cache dir under the MD5 of the URL.
 */
public class DownloadCache {

	private static File fileOf(URL url) {
		return new File(GuessApp.getInstance().getCacheDir(), Signer.sign(url.toString()));
	}

	/**
	 * The cached file of url, or null when there is none.
	 */
	public static File getFile(URL url) {
		File file = fileOf(url);
		return file.exists() ? file : null;
	}

	/**
	 * Writes the stream to a temporary file first, so a broken download never shows as cached.
	 * Each save has its own temporary file, so two saves of one URL at once both end cached.
	 */
	public static void save(URL url, InputStream in) throws IOException {
		File file = fileOf(url);
		File tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new IOException("cannot save " + file);
		}
	}
}
