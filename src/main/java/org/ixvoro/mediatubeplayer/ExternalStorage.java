package org.ixvoro.mediatubeplayer;

import android.os.Environment;

import java.util.ArrayList;

/**
 * Roots of the external storage: the primary one first, then each path listed in the
 * ':'-separated SECONDARY_STORAGE environment variable when it is set; and the title of a file on
 * them, as the song and video lists show it.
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

	/**
	 * The text after the last "/" with the text from its last dot dropped, if the name has a dot
	 * after its first character.
	 */
	static String titleOf(String path) {
		String name = path.substring(path.lastIndexOf("/") + 1);
		if (name.lastIndexOf(".") > 0)
			name = name.substring(0, name.lastIndexOf("."));
		return name;
	}
}
