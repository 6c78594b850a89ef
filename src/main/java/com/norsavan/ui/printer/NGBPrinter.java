/*
 * Lays out a boarding pass on a printer page through the statically imported zpSDK drawing calls,
 * then prints it and reports the outcome to a Handler. The page holds a main pass on the left, a
 * dashed tear line at x 111, and two matching stubs starting at x 113 and x 155. The isinfant flag
 * swaps passenger fields for the infant values copied from the BoardingCard, and isemergencyExit
 * changes only the adult seat box on the main pass. The calls must run in order: create the page,
 * draw, print, free the page and close, and both exit paths call zp_close.
 */
package com.norsavan.ui.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.util.MainHandlerCode;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.output.BoardingCard;

import static zpSDK.zpSDK.zpSDK_2.*;

@NBSInstrumented
public class NGBPrinter {
    /**
     * Results go to mHandler as CODE_CREATEPAGE_FAILURE when no page could be made,
     * CODE_PRINTSUCCESS when printing succeeded and CODE_PRINTFAILURE when printing or the final
     * error check failed. Several unused parameters are ignored here.
     */
    public void printer(Context cont, String address, BoardingCard boardCard,
                 Handler mHandler, BluetoothAdapter defaultAdapter, boolean isinfant, boolean isemergencyExit) {

        // Closes and returns before any drawing or freeing when the page cannot be created.
        if (!zp_page_create(200, 72)) {
            // The failure message goes out before zp_close runs, and nothing has been decoded or
            // drawn yet at this point.
            mHandler.obtainMessage(MainHandlerCode.CODE_CREATEPAGE_FAILURE).sendToTarget();
            zp_close();
            return;

        }


        // Infant fields start empty and are filled only when the card reports an infant. Drawing
        // later branches on the isinfant parameter instead, so isinfant true with a card that has
        // no infant prints these empty strings.
        String setionRemark = "";
        String infantid_bar = "";
        String idbarcode = "";
        String infantSeatNO = "";
        String Inf_RFISC = "";


        if (boardCard.hasInfant()) {
            setionRemark = boardCard.getInfantName();
            infantid_bar = boardCard.getInfBarcode1D();//婴儿1D
            idbarcode = boardCard.getInfBarcode2D();//婴儿2D
            String infantEtNo = boardCard.getInfantEtNumber();
            infantSeatNO = boardCard.getInfSeatNumber();
            Inf_RFISC = boardCard.getInfRemark();
        }



        if(boardCard.getCabin().equals("C")||!boardCard.getCabin().equals("F")||!boardCard.getCabin().equals("P")){
        }
        // All three bitmaps are decoded from app resources before any drawing. The plain logo goes
        // on the main pass, the no-smoking image near the tear line, and the logo90 image once on
        // each stub.
        Resources r = cont.getResources();
        Bitmap mArrow = NBSBitmapFactoryInstrumentation.decodeResource(r, R.drawable.logo);
        Bitmap mArrow90 = NBSBitmapFactoryInstrumentation.decodeResource(r, R.drawable.logo90);

        Bitmap mArrow_smooking = NBSBitmapFactoryInstrumentation.decodeResource(r, R.drawable.no_smooking);

        {
            // ====三字码+日期下面的:两名字前面的两个条形码区域--START=======

            {//三字码 日期 name 成人=======FF
                // TextPosWinStyle is a library-level static. It is set once before the first text
                // call and is not changed again in this method, so it holds for every text element
                // on this page.
                TextPosWinStyle = false;
                zp_draw_bitmap(mArrow, 13, -2);
                zp_draw_text_ex(1, 12, "航班号", "楷体", 3, 0, false, false, false);
                zp_draw_text_ex(1, 16, "Flight", "仿宋", 3, 0, false, false, false);
                zp_draw_text_ex(1, 22, "日期", "楷体", 3, 0, false, false, false);
                zp_draw_text_ex(1, 26, "Date", "楷体", 3, 0, false, false, false);
                zp_draw_text_ex(1, 32, "姓名", "楷体", 3, 0, false, false, false);
                zp_draw_text_ex(1, 36, "Name", "楷体", 3, 0, false, false, false);
                zp_draw_text_ex(1, 42, "到达站", "楷体", 3, 0, false, false, false);
                zp_draw_text_ex(1, 46, "Destination", "楷体", 3, 0, false, false, false);
                // The infant remark sits at y 51, just above the 1D barcode, and appears only in
                // the infant branch. The adult barcode uses the card's own 1D value and a
                // different width argument.
                if (isinfant) {
                    zp_draw_text_ex(1, 51, Inf_RFISC, "楷体", 4, 0, false, false, false);
                    zp_draw_barcode(1, 52, infantid_bar, BARCODE_TYPE.BARCODE_CODE128, 9, 3, 0);
                } else {
                    zp_draw_barcode(1, 52, boardCard.getBarcode1D(), BARCODE_TYPE.BARCODE_CODE128, 9, 2, 0);
                }


                if (isinfant) {
                    // Both branches draw a PDF417 code at the same spot (66, 52); only the data
                    // source changes between the infant and adult paths.
                    zp_draw_barcode2d(66, 52, idbarcode, BARCODE2D_TYPE.BARCODE2D_PDF417, 3, 2, 0);
                } else {
                    String Barcode2D = boardCard.getBarcode2D();
                    zp_draw_barcode2d(66, 52, Barcode2D, BARCODE2D_TYPE.BARCODE2D_PDF417, 3, 2, 0);
                }


                // The two notice lines at y 67 and y 70 are the lowest text on the main pass, in
                // the smallest font size (2.5).
                zp_draw_text_ex(1, 67, "重要提示:"+"航班起飞前15分钟，请您务必在此之前到达指定登机口登机", "楷体", 2.5f, 0, false, false, false);
                zp_draw_text_ex(1, 70, "NOTICE:GATE WILL BE CLOSED 15 MINUTES BEFORE DEPARTURE.", "楷体", 2.5f, 0, false, false, false);

                // On the main pass, airline and flight number are joined with a space, for example
                // "CA" and "1234" give "CA 1234". The stubs at x 123 and x 165 join them without
                // one, giving "CA1234".
                zp_draw_text_ex(19, 12, boardCard.getAirline() + " " + boardCard.getFltNumber(), "楷体", 4, 0, false, false, false);
                zp_draw_text_ex(19, 22, boardCard.getFltDate(), "楷体", 4, 0, false, false, false);
                if (isinfant) {
                    // For an infant, the first name line is drawn empty and the infant name takes
                    // the smaller second line. The adult branch shows the Chinese name when it is
                    // present and not blank, otherwise the English name, and always repeats the
                    // English name below.
                    zp_draw_text_ex(19, 32, "", "仿宋", 4, 0, false, false, false);
                    zp_draw_text_ex(19, 36, setionRemark , "仿宋", 3, 0, false, false, false);
                } else {
                    zp_draw_text_ex(19, 32, StringUtil.isNullOrBlank(boardCard.getPsrChnName()) ? boardCard.getPsrEngName() : boardCard.getPsrChnName(), "仿宋", 4, 0, false, false, false);
                    zp_draw_text_ex(19, 36, boardCard.getPsrEngName(), "仿宋", 3, 0, false, false, false);
                }
                zp_draw_text_ex(19, 42, boardCard.getArriveCityChnName(), "楷体", 4, 0, false, false, false);
                zp_draw_text_ex(19, 47, boardCard.getArriveCityCode(), "楷体", 4, 0, false, false, false);

                zp_draw_text_ex(43, 12, "座位", "隶书", 3, 0, false, false, false);
                zp_draw_text_ex(43, 16, "Seat", "仿宋", 3, 0, false, false, false);
                zp_draw_text_ex(43, 22, "登机口", "楷体", 3, 0, false, false, false);
                zp_draw_text_ex(43, 26, "Gate", "楷体", 3, 0, false, false, false);

                // The infant seat never gets the emergency-exit box, even when isemergencyExit is
                // true.
                if (isinfant) {
                    zp_draw_text_ex(57, 12, infantSeatNO, "仿宋", 4, 0, false, false, false);
                } else {

                    // For an adult in an emergency-exit seat, a box from (57, 9) to (66, 17) is
                    // drawn. The seat number moves down to y 15 and two bold label lines are
                    // placed to its right at x 61.
                    if(isemergencyExit){
                        zp_draw_rect(57, 9, 66, 17, 4);
                        zp_draw_text_ex(57, 15, boardCard.getSeatNumber(), "仿宋", 4, 0, true, false, false);
                        zp_draw_text_ex(61, 13, "紧急出", "隶书", 4, 0, true, false, false);
                        zp_draw_text_ex(61, 17, "口座位", "隶书", 4, 0, true, false, false);
                    }else {
                        zp_draw_text_ex(57, 12, boardCard.getSeatNumber(), "隶书", 4, 0, true, false, false);
                    }
                }
                // The gate box is drawn in every case, with the gate number inside it at (59, 24).
                zp_draw_rect(57, 19, 66, 26, 4);
                zp_draw_text_ex(59, 24, boardCard.getBoardingGateNumber(), "楷体", 4, 0, false, false, false);
            }

            zp_draw_bitmap(mArrow_smooking, 540, 65);
            zp_draw_text_ex(74, 12, "舱位", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(74, 16, "Class", "楷体", 3, 0, false, false, false);
            // The ET number is printed under the Class labels at y 22, while the cabin letter
            // itself goes at (93, 12), next to the fixed ETKT text.
            zp_draw_text_ex(74, 22, boardCard.getEtNumber(), "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(74, 32, "登机时间", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(74, 36, "Boarding Time", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(74, 42, "始发站", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(74, 46, "Origin", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(93, 12, boardCard.getCabin(), "楷体", 4, 0, false, false, false);
            zp_draw_text_ex(97, 12, "ETKT", "楷体", 4, 0, false, false, false);

            zp_draw_text_ex(93, 32, boardCard.getBoardingTime(), "楷体", 4, 0, false, false, false);
            // Only the origin code is checked for null before drawing; every other card value is
            // passed straight to the draw call.
            if (boardCard.getDeptCityCode() != null)
                zp_draw_text_ex(93, 42, boardCard.getDeptCityCode(), "楷体", 4, 0, false, false, false);

            // dashed tear-off line
            for (int i = 0; i < 80; ) {
                // Each pass draws a one-unit segment from y i to i+1 and then skips one unit,
                // because ++i and i++ together advance by 2. That gives segments 0–1, 2–3, up to
                // 78–79, which is 40 dashes.
                zp_draw_line(111, i, 111, ++i, 1);
                i++;
            }
            // =============三字码+日期下面的两名字前面的两个条形码区域--END=========
            zp_draw_text_ex(113, 3, "登机牌", "楷体", 2.5f, 0, false, false, false);
            zp_draw_text_ex(113, 6, "BOARDING PASS", "楷体", 2.5f, 0, false, false, false);
            zp_draw_text_ex(113, 12, "航班", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(113, 15, "Flight", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(123, 12, boardCard.getAirline() + boardCard.getFltNumber(), "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(113, 22, "日期", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(113, 25, "Date", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(123, 22, boardCard.getFltDate(), "楷体", 3, 0, false, false, false);

            zp_draw_text_ex(113, 32, "座位", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(113, 35, "Seat", "楷体", 3, 0, false, false, false);
            // Stub seats follow the same infant switch as the main pass but never show the
            // emergency-exit marking.
            if (isinfant) {
                zp_draw_text_ex(123, 32, infantSeatNO, "楷体", 3, 0, false, false, false);
            } else {
                zp_draw_text_ex(123, 32, boardCard.getSeatNumber(), "楷体", 3, 0, false, false, false);
            }

            zp_draw_text_ex(113, 42, "顺序号", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(113, 45, "NO.", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(123, 42, boardCard.getBoardingNumber(), "楷体", 3, 0, false, false, false);


            zp_draw_text_ex(113, 52, "舱位", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(113, 55, "Class", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(123, 52, boardCard.getCabin(), "楷体", 3, 0, false, false, false);

            zp_draw_bitmap(mArrow90, 901, 445);
        }


        {// 成人第三条
            // The second stub copies the first, shifted right by 42 units: labels at 155 instead
            // of 113, and values at 165 instead of 123.
            zp_draw_text_ex(155, 3, "登机牌", "楷体", 2.5f, 0, false, false, false);
            zp_draw_text_ex(155, 6, "BOARDING PASS", "楷体", 2.5f, 0, false, false, false);
            zp_draw_text_ex(155, 12, "航班", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(155, 15, "Flight", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(165, 12, boardCard.getAirline() + boardCard.getFltNumber(), "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(155, 22, "日期", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(155, 25, "Date", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(165, 22, boardCard.getFltDate(), "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(155, 32, "座位", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(155, 35, "Seat", "楷体", 3, 0, false, false, false);
            if (isinfant) {
                zp_draw_text_ex(165, 32, infantSeatNO, "楷体", 3, 0, false, false, false);
            } else {
                zp_draw_text_ex(165, 32, boardCard.getSeatNumber(), "楷体", 3, 0, false, false, false);
            }

            zp_draw_text_ex(155, 42, "顺序号", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(155, 45, "NO.", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(165, 42, boardCard.getBoardingNumber(), "楷体", 3, 0, false, false, false);

            zp_draw_text_ex(155, 52, "舱位", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(155, 55, "Class", "楷体", 3, 0, false, false, false);
            zp_draw_text_ex(165, 52, boardCard.getCabin(), "楷体", 3, 0, false, false, false);
            zp_draw_bitmap(mArrow90, 1235, 445);

            // The ADC_OK line at the bottom of the second stub depends on the app-wide
            // App.choice_index, not on the boarding card.
            if (App.choice_index != 0) {
                zp_draw_text_ex(155, 70, "ADC_OK", "楷体", 3, 0, false, false, false);
            }
        }


        {
            // The print result is reported once, after the page is freed and the printer error
            // check has run.
            boolean printOk = zp_page_print(true);
            // After printing, the paper is advanced with zp_goto_mark_right(400) and the page is
            // freed before the error check. A true result from the error check turns an apparently
            // successful print into a failure.
            zp_goto_mark_right(400);
            zp_page_free();
            if (zp_printer_check_error()) {
                printOk = false;
            }
            Message msg;
            if (!printOk)
                msg = mHandler.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE);
            else
                msg = mHandler.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS);
            // Exactly one result message is sent on this path, and it is sent before the
            // connection is closed.
            msg.sendToTarget();
            zp_close();
            return;
        }
    }
}
