package org.ixvoro.mediatubeplayer;

import android.os.Environment;

import java.util.ArrayList;

/**
 * Roots of the external storage: the primary one first, then each path listed in the
 * ':'-separated SECONDARY_STORAGE environment variable when it is set.
 */
public class ExternalStorage {
	public static String[] getStorageDirectories() {
		ArrayList<String> dirs = new ArrayList<String>();
		dirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null && secondary.length() > 0) {
			for (String path : secondary.split(":")) {
				dirs.add(path);
			}
		}
		return dirs.toArray(new String[dirs.size()]);
	}
}
