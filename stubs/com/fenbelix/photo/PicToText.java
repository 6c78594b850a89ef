// Stand-in for the OCR engine behind the ID/passport number scan (native, with trained data).
// No engine here: nothing is recognised and ocr answers "".
package com.fenbelix.photo;

import android.content.Context;
import android.graphics.Bitmap;

public class PicToText {

	public PicToText(String dataPath, String type, Context context) {
	}

	public String ocr(Bitmap bitmap) {
		return "";
	}
}
