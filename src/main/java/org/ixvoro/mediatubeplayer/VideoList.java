/*
 * Lists the videos the MediaStore reports and opens the full-screen player for the one tapped.
 * onCreate adds a banner ad, empties the shared static lists and starts Asyncsongs. Its background
 * step fills videosList and videosPath through dumpVideos, and its final step binds VideoAdapter
 * to copies of them. A tap saves the chosen name and path under "video_data", which VideoPlayer
 * reads to find its file. Any menu item deletes the stored videos through MyDatabaseHelper and
 * scans again.
 */
package org.ixvoro.mediatubeplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class VideoList extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * videosList and videosPath are parallel and static: index i of one matches index i of the
	 * other, and they are shared by all instances.
	 */
	static ArrayList<String> videosList = new ArrayList<String>();
	static ArrayList<String> videosPath = new ArrayList<String>();
	static ArrayList<Drawable> thumbnails = new ArrayList<Drawable>();
	static Drawable[] images = null;
	ListView listviewmain;
	SharedPreferences sh_Pref;
	int index_to_delete = 0;
	SharedPreferences.Editor to_Edit;
	TextView total_videos;
	String sDCardPath = MainMenu.location;
	AdView videoAdmob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		videoAdmob = new AdView(VideoList.this);
		videoAdmob.setAdUnitId(getString(R.string.admob_banner_id));
		videoAdmob.setAdSize(AdSize.SMART_BANNER);
		videoAdmob.loadAd(new AdRequest.Builder().build());
		LinearLayout adsLayout = (LinearLayout) findViewById(R.id.adsLayoutVideos);
		adsLayout.addView(videoAdmob);

		total_videos = (TextView) findViewById(R.id.total_videos);

		// The lists are emptied before the task starts, and the task empties them again before it
		// scans.
		videosList.clear();
		videosPath.clear();
		listviewmain = (ListView) findViewById(R.id.listofvideos);
		listviewmain.setOnItemClickListener(this);
		// This registers the list for a context menu; no context-menu handler appears in this
		// class.
		registerForContextMenu(listviewmain);
		Asyncsongs listofvideos = new Asyncsongs();
		listofvideos.execute();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		index_to_delete = index;
		// VideoPlayer loads its file from "Song_Path" in this same "video_data" store, not from
		// the intent extras.
		sh_Pref = getSharedPreferences("video_data", MODE_PRIVATE);
		to_Edit = sh_Pref.edit();
		Intent i = new Intent(getApplicationContext(), VideoPlayer.class);

		i.putExtra("song", videosPath.get(index));
		i.putExtra("current", videosList.get(index));
		to_Edit.putString("Song_Name", videosList.get(index));
		to_Edit.putString("Song_Path", videosPath.get(index));
		// commit is synchronous, so the path is stored before VideoPlayer's onCreate reads it.
		to_Edit.commit();
		startActivity(i);
		// Stops a video that is already playing. Any exception, including a null player, is
		// ignored.
		try {
			if (VideoPlayer.video_player.isPlaying())
				VideoPlayer.video_player.stop();
		} catch (Exception e) {
		}

	}

	/**
	 * The name is shared with SongsActivity, but this task scans videos. It shows the dialog,
	 * fills the lists off the UI thread, then binds the adapter.
	 */
	class Asyncsongs extends AsyncTask<Void, Void, Void> {
		private final ProgressDialog dailog = new ProgressDialog(VideoList.this);

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dailog.isShowing()) {
				dailog.dismiss();
			}
			// The adapter receives copies, so a later scan that empties the static lists leaves
			// the bound rows unchanged.
			listviewmain.setAdapter(new VideoAdapter(getApplicationContext(),
					new ArrayList<String>(videosList), new ArrayList<String>(videosPath)));
			// The total is shown bare; 7 videos gives "7".
			total_videos.setText("" + videosList.size());
		}

		public void loadVideopaths(File f) {

			File[] listFile = f.listFiles();
			for (File file : listFile) {
				if (file.isDirectory()) {
					if (file.getAbsolutePath().endsWith(".android_secure")) {
						break;
					} else if (file.getAbsolutePath().endsWith(".DIR")
							|| file.getAbsolutePath().endsWith(".thumbnails")) {
					} else {
						loadVideopaths(file);

					}
				}

				else {

					if (file.getAbsolutePath().endsWith(".mp4")
							|| file.getAbsolutePath().endsWith(".MP4")
							|| file.getAbsolutePath().endsWith(".3gp")
							|| file.getAbsolutePath().endsWith(".3GP")) {

						videosPath.add(file.getAbsolutePath());
						videosList.add(file.getName().toString());

					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dailog.setMessage("Updating Videos...");
			dailog.setCanceledOnTouchOutside(false);
			dailog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Tasks run one at a time and each empties the lists before its own scan; the adapter
			// holds copies, so a scan never changes a bound list.
			videosList.clear();
			videosPath.clear();
			dumpVideos(VideoList.this);

			return null;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.video_multi_player, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, whatever its id, empties the lists, wipes the stored videos and starts
		// a fresh scan.
		videosList.clear();
		videosPath.clear();
		MyDatabaseHelper db = new MyDatabaseHelper(VideoList.this);
		db.deleteAllVideos();
		Asyncsongs listofvideos = new Asyncsongs();
		listofvideos.execute();
		return super.onOptionsItemSelected(item);
	}

	public static void dumpVideos(Context context) {
		// Only the DATA column, the file path, is read from the external video table.
		Uri uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Video.Media.DATA };
		Cursor c = context.getContentResolver().query(uri, projection, null,
				null, null);
		int vidsCount = 0;
		// A null cursor adds nothing, and the logged count stays 0.
		if (c != null) {
			vidsCount = c.getCount();
			while (c.moveToNext()) {
				Log.d("VIDEO", c.getString(0));

				String videoPath = c.getString(0);
				System.out.println(videoPath);
				videosPath.add(videoPath);
				// The extension is dropped. For example, "/sdcard/DCIM/clip.mp4" gives "clip".
				videosList.add(ExternalStorage.titleOf(videoPath));
			}
			c.close();
		}
		Log.d("VIDEO", "Total count of videos: " + vidsCount);
	}

}
