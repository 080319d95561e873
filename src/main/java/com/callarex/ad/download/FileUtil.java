/*
 * Copies an input stream into a file through an 8 KB buffer and closes both ends, and turns a
 * string into its lowercase hexadecimal MD5 digest. The two helpers share no state.
 */
package com.callarex.ad.download;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
	
	public static void copyStream(InputStream is, File target) throws IOException {
		InputStream bufferedIs = new BufferedInputStream(is);		
		FileOutputStream os = new FileOutputStream(target);
		try {
			byte[] temp = new byte[8 * 1024];
			int read = 0;
			while ((read = bufferedIs.read(temp)) != -1) {
				os.write(temp, 0, read);
			}
			os.flush();
		} finally {
			IoUtils.close(bufferedIs);
			IoUtils.close(os);
		}
	}

	public static String md5(String content) {
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			byte[] bytes = md5.digest(content.getBytes());
			String result = "";
			for (byte b : bytes) {
				// Masking with 0xff reads the byte as unsigned, so -1 gives "ff" rather than
				// "ffffffff"; a small value such as 0x0a gives "a", which the next check pads to
				// "0a" so each byte adds exactly two characters.
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result += temp;
			}
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

}
