// Stand-in for the BrataZa reader SDK's base class, whose serial port is native code. A reader
// is attached only when the system property "idreader.card" is set; it then answers the A9L
// commands find card, select card and read base info from the card file that property names (the
// card's 256-byte text block followed by its photo block). A missing file is a reader with no
// card. Without the property the port can't be opened, as on a device with no reader.
package com.BrataZa.CardReaders;

import android.content.Context;

import com.solsatec.util.DataUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class IDCardReader {
	private static final String CARD_PROPERTY = "idreader.card";

	protected int CODE;
	protected String TAG;
	protected String PATH;
	protected int BAUDRATE;
	protected boolean isOpen;

	private String cardPath;
	private byte[] reply = new byte[0];
	private int replyPos;

	public IDCardReader(Context context) {
	}

	public abstract boolean InitReader(byte[] GpioState);

	public abstract void ReleaseReader();

	public abstract boolean PowerOnReader();

	public abstract boolean PowerOffReader();

	public abstract String ReadSAMID(String[] GpioState);

	public abstract IDCardInfo ReadBaseCardInfo(String[] GpioState);

	public abstract IDCardInfo ReadAllCardInfo(String[] GpioState);

	protected boolean openSerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
		cardPath = System.getProperty(CARD_PROPERTY);
		return cardPath != null;
	}

	protected void closeSerialPort() {
		cardPath = null;
		reply = new byte[0];
		replyPos = 0;
	}

	/** Takes one command frame: AA AA AA 96 69, length, command, parameter, checksum. */
	protected void write(byte[] cmd) throws IOException {
		if (cardPath == null)
			throw new IOException("serial port not open");
		int command = cmd[7] & 0xff, param = cmd[8] & 0xff;
		File card = new File(cardPath);
		byte[] data = card.isFile() ? readAll(card) : null;
		if (command == 0x20 && param == 0x01) { // 寻卡
			reply = data != null ? frame(0x9F, new byte[4]) : frame(0x80, null);
		} else if (command == 0x20 && param == 0x02) { // 选卡
			reply = data != null ? frame(0x90, new byte[8]) : frame(0x81, null);
		} else if (command == 0x30 && param == 0x01 && data != null) { // 读基本信息
			int text = Math.min(256, data.length), photo = data.length - text;
			byte[] body = new byte[4 + data.length];
			body[0] = (byte) (text >> 8);
			body[1] = (byte) text;
			body[2] = (byte) (photo >> 8);
			body[3] = (byte) photo;
			System.arraycopy(data, 0, body, 4, data.length);
			reply = frame(0x90, body);
		} else if (command == 0x30 && param == 0x01) {
			reply = frame(0x41, null); // 读卡时未发现卡
		} else {
			reply = new byte[0];
		}
		replyPos = 0;
	}

	/** Fills buf[0..len) from the reader's answer; non-zero when it has not that many bytes (timeout). */
	protected int read(byte[] buf, int len, int timeout) throws IOException {
		if (reply.length - replyPos < len)
			return -1;
		System.arraycopy(reply, replyPos, buf, 0, len);
		replyPos += len;
		return 0;
	}

	/** The photo decoder is native; nothing is decoded here. */
	protected void parsePhoto(byte[] wlt) {
	}

	protected String parseNation(int code) {
		return DataUtil.getNation(String.valueOf(code));
	}

	private static byte[] frame(int sw3, byte[] body) {
		int n = body == null ? 0 : body.length;
		int len = 3 + n + 1;
		byte[] f = new byte[7 + len];
		f[0] = f[1] = f[2] = (byte) 0xAA;
		f[3] = (byte) 0x96;
		f[4] = 0x69;
		f[5] = (byte) (len >> 8);
		f[6] = (byte) len;
		f[9] = (byte) sw3;
		if (n > 0)
			System.arraycopy(body, 0, f, 10, n);
		byte sum = 0;
		for (int i = 5; i < f.length - 1; i++)
			sum ^= f[i];
		f[f.length - 1] = sum;
		return f;
	}

	private static byte[] readAll(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) > 0)
				out.write(b, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
