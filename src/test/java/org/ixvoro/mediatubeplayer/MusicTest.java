/*
 * Robolectric tests of the song list and the music player screen. setUp fills the media store with
 * three songs of known lengths and tags, Jazz having none, and then opens the list. play taps a
 * row and builds MusicPlayer from the intent the list sent, keeping its controller so a test can
 * drive the lifecycle. The playing MediaPlayer is the static MusicPlayer.player, which playing()
 * checks together with the Song_Path kept in the player_data preferences.
 */
package org.ixvoro.mediatubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	SongsActivity list;
	ActivityController<MusicPlayer> controller;
	MusicPlayer screen;
	String rockOne, jazz, rockTwo;

	@Before
	public void setUp() {
		MediaStoreProvider.install();
		// 185000 ms prints as 3:05 and Jazz's 65000 ms as 1:05; Rock Two runs 200000 ms.
		rockOne = MediaStoreProvider.song("Rock One", 185000, "Ann", "First");
		// No artist or album, so its row falls back to Unknown Artist.
		jazz = MediaStoreProvider.song("Jazz", 65000, null, null);
		rockTwo = MediaStoreProvider.song("Rock Two", 200000, "Cid", "Third");
		list = Robolectric.buildActivity(SongsActivity.class).setup().get();
	}

	private ListView songs() {
		return (ListView) list.findViewById(R.id.songsList);
	}

	/** Reads a row as the screen itself laid it out. */
	private String row(int position, int view) {
		// Rows are laid out on the main looper, so it is idled before a child is read.
		MediaStoreProvider.idleFor(0);
		return ((TextView) songs().getChildAt(position).findViewById(view)).getText().toString();
	}

	@Test
	public void listShowsEverySongWithLengthArtistAndTheLastSong() {
		// Playing Jazz and then opening a fresh list checks that the last song played labels the
		// new list.
		play(1);
		list = Robolectric.buildActivity(SongsActivity.class).setup().get();

		assertEquals(Arrays.asList("Rock One", "Jazz", "Rock Two"), SongsActivity.songList);
		assertEquals(" : 3", ((TextView) list.findViewById(R.id.total_songs)).getText().toString());
		assertEquals("Jazz", SongsActivity.current_song.getText().toString());
		MediaStoreProvider.idleFor(0);
		assertEquals(3, songs().getChildCount());
		assertEquals("Rock One", row(0, R.id.name_of_song));
		assertEquals("3:05", row(0, R.id.timeteller));
		assertEquals("Ann", row(0, R.id.name_of_artist));
		assertEquals("1:05", row(1, R.id.timeteller));
		assertEquals("Unknown Artist", row(1, R.id.name_of_artist));
	}

	@Test
	public void searchFiltersCaseInsensitivelyPlaysAFilteredRowAndCloses() {
		EditText input = (EditText) list.findViewById(R.id.searchInput);
		list.findViewById(R.id.searchBtn).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.searchBar).getVisibility());

		// Mixed case on purpose: both Rock songs match and Jazz drops out, so filtered position 1
		// is Rock Two.
		input.setText("rOCK");
		assertEquals(2, songs().getAdapter().getCount());
		assertEquals("Rock Two", row(1, R.id.name_of_song));
		songs().performItemClick(null, 1, 0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(MusicPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(rockTwo, play.getStringExtra("song"));

		// Closing the search clears the box and searchFlag, so position 1 means Jazz again.
		list.findViewById(R.id.closeBtn).performClick();
		assertEquals("", input.getText().toString());
		assertFalse(GlobalClass.searchFlag);
		assertEquals(3, songs().getAdapter().getCount());
		assertEquals(View.GONE, list.findViewById(R.id.searchBar).getVisibility());
		songs().performItemClick(null, 1, 0);
		assertEquals(jazz, shadowOf(list).getNextStartedActivity().getStringExtra("song"));

		// The old screen's box is filled again, yet a newly built list still maps position 1 to
		// Jazz.
		input.setText("rock");
		list = Robolectric.buildActivity(SongsActivity.class).setup().get();
		songs().performItemClick(null, 1, 0);
		assertEquals(jazz, shadowOf(list).getNextStartedActivity().getStringExtra("song"));
	}

	@Test
	public void songThePlayerCannotOpenShowsNoLengthAndItsScreenCloses() {
		String broken = MediaStoreProvider.song("Broken", 0, null, null);
		// Robolectric's player throws IOException when this path is set as the data source, so no
		// length is known for it.
		ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException());
		list = Robolectric.buildActivity(SongsActivity.class).setup().get();
		assertEquals("0:00", row(3, R.id.timeteller));
		assertTrue(play(3).isFinishing());
		// From Rock Two, next moves to the broken song at position 3, so this screen closes too.
		play(2);
		click(R.id.nextbutton);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rescanEmptiesListsAndTableAndScansAgain() {
		MyDatabaseHelper db = new MyDatabaseHelper(list);
		db.addSongs("Old", "/sdcard/Old.mp3");
		db.addSongs("Older", "/sdcard/Older.mp3");
		// delete("1") removes one of the two rows, as the count of 1 shows, so the rescan starts
		// from a table that is not empty.
		db.delete("1");
		assertEquals(1, db.getListSongs().getCount());
		MediaStoreProvider.song("Blues", 90000, "Bo", "Fourth");

		shadowOf(list).clickMenuItem(R.id.rescan);
		MediaStoreProvider.idleFor(0);

		// The rescan lists the store in its order with Blues added, and the leftover table row is
		// gone.
		assertEquals(Arrays.asList("Rock One", "Jazz", "Rock Two", "Blues"), SongsActivity.songList);
		assertEquals(4, SongsActivity.songPath.size());
		assertEquals(" : 4", ((TextView) list.findViewById(R.id.total_songs)).getText().toString());
		assertEquals(0, db.getListSongs().getCount());
	}

	/** Taps a row of the song list and opens the player with the intent the list sent. */
	private MusicPlayer play(int row) {
		songs().performItemClick(null, row, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The controller is kept so tests can pause, stop and destroy this screen later.
		controller = Robolectric.buildActivity(MusicPlayer.class, intent).setup();
		return screen = controller.get();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private String playing() {
		assertTrue(MusicPlayer.player.isPlaying());
		return screen.getSharedPreferences("player_data", 0).getString("Song_Path", "");
	}

	private boolean shown(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void tapOnARowPlaysTheSongAndShowsItsTags() {
		play(0);
		assertEquals(rockOne, playing());
		assertEquals("Rock One", text(R.id.currentsong));
		assertEquals("Ann", text(R.id.currentartist));
		assertEquals("First", text(R.id.currentalbum));
		assertEquals("3:05", text(R.id.endtime));
		assertEquals(R.drawable.default_music, shadowOf(((ImageView) screen
				.findViewById(R.id.songimage)).getDrawable()).getCreatedFromResId());
		assertTrue(shown(R.id.pausebutton));
		assertFalse(shown(R.id.playbutton));
	}

	@Test
	public void pauseAndPlaySwapTheButtons() {
		play(0);
		click(R.id.pausebutton);
		assertFalse(MusicPlayer.player.isPlaying());
		assertTrue(shown(R.id.playbutton));
		assertFalse(shown(R.id.pausebutton));

		click(R.id.playbutton);
		assertEquals(rockOne, playing());
		assertTrue(shown(R.id.pausebutton));
		assertFalse(shown(R.id.playbutton));
	}

	@Test
	public void nextAndBackStopAtTheEndsWithAMessage() {
		play(0);
		click(R.id.backbutton);
		assertEquals("Playing Ist song of Playlist", ShadowToast.getTextOfLatestToast());
		// At the first song, Back shows a message, disables itself and keeps Rock One playing.
		assertFalse(screen.findViewById(R.id.backbutton).isEnabled());
		assertEquals(rockOne, playing());

		MediaPlayer first = MusicPlayer.player;
		click(R.id.nextbutton);
		assertEquals(jazz, playing());
		// A change of song ends the old MediaPlayer and makes a new one, so first is in END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals("1:05", text(R.id.endtime));
		click(R.id.nextbutton);
		// Jazz to Rock Two, then a third next at the last song, which only shows the message and
		// disables next.
		click(R.id.nextbutton);
		assertEquals("Playing last song of Playlist", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.nextbutton).isEnabled());
		assertEquals(rockTwo, playing());

		click(R.id.backbutton);
		assertEquals(jazz, playing());
		assertEquals("Jazz", text(R.id.currentsong));
	}

	@Test
	public void nextWalksTheSearchResults() {
		((EditText) list.findViewById(R.id.searchInput)).setText("rock");
		play(0);
		click(R.id.nextbutton);
		// With the filter on, next skips Jazz, which the search left out.
		assertEquals(rockTwo, playing());
		click(R.id.nextbutton);
		assertEquals("Playing last song of Playlist", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zonesAndSwipesChangeTheSongAndZonesWrapOnlyWithRepeatAll() {
		play(0);
		// Left at the first song and right at the last change nothing until Repeat is all.
		click(R.id.left);
		assertEquals(rockOne, playing());
		click(R.id.right);
		assertEquals(jazz, playing());
		// A swipe from x 600 to 100 moves to the next song; from 100 to 600, to the previous one.
		swipe(600, 100);
		assertEquals(rockTwo, playing());
		click(R.id.right);
		assertEquals(rockTwo, playing());
		swipe(100, 600);
		assertEquals(jazz, playing());

		// With Repeat set to all, both ends wrap: right from Rock Two gives Rock One, left from
		// Rock One gives Rock Two, and next and back wrap the same way.
		screen.getSharedPreferences("player_data", 0).edit().putString("Repeat", "all").commit();
		click(R.id.right);
		click(R.id.right);
		assertEquals(rockOne, playing());
		click(R.id.left);
		assertEquals(rockTwo, playing());
		click(R.id.nextbutton);
		assertEquals(rockOne, playing());
		click(R.id.backbutton);
		assertEquals(rockTwo, playing());
	}

	private void swipe(float fromX, float toX) {
		long start = SystemClock.uptimeMillis();
		// Down, halfway and up within 100 ms at a fixed y, so only x changes.
		screen.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 500, 0));
		screen.onTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE,
				(fromX + toX) / 2, 500, 0));
		screen.onTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, toX, 500, 0));
	}

	@Test
	public void repeatCyclesAndOnlyOneKeepsTheSongAtItsEnd() {
		play(0);
		click(R.id.repeat);
		assertEquals("song repeat on", ShadowToast.getTextOfLatestToast());
		assertTrue(MusicPlayer.player.isLooping());
		// 183500 ms is 1.5 s short of Rock One's 185000 ms length; with song repeat on, Rock One
		// is still the song 1 s later.
		MusicPlayer.player.seekTo(183500);
		MediaStoreProvider.idleFor(1000);
		assertEquals(rockOne, playing());

		click(R.id.repeat);
		assertEquals("all songs repeat on", ShadowToast.getTextOfLatestToast());
		assertFalse(MusicPlayer.player.isLooping());
		MusicPlayer.player.seekTo(183500);
		MediaStoreProvider.idleFor(1000);
		// In all-songs mode the same seek and wait leave Jazz playing, so the player moved on.
		assertEquals(jazz, playing());

		click(R.id.repeat);
		assertEquals("song repeat off", ShadowToast.getTextOfLatestToast());
		assertFalse(MusicPlayer.player.isLooping());
		// Repeat cycles through one, all and off, then back to one.
		click(R.id.repeat);
		assertEquals("song repeat on", ShadowToast.getTextOfLatestToast());
		click(R.id.nextbutton);
		// Song repeat carries over to the next song's new player.
		assertTrue(MusicPlayer.player.isLooping());
	}

	@Test
	public void seekBarMovesPlaybackAndElapsedTimeFollows() {
		play(0);
		SeekBar bar = (SeekBar) screen.findViewById(R.id.songseek);
		bar.setProgress(65500);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		MediaStoreProvider.idleFor(0);
		assertEquals(65500, MusicPlayer.player.getCurrentPosition());

		MediaStoreProvider.idleFor(1000);
		// 65500 + 1000 = 66500 ms prints 1:06, and 5000 ms more make 71500 ms, 1:11.
		assertEquals("1:06", text(R.id.currentime));
		MediaStoreProvider.idleFor(5000);
		assertEquals("1:11", text(R.id.currentime));
	}

	@Test
	public void playlistButtonAndBackCloseThePlayerAndLabelTheList() {
		play(1);
		click(R.id.playlist);
		assertTrue(screen.isFinishing());
		assertEquals("Jazz", SongsActivity.current_song.getText().toString());
		// After destroy the elapsed-time text stays fixed over 2 s, so the screen's timer no
		// longer runs.
		controller.pause().stop().destroy();
		String elapsed = text(R.id.currentime);
		MediaStoreProvider.idleFor(2000);
		assertEquals(elapsed, text(R.id.currentime));
		MediaPlayer jazzPlayer = MusicPlayer.player;
		MediaStoreProvider.idleFor(0);
		assertEquals(3, songs().getChildCount());

		play(2);
		// Opening another song ends Jazz's MediaPlayer.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(jazzPlayer).getState());
		// Back closes the player while Rock Two keeps playing and labels the list.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals("Rock Two", SongsActivity.current_song.getText().toString());
		assertEquals(rockTwo, playing());
	}

	@Test
	public void leavingPostsANotificationThatReopensTheLivePlayer() {
		play(0);
		click(R.id.pausebutton);
		// Pausing and stopping the screen posts notification 1001 with the song's title and artist
		// and FLAG_AUTO_CANCEL set.
		controller.pause().stop();

		NotificationManager manager = (NotificationManager) screen
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1001);
		assertEquals("Rock One", notification.extras.getCharSequence(Notification.EXTRA_TITLE)
				.toString());
		assertEquals("Ann", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);

		Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
		// The notification's intent rebuilds the player on the paused song, so the play button
		// shows.
		screen = Robolectric.buildActivity(MusicPlayer.class, reopen).setup().get();
		assertEquals("Rock One", text(R.id.currentsong));
		assertTrue(shown(R.id.playbutton));
		assertFalse(shown(R.id.pausebutton));
		click(R.id.playbutton);
		assertEquals(rockOne, playing());
		click(R.id.playlist);
		assertEquals(SongsActivity.class.getName(), shadowOf(screen).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
