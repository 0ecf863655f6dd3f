package org.ixvoro.mediatubeplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows one photo full screen: entry "IndexClicked" of the "Path" list that GalaryGrid sends,
 * decoded down to the screen's size.
 */
public class ShowImage extends Activity {
	ImageView fullImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		fullImage = (ImageView) findViewById(R.id.fullImage);
		ArrayList<String> paths = getIntent().getStringArrayListExtra("Path");
		int index = getIntent().getIntExtra("IndexClicked", 0);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		fullImage.setImageBitmap(ImageLoader.decodeFile(paths.get(index),
				Math.max(dm.widthPixels, dm.heightPixels)));
	}
}
