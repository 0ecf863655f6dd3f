/*
 * Binds video names to rows of the video_inflator layout and loads each row's thumbnail off the UI
 * thread. getView inflates a row, sets its name and starts a GetThumnail task for that position.
 * The task builds a micro thumbnail from the path at the same index and posts it to the row's
 * ImageView, or posts a default drawable if an exception occurs. videosList and videosPath must be
 * parallel, with a path for every name.
 */
package org.ixvoro.mediatubeplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter implements ListAdapter {

	ArrayList<Drawable> thumbnails;
	Context ctx;
	LayoutInflater inflator;
	ArrayList<String> videosList;
	ArrayList<String> videosPath;

	public VideoAdapter(Context con, ArrayList<String> videosList,
			ArrayList<String> videosPath) {
		ctx = con;
		this.inflator = LayoutInflater.from(con);
		this.videosList = videosList;
		this.videosPath = videosPath;
	}

	@Override
	public int getCount() {
		// The count comes from the names, so videosPath needs at least as many entries.
		return videosList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		view = inflator.inflate(R.layout.video_inflator, null);

		TextView name_of_video = (TextView) view
				.findViewById(R.id.video_name);
		ImageView video_thumb = (ImageView) view
				.findViewById(R.id.thumbnail);

		name_of_video.setText(videosList.get(position));

		// Each getView call starts its own task for the row's position.
		new GetThumnail(video_thumb, position).execute();

		return view;
	}

	class GetThumnail extends AsyncTask<String, Void, Void> {
		ImageView currentImage;
		int currentPosition;

		public GetThumnail(ImageView currentImage, int currentPosition) {
			this.currentImage = currentImage;
			this.currentPosition = currentPosition;
		}

		@Override
		protected Void doInBackground(String... params) {

			final Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
					videosPath.get(currentPosition),
					MediaStore.Video.Thumbnails.MICRO_KIND);
			try {

				// When no thumbnail can be made, bMap is null and this call throws, so the catch
				// shows the default drawable instead.
				Bitmap.createScaledBitmap(bMap, 80, 100, true);
				// Views may only be changed on the UI thread, so the bitmap is handed over through
				// post.
				currentImage.post(new Runnable() {

					@Override
					public void run() {
						currentImage.setImageBitmap(bMap);
					}
				});

			} catch (Exception e) {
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
