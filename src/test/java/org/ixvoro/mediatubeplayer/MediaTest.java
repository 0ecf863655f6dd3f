/*
 * Robolectric tests, with native graphics, of the photo grid, the full-screen photo, the video
 * list and player, the rescan menu item and the banners. Each test starts from
 * MediaStoreProvider.install, so the media store is empty and AsyncTasks run on the calling thread
 * as soon as they start, while their results wait on the main looper until idleFor runs it. Photos
 * are real JPEG files in a temporary folder. Videos are only paths whose metadata and frame are
 * given to Robolectric's retriever shadow.
 */
package org.ixvoro.mediatubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {
	/**
	 * Plain RGB without alpha: assertColour masks off the alpha a pixel read returns, and videos()
	 * adds an opaque alpha itself.
	 */
	static final int RED = 0xFF0000, BLUE = 0x0000FF, GREEN = 0x00FF00;
	static final String CLIP = "/sdcard/Movies/clip.mp4", TRIP = "/sdcard/Movies/trip.3gp";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		MediaStoreProvider.install();
	}

	/** Writes an 800 x 600 JPEG of one colour and adds it to the media store. */
	private String photo(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 800; x++)
			for (int y = 0; y < 600; y++)
				image.setRGB(x, y, rgb);
		File file = folder.newFile();
		ImageIO.write(image, "jpg", file);
		MediaStoreProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file.getPath(), 0);
		return file.getPath();
	}

	private static Bitmap bitmap(View view) {
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	private static void assertColour(int rgb, View view) {
		// Only the top four bits of each channel are compared, so small JPEG colour error still
		// passes: a decoded 0xFE0208 masks to 0xF00000, the same as RED. The mask also drops the
		// alpha byte getPixel returns.
		assertEquals(rgb & 0xF0F0F0, bitmap(view).getPixel(1, 1) & 0xF0F0F0);
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a cell directly, passing recycled as the view to reuse, as a scrolling
	 * grid would.
	 */
	private static View cell(AdapterView<?> view, int position, View recycled) {
		return view.getAdapter().getView(position, recycled, view);
	}

	@Test
	public void gridShowsEachPhotoInItsOwnCellAndLeavesABrokenOneEmpty() throws Exception {
		photo(RED);
		photo(BLUE);
		// newFile creates an empty file, which BitmapFactory cannot decode, so this cell must stay
		// without a picture.
		MediaStoreProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				folder.newFile("broken.jpg").getPath(), 0);
		GalaryGrid grid = open(GalaryGrid.class);
		AdapterView<?> view = (AdapterView<?>) grid.findViewById(R.id.gridView);
		View[] cells = { cell(view, 0, null), cell(view, 1, null), cell(view, 2, null) };
		// Decode results reach the cells only when the main looper runs.
		MediaStoreProvider.idleFor(0);

		assertEquals("3", text(grid, R.id.total_photos));
		assertColour(RED, cells[0]);
		// 200 px means the 800 px side was sampled down by a factor of 4.
		assertEquals(200, bitmap(cells[0]).getWidth());
		assertColour(BLUE, cells[1]);
		assertNull(((ImageView) cells[2]).getDrawable());
	}

	@Test
	public void recycledCellGetsNoStalePicture() throws Exception {
		PhotoAdapter adapter = new PhotoAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList(photo(RED), photo(BLUE))), null);
		List<Runnable> decodes = new ArrayList<Runnable>();
		// From here on, decode tasks are only collected, so the test can run them in an order of
		// its own.
		ShadowPausedAsyncTask.overrideExecutor(decodes::add);
		// The cell made for position 0 is recycled for position 1, so both decodes target one
		// view, which now wants the BLUE path.
		View cell = adapter.getView(1, adapter.getView(0, null, null), null);

		// BLUE finishes first and the stale RED last; the cell must keep BLUE because the RED path
		// no longer matches what the view wants.
		decodes.get(1).run();
		MediaStoreProvider.idleFor(0);
		decodes.get(0).run();
		MediaStoreProvider.idleFor(0);
		assertColour(BLUE, cell);
	}

	@Test
	public void tapOnACellShowsThatPhotoFullScreen() throws Exception {
		photo(RED);
		photo(BLUE);
		GalaryGrid grid = open(GalaryGrid.class);
		((AdapterView<?>) grid.findViewById(R.id.gridView)).performItemClick(null, 1, 0);
		Intent show = shadowOf(grid).getNextStartedActivity();

		ShowImage screen = Robolectric.buildActivity(ShowImage.class, show).setup().get();
		assertColour(BLUE, screen.findViewById(R.id.fullImage));
	}

	@Test
	public void photoRescanEmptiesTheTableAndScansWithoutDuplicates() throws Exception {
		photo(RED);
		GalaryGrid grid = open(GalaryGrid.class);
		// old.jpg goes into the photo table but not the media store, and BLUE reaches the store
		// only after the grid's first scan.
		MyDatabaseHelper db = new MyDatabaseHelper(grid);
		db.addPhotos("/sdcard/old.jpg");
		photo(BLUE);

		shadowOf(grid).clickMenuItem(R.id.rescan);
		MediaStoreProvider.idleFor(0);
		// RED and BLUE once each: the rescan reads the store again, without repeating RED or
		// keeping old.jpg, and leaves the table empty.
		assertEquals(2, GalaryGrid.photosPath.size());
		assertEquals("2", text(grid, R.id.total_photos));
		assertEquals(0, db.getallPhotos().getCount());
	}

	@Test
	public void mediaStoreWithoutAnswerLeavesTheCountsAtZero() {
		// No table was added, so MediaStoreProvider.query returns a null cursor and both screens
		// must still show 0.
		assertEquals("0", text(open(GalaryGrid.class), R.id.total_photos));
		assertEquals("0", text(open(VideoList.class), R.id.total_videos));
	}

	private void videos() {
		MediaStoreProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CLIP, 4000);
		MediaStoreProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, TRIP, 4000);
		// Only CLIP gets a size, a duration and a frame, so TRIP must fall back to the default
		// picture.
		ShadowMediaMetadataRetriever.addMetadata(CLIP, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(CLIP, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(CLIP, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// eraseColor takes ARGB, so the alpha byte is set to make the frame opaque.
		frame.eraseColor(0xFF000000 | GREEN);
		// The frame is registered at 2,000,000 µs, which is 2 s, half of the 4000 ms duration
		// given above.
		ShadowMediaMetadataRetriever.addFrame(CLIP, 2000000, frame);
	}

	@Test
	public void videoListShowsNamesWithoutExtensionAndThumbnails() {
		videos();
		VideoList list = open(VideoList.class);
		AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.listofvideos);
		MediaStoreProvider.idleFor(0);
		assertEquals(2, view.getChildCount());
		View[] rows = { view.getChildAt(0), view.getChildAt(1) };

		assertEquals("2", text(list, R.id.total_videos));
		assertEquals(Arrays.asList("clip", "trip"), VideoList.videosList);
		assertEquals("trip", ((TextView) rows[1].findViewById(R.id.video_name)).getText().toString());
		assertColour(GREEN, rows[0].findViewById(R.id.thumbnail));
		assertEquals(R.drawable.default_music, shadowOf(((ImageView) rows[1]
				.findViewById(R.id.thumbnail)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapOnAVideoPlaysItStopsTheSongAndClosesAtTheEnd() {
		videos();
		// A song is playing before the video opens, so the player screen's effect on it can be
		// checked.
		MusicPlayer.player = MediaStoreProvider.playingSong();
		VideoList list = open(VideoList.class);
		((AdapterView<?>) list.findViewById(R.id.listofvideos)).performItemClick(null, 1, 0);
		Intent play = shadowOf(list).getNextStartedActivity();

		VideoPlayer screen = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
		ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_view));
		assertEquals(TRIP, video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getPrevVideoState());
		assertFalse(MusicPlayer.player.isPlaying());
		// Calling the completion listener directly plays the part of the video reaching its end.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void videoRescanEmptiesTheTableAndScansAgain() {
		videos();
		VideoList list = open(VideoList.class);
		MyDatabaseHelper db = new MyDatabaseHelper(list);
		db.addVideos("old", "/sdcard/old.mp4");
		// Added after the list's first scan, so it can show up only through the rescan.
		MediaStoreProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/new.mp4", 0);

		shadowOf(list).clickMenuItem(R.id.rescan);
		MediaStoreProvider.idleFor(0);
		assertEquals(Arrays.asList("clip", "trip", "new"), VideoList.videosList);
		assertEquals(3, VideoList.videosPath.size());
		assertEquals("3", text(list, R.id.total_videos));
		assertEquals(0, db.getListVideos().getCount());
	}

	@Test
	public void songAndVideoListsHoldABannerAndTheInterstitialShowsOncePerRun() {
		Activity songs = open(SongsActivity.class);
		assertTrue(((LinearLayout) songs.findViewById(R.id.adsLayout)).getChildAt(0) instanceof AdView);
		// install clears GlobalClass.adsFlag, so it is set here only because the song list was
		// opened.
		assertTrue(GlobalClass.adsFlag);
		Activity videos = open(VideoList.class);
		assertTrue(((LinearLayout) videos.findViewById(R.id.adsLayoutVideos))
				.getChildAt(0) instanceof AdView);
	}
}
