/*
 * Robolectric tests of the menu screen: the package's launcher intent must open MainMenu, each of
 * its three tiles must start its own screen, and Back must stop the song in MusicPlayer.player and
 * close the menu.
 */
package org.ixvoro.mediatubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void launcherOpensMenuWhoseTilesOpenTheirScreens() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("org.ixvoro.mediatubeplayer");
		// The launcher entry has to resolve to MainMenu, so the tiles checked next are on the
		// first screen a user sees.
		assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
		MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();

		assertOpens(menu, R.id.music, SongsActivity.class);
		assertOpens(menu, R.id.photos, GalaryGrid.class);
		assertOpens(menu, R.id.videos, VideoList.class);
	}

	private void assertOpens(MainMenu menu, int tile, Class<? extends Activity> screen) {
		menu.findViewById(tile).performClick();
		// getNextStartedActivity takes the started intent off Robolectric's record, so each call
		// checks only the intent its own click sent.
		assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent()
				.getClassName());
	}

	@Test
	public void backStopsThePlayingSong() {
		MediaStoreProvider.install();
		// The song is already playing before the menu is built, so the test checks what the menu's
		// Back does to it.
		MusicPlayer.player = MediaStoreProvider.playingSong();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertTrue(MusicPlayer.player.isPlaying());

		menu.onBackPressed();

		assertFalse(MusicPlayer.player.isPlaying());
		assertTrue(menu.isFinishing());
	}
}
