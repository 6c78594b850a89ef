// Stand-in for the camera QR/barcode scanner screen of the zxing-based scanner module: there is
// no camera here, so it returns at once the code it is handed in its intent extra "BARCODE"
// (RESULT_OK with that code under the same key), or RESULT_CANCELED when it was handed none, as
// when the user backs out of the camera.
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	public enum ResultValue {
		BARCODE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getIntent().getStringExtra(ResultValue.BARCODE.name());
		if (code == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(ResultValue.BARCODE.name(), code));
		}
		finish();
	}
}
