/*
 * Home screen with three tiles that open the music, photo and video screens. Each click fades the
 * tile in from half opacity over 500 ms, vibrates for 40 ms and starts the matching activity, and
 * onResume re-enables every tile on return. onCreate also stores the external storage root in the
 * static location, which GalaryGrid copies into a field when it is built, so this activity must be
 * created first. Leaving by back stops MusicPlayer.player if it is playing.
 */
package org.ixvoro.mediatubeplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class MainMenu extends Activity implements View.OnClickListener,
		Animation.AnimationListener {
	Intent intent;
	Vibrator vibe;
	RelativeLayout music, photos, videos;
	/**
	 * False until the first onResume sets it true, and this class never sets it back.
	 */
	boolean flag = false;
	String[] sdpathGet;
	/**
	 * Static so other activities can read it without an instance; it stays null until onCreate
	 * here has run.
	 */
	static String location;

	@Override
	protected void onResume() {
		super.onResume();
		music.setEnabled(true);
		photos.setEnabled(true);
		videos.setEnabled(true);
		flag = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		music = (RelativeLayout) findViewById(R.id.music);
		photos = (RelativeLayout) findViewById(R.id.photos);
		videos = (RelativeLayout) findViewById(R.id.videos);
		music.setOnClickListener(this);
		photos.setOnClickListener(this);
		videos.setOnClickListener(this);
		sdpathGet = ExternalStorage.getStorageDirectories();
		location = Environment.getExternalStorageDirectory().getAbsolutePath();

	}

	@Override
	public void onClick(View v) {
		Animation animation1 = new AlphaAnimation(0.5f, 1.00f);

		animation1.setDuration(500);

		switch (v.getId()) {
		case R.id.music:
			music.setAnimation(animation1);
			music.startAnimation(animation1);
			vibe.vibrate(40);
			if (flag == false) {
				music.setEnabled(false);
			} else if (flag == true) {
				music.setEnabled(true);
			}
			intent = new Intent(getApplicationContext(), SongsActivity.class);
			startActivity(intent);
			break;
		case R.id.photos:
			photos.setAnimation(animation1);
			photos.startAnimation(animation1);
			vibe.vibrate(40);
			if (flag == false) {
				photos.setEnabled(false);
			} else if (flag == true) {
				photos.setEnabled(true);
			}
			Intent galaryIntent = new Intent(getApplicationContext(),
					GalaryGrid.class);
			startActivity(galaryIntent);
			break;
		case R.id.videos:
			videos.setAnimation(animation1);
			videos.startAnimation(animation1);
			if (flag == false) {
				videos.setEnabled(false);
			} else if (flag == true) {
				videos.setEnabled(true);
			}
			vibe.vibrate(40);
			// The videos tile is disabled whatever flag holds, so a second tap cannot start the
			// list again until onResume re-enables it on return.
			videos.setEnabled(false);
			Intent videosIntent = new Intent(getApplicationContext(),
					VideoList.class);
			startActivity(videosIntent);
			break;

		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// player is static and may be null, so it is checked before isPlaying is called.
		if (MusicPlayer.player != null) {
			if (MusicPlayer.player.isPlaying()) {
				MusicPlayer.player.stop();
			}
		}
	}
}
