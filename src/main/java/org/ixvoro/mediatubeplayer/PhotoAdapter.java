/*
 * Grid adapter over a list of image paths. The count is the size of the path list, and each bound
 * cell passes its path and its ImageView to an ImageLoader built from the same context. Cells are
 * recycled through a ViewHolder kept in the view tag. getItem and getItemId return null and 0, so
 * a click handler must work from the position alone, as GalaryGrid does.
 */
package org.ixvoro.mediatubeplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter
{
	private Context mContext;
	ArrayList<String> myImages=new ArrayList<String>();
	ArrayList<Bitmap> imageThumbs = new ArrayList<Bitmap>();
	LayoutInflater inflator;
	ImageLoader getLazyImage;
	FileInputStream in;
	BufferedInputStream buf;
	public PhotoAdapter(Context c,ArrayList<String> myImagesPath, ArrayList<Bitmap> thumbnails )
	{
		mContext = c;
		inflator= LayoutInflater.from(c);
		this.myImages=myImagesPath;
		this.imageThumbs=thumbnails;
		getLazyImage = new ImageLoader(c);
	}

	public int getCount() {
		return myImages.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mVHolder;
		// A new cell is inflated and its ImageView cached in the tag, so recycled cells skip the
		// lookup.
		if (convertView==null)
		{
			mVHolder= new ViewHolder();
			convertView = inflator.inflate(R.layout.gridview_row, null);

			mVHolder.mImageView = (ImageView)convertView.findViewById(R.id.myImage);
			convertView.setTag(mVHolder);			
		}
		else mVHolder = (ViewHolder) convertView.getTag();

		// Runs on every bind, recycled cells included, so a reused ImageView is given the path for
		// its new position.
		getLazyImage.DisplayImage(myImages.get(position),mVHolder.mImageView);

		return convertView;
	}
	static class ViewHolder
	{

		ImageView mImageView;
	}
	
}
