/*
 * Renders a text payload as a barcode or QR code bitmap with ZXing's MultiFormatWriter. The
 * convenience overloads fill in defaults (CODE_128 for bar codes, QR_CODE with a square size,
 * white background) and all lead into genCodeImage. genCodeImage checks the text, clamps the size,
 * encodes it into a BitMatrix and paints each set module black over the background colour. Every
 * failure is logged and reported to the caller as a null return.
 */
package com.alibaba.emas.xcomponent.qrgenerator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.emas.xcomponent.utils.XLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class XQRGenerator implements XQRGeneratorService {
    @Override
    public Bitmap genBarCode(String code, XBarcodeFormat barcodeFormat, int w, int h) {
        return genCodeImage(code, barcodeFormat, w, h, Color.WHITE);
    }

    @Override
    public Bitmap genBarCode(String code, int w, int h) {
        return genBarCode(code, XBarcodeFormat.CODE_128, w, h);
    }

    @Override
    public Bitmap genQRCode(String code, int size) {
        return genQRCode(code, size, Color.WHITE);
    }

    @Override
    public Bitmap genQRCode(String code, int size, int backgroundColor) {
        return genCodeImage(code, XBarcodeFormat.QR_CODE, size, size, backgroundColor);
    }

    @Override
    public Bitmap genCodeImage(String code, XBarcodeFormat format, int w, int h, int backgroundColor) {
        String errMsg;
        if (!TextUtils.isEmpty(code)) {
            // Clamps each dimension into 50..2000 pixels, e.g. w = 10 becomes 50 and w = 3000
            // becomes 2000, so the pixel array never exceeds 4,000,000 ints.
            w = w > 50 ? (w > 2000 ? 2000 : w) : 50;
            h = h > 50 ? (h > 2000 ? 2000 : h) : 50;

            final int length = code.length();
            // Any char from U+4E00 to U+9FFF rejects the whole code with null before any encoding
            // work starts.
            for (int i = 0; i < length; i++) {
                char c = code.charAt(i);
                if ('\u4E00' <= c && c <= '\u9FFF') {
                    XLog.e("XQRGenerator", "Code can not be chinese");
                    return null;
                }
            }
            // Height follows the already clamped width, so for QR_CODE the h argument is ignored.
            h = format == XBarcodeFormat.QR_CODE ? w : h;   // 二维码为正方形
            BitMatrix matrix = null;
            try {
                // Any exception from the writer, including the NullPointerException a null format
                // raises in toBarcodeFormat's switch, is logged and turned into a null result.
                matrix = new MultiFormatWriter().encode(code, toBarcodeFormat(format), w, h);
            } catch (Exception e) {
                XLog.e("XQRGenerator", "MultiFormatWriter().encode exception");
                e.printStackTrace();
                return null;
            }
            // Pixels are laid out row-major to match setPixels with stride w, so index = y * w +
            // x; e.g. (3, 2) at w = 100 is index 203.
            final int[] pixel = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixel[offset + x] = matrix.get(x, y) ? Color.BLACK : backgroundColor;
                }
            }
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixel, 0, w, 0, 0, w, h);
            return bmp;
        } else {
            errMsg = "Code can not be empty";
        }
        XLog.e("XQRGenerator", errMsg);
        return null;
    }

    /**
     * Maps the component's own format enum one to one onto ZXing's BarcodeFormat; any value
     * without a case falls back to CODE_128.
     */
    private BarcodeFormat toBarcodeFormat(XBarcodeFormat type) {
        switch (type) {
            case AZTEC:
                return BarcodeFormat.AZTEC;
            case CODABAR:
                return BarcodeFormat.CODABAR;
            case CODE_39:
                return BarcodeFormat.CODE_39;
            case CODE_93:
                return BarcodeFormat.CODE_93;
            case CODE_128:
                return BarcodeFormat.CODE_128;
            case DATA_MATRIX:
                return BarcodeFormat.DATA_MATRIX;
            case EAN_8:
                return BarcodeFormat.EAN_8;
            case EAN_13:
                return BarcodeFormat.EAN_13;
            case ITF:
                return BarcodeFormat.ITF;
            case MAXICODE:
                return BarcodeFormat.MAXICODE;
            case PDF_417:
                return BarcodeFormat.PDF_417;
            case QR_CODE:
                return BarcodeFormat.QR_CODE;
            case RSS_14:
                return BarcodeFormat.RSS_14;
            case RSS_EXPANDED:
                return BarcodeFormat.RSS_EXPANDED;
            case UPC_A:
                return BarcodeFormat.UPC_A;
            case UPC_E:
                return BarcodeFormat.UPC_E;
            case UPC_EAN_EXTENSION:
                return BarcodeFormat.UPC_EAN_EXTENSION;
            default:
                return BarcodeFormat.CODE_128;
        }
    }
}
