/*
 * Lets the user confirm a square crop of a picture and saves it. onCreate decodes the file named
 * by inputPath and shows it. If the file can't be decoded, the activity closes with
 * RESULT_CANCELED. The sure button crops and writes the result, and returns RESULT_OK only when
 * the write succeeded; the close button cancels. The decoded bitmap is kept in a field for crop
 * and is recycled in onDestroy.
 */
package com.brasanix.base.android.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brasanix.base.forum.android.util.MCResource;

import java.io.FileOutputStream;

/**
 * Crops the picture at inputPath to its middle square, at most max_width pixels wide, and writes
 * it to outPath as a JPEG. Cancelled, it writes nothing.
 */
public class CropImageActivity extends Activity {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MCResource resource = MCResource.getInstance(this);
		setContentView(resource.getLayoutId("mc_forum_crop_activity"));
		final String outPath = getIntent().getStringExtra("outPath");
		// Defaults to 200 when the extra is absent.
		final int maxWidth = getIntent().getIntExtra("max_width", 200);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("inputPath"));
		// decodeFile returns null for a missing or unreadable file.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(resource.getViewId("mc_forum_camera_pic_img"))).setImageBitmap(bitmap);
		((Button) findViewById(resource.getViewId("mc_forum_sure_btn"))).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(crop(outPath, maxWidth) ? RESULT_OK : RESULT_CANCELED);
				finish();
			}
		});
		((Button) findViewById(resource.getViewId("mc_forum_close_btn"))).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private boolean crop(String outPath, int maxWidth) {
		// Takes the largest centered square. For example, an 800x600 picture gives side 600 at x
		// 100, y 0. With maxWidth 200 it is scaled to 200x200; a 150x150 square is kept as it is.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
				side, side);
		Bitmap out = side > maxWidth ? Bitmap.createScaledBitmap(square, maxWidth, maxWidth, true) : square;
		try {
			FileOutputStream fos = new FileOutputStream(outPath);
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			return true;
		} catch (Exception e) {
			// Any failure to write gives false, which the sure button reports as RESULT_CANCELED.
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is null when decoding failed and onCreate finished early.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
