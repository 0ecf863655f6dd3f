package org.ixvoro.mediatubeplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lazy loader for the photo grid. Each file is decoded off the UI thread down to about
 * GalaryGrid.THUMBNAIL_SIZE px on its longer side and kept in memory by path. The grid recycles
 * its views, so a decoded picture is set only if its view still wants that path.
 */
public class ImageLoader {
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String path, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	/** Read and written on the UI thread only: in DisplayImage and onPostExecute. */
	private final Map<ImageView, String> wantedPaths = new WeakHashMap<ImageView, String>();

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String path, ImageView view) {
		wantedPaths.put(view, path);
		Bitmap cached = memoryCache.get(path);
		if (cached != null) {
			view.setImageBitmap(cached);
		} else {
			view.setImageDrawable(null);
			new LoadImage(path, view).execute();
		}
	}

	/**
	 * Decodes the file at path with the largest power-of-two inSampleSize that keeps its longer
	 * side at maxSize px or more. Returns null for a file that won't decode.
	 */
	static Bitmap decodeFile(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (longer / (options.inSampleSize * 2) >= maxSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	class LoadImage extends AsyncTask<Void, Void, Bitmap> {
		String path;
		ImageView view;

		LoadImage(String path, ImageView view) {
			this.path = path;
			this.view = view;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = decodeFile(path, GalaryGrid.THUMBNAIL_SIZE);
			if (bitmap != null) {
				memoryCache.put(path, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && path.equals(wantedPaths.get(view))) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
