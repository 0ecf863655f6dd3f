/*
 * Plays full-screen the video whose path VideoList saved under "Song_Path" in "video_data".
 * onCreate hides the title bar and the status bar, sizes the VideoView to the display, attaches a
 * MediaController, stops MusicPlayer.player if it is playing, and starts playback. onPause
 * suspends the view and onResume resumes it. When the video ends, onCompletion finishes the
 * activity and returns to the previous screen.
 */
package org.ixvoro.mediatubeplayer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer extends Activity implements
		MediaPlayer.OnCompletionListener {
	VideoView videoview;
	SurfaceView surfaceView;
	MediaController controller;
	SharedPreferences sh_Pref;
	static MediaPlayer video_player;
	int duration;
	DisplayMetrics dm = new DisplayMetrics();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_player);

		// The display's pixel size becomes the view's minimum size, so the video fills the screen.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;

		sh_Pref = getSharedPreferences("video_data", MODE_PRIVATE);
		controller = new MediaController(this);
		videoview = (VideoView) findViewById(R.id.video_view);
		videoview.setMinimumWidth(width);
		videoview.setMinimumHeight(height);
		videoview.setMediaController(controller);
		// If no path was saved, the default "" is passed on as the path.
		videoview.setVideoPath(sh_Pref.getString("Song_Path", ""));
		// The null check covers the case where no music player has been created yet.
		if (MusicPlayer.player != null)
			if (MusicPlayer.player.isPlaying())
				MusicPlayer.player.stop();
		videoview.start();
		videoview.setOnCompletionListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();

		videoview.suspend();
	}

	@Override
	protected void onResume() {
		super.onResume();

		videoview.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCompletion(MediaPlayer arg0) {

		finish();
	}

}
