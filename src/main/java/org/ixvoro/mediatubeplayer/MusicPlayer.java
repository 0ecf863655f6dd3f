/*
 * A full-screen Android player screen that plays one audio file at a time with a shared static
 * MediaPlayer. It offers play and pause, previous and next, a repeat cycle, a seek bar and swipe
 * gestures. The current song's name, path and repeat mode live in the "player_data"
 * SharedPreferences. Song changes read the paths and names from SongsActivity's static lists, or
 * from their search variants when GlobalClass.searchFlag is set. getInit must bind the views and
 * preferences before anything else runs. seekUpdater then keeps the bar in step through a Handler,
 * and each onPause posts a notification that reopens this screen with the "Flag" extra.
 */
package org.ixvoro.mediatubeplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("NewApi")
public class MusicPlayer extends Activity implements View.OnClickListener,
		Animation.AnimationListener, View.OnTouchListener,Runnable,GestureDetector.OnGestureListener {
	RelativeLayout play, left, right, controls;
	Button playbutton, pausebutton, backbutton, nextbutton;
	TextView currentsong;
	TextView currentartist;
	TextView currentalbum;
	TextView currentime;
	TextView endtime;
	ImageView songimage;
	/**
	 * Shared by all instances. onCreate reuses it when SongsActivity.selectedIndex is 1 or the screen was
	 * opened from the notification, so it must already exist in those cases.
	 */
	static MediaPlayer player;
	MediaMetadataRetriever mmr;
	/**
	 * Embedded picture of the file last given to mmr, as read by getAlbumArt. getEmbeddedPicture
	 * returns null when the file carries no picture.
	 */
	static byte[] album_art;
	static SeekBar seekbar;
	ImageButton playlist;
	Animation controlanimator;
	static int animationcontroller;
	/**
	 * Position of the current song in whichever list a click handler searches, found by matching
	 * the stored Song_Path. indexOf yields -1 when the path is not in that list.
	 */
	int index;
	/**
	 * True when the screen was opened from the notification's intent. It makes the playlist button
	 * start SongsActivity instead of only finishing.
	 */
	boolean notificationFlag=false;
	NotificationManager notiMgr;
	/**
	 * Every notification uses this fixed id, so each post replaces the previous one instead of
	 * adding another.
	 */
	private static final int NOTIFY_ME_ID=1001;
	static int noteit=0;
	/**
	 * Preference keys in use are Song_Name, Song_Path, Repeat ("none", "one" or "all"),
	 * seek_duration and current_artist.
	 */
	SharedPreferences sh_Pref;
	SharedPreferences.Editor to_Edit;
	ImageView repeat;
	Vibrator vibe;
	int playMode=1;
	GestureDetector gestureDetector;
	DisplayMetrics resolution;
	Intent intent;
	/**
	 * Created with the activity on the main thread, so posted runnables run there and may touch
	 * views. onDestroy clears everything posted to it.
	 */
	private final Handler handler = new Handler();
	ImageButton shuffle;
		/**
		 * After leaving, the playlist screen's label is refreshed from the stored Song_Name. Any
		 * exception from that static view is dropped.
		 */
		public void onBackPressed()
		   {
		      super.onBackPressed();
			try{
			sh_Pref= this.getSharedPreferences("player_data", MODE_PRIVATE);
			SongsActivity.current_song.setText(sh_Pref.
					getString("Song_Name", ""));
			   }catch(Exception e){}}
		
		@Override
		protected void onPause() {
			super.onPause(); 
			// Each time the screen leaves the foreground it posts the now-playing notification,
			// even while the music keeps running.
			getNotification();
		}

		@Override
		protected void onResume() {
			super.onResume();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Removing every pending callback ends the seekUpdater chain, so no tick touches the
			// views of a destroyed screen.
			handler.removeCallbacksAndMessages(null);
		}


		/**
		 * Shows the embedded picture of the file in mmr, so mmr.setDataSource must be called
		 * first. On a decode problem or a missing picture, the catch shows
		 * R.drawable.default_music instead.
		 */
		public void getAlbumArt() {

			album_art = mmr.getEmbeddedPicture();
			try {
				// When album_art is null, calling equals on it throws, and the catch below sets
				// the default image.
				if (!album_art.equals(null)) {
					Bitmap bMap = BitmapFactory.decodeByteArray(album_art, 0,
							album_art.length);
					songimage.setImageBitmap(bMap);
				}

			} catch (Exception e) {
				songimage.setImageResource(R.drawable.default_music);
			}

		}
		/**
		 * Routes screen touches into the gesture detector, which reports swipes to onFling.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent e) {
			return this.gestureDetector.onTouchEvent(e);
		}


		// life cycles methods
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestFeature must come before setContentView, or the window rejects the feature
			// request.
			this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.playit);
			resolution= new DisplayMetrics();
			// getInit also sets the intent field, so it has to run before the "Flag" extra is read
			// on the next line.
			getWindowManager().getDefaultDisplay().getMetrics(resolution);			getInit();
			notificationFlag=intent.getBooleanExtra("Flag", false);
			// Opened from the notification: nothing is created here. The running static player is
			// reattached, and the buttons and seek bar are matched to it.
			if (intent.getBooleanExtra("Flag", false)){
				if (notificationFlag){
				if (player.isPlaying()) {
					// Exactly one of the two buttons is shown, matching whether the player is running.
					playbutton.setVisibility(View.INVISIBLE);
					pausebutton.setVisibility(View.VISIBLE);
				}
				else {
					playbutton.setVisibility(View.VISIBLE);
					pausebutton.setVisibility(View.INVISIBLE);
					}
				}
				currentsong.setText(sh_Pref.
						getString("Song_Name", ""));
				sh_Pref= this.getSharedPreferences("player_data", MODE_PRIVATE);
				to_Edit = sh_Pref.edit();
				// The position is stored as a string of milliseconds under seek_duration.
				to_Edit.putString("seek_duration",player.getCurrentPosition()+"");
				to_Edit.commit();
				
				// Restarts the one-second refresh chain for this new screen instance, since
				// onDestroy of the earlier one cleared it.
				seekUpdater();
				seekbar.setMax(player.getDuration());
			}
			// SongsActivity.selectedIndex picks the start-up mode. 1 reattaches to the running player, 0
			// starts the song stored under Song_Path, and 2 (set below) makes a later onCreate do
			// neither.
			if (SongsActivity.selectedIndex==1) {
				try {
					if (player.isPlaying()) {
						pausebutton.setVisibility(View.VISIBLE);
						playbutton.setVisibility(View.INVISIBLE);
					} else {
						pausebutton.setVisibility(View.INVISIBLE);
						playbutton.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
		
				}
				seekUpdater(); 
				sh_Pref= this.getSharedPreferences("player_data", MODE_PRIVATE);
				try{
				seekbar.setMax(player.getDuration());
				}catch(Exception e){}
				// The player already exists in this mode, so only the picture is read, from the
				// stored path.
				mmr = new MediaMetadataRetriever();
				mmr.setDataSource(sh_Pref.getString("Song_Path", ""));
				getAlbumArt();
				mmr.extractMetadata(mmr.METADATA_KEY_ALBUMARTIST);
				mmr.extractMetadata(mmr.METADATA_KEY_ALBUM);
				try{
				to_Edit = sh_Pref.edit();
				to_Edit.putString("seek_duration",player.getCurrentPosition()+"");
				currentsong.setText(sh_Pref.
						getString("Song_Name", ""));

				// Same minutes:seconds formatting as timeConvert, applied to the already playing
				// song.
				int duration = player.getDuration() / 1000;
				int durminute = duration / 60;
				duration = duration - (durminute * 60);
				if (duration < 10) {
					endtime.setText(durminute + ":0" + duration);
				} else {
					endtime.setText(durminute + ":" + duration);
				}
			
				}catch(Exception e){}
			
			}
			
			else if (SongsActivity.selectedIndex==0) {
				playbutton.setVisibility(View.INVISIBLE);
				pausebutton.setVisibility(View.VISIBLE);
				SongsActivity.selectedIndex = 2;
				// The stored path is parsed as a Uri and decoded by the platform.
				player = MediaPlayer.create(this,
						Uri.parse(sh_Pref.getString("Song_Path", "")));
				// create gives null for a file the device cannot decode; the screen then closes, here
				// and when changing songs.
				if (player == null) {
					finish();
					return;
				}
				// Looping is on only when the stored repeat mode is "one". In that mode
				// seekUpdater also skips its auto-advance.
				player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
				player.seekTo(0);
				seekbar.setProgress(player.getCurrentPosition());
				currentsong
						.setText(sh_Pref.getString("Song_Name", ""));
				player.start();
				seekUpdater();
				seekbar.setMax(player.getDuration());
				timeConvert();
		
				mmr = new MediaMetadataRetriever();
				mmr.setDataSource(sh_Pref.getString("Song_Path", ""));
				String artist = mmr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
				String album = mmr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				getAlbumArt();
				sh_Pref= this.getSharedPreferences("player_data", MODE_PRIVATE);
				to_Edit = sh_Pref.edit();
				// The album artist is stored so that other code reading current_artist sees this
				// song's value.
				to_Edit.putString("current_artist",
						mmr.extractMetadata(mmr.METADATA_KEY_ALBUMARTIST));
				to_Edit.commit();
				try {
					// With ||, a non-null artist already makes the condition true and album is not
					// checked. A null artist throws, and the catch leaves the "Unknown" labels
					// from getInit.
					if (!artist.equals(null) || !album.equals(null)) {
						currentartist.setText(mmr
								.extractMetadata(mmr.METADATA_KEY_ALBUMARTIST));
						currentalbum.setText(mmr
								.extractMetadata(mmr.METADATA_KEY_ALBUM));
					}
				} catch (Exception e) {
				}
			}

}
				
		
		// getting id''s of views and customizing layout
		public void getInit() {
			// Runs once per onCreate, after setContentView, and binds every view, listener,
			// preference handle and the launch intent that the other methods use.
			gestureDetector=new GestureDetector(this);
			playlist=(ImageButton) findViewById(R.id.playlist);
			playlist.setOnClickListener(this);
			currentsong = (TextView) findViewById(R.id.currentsong);
			currentsong.setSelected(true);
			vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			repeat = (ImageView) findViewById(R.id.repeat);
			left = (RelativeLayout) findViewById(R.id.left);
			right = (RelativeLayout) findViewById(R.id.right);
			seekbar = (SeekBar) findViewById(R.id.songseek);
			// Seek bar touches go to onTouch, which moves the player to the bar's progress.
			seekbar.setOnTouchListener(this);
			left.setOnClickListener(this);
			right.setOnClickListener(this);
			System.out.println("doing reg");
			repeat.setOnClickListener(this);
			System.out.println("registered");
			playbutton = (Button) findViewById(R.id.playbutton);
			pausebutton = (Button) findViewById(R.id.pausebutton);
			playbutton.setOnClickListener(this);
			pausebutton.setOnClickListener(this);
			songimage = (ImageView) findViewById(R.id.songimage);
			songimage.setOnTouchListener(this);
			backbutton = (Button) findViewById(R.id.backbutton);
			nextbutton = (Button) findViewById(R.id.nextbutton);
			currentime = (TextView) findViewById(R.id.currentime);
			currentartist = (TextView) findViewById(R.id.currentartist);
			// Placeholder labels stay until a song's metadata replaces them.
			currentartist.setText("Unknown Artist");
			currentartist.setSelected(true);
			currentalbum = (TextView) findViewById(R.id.currentalbum);
			currentalbum.setText("Unknown Ablum");
			currentalbum.setSelected(true);
			endtime = (TextView) findViewById(R.id.endtime);
			// The play button shows at first. Each onCreate branch then sets both buttons to match
			// the player.
			pausebutton.setVisibility(View.INVISIBLE);
			backbutton.setOnClickListener(this);
			nextbutton.setOnClickListener(this);
			sh_Pref = this.getSharedPreferences("player_data", MODE_PRIVATE);
			to_Edit = sh_Pref.edit();
			intent=this.getIntent();
			}
		
		//functionality of notification
		public void getNotification(){
			notiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// The empty ticker text and the current time are passed to the legacy Notification
			// constructor. The title and text are set below.
			Notification notify=new Notification(R.drawable.app_icon,"",System.currentTimeMillis());
			Intent intent = new Intent(this,MusicPlayer.class);
			intent.putExtra("Flag", true);
			// Tapping the notification reopens this activity with Flag=true, which takes the
			// reattach branch in onCreate.
			PendingIntent pintent = PendingIntent.getActivity(this, 0, intent, 0);
			notify.setLatestEventInfo(this, ""+sh_Pref.getString("Song_Name", ""),
					""+currentartist.getText(), pintent);
			// The notification is removed once it is tapped.
			notify.flags |= Notification.FLAG_AUTO_CANCEL;
			notiMgr.notify(NOTIFY_ME_ID, notify);
		}
	
		// duration converter
		public void timeConvert() {
			// Formats the total length as minutes:seconds with the seconds zero-padded. For
			// example, 185000 ms gives 185 s, which is 3 minutes and 5 seconds, shown as "3:05".
			int duration = player.getDuration() / 1000;
			int durminute = duration / 60;
			duration = duration - (durminute * 60);
			if (duration < 10) {
				endtime.setText(durminute + ":0" + duration);
			} else {
				endtime.setText(durminute + ":" + duration);
			}
		}
		
		//seek bar updater
		public void seekUpdater() {
			// Syncs the seek bar with the player. While the player is playing, it schedules itself
			// again in one second through the runnable below, which also updates the elapsed time.
			// Once playback stops, or the screen is destroyed, the chain ends, and the play button
			// starts it again. Any exception is dropped.
			try { 
				// The max is reset on every tick, so it follows the new duration after a song
				// change.
				seekbar.setMax(player.getDuration());
				if (player.isPlaying()) {
					seekbar.setProgress(player.getCurrentPosition());
					// Auto-advance window: with a 180000 ms song at position 178500, 180000 <
					// 180500, so next is clicked. Under Repeat "one" the player loops instead. On
					// the last song without "all", each tick in the window only reaches next's
					// toast and disable branch.
					if (player.getDuration() < player.getCurrentPosition() + 2000) {
						try{
						if (!sh_Pref.getString("Repeat", "none").equals("one"))
							onClick(nextbutton);}
						catch(Exception e){System.out.println("exception");}
					}
					
					// Each call posts one new runnable. Its run calls seekUpdater again, which
					// posts the next one.
					final Runnable timeUpdater = new Runnable() {
						public void run() {
							seekUpdater();
							// Elapsed time, padded like timeConvert. For example, 65000 ms shows
							// "1:05".
							int duration = player.getCurrentPosition() / 1000;
		
							int durminute = duration / 60;
							duration = duration - (durminute * 60);
		
							if (duration < 10) {
								currentime.setText(durminute + ":0" + duration);
								
							} else {
								currentime.setText(durminute + ":" + duration);
							}
							 }};handler.postDelayed(timeUpdater, 1000);
				} else {
					seekbar.setProgress(player.getCurrentPosition());
		
				}
			} catch (Exception e) {
			}
		}

		//change seek bar progress
		private void seekChange(final View v) {
			// Both branches seek to the bar's progress. The bar's max is the duration in
			// milliseconds, so progress maps straight to a position.
			if (player.isPlaying()) {
				SeekBar sb = (SeekBar) v;
				player.seekTo(sb.getProgress());
				System.out.println("Seeking");
			} else {
				SeekBar sb = (SeekBar) v;
				player.seekTo(sb.getProgress());
			}
		}

		
		//click listener implemented
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Cycles the repeat mode none, then one, then all, then back to none. Only "one" loops
			// the player. "all" acts through the wrap-around when changing songs.
			case R.id.repeat:
				// A 50 ms vibration confirms each button press, here and in the other cases.
				vibe.vibrate(50);
				System.out.println("repeat is clicked");
				try{
				// Reads the current mode from preferences, so the cycle continues from whatever
				// another screen or an earlier session stored.
				if(sh_Pref.getString("Repeat", "none").equals("none"))
				{
					player.setLooping(true);
					repeat.setImageResource(R.drawable.repeat);
					Toast.makeText(MusicPlayer.this, "song repeat on",500).show();
					to_Edit.putString("Repeat", "one");
					System.out.println(sh_Pref.getString("Repeat", ""));
				}
				else 
				if(sh_Pref.getString("Repeat", "none").equals("one")) {
					to_Edit.putString("Repeat", "all");
					System.out.println(sh_Pref.getString("Repeat", ""));
					player.setLooping(false);
					repeat.setImageResource(R.drawable.repeat);
					Toast.makeText(MusicPlayer.this, "all songs repeat on",500).show();
					}
				else
				if(sh_Pref.getString("Repeat", "none").equals("all")) { 				  
					to_Edit.putString("Repeat", "none");
					System.out.println(sh_Pref.getString("Repeat", ""));
					player.setLooping(false);
					repeat.setImageResource(R.drawable.repeat);
					Toast.makeText(MusicPlayer.this, "song repeat off",500).show();
					}	
				// Commits only the edit made by whichever branch matched. An unknown stored value
				// matches none and changes nothing.
				to_Edit.commit();
				}
				catch(Exception e){				 
					// If anything above throws, the mode is forced to "one" with looping on.
					player.setLooping(true);
					repeat.setImageResource(R.drawable.repeat);
					Toast.makeText(MusicPlayer.this, "song repeat on",500).show();
					to_Edit.putString("Repeat", "one");
					to_Edit.commit();
				}
				
				break;
	
			case R.id.playlist:
				try{
					sh_Pref= this.getSharedPreferences("player_data", MODE_PRIVATE);				
					 SongsActivity.current_song.setText(sh_Pref.
							getString("Song_Name", "")); 
				}catch(Exception e){}
				// From the notification there may be no playlist screen beneath this one, so
				// SongsActivity is started before closing.
				if(notificationFlag){
				Intent showPlaylist = new Intent(MusicPlayer.this, SongsActivity.class);
				startActivity(showPlaylist);
				finish();
				break;
				}
				else{
				finish();
				}
				break;
				
			case R.id.left:
				vibe.vibrate(50);

					// The left area always steps back through songPath, whatever
					// GlobalClass.searchFlag says, and unlike backbutton it enables or disables no
					// button.
					index = SongsActivity.songPath.indexOf(sh_Pref.getString("Song_Path", ""));
					if (index == 0&& sh_Pref.getString("Repeat", "none").equals("all"))
						index=SongsActivity.songPath.size();
				try{
					// The path is read before stop, so a bad index leaves the current song
					// playing. On the first song without Repeat "all", get(-1) throws here and the
					// catch changes nothing.
					String path = SongsActivity.songPath.get(index - 1);
					player.stop();
					player.release();
					player = MediaPlayer.create(this, Uri.parse(path));
					player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
					to_Edit.putString("Song_Name",
							SongsActivity.songList
									.get(index - 1));
					to_Edit.putString("Song_Path",
							SongsActivity.songPath
							.get(index - 1));
				
					to_Edit.commit();
					player.start();
					timeConvert();
					
					currentsong.setText(SongsActivity.songList
								.get(index - 1));
					playbutton.setVisibility(View.INVISIBLE);
					pausebutton.setVisibility(View.VISIBLE);
					mmr = new MediaMetadataRetriever();
					mmr.setDataSource(SongsActivity.songPath
								.get(index - 1));
					String albums=mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
					String artist = mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
					getAlbumArt();
					try {
						// Both values must be non-empty to replace the labels. A null value
						// throws, and the catch shows the "Unknown" labels instead.
						if(!albums.equals("") && !artist.equals("")){
						currentalbum
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUM));
						currentartist
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUMARTIST));
							}
					} catch (Exception e) {
							currentalbum
								.setText("Unknown Album");
							currentartist
								.setText("Unknown Artist");
						}
					
				}catch(Exception e){if (player == null) finish();}	
				break;
			
			case R.id.backbutton:
				vibe.vibrate(50);
				// Moving back always re-enables next. Back itself is disabled on the first song,
				// unless Repeat is "all", which wraps to the last.
				nextbutton.setEnabled(true);
				
				// With searchFlag set, the search lists are used; each name list is indexed in
				// step with its path list.
				if(GlobalClass.searchFlag)
				index =SongsActivity.songPathSearch.indexOf(sh_Pref.getString("Song_Path", ""));
				
				else
				index =SongsActivity.songPath.indexOf(sh_Pref.getString("Song_Path", ""));
				
				// Example: on song 0 with Repeat "none", a toast is shown and back is disabled,
				// with no song change.
				if (index == 0 && !sh_Pref.getString("Repeat", "none").equals("all")) {
					Toast.makeText(MusicPlayer.this,
							"Playing Ist song of Playlist", Toast.LENGTH_SHORT)
							.show();
					backbutton.setEnabled(false);
				} else {
				// With Repeat "all", index becomes the list size, so index - 1 picks the last
				// song.
				if (index == 0&& sh_Pref.getString("Repeat", "none").equals("all"))
					if(GlobalClass.searchFlag)
					index=SongsActivity.songPathSearch.size();
					else
					index=SongsActivity.songPath.size();
				try{
					player.stop();
					player.release();
					if(GlobalClass.searchFlag){
					player = MediaPlayer.create(this,
							Uri.parse(SongsActivity.songPathSearch.get(index - 1)));
					to_Edit.putString("Song_Name",
							SongsActivity.songListSearch
							.get(index - 1));
					to_Edit.putString("Song_Path",
							SongsActivity.songPathSearch
							.get(index - 1));
					to_Edit.commit();
					}
					else{
					player = MediaPlayer.create(this, Uri.parse(SongsActivity.songPath
								.get(index - 1)));
					to_Edit.putString("Song_Name",
							SongsActivity.songList
									.get(index - 1));
					to_Edit.putString("Song_Path",
							SongsActivity.songPath
							.get(index - 1));
					to_Edit.commit();
					}
					// Each new MediaPlayer starts with looping off, so the repeat mode is applied
					// again after every song change.
					player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
					player.start();
					timeConvert();
					if(GlobalClass.searchFlag)
					currentsong.setText(SongsActivity.songListSearch
							.get(index - 1));
					else
					currentsong.setText(SongsActivity.songList
								.get(index - 1));
					playbutton.setVisibility(View.INVISIBLE);
					pausebutton.setVisibility(View.VISIBLE);
					mmr = new MediaMetadataRetriever();
					if(GlobalClass.searchFlag)
					mmr.setDataSource(SongsActivity.songPathSearch
							.get(index - 1));
					else
					mmr.setDataSource(SongsActivity.songPath
								.get(index - 1));
					String albums=mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
					String artist = mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
					getAlbumArt();
					
					try {
						if(!albums.equals("") && !artist.equals("")){
						currentalbum
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUM));
						currentartist
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUMARTIST));
							}
					} catch (Exception e) {
							currentalbum
								.setText("Unknown Album");
							currentartist
								.setText("Unknown Artist");
						}
				}catch(Exception e){if (player == null) finish();}	
				}break;
			
			case R.id.playbutton:
				vibe.vibrate(50);
				pausebutton.setVisibility(View.VISIBLE);
				playbutton.setVisibility(View.INVISIBLE);
				
				try {
					// start resumes from the paused position, and seekUpdater restarts the refresh
					// chain that stopped with the pause.
					player.start();
					seekUpdater();
				} catch (Exception exception) {
					System.out.println(exception);
				}
				break;
			
			case R.id.pausebutton:
				vibe.vibrate(50);

				playbutton.setVisibility(View.VISIBLE);
				pausebutton.setVisibility(View.INVISIBLE);
				// After pause, isPlaying is false, so the pending tick does not post another one.
				player.pause();
				break;	
			
			case R.id.right:
				vibe.vibrate(50);

				// The right area always steps forward through songPath, not the search list, and
				// enables or disables no button.
				index = SongsActivity.songPath.indexOf(sh_Pref.getString("Song_Path", ""));
				System.out.println(index);
				// On the last song with Repeat "all", index becomes -1, so index + 1 selects song
				// 0.
				if (index == SongsActivity.songPath.size() - 1
						&& sh_Pref.getString("Repeat", "none").equals("all"))
					index=-1;
				try{
					// Read before stop: on the last song without "all", get(size) throws here and
					// the current song keeps playing, with no toast.
					String path = SongsActivity.songPath.get(index + 1);
					player.stop();
					player.release();
					player = MediaPlayer.create(this, Uri.parse(path));
					player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
					player.start();
					notiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					timeConvert();
					currentsong.setText(SongsActivity.songList
							.get(index + 1));
					to_Edit = sh_Pref.edit();
					to_Edit.putString("Song_Name",
							SongsActivity.songList
									.get(index + 1));
					to_Edit.putString("Song_Path",
							SongsActivity.songPath
							.get(index + 1));
				
					to_Edit.commit();
					playbutton.setVisibility(View.INVISIBLE);
					pausebutton.setVisibility(View.VISIBLE);
					mmr = new MediaMetadataRetriever();
					mmr.setDataSource(SongsActivity.songPath
							.get(index + 1));
					String albums=mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
					String artist = mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
					getAlbumArt();
					try {
						if(!albums.equals("") && !artist.equals("")){
						currentalbum
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUM));
						currentartist
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUMARTIST));
							}
					} catch (Exception e) {
							currentalbum
								.setText("Unknown Album");
							currentartist
								.setText("Unknown Artist");
						}
					System.out.println("newsong"+sh_Pref.getString("Repeat", ""));
				}catch(Exception e){System.out.println("exception"); if (player == null) finish();}	
				break;
				
			case R.id.nextbutton:
				vibe.vibrate(50);
				backbutton.setEnabled(true);
				if(GlobalClass.searchFlag){
				index = SongsActivity.songPathSearch.indexOf(sh_Pref.getString("Song_Path", ""));
				// On the last song nothing is played unless Repeat is "all", and the button stays
				// disabled until back is pressed.
				if(index==SongsActivity.songListSearch.size()-1
						&& !sh_Pref.getString("Repeat", "none").equals("all")){
					Toast.makeText(MusicPlayer.this,
							"Playing last song of Playlist", Toast.LENGTH_SHORT)
							.show();
					nextbutton.setEnabled(false);
				}
				else
				{
				System.out.println(index);
				// Under Repeat "all", index -1 wraps the next step to the first search result.
				if (index == SongsActivity.songPathSearch.size() - 1
						&& sh_Pref.getString("Repeat", "none").equals("all"))
					index=-1;
				try{
					player.stop();
					player.release();
					player = MediaPlayer.create(this,
							Uri.parse(SongsActivity.songPathSearch.get(index + 1)));
					player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
					player.start();
					notiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					timeConvert();
					currentsong.setText(SongsActivity.songListSearch
							.get(index + 1));
					to_Edit = sh_Pref.edit();
					to_Edit.putString("Song_Name",
							SongsActivity.songListSearch
									.get(index + 1));
					to_Edit.putString("Song_Path",
							SongsActivity.songPathSearch
							.get(index + 1));
				
					to_Edit.commit();
					playbutton.setVisibility(View.INVISIBLE);
					pausebutton.setVisibility(View.VISIBLE);
					mmr = new MediaMetadataRetriever();
					mmr.setDataSource(SongsActivity.songPathSearch
							.get(index + 1));
					String albums=mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
					String artist = mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
					getAlbumArt();	
					try {
						if(!albums.equals("") && !artist.equals("")){
						currentalbum
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUM));
						currentartist
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUMARTIST));
							}
					} catch (Exception e) {
							currentalbum
								.setText("Unknown Album");
							currentartist
								.setText("Unknown Artist");
						}
					System.out.println("newsong"+sh_Pref.getString("Repeat", ""));
				}catch(Exception e){System.out.println("exception"); if (player == null) finish();}	
			}
				}else
				{
				// The same steps as the search branch, applied to the full songPath and songList.
				index = SongsActivity.songPath.indexOf(sh_Pref.getString("Song_Path", ""));
				if(index==SongsActivity.songList.size()-1
						&& !sh_Pref.getString("Repeat", "none").equals("all")){
					Toast.makeText(MusicPlayer.this,
							"Playing last song of Playlist", Toast.LENGTH_SHORT)
							.show();
					nextbutton.setEnabled(false);
				}
				else
				{
				System.out.println(index);
				if (index == SongsActivity.songPath.size() - 1
						&& sh_Pref.getString("Repeat", "none").equals("all"))
					index=-1;
				try{
					player.stop();
					player.release();
					player = MediaPlayer.create(this,
							Uri.parse(SongsActivity.songPath.get(index + 1)));
					player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
					player.start();
					notiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					timeConvert();
					currentsong.setText(SongsActivity.songList
							.get(index + 1));
					to_Edit = sh_Pref.edit();
					to_Edit.putString("Song_Name",
							SongsActivity.songList
									.get(index + 1));
					to_Edit.putString("Song_Path",
							SongsActivity.songPath
							.get(index + 1));
				
					to_Edit.commit();
					playbutton.setVisibility(View.INVISIBLE);
					pausebutton.setVisibility(View.VISIBLE);
					mmr = new MediaMetadataRetriever();
					mmr.setDataSource(SongsActivity.songPath
							.get(index + 1));
					String albums=mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
					String artist = mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
					getAlbumArt();	
					try {
						if(!albums.equals("") && !artist.equals("")){
						currentalbum
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUM));
						currentartist
								.setText(mmr
										.extractMetadata(mmr.METADATA_KEY_ALBUMARTIST));
							}
					} catch (Exception e) {
							currentalbum
								.setText("Unknown Album");
							currentartist
								.setText("Unknown Artist");
						}
					System.out.println("newsong"+sh_Pref.getString("Repeat", ""));
				}catch(Exception e){System.out.println("exception"); if (player == null) finish();}	
			}
				
			}
			break;
			} 
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
					// Only the seek bar is handled. Touches on the song image pass through
					// untouched.
					switch (v.getId()) {
					case R.id.songseek:
					{
						seekChange(v);
						break;
					}

					}

					// Returning false lets the SeekBar handle the event and move its thumb. The
					// listener runs first, so each seek uses the progress left by the previous
					// event.
					return false;
				}


		@Override
		public void onAnimationEnd(Animation animation) {
			
			}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
			
		}

		@Override
		public void run() {

		}
		
		
		//gesture implemented
		public boolean onDown(MotionEvent e) {
			return false;
			
		}

		//Swipe on screen
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A swipe counts only if its vertical drift is at most 250 px. Starting at (600, 300)
			// and ending at (400, 320) passes this check, and the leftward branch runs.
			if (Math.abs(e1.getY()-e2.getY())>250)
				return false;//touch ends far from where started it ignore it
			try{
				// A leftward swipe needs more than 120 px of travel and more than 200 px/s
				// horizontal speed; rightward uses the same limits.
				if(e1.getX()-e2.getX()>120 && Math.abs(velocityX)>200){
					//swipes leftwards
					onClick(nextbutton);
					// The image slides in from a full screen width to the right, over 500 ms. The
					// rightward branch slides it in from the left.
					TranslateAnimation nextAnimation=new TranslateAnimation(resolution.widthPixels, 0, 0, 0);
					nextAnimation.setDuration(500);
					songimage.setAnimation(nextAnimation);
					songimage.startAnimation(nextAnimation);
				}
				else if (e2.getX()-e1.getX()>120 && Math.abs(velocityX)>200){
					//swipes rightwards
					onClick(backbutton);
					TranslateAnimation diveBack=new TranslateAnimation(-resolution.widthPixels, 0, 0, 0);
					diveBack.setDuration(500);
					songimage.setAnimation(diveBack);
					songimage.startAnimation(diveBack);
				}				
			}catch(Exception e){
				
			}
			// Every fling that passes the vertical check is reported as handled, even when neither
			// direction's threshold was met.
			return true;
		}

		public void onLongPress(MotionEvent e) {
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
}
