/*
 * Lists the audio files the MediaStore reports, lets the user filter them by name, and opens the
 * player screen for the one picked. onCreate empties the shared static lists, wires the views and
 * ads, and starts Asyncsongs; its background step fills songList and songPath through dumpMusic,
 * and its final step binds the ListView to copies of them. Typing in the search box rebuilds
 * songListSearch and songPathSearch and sets GlobalClass.searchFlag, which onItemClick reads to
 * decide which pair of lists a row index refers to. The picked name and path are saved under
 * "player_data", so the next onCreate can show the last song name. Any menu item deletes the
 * stored songs through MyDatabaseHelper and scans again.
 */
package org.ixvoro.mediatubeplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class SongsActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {

	/**
	 * songList and songPath are parallel, so index i of the names matches index i of the paths.
	 * Being static, they are shared by every instance and by the background task.
	 */
	static ArrayList<String> songList = new ArrayList<String>();
	static ArrayList<String> songPath = new ArrayList<String>();
	/**
	 * Hold the rows that match the search text, in the same parallel order. While a search is on,
	 * a clicked row index refers to these lists.
	 */
	static ArrayList<String> songListSearch = new ArrayList<String>();
	static ArrayList<String> songPathSearch = new ArrayList<String>();
	ListView songsList;
	int index_to_delete = 0;
	SharedPreferences sh_Pref;
	SharedPreferences.Editor edit;
	static int selectedIndex = 0;
	String sDCardPath = MainMenu.location;
	SharedPreferences pref;
	static TextView current_song, total_songs;
	EditText searchInput;
	Button searchBtn, closeBtn;
	RelativeLayout searchBar;
	AdView mainAdmob;
	InterstitialAd initAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songs_list);

		songList.clear();
		songPath.clear();
		// A search left on by an earlier visit would make clicks read the search lists.
		GlobalClass.searchFlag = false;

		current_song = (TextView) findViewById(R.id.currentsong);
		total_songs = (TextView) findViewById(R.id.total_songs);

		songsList = (ListView) findViewById(R.id.songsList);

		// The lists were just emptied, so this shows "0" until onPostExecute sets the real total.
		total_songs.setText("" + songList.size());

		searchBar = (RelativeLayout) findViewById(R.id.searchBar);
		searchInput = (EditText) findViewById(R.id.searchInput);
		searchInput.addTextChangedListener(this);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		closeBtn = (Button) findViewById(R.id.closeBtn);

		searchBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		// ads on the activity
		mainAdmob = new AdView(this);
		mainAdmob.setAdUnitId(getString(R.string.admob_banner_id));
		mainAdmob.setAdSize(AdSize.SMART_BANNER);
		mainAdmob.loadAd(new AdRequest.Builder().build());
		LinearLayout adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
		adsLayout.addView(mainAdmob);

		initAd = new InterstitialAd(this);
		initAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		initAd.loadAd(new AdRequest.Builder().build());
		initAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// GlobalClass.adsFlag is set once the interstitial has been shown. While it stays
				// true, later loads do not show the interstitial again.
				if (GlobalClass.adsFlag == false) {
					initAd.show();
					GlobalClass.adsFlag = true;
				}
			}
		});

		Asyncsongs listofsongs = new Asyncsongs();
		listofsongs.execute();

		pref = getSharedPreferences("player_data", MODE_PRIVATE);
		edit = pref.edit();
		try {
			// "First" acts as a sentinel default: when no name has been saved yet, the label is
			// left as it is. The catch covers getString throwing when the key holds a value that
			// is not a string.
			if (!pref.getString("Song_Name", "First").equals("First")) {
				current_song.setText(pref.getString("Song_Name", ""));
			}
		} catch (Exception e) {
		}

		songsList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// index is the row position in whichever adapter is bound: the filtered lists while
		// searching, and the full lists otherwise.
		selectedIndex = 0;
		index_to_delete = index;
		Intent i = new Intent(getApplicationContext(), MusicPlayer.class);
		if (GlobalClass.searchFlag) {
			i.putExtra("song", songPathSearch.get(index));
			i.putExtra("current", songListSearch.get(index));
			edit.putString("Song_Name", songListSearch.get(index));
			edit.putString("Song_Path", songPathSearch.get(index));
			// commit writes synchronously, so the saved name and path are in place before the
			// player screen starts.
			edit.commit();
		} else {
			i.putExtra("song", songPath.get(index));
			i.putExtra("current", songList.get(index));
			edit.putString("Song_Name", songList.get(index));
			edit.putString("Song_Path", songPath.get(index));
			edit.commit();
		}
		startActivity(i);
		// Stops a song that is already playing and releases its player before the player screen
		// takes over. Any exception, including a null player, is ignored.
		try {
			if (MusicPlayer.player.isPlaying())
				MusicPlayer.player.stop();
			MusicPlayer.player.release();
		} catch (Exception e) {
		}

	}

	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground scans off it, and
	 * onPostExecute binds the list back on the UI thread.
	 */
	class Asyncsongs extends AsyncTask<Void, Void, Void> {
		private final ProgressDialog dailog = new ProgressDialog(
				SongsActivity.this);

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dailog.isShowing()) {
				dailog.dismiss();
			}
			songsList.setAdapter(new SongAdapter(getApplicationContext(),
					new ArrayList<String>(songList), new ArrayList<String>(songPath)));
			// The count is shown with a prefix; 12 songs gives " : 12".
			total_songs.setText(" : " + songList.size());

		}

		public void loadsongspaths(File f1) {

			File[] listfiles = f1.listFiles();
			for (File file : listfiles) {
				if (file.isDirectory()) {
					if (file.getAbsolutePath().endsWith(".android_secure")
							|| file.getAbsolutePath().endsWith(".DIR")) {
					} else {
						loadsongspaths(file);
					}
				} else {
					if (file.getAbsolutePath().endsWith(".mp3")
							|| file.getAbsolutePath().endsWith(".MP3")) {
						songPath.add(file.getAbsolutePath());
						songList.add(file.getName().toString());
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dailog.setMessage("Updating Music...");
			dailog.setCanceledOnTouchOutside(false);
			dailog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// This only fills songList and songPath. The ListView is bound later, in
			// onPostExecute, to copies, so a later scan never changes a bound list. Tasks run one
			// at a time, so each empties the lists before its own scan.
			songList.clear();
			songPath.clear();
			dumpMusic(SongsActivity.this);

			return null;
		}

	}

	@Override
	public void onClick(View v) {
		// The search button swaps itself for the bar and the close button. Close reverses this and
		// empties the input, which runs onTextChanged with empty text, turns searchFlag off and
		// lists every song again.
		switch (v.getId()) {
		case R.id.searchBtn:
			searchBtn.setVisibility(View.INVISIBLE);
			searchBar.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.closeBtn:
			closeBtn.setVisibility(View.INVISIBLE);
			searchBar.setVisibility(View.GONE);
			searchBtn.setVisibility(View.VISIBLE);
			searchInput.setText("");
			break;
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Matching is a case-insensitive substring test, so "rock" matches "Rock Song.mp3". Empty
		// text matches every name, so all songs are listed.
		if (s.toString().equals("")) {
			GlobalClass.searchFlag = false;
		} else {
			GlobalClass.searchFlag = true;
		}
		// The search lists are refilled from scratch on every keystroke, so no results are carried
		// over from earlier text.
		clearLists();
		for (int i = 0; i < songList.size(); i++) {
			if (songList.get(i).toLowerCase()
					.contains(s.toString().toLowerCase())) {
				songListSearch.add(songList.get(i));
				songPathSearch.add(songPath.get(i));
			}
		}
		songsList.setAdapter(new SongAdapter(this, songListSearch,
				songPathSearch));
	}

	public void clearLists() {
		songListSearch.clear();
		songPathSearch.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.multi_player, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, whatever its id, triggers the clear, the database wipe and a new scan.
		songList.clear();
		songPath.clear();
		MyDatabaseHelper db = new MyDatabaseHelper(SongsActivity.this);
		db.deleteAllSongs();
		Asyncsongs listofsongs = new Asyncsongs();
		listofsongs.execute();
		return super.onOptionsItemSelected(item);
	}

	public static void dumpMusic(Context context) {
		// Only the DATA column, the file path, is requested from the external audio table.
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Audio.Media.DATA };
		Cursor c = context.getContentResolver().query(uri, projection, null,
				null, null);
		int songsCount = 0;
		// A null cursor leaves both lists unchanged and logs a count of 0.
		if (c != null) {
			songsCount = c.getCount();
			while (c.moveToNext()) {
				Log.d("VIDEO", c.getString(0));

				String musicPath = c.getString(0);
				System.out.println(musicPath);
				songPath.add(musicPath);
				// The name is the file name with its extension dropped: "/sdcard/Music/Song.mp3" gives
				// "Song".
				songList.add(ExternalStorage.titleOf(musicPath));
			}
			c.close();
		}
		Log.d("VIDEO", "Total count of videos: " + songsCount);
	}
}
