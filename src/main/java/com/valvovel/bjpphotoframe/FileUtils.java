package com.valvovel.bjpphotoframe;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * The file behind a picked image: a file: Uri's own file, otherwise a new file in the cache
	 * holding what the ContentResolver reads from the Uri.
	 */
	public static File fromUri(Context context, Uri uri) throws IOException {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		File file = File.createTempFile("picked", null, context.getCacheDir());
		try (InputStream in = context.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		return file;
	}
}
