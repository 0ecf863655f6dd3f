package org.ixvoro.mediatubeplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows every photo path known to the media store in a grid. photosPath is static, so it outlives
 * any one instance of this activity; the adapter gets a copy of it and ShowImage gets it whole.
 */
public class GalaryGrid extends Activity implements AdapterView.OnItemClickListener {
	static ArrayList<Bitmap> thumbnails;
	private static final int IMAGE_MAX_SIZE = 200;
	static ArrayList<String> photosPath = new ArrayList<String>();
	static ArrayList<Bitmap> scaledPics;
	MediaMetadataRetriever getThumb;
	static ArrayList<String> photosList;
	GridView gridView;
	final static int THUMBNAIL_SIZE = 200;
	String sDCardPath = MainMenu.location;
	ArrayList<String> arlist = new ArrayList<String>();
	TextView total_photos;

	/**
	 * Shows a progress dialog, fills photosPath on a worker thread, then binds the grid on the UI
	 * thread. The dialog is built when the task is constructed, so the task must be created on the
	 * UI thread.
	 */
	class Async extends AsyncTask<Void, Void, Void> {

		private final ProgressDialog dailog = new ProgressDialog(
				GalaryGrid.this);

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dailog.isShowing()) {
				dailog.dismiss();
			}
			// The adapter holds a copy of photosPath as it is at bind time, so a later scan never
			// changes a bound list.
			gridView.setAdapter(new PhotoAdapter(getApplicationContext(),
					new ArrayList<String>(photosPath), thumbnails));
			total_photos.setText(photosPath.size() + "");
		}

		/**
		 * Walks the tree depth-first. It skips directories whose path ends in .android_secure,
		 * .thumbnails or .DIR, and keeps files ending exactly in .jpg or .JPG, so mixed case such
		 * as .Jpg is not matched.
		 */
		public void loadImagepaths(final File myRoot) throws IOException {

			for (final File file : myRoot.listFiles()) {
				if (file.isDirectory()) {
					if (file.getAbsolutePath().endsWith(".android_secure")
							|| file.getAbsolutePath().endsWith(".thumbnails")
							|| file.getAbsolutePath().endsWith(".DIR")) {
						continue;
					} else {
						loadImagepaths(file);
					}
				} else {
					if (file.getAbsolutePath().endsWith(".jpg")
							|| file.getAbsolutePath().endsWith(".JPG")) {
						photosPath.add(file.getAbsolutePath());
					}
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dailog.setMessage("Updating Photos..");
			dailog.setCanceledOnTouchOutside(false);
			dailog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Tasks run one at a time, and each empties the list before its own scan.
			photosPath.clear();
			dumpImages(GalaryGrid.this);
			return null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galarygrid);
		// The list is static and dumpImages only appends, so without this clear a second visit
		// would list every photo twice.
		photosPath.clear();
		thumbnails = new ArrayList<Bitmap>();
		total_photos = (TextView) findViewById(R.id.total_photos);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		new Async().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent showImage = new Intent(this, ShowImage.class);
		// ShowImage gets the whole list plus the index, so position must index photosPath in the
		// same order the adapter showed it.
		showImage.putExtra("IndexClicked", position);
		showImage.putStringArrayListExtra("Path", photosPath);
		startActivity(showImage);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photos_multi_player, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item triggers a rescan. Clearing first keeps the append-only scan from
		// duplicating entries.
		photosPath.clear();
		new MyDatabaseHelper(this).deleteAllPhotos();
		new Async().execute();
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Appends the DATA column of each external image row to photosPath. The Video constant names
	 * the same shared "_data" column. A null cursor leaves the list unchanged. This runs on the
	 * task's worker thread.
	 */
	public static void dumpImages(Context context) {
		// Collect the file paths of all images known to the media store
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Video.VideoColumns.DATA };
		Cursor c = context.getContentResolver().query(uri,projection, null, null, null);
		// Stays 0 when the query returns null.
		int imagesCount = 0;
		if (c != null) {
			imagesCount = c.getCount();
			while (c.moveToNext()) {
				Log.d("VIDEO", c.getString(0));
				String imagePath = c.getString(0);
				System.out.println(imagePath);
				photosPath.add(imagePath);
			}
			c.close();
		}
		Log.d("VIDEO","Total count of videos: "+imagesCount);  

	}

}
