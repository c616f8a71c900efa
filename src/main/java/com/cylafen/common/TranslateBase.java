package com.cylafen.common;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Shared helpers of the web-backed services.
 */
public class TranslateBase {

	/**
	 * Reads the whole stream as UTF-8; stops early, with what was read so far, once the task is
	 * cancelled.
	 */
	public static String toString(InputStream in, AsyncTask task) throws IOException {
		Reader reader = new InputStreamReader(in, "UTF-8");
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		int n;
		while ((n = reader.read(buffer)) != -1) {
			// Checked only after a read returns, so a cancel waits out a blocking read, and the
			// chunk that read returned is dropped.
			if (task != null && task.isCancelled()) {
				break;
			}
			sb.append(buffer, 0, n);
		}
		return sb.toString();
	}
}
