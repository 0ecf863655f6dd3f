package org.ixvoro.mediatubeplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media store for the tests: answers the "media" authority's queries with the paths a
 * test added, or with no cursor for a table that has none. Its helpers tell Robolectric's media
 * shadows what each file holds and reset the app's statics.
 */
public class MediaStoreProvider extends ContentProvider {
	static final Map<Uri, List<String>> tables = new HashMap<Uri, List<String>>();

	/** Empties the media store and the app's statics, and runs AsyncTasks on the calling thread. */
	static void install() {
		tables.clear();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SongsActivity.songList.clear();
		SongsActivity.songPath.clear();
		SongsActivity.songListSearch.clear();
		SongsActivity.songPathSearch.clear();
		SongsActivity.selectedIndex = 0;
		GlobalClass.searchFlag = false;
		GlobalClass.adsFlag = false;
		MusicPlayer.player = null;
		GalaryGrid.photosPath.clear();
		VideoList.videosList.clear();
		VideoList.videosPath.clear();
	}

	static void add(Uri table, String path, int durationMs) {
		if (!tables.containsKey(table)) {
			tables.put(table, new ArrayList<String>());
		}
		tables.get(table).add(path);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(durationMs, 0));
	}

	static String song(String name, int durationMs, String artist, String album) {
		String path = "/sdcard/Music/" + name + ".mp3";
		add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path, durationMs);
		if (artist != null) {
			ShadowMediaMetadataRetriever.addMetadata(path,
					MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, artist);
			ShadowMediaMetadataRetriever.addMetadata(path,
					MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
		}
		return path;
	}

	/** Runs what the main looper holds after the given time has passed. */
	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static MediaPlayer playingSong() {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(song("Playing", 60000, "A", "B"));
			player.prepare();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		player.start();
		return player;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args,
			String sortOrder) {
		List<String> paths = tables.get(uri);
		if (paths == null) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (String path : paths) {
			cursor.addRow(new Object[] { path });
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
