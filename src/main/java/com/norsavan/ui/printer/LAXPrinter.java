/*
 * Prints one two-part boarding card on a zpSDK_2 label printer and reports the outcome to a
 * Handler. The single method creates a 200 by 72 page, draws a wide left section and a narrower
 * stub right of a dashed divider at x 133, then prints, frees the page and closes the printer. The
 * BoardingCard supplies the text, and the ifinfant flag picks the infant or the adult barcode and
 * seat. The SDK is driven through static calls, so the create, draw, print, free, close order is
 * kept within the one call.
 */
package com.norsavan.ui.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.util.MainHandlerCode;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.model.output.BoardingCard;

import zpSDK.zpSDK.zpSDK_2;

/**
 * The class has no fields, so nothing carries over between calls except static state held by
 * zpSDK_2, such as TextPosWinStyle.
 */
@NBSInstrumented
public class LAXPrinter {

    /**
     * 默认登机牌
     */
    public void printerDefault(Context mContext, String address, BoardingCard item, Handler mHandler, BluetoothAdapter mBluetoothAdapter, boolean ifinfant, boolean isAsdc) {

        // On page-creation failure only CODE_CREATEPAGE_FAILURE is sent; nothing is drawn or
        // printed and the printer is closed.
        boolean iret = zpSDK_2.zp_page_create(200, 72);
        if (!iret) {
            mHandler.obtainMessage(MainHandlerCode.CODE_CREATEPAGE_FAILURE).sendToTarget();
            zpSDK_2.zp_close();
            return;
        }
        String infantBarCode = "";
        String seatNumber = "";
        String infRemark = "";
        // Infant values are read only when the card reports an infant; otherwise they stay empty
        // strings, and those empty strings are what the ifinfant branches draw if the flag is set
        // for a card without an infant.
        if (item.hasInfant()) {
            item.getInfantName();
            infantBarCode = item.getInfBarcode1D();
            seatNumber = item.getInfSeatNumber();
            infRemark = item.getInfRemark();
        }
        //图片
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.lax_logo);
        // This is a static SDK field set before any text is drawn, so the value also persists for
        // any later use of zpSDK_2.
        zpSDK_2.TextPosWinStyle = false;
        zpSDK_2.zp_draw_text_ex(5, 69, "重要提示:航班起飞前15分钟，请您务必在此之前到达指定登机口登机", "楷体", 2.5, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(5, 72, "NOTICE:GATE WILL BE CLOSED 15 MINUTES BEFORE DEPARTURE.", "楷体", 2.5, 0, false, false, false);
        // The same decoded bitmap is drawn again for the stub further down, so it is decoded once
        // per card.
        zpSDK_2.zp_draw_bitmap(bmp, 10, -1.0);//logo
        // ifinfant picks the barcode source: the infant barcode with its remark drawn just above
        // it, or the passenger's 1D barcode. The two calls differ in the sixth argument, 3 against
        // 2.
        if (ifinfant) {
            zpSDK_2.zp_draw_text_ex(35, 55, infRemark, "楷体", 4, 0, false, false, false);
            zpSDK_2.zp_draw_barcode(35, 56, infantBarCode, zpSDK_2.BARCODE_TYPE.BARCODE_CODE128, 9, 3, 0);
        } else {
            zpSDK_2.zp_draw_barcode(35, 56, item.getBarcode1D(), zpSDK_2.BARCODE_TYPE.BARCODE_CODE128, 9, 2, 0);
        }
        //承运人
        zpSDK_2.zp_draw_text_ex(5, 14, "承运人", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(5, 17, "CARRIER", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(17, 16, item.getAirline(), "楷体", 4.5, 0, false, false, false);

        //航班
        zpSDK_2.zp_draw_text_ex(5, 22, "航 班", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(5, 25, "FLIGHT", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(17, 25, item.getAirline() + " " + item.getFltNumber(), "楷体", 4.5, 0, false, false, false);

        //目的地
        zpSDK_2.zp_draw_text_ex(5, 32, "目的地", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(5, 35, "TO", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(17, 34, item.getArriveCityCode(), "楷体", 4.5, 0, false, false, false);
        //姓名
        zpSDK_2.zp_draw_text_ex(5, 41, "姓名", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(5, 44, "NAME", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(17, 43, item.getPsrEngName(), "楷体", 4.5, 0, false, false, false);
        //备注
        zpSDK_2.zp_draw_text_ex(5, 50, "备注", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(5, 53, "REMARKS", "楷体", 3, 0, false, false, false);
        // The remark field always shows infRemark, so a card with an infant carries its remark
        // here even when ifinfant is false.
        zpSDK_2.zp_draw_text_ex(17, 52, infRemark, "楷体", 4.5, 0, false, false, false);
        //################### 登机牌左 ######################
        //日期
        zpSDK_2.zp_draw_text_ex(40, 22, "日期", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(40, 25, "DATE", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(49, 24, item.getFltDate(), "楷体", 4.5, 0, false, false, false);
        //常旅客
        zpSDK_2.zp_draw_text_ex(70, 14, "常旅客", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(70, 17, "FQT", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(82, 16, item.getPsrFqt(), "楷体", 4.5, 0, false, false, false);
        //舱位
        zpSDK_2.zp_draw_text_ex(70, 23, "舱 位", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(70, 26, "CLASS", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(82, 25, item.getCabin(), "楷体", 4.5, 0, false, false, false);
        //座位
        zpSDK_2.zp_draw_text_ex(70, 32, "座位", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(70, 35, "SEAT", "楷体", 3, 0, false, false, false);
        if (ifinfant) {
            zpSDK_2.zp_draw_text_ex(82, 34, seatNumber, "楷体", 4.5, 0, false, false, false);
        } else {
            zpSDK_2.zp_draw_text_ex(82, 34, item.getSeatNumber(), "楷体", 4.5, 0, false, false, false);
        }
        //登机口
        zpSDK_2.zp_draw_text_ex(70, 41, "登机口", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(70, 44, "GATE", "楷体", 3, 0, false, false, false);
        // The gate number is drawn at size 4 inside the rectangle drawn next, which spans x 84 to
        // 96 and y 36 to 44.
        zpSDK_2.zp_draw_text_ex(86, 42, item.getBoardingGateNumber(), "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_rect(84, 36, 96, 44, 4);
        //序号
        zpSDK_2.zp_draw_text_ex(100, 22, "序号", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(100, 26, "SERIAL NO", "楷体", 3, 0, false, false, false);
        // Serial number and flight date appear on both halves so the stub can be checked on its
        // own.
        zpSDK_2.zp_draw_text_ex(113, 23, item.getBoardingNumber(), "楷体", 4.5, 0, false, false, false);

        // dashed separator line between the two halves
        for (int i = 0; i < 80; i++, i++) {
            zpSDK_2.zp_draw_line(133, i, 133, i + 1, 1);
        }

        //起飞段################
        //航班
        zpSDK_2.zp_draw_text_ex(135, 14, "航 班", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(135, 17, "FLIGHT", "楷体", 3, 0, false, false, false);
        // From here on the stub repeats the main fields at x 135 to 177, to the right of the
        // divider.
        zpSDK_2.zp_draw_text_ex(147, 16, item.getAirline() + " " + item.getFltNumber(), "楷体", 4.5, 0, false, false, false);
        //日期
        zpSDK_2.zp_draw_text_ex(135, 22, "日 期", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(135, 25, "DATE", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(147, 24, item.getFltDate(), "楷体", 4.5, 0, false, false, false);
        //姓名
        zpSDK_2.zp_draw_text_ex(135, 30, "姓名", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(135, 33, "NAME", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(147, 32, item.getPsrEngName(), "楷体", 4.5, 0, false, false, false);
        //目的地
        zpSDK_2.zp_draw_text_ex(135, 38, "目的地", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(135, 41, "TO", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(147, 40, item.getArriveCityCode(), "楷体", 4.5, 0, false, false, false);
        //序号
        zpSDK_2.zp_draw_text_ex(165, 38, "序号", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(165, 41, "SERIAL NO", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(177, 39, item.getBoardingNumber(), "楷体", 4.5, 0, false, false, false);
        //座位
        zpSDK_2.zp_draw_text_ex(135, 46, "座位", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(135, 49, "SEAT", "楷体", 3, 0, false, false, false);
        // The seat on the stub follows the same ifinfant choice as the seat on the left half, so
        // both halves agree.
        if (ifinfant) {
            zpSDK_2.zp_draw_text_ex(147, 48, seatNumber, "楷体", 4.5, 0, false, false, false);
        } else {
            zpSDK_2.zp_draw_text_ex(147, 48, item.getSeatNumber(), "楷体", 4.5, 0, false, false, false);
        }
        //常旅客
        zpSDK_2.zp_draw_text_ex(135, 56, "常旅客", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(135, 59, "FQT", "楷体", 3, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(147, 58, item.getPsrFqt(), "楷体", 4.5, 0, false, false, false);

        zpSDK_2.zp_draw_bitmap(bmp, 1100, 480);//logo

        if (App.choice_index != 0) {
            // The marker is placed at y 14 + 57.5 = 71.5, below the FQT line at 58 and near the
            // bottom of the 72-high page; it appears only when App.choice_index is non-zero.
            zpSDK_2.zp_draw_text_ex(135, 14 + 57.5, "ADC_OK", "楷体", 3, 0, false, false, false);
        }
        // iret is reused to hold the print result. Moving to the mark and freeing the page happen
        // before the result is checked, so both run whether printing succeeded or not.
        iret = zpSDK_2.zp_page_print(true);
        zpSDK_2.zp_goto_mark_right(400);
        zpSDK_2.zp_page_free();
        // Print success sends CODE_PRINTSUCCESS; a failed print or printer error check sends
        // CODE_PRINTFAILURE, once a card.
        boolean zp_printer_check_error = zpSDK_2.zp_printer_check_error();
        if (!iret || zp_printer_check_error) {
            mHandler.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE).sendToTarget();
        } else {
            mHandler.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS).sendToTarget();
        }
        // The printer is closed on this path as well as on the page-creation failure path, so each
        // call ends with zp_close.
        zpSDK_2.zp_close();
    }
}
