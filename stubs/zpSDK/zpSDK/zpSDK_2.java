// Stand-in for the zpSDK Bluetooth label printer SDK. It opens only for a paired device with an
// address (else ErrorMessage says the printer is not connected) and prints to memory: each page
// it is handed is kept in PAGES as lines ("text x y size content", "barcode x y type data",
// "bitmap x y", "line ...", "rect ...") so a run can read back what was printed.
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class zpSDK_2 {
	public enum BARCODE_TYPE { BARCODE_CODE128 }

	public enum BARCODE2D_TYPE { BARCODE2D_PDF417 }

	public static boolean TextPosWinStyle;
	public static String ErrorMessage = "";

	/** Printed pages, oldest first. */
	public static final List<List<String>> PAGES = Collections.synchronizedList(new ArrayList<List<String>>());

	private static String connected;
	private static List<String> page;

	public static boolean zp_open(BluetoothAdapter adapter, BluetoothDevice device) {
		if (device == null || device.getAddress() == null) {
			ErrorMessage = "打印机未连接";
			return false;
		}
		connected = device.getAddress();
		ErrorMessage = "";
		return true;
	}

	public static void zp_close() {
		connected = null;
	}

	public static boolean zp_page_create(double width, double height) {
		page = new ArrayList<String>();
		page.add("page " + fmt(width) + " " + fmt(height));
		return true;
	}

	public static boolean zp_page_print(boolean rotate) {
		if (connected == null || page == null) {
			ErrorMessage = "打印机未连接";
			return false;
		}
		PAGES.add(new ArrayList<String>(page));
		return true;
	}

	public static void zp_page_free() {
		page = null;
	}

	public static boolean zp_goto_mark_right(int len) {
		return connected != null;
	}

	/** true when the printer reports an error; not connected counts as one. */
	public static boolean zp_printer_check_error() {
		return connected == null;
	}

	public static void zp_draw_text_ex(double x, double y, String text, String font, double size, int rotate,
			boolean bold, boolean underline, boolean italic) {
		add("text " + fmt(x) + " " + fmt(y) + " " + fmt(size) + " " + text);
	}

	public static void zp_draw_bitmap(Bitmap bmp, double x, double y) {
		add("bitmap " + fmt(x) + " " + fmt(y) + (bmp == null ? " null" : " " + bmp.getWidth() + "x" + bmp.getHeight()));
	}

	public static void zp_draw_line(double x0, double y0, double x1, double y1, int width) {
		add("line " + fmt(x0) + " " + fmt(y0) + " " + fmt(x1) + " " + fmt(y1));
	}

	public static void zp_draw_rect(double left, double top, double right, double bottom, int width) {
		add("rect " + fmt(left) + " " + fmt(top) + " " + fmt(right) + " " + fmt(bottom));
	}

	public static void zp_draw_barcode(double x, double y, String data, BARCODE_TYPE type, int height, int unit, int rotate) {
		add("barcode " + fmt(x) + " " + fmt(y) + " " + type + " " + data);
	}

	public static void zp_draw_barcode2d(double x, double y, String data, BARCODE2D_TYPE type, int ver, int unit, int rotate) {
		add("barcode " + fmt(x) + " " + fmt(y) + " " + type + " " + data);
	}

	private static void add(String item) {
		if (page != null)
			page.add(item);
	}

	private static String fmt(double d) {
		return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
	}
}
