/*
 * Builds one page of a flight certificate through the static zpSDK_2 printer API and reports the
 * result to the caller's Handler as a MainHandlerCode message. Both methods follow the same order:
 * create a 200 by 72 page, draw the logo, title, body text, two scaled bitmaps, footer lines,
 * timestamp, stamp and number, then print, move to the mark, free the page, check for printer
 * errors, send one result message and close. The page exists only inside zpSDK_2's static state,
 * so page creation must come before any drawing, and freeing and closing come last.
 */
package com.norsavan.ui.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.norsavan.R;
import com.norsavan.util.BitmapUtil;
import com.norsavan.util.DelayPrintUtil;
import com.norsavan.util.MainHandlerCode;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Date;
import java.util.List;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Keeps no fields; every call draws and prints a complete page from its arguments and app
 * resources.
 */
@NBSInstrumented
public class DelayPrinter {


    /**
     * Prints a delay or cancellation certificate in Chinese or English. It reports through h:
     * CODE_CREATEPAGE_FAILURE if the page cannot be created, CODE_PRINTSUCCESS if the page printed,
     * and CODE_PRINTFAILURE if printing or the printer check failed.
     */
    public void newPrinter(Context mContext, String address, Handler h, BluetoothAdapter mAdapter, DelayPrinterEntity mEntity, boolean isEn) {

        //create page
        if (zpSDK_2.zp_page_create(200, 72) ? false : true) {
            // On a page-creation failure the failure message is sent and the printer closed before
            // any resource is decoded, so no drawing call runs against a missing page.
            h.obtainMessage(MainHandlerCode.CODE_CREATEPAGE_FAILURE).sendToTarget();
            zpSDK_2.zp_close();
            return;
        }
        Resources res = mContext.getResources();
        // In this method, bitmap offsets use much larger numbers than text offsets (1280 or 750
        // against text x values under 200), so when moving an element keep its numbers in line
        // with others of the same kind.
        Bitmap logo = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.logo);

        //draw
        zpSDK_2.TextPosWinStyle = false;
        zpSDK_2.zp_draw_bitmap(logo, 10, -2);
        //机票编号
        zpSDK_2.zp_draw_text_ex(100, 8, "(" + mEntity.no + ")", "仿宋", 3, 0, false, false, false);
        // The English title starts further left, at 35 instead of 55, because its string is
        // longer.
        zpSDK_2.zp_draw_text_ex(isEn ? 35 : 55, 16, isEn ? "Certification of flight delay/cancellation" : "航班延误/取消证明", "仿宋", 5, 0, false, false, false);
        if (isEn) {
            List<String> otherLineContents = DelayPrintUtil.getPrintStringsEn(mEntity.getContent());
            for (int i = 0; i < otherLineContents.size(); i++) {
                Log.d("DelayPrinter", "otherLineContents == i == " + (i + 1) + otherLineContents.get(i));
                zpSDK_2.zp_draw_text_ex(i == 0 ? 16 : 8, 24 + (i * 7), otherLineContents.get(i), "仿宋", 4, 0, false, false, false);
            }
        } else {

            //文字
            String firstLineContent = DelayPrintUtil.getFirstLinePrintString(mEntity.getContent());
            Log.d("DelayPrinter", "firstLineContent == " + firstLineContent);
            List<String> otherLineContents = DelayPrintUtil.getPrintStrings(mEntity.getContent(), firstLineContent);
            zpSDK_2.zp_draw_text_ex(16, 24, firstLineContent, "仿宋", 4, 0, false, false, false);
            for (int i = 0; i < otherLineContents.size(); i++) {
                Log.d("DelayPrinter", "otherLineContents == i == " + (i + 1) + otherLineContents.get(i));
                // Chinese continuation lines start at y 32 and step by 8: i = 0 prints at 32 and i
                // = 2 at 48.
                zpSDK_2.zp_draw_text_ex(8, 32 + (i * 8), otherLineContents.get(i), "仿宋", 4, 0, false, false, false);
            }
        }


