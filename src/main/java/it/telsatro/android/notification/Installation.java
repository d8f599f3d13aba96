/*
 * Returns a random UUID string that the first call writes to a file in the app's private files
 * directory and every later call reads back, so the value survives restarts. The method is
 * synchronized on the class, so two threads in the process cannot both find the file missing and
 * write it.
 */
package it.telsatro.android.notification;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * This installation's unique id, made once and kept in the app's files.
 */
public class Installation {

	private static final String INSTALLATION = "INSTALLATION";

	public synchronized static String id(Context context) {
		File installation = new File(context.getFilesDir(), INSTALLATION);
		try {
			if (!installation.exists()) {
				FileOutputStream out = new FileOutputStream(installation);
				try {
					out.write(UUID.randomUUID().toString().getBytes());
				} finally {
					out.close();
				}
			}
			FileInputStream in = new FileInputStream(installation);
			// The buffer is sized from the file length, so the string read back is the whole UUID
			// text that was written.
			byte[] bytes = new byte[(int) installation.length()];
			in.read(bytes);
			in.close();
			return new String(bytes);
		} catch (IOException e) {
			// Any I/O failure, on create or on read, reaches the caller as an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
