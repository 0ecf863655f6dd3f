/*
 * List adapter for songs, given parallel lists of names and paths that share indexes. The count
 * comes from the name list, so the path list must be at least as long. Each bound row shows the
 * name, a m:ss length read by a short-lived MediaPlayer, and the album artist from the file's
 * metadata, all on the UI thread. Album art is read by one GetThumnail task per bind, which posts
 * either the embedded picture or the default_music drawable back to the row's ImageView.
 */
package org.ixvoro.mediatubeplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class SongAdapter extends BaseAdapter {
	Context ctx;
	ArrayList<String> allSongsNameAr;
	ArrayList<String> allSongsPathAr;
	LayoutInflater inflator;
	String artist = "Unknown Artists";

	public SongAdapter(Context context, ArrayList<String> songsList,
			ArrayList<String> songsPath) {
		super();
		this.ctx = context;
		this.allSongsNameAr = songsList;
		this.allSongsPathAr = songsPath;
		inflator = LayoutInflater.from(context);
		pref = ctx.getSharedPreferences("player_data", Context.MODE_PRIVATE);

	}

	@Override
	public int getCount() {
		return allSongsNameAr.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	SharedPreferences pref;

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.list_layout, null);
		}

		ImageView view = (ImageView) convertView.findViewById(R.id.art_of_song);
		TextView name_of_song = (TextView) convertView.findViewById(R.id.name_of_song);
		TextView name_of_artist = (TextView) convertView.findViewById(R.id.name_of_artist);
		TextView timeteller = (TextView) convertView.findViewById(R.id.timeteller);
		// The task holds only this ImageView and position, so the row finishes binding while the
		// art loads.
		new GetThumnail(view, position).execute();

		// The player is built per row only to read the length and is released straight after.
		// create returns null for a path MediaPlayer cannot prepare; that row shows 0:00.
		MediaPlayer getTimer = MediaPlayer.create(ctx, Uri.parse(allSongsPathAr.get(position)));
		name_of_song.setText(allSongsNameAr.get(position));

		int duration = 0;
		if (getTimer != null) {
			duration = getTimer.getDuration() / 1000;
			getTimer.release();
		}
		// Seconds are split into minutes and a remainder padded to two digits: 125000 ms gives 125
		// s, then 2 minutes and 5 seconds, shown as 2:05.
		int durminute = duration / 60;
		duration = duration - (durminute * 60);
		if (duration < 10) {
			timeteller.setText(durminute + ":0" + duration);
		} else {
			timeteller.setText(durminute + ":" + duration);
		}

		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(allSongsPathAr.get(position));
		

		// The album-artist tag is null when the file has none, and the check below shows that as
		// Unknown Artist.
		artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
		// release is declared to throw IOException on the platform this compiles against, and a
		// failure is ignored because the artist has already been read.
		try {
			mmr.release();
		} catch (IOException e) {
		}
		try {
			if (artist == null) {
				name_of_artist.setText("Unknown Artist");
			} else {
				name_of_artist.setText(artist);
			}
		} catch (Exception e) {
			name_of_artist.setText("Unknown Artist");
		}
		return convertView;
	}

	/**
	 * Reads the embedded picture in doInBackground and hands every UI change to currentImage.post,
	 * since views may only be touched on the main thread.
	 */
	class GetThumnail extends AsyncTask<String, Void, Void> {
		@SuppressLint("NewApi")
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		ImageView currentImage;
		int currentPosition;

		public GetThumnail(ImageView currentImage, int currentPosition) {
			this.currentImage = currentImage;
			this.currentPosition = currentPosition;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(String... params) {
			mmr.setDataSource(allSongsPathAr.get(currentPosition));
			// Null here means the file has no embedded art.
			byte[] album_art = mmr.getEmbeddedPicture();
			try {
				// if album data is not available
				if (album_art == null) {
					currentImage.post(new Runnable() {

						@Override
						public void run() {
							currentImage.setImageResource(R.drawable.default_music);
						}
					});
				} else {
					// decodeByteArray returns null for bytes it cannot decode, which leaves the
					// view with no image.
					final Bitmap bMap = BitmapFactory.decodeByteArray(album_art, 0, album_art.length);
					currentImage.post(new Runnable() {
						@Override
						public void run() {
							currentImage.setImageBitmap(bMap);
						}
					});
				}
			} catch (Exception ex) {
				// Any exception while decoding or posting falls back to the default drawable.
				currentImage.post(new Runnable() {

					@Override
					public void run() {
						currentImage.setImageResource(R.drawable.default_music);
					}
				});

			}
			return null;
		}
	}
}
