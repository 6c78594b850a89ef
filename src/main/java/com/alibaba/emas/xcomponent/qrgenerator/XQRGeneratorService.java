/*
 * Draws codes as Bitmaps; the overloads differ in whether format and background colour are given,
 * and omitted values are left to the implementation.
 */
package com.alibaba.emas.xcomponent.qrgenerator;

import android.graphics.Bitmap;

/**
 * 条码/二维码图片生成服务。失败时返回 null。
 */
public interface XQRGeneratorService {

    Bitmap genBarCode(String code, XBarcodeFormat barcodeFormat, int w, int h);

    Bitmap genBarCode(String code, int w, int h);

    Bitmap genQRCode(String code, int size);

    Bitmap genQRCode(String code, int size, int backgroundColor);

    Bitmap genCodeImage(String code, XBarcodeFormat format, int w, int h, int backgroundColor);
}
