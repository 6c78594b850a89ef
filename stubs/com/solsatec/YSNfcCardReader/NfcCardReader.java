// Stand-in for the card reader vendor's NFC ID card reader, whose decoding runs through a
// native library and the vendor's remote decode server. Neither is here. The card data comes
// from the file the system property "idreader.card" names (the card's 256-byte text block
// followed by its 1024-byte photo block); DataUtil.getData decodes it. With no such file the
// read fails as it does when the decode service can't be reached.
// Handler protocol: 10000001 start, 30000003 read (obj IdentityCard), 90000009 failed.
package com.solsatec.YSNfcCardReader;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;

import com.ivsign.android.IDCReader.IdentityCard;
import com.solsatec.util.DataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class NfcCardReader {
	private Handler handler;
	private Activity activity;
	private int errorFlag;
	private String message = "";

	public NfcCardReader(Handler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	public Boolean enabledNFCMessage() {
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
		return adapter != null && adapter.isEnabled();
	}

	public boolean isNFC(Intent intent) {
		return intent != null && intent.hasExtra(NfcAdapter.EXTRA_TAG);
	}

	public void CreateCard(Intent intent) {
		handler.obtainMessage(10000001).sendToTarget();
		IdentityCard card = null;
		String path = System.getProperty("idreader.card");
		File f = path == null ? null : new File(path);
		if (f != null && f.isFile()) {
			try {
				byte[] data = new byte[2 + (int) f.length()];
				FileInputStream in = new FileInputStream(f);
				int off = 2, n;
				while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
					off += n;
				in.close();
				card = DataUtil.getData(data, activity.getFilesDir().getPath() + "/", "");
			} catch (IOException e) {
				card = null;
			}
		}
		if (card != null) {
			errorFlag = 0;
			message = "";
			handler.obtainMessage(30000003, card).sendToTarget();
		} else {
			errorFlag = -1;
			message = "读卡服务不可用";
			handler.obtainMessage(90000009).sendToTarget();
		}
	}

	public int getErrorFlag() {
		return errorFlag;
	}

	public String getMessage() {
		return message;
	}
}