        //二维码
        Bitmap lineBmp = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.print_app);
        Bitmap wxBmp = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.print_wxapp);
        // Both bitmaps are resized to 159 by 159 before drawing, which keeps them the same size
        // one above the other at y 100 and 300.
        zpSDK_2.zp_draw_bitmap(BitmapUtil.zoomImg(lineBmp, 159, 159), 1280, 100);
        zpSDK_2.zp_draw_bitmap(BitmapUtil.zoomImg(wxBmp, 159, 159), 1280, 300);
        zpSDK_2.zp_draw_text_ex(158, 35, "登机牌在家拿 想坐哪就坐哪", "仿宋", 2, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(160, 60, "扫一扫 航班动态全知道", "仿宋", 2, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(80, 64, isEn ? "China Eastern AirlinesCo.,Ltd." : "中国东方航空股份有限公司", "仿宋", 4, 0, false, false, false);
        // The current time is passed as a millisecond string and formatted with a short English
        // pattern or a longer Chinese one, and the x position shifts to match.
        zpSDK_2.zp_draw_text_ex(isEn ? 90 : 80, 70, Utils.getDataString(new Date().getTime() + "", isEn ? "yy/MM/dd/HH:mm" : "yyyy年MM月dd日HH时mm分"), "仿宋", 4, 0, false, false, false);
        //印章
        Bitmap stamp = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.stamp);
        // The stamp is rescaled to 200 by 180 before being placed, so its printed size does not
        // depend on the resource's own size.
        stamp = Bitmap.createScaledBitmap(stamp, 200, 180, true);
        zpSDK_2.zp_draw_bitmap(stamp, 750, 400);

        //print
        boolean pagePrintResult = zpSDK_2.zp_page_print(true);

        //停止运行，设置到匹配点
        zpSDK_2.zp_goto_mark_right(400);

        //release page
        zpSDK_2.zp_page_free();

        // CODE_PRINTFAILURE means print or printer check failure and CODE_PRINTSUCCESS means
        // success.
        boolean printerError = zpSDK_2.zp_printer_check_error();
        // Either a false print result or a printer-reported error sends a failure; the close below
        // runs in both cases.
        if (!pagePrintResult || printerError) {
            h.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE).sendToTarget();
        } else {
            h.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS).sendToTarget();
        }
        //close all printer
        zpSDK_2.zp_close();
    }

    /**
     * Prints a Chinese-only certificate, wrapping the body at fixed character offsets instead of
     * using the DelayPrintUtil helpers, and reports through h the same way as newPrinter.
     */
    public void printer(Context mContext, String address, Handler h,
                        BluetoothAdapter mAdapter, DelayPrinterEntity mEntity) {
        //create page
        if (zpSDK_2.zp_page_create(200, 72) ? false : true) {
            h.obtainMessage(MainHandlerCode.CODE_CREATEPAGE_FAILURE).sendToTarget();
            zpSDK_2.zp_close();
            return;
        }

        Resources res = mContext.getResources();
        Bitmap logo = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.logo);

        //draw
        zpSDK_2.TextPosWinStyle = false;
        zpSDK_2.zp_draw_bitmap(logo, 10, -2);
        zpSDK_2.zp_draw_text_ex(70, 16, "航班信息证明", "仿宋", 6, 0, false, false, false);
        // Exactly one branch matches any length: text is cut at 32, 69 and 106 into up to four
        // lines. For example, 80 characters take the second branch: 0 to 32, 32 to 69, then 69 to
        // 80. The first line is indented to x 18.
        if (mEntity.getContent().length() > 106) {
            zpSDK_2.zp_draw_text_ex(18, 24, mEntity.getContent().substring(0, 32), "仿宋", 5, 0, false, false, false);
            zpSDK_2.zp_draw_text_ex(8, 32, mEntity.getContent().substring(32, 69), "仿宋", 5, 0, false, false, false);
            zpSDK_2.zp_draw_text_ex(8, 40, mEntity.getContent().substring(69, 106), "仿宋", 5, 0, false, false, false);
            zpSDK_2.zp_draw_text_ex(8, 48, mEntity.getContent().substring(106, mEntity.getContent().length()), "仿宋", 5, 0, false, false, false);

        } else if (mEntity.getContent().length() > 69 && mEntity.getContent().length() <= 106) {
            zpSDK_2.zp_draw_text_ex(18, 24, mEntity.getContent().substring(0, 32), "仿宋", 5, 0, false, false, false);
            zpSDK_2.zp_draw_text_ex(8, 32, mEntity.getContent().substring(32, 69), "仿宋", 5, 0, false, false, false);
            zpSDK_2.zp_draw_text_ex(8, 40, mEntity.getContent().substring(69, mEntity.getContent().length()), "仿宋", 5, 0, false, false, false);
        } else if (mEntity.getContent().length() > 32 && mEntity.getContent().length() <= 69) {
            zpSDK_2.zp_draw_text_ex(18, 24, mEntity.getContent().substring(0, 32), "仿宋", 5, 0, false, false, false);
            zpSDK_2.zp_draw_text_ex(8, 32, mEntity.getContent().substring(32, mEntity.getContent().length()), "仿宋", 5, 0, false, false, false);
        } else if (mEntity.getContent().length() <= 32) {
            // Content of 32 characters or fewer, including an empty string, goes on a single line.
            zpSDK_2.zp_draw_text_ex(18, 24, mEntity.getContent(), "仿宋", 5, 0, false, false, false);
        }

        //二维码
        Bitmap lineBmp = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.print_app);
        Bitmap wxBmp = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.print_wxapp);
        zpSDK_2.zp_draw_bitmap(BitmapUtil.zoomImg(lineBmp, 159, 159), 1280, 100);
        zpSDK_2.zp_draw_bitmap(BitmapUtil.zoomImg(wxBmp, 159, 159), 1280, 300);
        zpSDK_2.zp_draw_text_ex(158, 35, "登机牌在家拿 想坐哪就坐哪", "仿宋", 2, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(160, 60, "扫一扫 航班动态全知道", "仿宋", 2, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(80, 58, "中国东方航空股份有限公司", "仿宋", 5, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(90, 66, Utils.getDataString(new Date().getTime() + "", "yyyy-MM-dd HH:mm:ss"), "仿宋", 5, 0, false, false, false);
        //印章
        Bitmap stamp = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.stamp);
        // This layout uses a larger stamp, 245 by 220, placed higher at y 360.
        stamp = Bitmap.createScaledBitmap(stamp, 245, 220, true);
        zpSDK_2.zp_draw_bitmap(stamp, 750, 360);
        //机票编号
        zpSDK_2.zp_draw_text_ex(20, 70, mEntity.no, "仿宋", 3, 0, false, false, false);

        //print
        boolean pagePrintResult = zpSDK_2.zp_page_print(true);

        //停止运行，设置到匹配点
        zpSDK_2.zp_goto_mark_right(400);

        //release page
        zpSDK_2.zp_page_free();

        // The error check runs after the page is freed; either failure source sends
        // CODE_PRINTFAILURE.
        boolean printerError = zpSDK_2.zp_printer_check_error();
        if (!pagePrintResult || printerError) {
            h.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE).sendToTarget();
        } else {
            h.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS).sendToTarget();
        }
        //close all printer
        zpSDK_2.zp_close();
    }
}
