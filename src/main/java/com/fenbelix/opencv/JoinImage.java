package com.fenbelix.opencv;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayDeque;

/**
 * Pixel operations that prepare the number band of an ID card or passport for OCR. Black is the
 * text, white the background; erosion takes the darkest pixel of each 3x3 neighbourhood (text
 * grows), dilation the lightest (text shrinks).
 */
public class JoinImage {

	public static Bitmap imgToGray(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pix = pixels(bmp);
		for (int i = 0; i < pix.length; i++) {
			int g = gray(pix[i]);
			pix[i] = Color.rgb(g, g, g);
		}
		return create(pix, w, h);
	}

	/** Threshold at the mean grey level: darker pixels become black, the rest white. */
	public static Bitmap binaryCid(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pix = pixels(bmp);
		long sum = 0;
		for (int p : pix)
			sum += gray(p);
		int mean = pix.length == 0 ? 0 : (int) (sum / pix.length);
		for (int i = 0; i < pix.length; i++)
			pix[i] = gray(pix[i]) < mean ? Color.BLACK : Color.WHITE;
		return create(pix, w, h);
	}

	public static Bitmap erosion(Bitmap bmp, int times) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pix = pixels(bmp);
		for (int t = 0; t < times; t++)
			pix = filter(pix, w, h, true);
		return create(pix, w, h);
	}

	public static Bitmap dilation(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		return create(filter(pixels(bmp), w, h, false), w, h);
	}

	/** White areas that don't reach the border (holes inside characters) become black. */
	public static Bitmap filling(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pix = pixels(bmp);
		boolean[] outside = new boolean[pix.length];
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		for (int x = 0; x < w; x++) {
			queue.add(x);
			queue.add((h - 1) * w + x);
		}
		for (int y = 0; y < h; y++) {
			queue.add(y * w);
			queue.add(y * w + w - 1);
		}
		while (!queue.isEmpty()) {
			int i = queue.poll();
			if (i < 0 || i >= pix.length || outside[i] || gray(pix[i]) < 128)
				continue;
			outside[i] = true;
			int x = i % w;
			if (x > 0)
				queue.add(i - 1);
			if (x < w - 1)
				queue.add(i + 1);
			queue.add(i - w);
			queue.add(i + w);
		}
		for (int i = 0; i < pix.length; i++)
			if (!outside[i])
				pix[i] = Color.BLACK;
		return create(pix, w, h);
	}

	public static Bitmap stretch(Bitmap bmp, int w, int h) {
		return Bitmap.createScaledBitmap(bmp, w, h, true);
	}

	/**
	 * Crops the pixels to the box around the dark (below mean grey) pixels. Returns
	 * {width, height, pixels...}, or null when there are none.
	 */
	public static int[] locateCid(int[] pixels, int w, int h) {
		long sum = 0;
		for (int p : pixels)
			sum += gray(p);
		int mean = pixels.length == 0 ? 0 : (int) (sum / pixels.length);
		int left = w, top = h, right = -1, bottom = -1;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (gray(pixels[y * w + x]) < mean) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0)
			return null;
		int cw = right - left + 1, ch = bottom - top + 1;
		int[] located = new int[2 + cw * ch];
		located[0] = cw;
		located[1] = ch;
		for (int y = 0; y < ch; y++)
			System.arraycopy(pixels, (top + y) * w + left, located, 2 + y * cw, cw);
		return located;
	}

	private static int[] filter(int[] pix, int w, int h, boolean darkest) {
		int[] out = new int[pix.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int best = pix[y * w + x];
				for (int dy = -1; dy <= 1; dy++) {
					for (int dx = -1; dx <= 1; dx++) {
						int nx = x + dx, ny = y + dy;
						if (nx < 0 || ny < 0 || nx >= w || ny >= h)
							continue;
						int p = pix[ny * w + nx];
						if (darkest ? gray(p) < gray(best) : gray(p) > gray(best))
							best = p;
					}
				}
				out[y * w + x] = best;
			}
		}
		return out;
	}

	private static int gray(int c) {
		return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
	}

	private static int[] pixels(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pix = new int[w * h];
		bmp.getPixels(pix, 0, w, 0, 0, w, h);
		return pix;
	}

	private static Bitmap create(int[] pix, int w, int h) {
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pix, 0, w, 0, 0, w, h);
		return out;
	}
}
