// Stand-in for the handheld's built-in thermal printer (vendor ROM class). It prints to memory:
// setupPage starts a page, the draw calls add lines to it ("text x y size content",
// "barcode x y type data", "bitmap x y", "line ..."), printPage keeps it in PAGES and
// answers 0 (printed), so a run can read back what was printed.
package android.device;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterManager {
    /** Printed pages, oldest first. */
    public static final List<List<String>> PAGES = Collections.synchronizedList(new ArrayList<List<String>>());

    private List<String> page = new ArrayList<String>();

    public void setGrayLevel(int level) {
    }

    public void prn_setSpeed(int speed) {
    }

    public void setupPage(int width, int height) {
        page = new ArrayList<String>();
    }

    public int drawTextEx(String text, int x, int y, int width, int height, String font, int size, int rotate,
            int style, int format) {
        page.add("text " + x + " " + y + " " + size + " " + text);
        return 0;
    }

    public int drawLine(int x0, int y0, int x1, int y1, int width) {
        page.add("line " + x0 + " " + y0 + " " + x1 + " " + y1);
        return 0;
    }

    public int drawBitmap(Bitmap bmp, int x, int y) {
        page.add("bitmap " + x + " " + y + (bmp == null ? " null" : " " + bmp.getWidth() + "x" + bmp.getHeight()));
        return 0;
    }

    public int prn_drawBarcode(String data, int x, int y, int type, int width, int height, int rotate) {
        page.add("barcode " + x + " " + y + " " + type + " " + data);
        return 0;
    }

    public int printPage(int rotate) {
        PAGES.add(page);
        page = new ArrayList<String>();
        return 0;
    }
}
