/*
 * Scales a bitmap to an exact size using one filtered matrix; a 200x100 image sized to 100x100
 * scales x by 0.5 and y by 1.0.
 */
package com.norsavan.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

	/** 缩放到 newWidth x newHeight。 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}
}
