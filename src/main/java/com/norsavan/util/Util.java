/*
 * Static helpers. getDigit passes straight through to Utils.getDigit. createReflectedImage returns
 * a new bitmap that holds the original image, with a vertically flipped copy of its lower half
 * drawn beneath it and faded out by a gradient mask.
 */
package com.norsavan.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class Util {

	/** 字符串中的第一串数字，没有时为 "*"（同 Utils.getDigit）。 */
	public static String getDigit(String str) {
		return Utils.getDigit(str);
	}

	/** 原图下方加一段渐隐的倒影。 */
	public static Bitmap createReflectedImage(Bitmap originalImage) {
		final int reflectionGap = 4;
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Only the lower half is copied and flipped: for a 100-pixel-high image, rows 50 to 99
		// become a 50-row reflection.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);
		// The output is one and a half times as tall, for example 150 for 100. An ARGB_8888 bitmap
		// starts transparent, so the 4-pixel gap stays clear.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height, 0, bitmapWithReflection.getHeight() + reflectionGap,
				0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps the pixels already drawn but scales their alpha by the gradient's alpha,
		// from 0x70 down to 0, so the reflection fades out.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);
		return bitmapWithReflection;
	}
}
