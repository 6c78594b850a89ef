// Stand-in for the BrataZa reader SDK's file helper: files under external storage.
package com.BrataZa.Utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUnits {

	/** The file's bytes, or null when it is missing or can't be read. */
	public byte[] readSDFile(String dir, String name) {
		File f = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
		if (!f.isFile())
			return null;
		try {
			InputStream in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) > 0)
				out.write(b, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public void writeToSDfromInput(String dir, String name, InputStream input) throws IOException {
		File d = new File(Environment.getExternalStorageDirectory(), dir);
		d.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(d, name));
		try {
			byte[] b = new byte[1024];
			int n;
			while ((n = input.read(b)) > 0)
				out.write(b, 0, n);
		} finally {
			out.close();
		}
	}
}
