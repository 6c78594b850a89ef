/*
 * Lays out one boarding pass on a zpSDK_2 printer page, prints it and reports the outcome to the
 * caller's Handler. The printer method creates a 200 by 72 page and then draws, in order, a left
 * stub, the main body, a right information panel and a right stub that repeats the left stub. It
 * then prints, advances to the mark, frees the page and closes the printer. The SDK is driven
 * through static calls, so the page has to exist before anything is drawn and is freed before
 * zp_close. The hasInfant and isEmergency arguments choose which seat, name and barcode values
 * appear.
 */
package com.norsavan.ui.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.util.MainHandlerCode;
import com.norsavan.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.output.BoardingCard;

import zpSDK.zpSDK.zpSDK_2;

@NBSInstrumented
public class PVGPrinter {

    /**
     * Opens no connection itself, yet it calls zp_close both on the page-creation failure path and
     * after printing. Each call therefore ends whatever printer session the caller opened. The
     * address and bluetoothAdapter arguments are not read in this body.
     */
    public void printer(Context context, String address, BoardingCard bdCard,
                        Handler handler, final BluetoothAdapter bluetoothAdapter, boolean hasInfant, boolean isEmergency) {
        // The page is created before anything is drawn; if that fails, CODE_CREATEPAGE_FAILURE is
        // posted and the printer is closed, so nothing is printed.
        if (!zpSDK_2.zp_page_create(200, 72)) {
            // page could not be created
            handler.obtainMessage(MainHandlerCode.CODE_CREATEPAGE_FAILURE).sendToTarget();
            zpSDK_2.zp_close();
            return;
        }

        // Infant values start as empty strings and are filled only when the card reports an
        // infant. The drawing branches below test the hasInfant argument instead, so if the
        // argument is true for a card without an infant, blanks are printed where the infant
        // values would go.
        String infantName = "";
        String infantBarcode1d = "";
        String infantBarcode2d = "";
        String infantEt = "";
        String infantSeatNo = "";
        String infantOther = "";
        if (bdCard.hasInfant()) {
            infantName = bdCard.getInfantName();
            infantBarcode1d = bdCard.getInfBarcode1D();
            infantBarcode2d = bdCard.getInfBarcode2D();
            infantEt = bdCard.getInfantEtNumber();
            infantSeatNo = bdCard.getInfSeatNumber();
            infantOther = bdCard.getInfRemark();
        }

        // Maps the cabin letter to a bilingual class label: "C" is business, "F" or "P" is first,
        // and any other letter, such as "Y", falls through to economy.
        String airclass = "";
        if (bdCard.getCabin().equals("C")) {
            airclass = "公务舱BUSINESSCLASS";

        } else if (bdCard.getCabin().equals("F") || bdCard.getCabin().equals("P")) {
            airclass = "头等舱FIRSTCLASS";

        } else {
            airclass = "经济舱ECONOMYCLASS";
        }

        Resources resources = context.getResources();
        // Both logos are decoded on every call. bmp is drawn once at the top of the body, and
        // bmp90 is drawn twice, on the body and on the right stub.
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(resources, R.drawable.logo);
        Bitmap bmp90 = NBSBitmapFactoryInstrumentation.decodeResource(resources, R.drawable.logo90);

        // This is a static SDK setting shared by every later draw call, so it is set before any
        // text is placed.
        zpSDK_2.TextPosWinStyle = false;

        zpSDK_2.zp_draw_bitmap(bmp, 245, -2);

        // dashed separator of the left stub
        for (int i = 0; i < 80; i++, i++) {
            // Because i is incremented twice per pass, the loop draws 40 one-unit dashes at x =
            // 28, covering y 0–1, 2–3 and so on up to 78–79.
            zpSDK_2.zp_draw_line(28, i, 28, i + 1, 1);
        }
        // Base y for the stacked stub column; the same offsets, from +3 to +43, are reused for the
        // right stub at x = 164.
        double startdata = 7;
        zpSDK_2.zp_draw_text_ex(1, startdata, airclass, "楷体", 2.5, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(1, startdata + 3, "登机牌BOARDING PASS", "楷体", 2.5, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(1, startdata + 9, "航班 Flight", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(1, startdata + 13, bdCard.getAirline() + bdCard.getFltNumber(), "楷体", 3.5, 0, false,
                false, false);

        zpSDK_2.zp_draw_text_ex(1, startdata + 21, "座位 Seat", "楷体", 4, 0, false, false, false);
        // Follows the hasInfant argument, so an infant print shows the infant's seat on the stub
        // instead of the adult's.
        if (hasInfant) {
            zpSDK_2.zp_draw_text_ex(1, startdata + 25, infantSeatNo, "楷体", 3, 0, false, false, false);
        } else {
            zpSDK_2.zp_draw_text_ex(1, startdata + 25, bdCard.getSeatNumber(), "楷体", 3, 0, false, false, false);
        }
        zpSDK_2.zp_draw_text_ex(1, startdata + 30, "日期 Date", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(1, startdata + 34, bdCard.getFltDate(), "楷体", 3, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(1, startdata + 39, "登机号", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(1, startdata + 43, bdCard.getBoardingNumber(), "楷体", 3, 0, false, false, false);

        zpSDK_2.zp_draw_bitmap(bmp90, 2, 470);

        // Labels are placed at x = 30 in this column, and their values are drawn later at about x
        // = 48, on the same rows.
        zpSDK_2.zp_draw_text_ex(30, 12, "姓名", "楷体", 4, 0, false, true, false);

        zpSDK_2.zp_draw_text_ex(30, 16, "Name", "仿宋", 4, 0, false, true, false);

        zpSDK_2.zp_draw_text_ex(30, 22, "航班号", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(30, 26, "Flight", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(30, 32, "到达站", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(30, 36, "Destination", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(30, 42, "日期", "楷体", 4, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(30, 46, "Date", "楷体", 4, 0, false, false, false);

        // With an infant, the infant remark is drawn just above the Code128 barcode, and the
        // barcode uses the infant data with a different fourth numeric argument than the adult
        // case.
        if (hasInfant) {
            zpSDK_2.zp_draw_text_ex(60, 51, infantOther, "楷体", 4, 0, false, false, false);
            zpSDK_2.zp_draw_barcode(60, 52, infantBarcode1d, zpSDK_2.BARCODE_TYPE.BARCODE_CODE128, 9, 3, 0);
        } else {
            zpSDK_2.zp_draw_barcode(60, 52, bdCard.getBarcode1D(), zpSDK_2.BARCODE_TYPE.BARCODE_CODE128, 9, 2, 0);
        }

        if (hasInfant) {
            zpSDK_2.zp_draw_barcode2d(125, 52, infantBarcode2d, zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417, 3, 2, 0);
        } else {
            zpSDK_2.zp_draw_barcode2d(125, 52, bdCard.getBarcode2D(), zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417, 3, 2, 0);
        }
        zpSDK_2.zp_draw_text_ex(30, 67, "重要提示:请保持登机牌平整，切勿折叠。航班起飞前20分钟，请您务必在此之前到达指定登机口登机", "楷体", 2.5, 0, false,
                false, false);
        zpSDK_2.zp_draw_text_ex(30, 70, "NOTICE:DO NOT FOLD YOUR BOARDING PASS PLEASE.GATE WILL BE CLOSED 20 MINUTES BEFORE DEPARTURE.",
                "楷体", 2.5, 0, false, false, false);


        // An adult's Chinese name is printed large when it is present, otherwise the English name
        // takes that slot. The English name is always repeated small underneath. An infant print
        // shows only the infant name in the small slot.
        if (hasInfant) {
            zpSDK_2.zp_draw_text_ex(48, 12, "", "仿宋", 5, 0, false, false, false);
            zpSDK_2.zp_draw_text_ex(45, 16, infantName, "仿宋", 3, 0, false, false, false);
        } else {
            if (!StringUtil.isNullOrBlank(bdCard.getPsrChnName())) {
                zpSDK_2.zp_draw_text_ex(48, 12, bdCard.getPsrChnName(), "仿宋", 5, 0, false, false, false);
            } else {
                zpSDK_2.zp_draw_text_ex(48, 12, bdCard.getPsrEngName(), "仿宋", 5, 0, false, false, false);
            }
            zpSDK_2.zp_draw_text_ex(45, 16, bdCard.getPsrEngName(), "仿宋", 3, 0, false, false, false);
        }
        zpSDK_2.zp_draw_text_ex(48, 24, bdCard.getAirline() + " " + bdCard.getFltNumber(), "楷体", 5, 0, false, false,
                false);
        zpSDK_2.zp_draw_text_ex(48, 31, bdCard.getArriveCityChnName(), "楷体", 5, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(55, 37, bdCard.getArriveCityCode(), "楷体", 5, 0, false, false, false);
        zpSDK_2.zp_draw_text_ex(48, 45, bdCard.getFltDate(), "楷体", 6, 0, false, false, false);

        // boarding zone derived from the seat row
        String numberString = Util.getDigit(bdCard.getSeatNumber());
        // Stays empty unless the row number falls in one of the zone ranges below.
        String seatAreaString = "";
        // "*" is treated as the result for a seat with no usable digits, and in that case no zone
        // is drawn. Any other value is parsed directly as an integer.
        if (!"*".equals(numberString)) {
            int seatNum = Integer.valueOf(numberString);
            // Worked example: if the digits are 45, the first test fails and 44 ≤ 45 < 61 picks
            // "B". Row 31 gives "C" and row 70 gives "A".
            if (seatNum >= 31 && seatNum < 44) {
                seatAreaString = "C";
            } else if (seatNum >= 44 && seatNum < 61) {
                seatAreaString = "B";
            } else if (seatNum >= 61) {
                seatAreaString = "A";
            }
            // Rows below 31 get no zone box at all, which keeps a blank zone letter from ever
            // being drawn.
            if (seatNum >= 31) {
                zpSDK_2.zp_draw_rect(30, 47, 58, 62, 4);
                zpSDK_2.zp_draw_text_ex(34, 55, "区", "隶书", 6, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(30, 62, "Zone", "隶书", 5, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(46, 61, seatAreaString, "黑体", 16, 0, true, false, false);
            }
        }

        zpSDK_2.zp_draw_text_ex(85, 12, "座位号", "隶书", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(85, 16, "Seat", "仿宋", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(85, 22, "舱位", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(85, 26, "Class", "楷体", 4, 0, false, false, false);


        zpSDK_2.zp_draw_text_ex(85, 32, "登机口", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(85, 36, "Gate", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(85, 42, "登机时间", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(85, 46, "Boarding Time", "楷体", 4, 0, false, false, false);


        if (hasInfant) {
            zpSDK_2.zp_draw_text_ex(103, 15, infantSeatNo, "仿宋", 5, 0, false, false, false);

        } else {
            // An emergency-exit seat gets a bordered box with the seat number and a two-line "紧急出
            // / 口座位" label beside it. The plain case centres only the number.
            if (isEmergency) {
                //border
                zpSDK_2.zp_draw_rect(97, 9, 120, 17, 4);
                zpSDK_2.zp_draw_text_ex(98, 15, bdCard.getSeatNumber(), "仿宋", 5, 0, true, false, false);
                zpSDK_2.zp_draw_text_ex(107, 13, "紧急出", "隶书", 4, 0, true, false, false);
                zpSDK_2.zp_draw_text_ex(107, 17, "口座位", "隶书", 4, 0, true, false, false);
            } else {
                zpSDK_2.zp_draw_text_ex(103, 15, bdCard.getSeatNumber(), "隶书", 5, 0, true, false, false);
            }
        }

        zpSDK_2.zp_draw_text_ex(100, 23, bdCard.getCabin(), "楷体", 5, 0, false, false, false);

        // Boxes the gate number, which is drawn inside it at size 7.
        zpSDK_2.zp_draw_rect(100, 27, 120, 35, 4);

        zpSDK_2.zp_draw_text_ex(104, 34, bdCard.getBoardingGateNumber(), "楷体", 7, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(102, 43, bdCard.getBoardingTime(), "楷体", 7, 0, false, false, false);


        zpSDK_2.zp_draw_text_ex(124, 5, airclass, "楷体", 3.3, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(124, 8, "登机牌BOARDING PASS", "楷体", 3.3, 0, false, false, false);


        // Frames the two-line notice that follows, which warns that the gate and boarding time may
        // change.
        zpSDK_2.zp_draw_rect(122, 10, 161, 20, 2);

        zpSDK_2.zp_draw_text_ex(123, 14, "登机口、登机时间可能变", "仿宋", 3.3, 0, true, false, false);

        zpSDK_2.zp_draw_text_ex(123, 18, "更，请注意广播或提示信息", "仿宋", 3.3, 0, true, false, false);


        zpSDK_2.zp_draw_text_ex(137, 25, "ET", "楷体", 5, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(127, 29, bdCard.getEtNumber(), "楷体", 3, 0, false, false, false);


        zpSDK_2.zp_draw_text_ex(125, 32, bdCard.getPsrFqt(), "楷体", 3, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(125, 35, bdCard.getPsrFqtLevel(), "楷体", 3, 0, false, false, false);

        // frequent flyer tier label
        String SPG = "";
        // The level is compared case-insensitively. "g" or "G" adds the SKY PRIORITY line and sets
        // ELITE PLUS, "s" sets ELITE, and any other level leaves the label empty.
        if (bdCard.getPsrFqtLevel().toUpperCase().equals("G")) {

            zpSDK_2.zp_draw_text_ex(125, 43, "SKY PRIORITY", "楷体", 5, 0, true, false, false);

            SPG = "ELITE PLUS";
        } else if (bdCard.getPsrFqtLevel().toUpperCase().equals("S")) {
            SPG = "ELITE";
        }

        // Drawn unconditionally, so for other tiers an empty string is passed at this position.
        zpSDK_2.zp_draw_text_ex(125, 38, SPG, "楷体", 4, 0, true, false, false);

        // dashed separator of the right stub
        for (int i = 0; i < 80; i++, i++) {
            // Same two-step dash pattern as the left separator, at x = 162.
            zpSDK_2.zp_draw_line(162, i, 162, i + 1, 1);
        }
        zpSDK_2.zp_draw_text_ex(164, startdata, airclass, "楷体", 2.5, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(164, startdata + 3, "登机牌BOARDING PASS", "楷体", 2.5, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(164, startdata + 9, "航班 Flight", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(164, startdata + 13, bdCard.getAirline() + bdCard.getFltNumber(), "楷体", 3.5, 0, false,
                false, false);

        zpSDK_2.zp_draw_text_ex(164, startdata + 21, "座位 Seat", "楷体", 4, 0, false, false, false);
        if (hasInfant) {
            zpSDK_2.zp_draw_text_ex(164, startdata + 25, infantSeatNo, "楷体", 3, 0, false, false, false);
        } else {
            zpSDK_2.zp_draw_text_ex(164, startdata + 25, bdCard.getSeatNumber(), "楷体", 3, 0, false, false, false);
        }

        zpSDK_2.zp_draw_text_ex(164, startdata + 30, "日期 Date", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(164, startdata + 34, bdCard.getFltDate(), "楷体", 3, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(164, startdata + 39, "登机号", "楷体", 4, 0, false, false, false);

        zpSDK_2.zp_draw_text_ex(164, startdata + 43, bdCard.getBoardingNumber(), "楷体", 3, 0, false, false, false);

        // The bitmap x is written as the stub column 164 × 8 + 16 = 1328. This matches the logo
        // position in the left column, which uses bitmap x 2 against text x 1, so bitmap
        // coordinates here run on a finer scale than text coordinates.
        zpSDK_2.zp_draw_bitmap(bmp90, 164 * 8 + 16, 420);

        // The ADC_OK marker at the foot of the right stub appears only when the global
        // choice_index is non-zero.
        if (App.choice_index != 0) {
            zpSDK_2.zp_draw_text_ex(164, 70, "ADC_OK", "楷体", 3, 0, false, false, false);
        }
        // Keeps the print call's result so that it can be combined with the later printer error
        // check.
        boolean bOk = zpSDK_2.zp_page_print(true);

        // The paper advance happens after printing and before the page is released.
        zpSDK_2.zp_goto_mark_right(400);

        zpSDK_2.zp_page_free();

        // CODE_PRINTFAILURE reports a failed print or printer check and CODE_PRINTSUCCESS a
        // successful one, once a page.
        if (zpSDK_2.zp_printer_check_error()) {
            // A printer error overrides a print call that reported success, so a jam or similar
            // fault still produces the failure code.
            bOk = false;
        }
        if (!bOk) {
            handler.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE).sendToTarget();
        } else {
            handler.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS).sendToTarget();
        }
        // Reached on both outcomes, after the result message is posted.
        zpSDK_2.zp_close();

    }


}
