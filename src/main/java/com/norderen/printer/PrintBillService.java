/*
 * Lays out and prints slips on the device printer from queued intents, picking a layout by the
 * integer "type" extra. Each layout sets up a page 384 wide and draws text, lines, barcodes or a
 * bitmap at absolute coordinates. It then prints the page and broadcasts the print result under
 * the action "android.prnt.message" with the extra "ret". Three layouts read a serializable
 * BoardingCard from the "card" extra, and one prints a plain string from "SPRT". One printer
 * object, created in onCreate, serves every request, and as an IntentService the requests run one
 * at a time on a worker thread.
 */
package com.norderen.printer;

import android.app.IntentService;
import android.content.Intent;
import android.device.PrinterManager;
import android.util.Log;

import com.norsavan.util.PayUtils;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.model.output.BoardingCard;

import java.util.Date;

public class PrintBillService extends IntentService {

    /**
     * Created in onCreate, which runs before any onHandleIntent call, so every layout branch can
     * use it without a null check.
     */
    private PrinterManager printer;

    /**
     * The string passed to super names the IntentService worker thread.
     */
    public PrintBillService() {
        super("bill");
    }

    /**
     * Builds the printer once per service instance rather than per intent, so all queued print
     * jobs share the same PrinterManager.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        printer = new PrinterManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the IntentService worker thread, so the drawing and printPage calls here block only
     * that thread, and later intents wait until this one returns.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // With no "type" extra the value is -1, which matches no branch, so nothing is printed and
        // no result broadcast is sent.
        int type = intent.getIntExtra("type", -1);
        // Only layouts 1 and 3 use this size; layouts 0 and 2 pass fixed font sizes.
        int fontSize = intent.getIntExtra("fontSize", 24);
        if (type == 0) {
            // Sample boarding slip drawn as a table with fixed values
            printer.setupPage(384, -1);
            // Assumes the intent carries an extras bundle; the cast requires the "card" value to
            // be a BoardingCard.
            BoardingCard boardingCard = (BoardingCard) intent.getExtras().getSerializable("card");
            // A missing card ends the request after setupPage, with no print and no broadcast, so
            // a listener waiting on "ret" gets nothing.
            if (boardingCard == null) {
                return;
            }
            // Running vertical position. Each drawing call's return value is added to it, and each
            // row also adds its own fixed offset. So if curRow is 100 and a row returns 20, the
            // next rule at +30 lands at y 150.
            int curRow = 0;
            int lenth = 0;
            String title = "东航登机凭证";
            String topStr = "(此为第一联，旅客存留)";
            // The title is drawn at size 55 from x 30; its return value pushes the subtitle below
            // it.
            lenth = printer.drawTextEx(title, 30, curRow, 384, -1,
                    "arial", 55, 0, 0, 0);
            curRow += lenth;
            lenth = printer.drawTextEx(topStr, 180, curRow, 384, -1, "arial",
                    18, 0, 1, 1);
            curRow += lenth;
            // Top rule of the table. Its return value is also added to curRow, so the line height
            // shifts every row beneath it.
            lenth = printer.drawLine(2, curRow + 10, 382, curRow + 10, 2);
            curRow += lenth;
            // The left and right borders at x 2 and 382 run from just under the top rule to 525
            // below it. They are fixed lengths measured from this curRow and do not follow later
            // rows.
            printer.drawLine(2, curRow + 10, 2, curRow +
                    525, 2);
            printer.drawLine(382, curRow + 10, 382, curRow +
                    525, 2);
            // The column divider at x 230 reaches only 257 down, separating the labels at x 10
            // from the values at x 250 in the upper rows only.
            printer.drawLine(230, curRow + 10, 230, curRow +
                    257, 2);
            // The label's return value is dropped; only the value drawn beside it on the same y
            // advances curRow.
            printer.drawTextEx("日期 Date", 10, curRow + 20, 384, -1,
                    "arial", 18, 0, 1, 1);
            lenth = printer.drawTextEx("2015-09-09", 250, curRow + 20, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            // Each rule and row uses an offset 10 larger than the previous pair. The gaps
            // therefore grow cumulatively on top of the returned heights, so changing one offset
            // moves everything below it.
            lenth = printer.drawLine(2, curRow + 30, 382, curRow + 30, 2);
            curRow += lenth;
            printer.drawTextEx("航班 Flight", 10, curRow + 40, 384, -1,
                    "arial", 18, 0, 1, 1);
            lenth = printer.drawTextEx("MU5115", 250, curRow + 40, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawLine(2, curRow + 50, 382, curRow + 50, 2);
            curRow += lenth;
            printer.drawTextEx("姓名 Name", 10, curRow + 60, 384, -1,
                    "arial", 18, 0, 1, 1);
            lenth = printer.drawTextEx("张三", 250, curRow + 60, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawLine(2, curRow + 70, 382, curRow + 70, 2);
            curRow += lenth;
            printer.drawTextEx("座位号 Seat No", 10, curRow + 80, 384, -1,
                    "arial", 18, 0, 1, 1);
            lenth = printer.drawTextEx("77F", 250, curRow + 80, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawLine(2, curRow + 90, 382, curRow + 90, 2);
            curRow += lenth;
            printer.drawTextEx("目的地 To", 10, curRow + 100, 384, -1,
                    "arial", 18, 0, 1, 1);
            lenth = printer.drawTextEx("北京", 250, curRow + 100, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawLine(2, curRow + 110, 382, curRow + 110, 2);
            curRow += lenth;
            printer.drawTextEx("登机口 Gate", 10, curRow + 120, 384, -1,
                    "arial", 18, 0, 1, 1);
            lenth = printer.drawTextEx("15", 250, curRow + 120, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawLine(2, curRow + 130, 382, curRow + 130, 2);
            curRow += lenth;
            // From here the boarding time and the reminder lines each get a full-width row with no
            // value column.
            lenth = printer.drawTextEx("登机时间 Boarding Time", 10, curRow + 140, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawTextEx("2015-09-09 21：10：00", 10, curRow + 150, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawLine(2, curRow + 160, 382, curRow + 160, 2);
            curRow += lenth;
            lenth = printer.drawTextEx("温馨提示 Gentle Reminder", 10, curRow + 170, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawTextEx("登机前再次确认登机口信息，航", 10, curRow + 180, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawTextEx("班起飞前15分钟停止登机。", 10, curRow + 190, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawTextEx("Please confirm your gate number", 10, curRow + 200, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawTextEx("after security check. Gate will be", 10, curRow + 210, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            lenth = printer.drawTextEx("closed 15 minutes before departure.", 10, curRow + 220, 384, -1,
                    "arial", 18, 0, 1, 1);
            curRow += lenth;
            // Closing rule of the table; both barcodes are positioned relative to curRow after it.
            lenth = printer.drawLine(2, curRow + 230, 382, curRow + 230, 2);
            curRow += lenth;
            // Only the two barcode strings come from the card in this layout; the 2D code sits 20
            // below the rule and the 1D code 70 lower still.
            printer.prn_drawBarcode(boardingCard.getBarcode2D(), 5,
                    curRow + 250, 55, 3, 50, 0x00);
            printer.prn_drawBarcode(boardingCard.getBarcode1D(), 5,
                    curRow + 320, 20, 3, 50, 0x00);
            // Logs the final running position, not a printer status.
            Log.i("debug", "ret:" + curRow);
            // The drawn page is sent to the printer only here. Its return value is forwarded
            // unchanged in the broadcast so listeners can check the outcome.
            int ret = printer.printPage(0);
            Intent msg = new Intent("android.prnt.message");
            msg.putExtra("ret", ret);
            sendBroadcast(msg);
        } else if (type == 1) {
            // Plain text passed in the "SPRT" extra
            printer.setupPage(384, -1);
            // A null or empty string ends the request after setupPage without printing or
            // broadcasting.
            String sprt = intent.getStringExtra("SPRT");
            if (sprt == null || sprt.equals("")) {
                return;
            }
            // The text starts at x 35 and y 0 in the caller's font size; this return value is only
            // logged before being replaced by the print result.
            int ret = printer.drawTextEx(sprt, 35, 0, 384, -1, "arial", fontSize, 0, 0, 0);
            Log.i("debug", "ret:" + ret);
            ret = printer.printPage(0);
            Intent msg = new Intent("android.prnt.message");
            msg.putExtra("ret", ret);
            sendBroadcast(msg);
        } else if (type == 2) {
            // Full boarding pass followed by two stubs
            printer.setupPage(384, -1);
            // Same card lookup and early return as layout 0.
            BoardingCard boardingCard = (BoardingCard) intent.getExtras().getSerializable("card");
            if (boardingCard == null) {
                return;
            }
            int curRow = 0;
            String title = "昆明机场欢迎您";
            // Here curRow is assigned, not added, so it starts as the title's return value. The
            // title itself is drawn at y 30.
            curRow = printer.drawTextEx(title, 50, 30, 384, -1,
                    "arial", 40, 0, 0, 0);
            // A large 2D code from the card goes 40 below that value, centred-ish at x 120. Text
            // rows then begin at the +210 offset to clear it.
            printer.prn_drawBarcode(boardingCard.getBarcode2D(), 120,
                    curRow + 40, 58, 5, 150, 0x00);

            // Each field row adds its returned height to curRow and uses an offset 10 larger than
            // the one before. Spacing therefore compounds down the page, from +210 up to +340 for
            // the print time.
            curRow += printer.drawTextEx("姓名\t\t" + boardingCard.getPsrChnName(), 10, curRow + 210, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("Name\t  " + boardingCard.getPsrEngName(), 10, curRow + 220, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("航班 Flight\t  " + boardingCard.getAirline() + boardingCard.getFltNumber(), 10, curRow + 230, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("登机口 Gate\t  " + boardingCard.getBoardingGateNumber(), 10, curRow + 240, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("登机时间 BT\t  " + boardingCard.getBoardingTime(), 10, curRow + 250, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("座位号 Seat\t  " + boardingCard.getSeatNumber(), 10, curRow + 260, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("始发站 Dept\t  " + boardingCard.getDeptCityChnName() + " " + boardingCard.getDeptCityEngName(), 10, curRow + 270, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("到达站 Dest\t  " + boardingCard.getArriveCityChnName() + " " + boardingCard.getArriveCityEngName(), 10, curRow + 280, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("日期 Date\t  " + boardingCard.getFltDate(), 10, curRow + 290, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("舱位 Class\t  " + boardingCard.getCabin(), 10, curRow + 300, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("顺序号 BN\t  " + boardingCard.getBoardingNumber(), 10, curRow + 310, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("票号 ETKT\t  " + boardingCard.getEtNumber(), 10, curRow + 320, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("常客号 Efpn\t  " + boardingCard.getPsrFqt(), 10, curRow + 330, 384, -1, "arial", 18, 0, 1, 1);
            // The print time is the current device time at layout, formatted by DateUtil.
            curRow += printer.drawTextEx("打印时间 Prt\t  " + DateUtil.convertDateToStr(new Date()), 10, curRow + 340, 384, -1, "arial", 18, 0, 1, 1);
            // The 1D barcode is rendered as a Code 128 bitmap and drawn without advancing curRow.
            // The next row's jump from +350 to +440 leaves room for it.
            printer.drawBitmap(PayUtils.generateCode128(boardingCard.getBarcode1D()), 5, curRow + 350);
            // The three notices follow. Each English line that overflows the width is continued by
            // hand as a separate row, such as "DEPARTURE" and "STAMP".
            curRow += printer.drawTextEx("提示1 登记闸口于起飞前15分钟关闭", 10, curRow + 440, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("NOTICE GATES CLOSE 15 MIN BEFORE", 10, curRow + 450, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("DEPARTURE", 10, curRow + 460, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("提示2 实际登机口以机场发布为准,请及时核对", 10, curRow + 470, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("NOTICE PLEASE CONFIRM BORDING GATE", 10, curRow + 480, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("提示3 本凭证加盖安检印章后有效", 10, curRow + 490, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("NOTICE VALID WITH SECURITY CHECK", 10, curRow + 500, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("STAMP", 10, curRow + 510, 384, -1, "arial", 18, 0, 1, 1);
            // A row of equals signs at size 25 starts the first stub. The stub repeats the
            // passenger, flight, date, destination, seat and sequence fields.
            curRow += printer.drawTextEx("===========================", 10, curRow + 550, 384, -1, "arial", 25, 0, 0, 0);
            curRow += printer.drawTextEx("BOARDING PASS", 10, curRow + 560, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("姓名\t\t" + boardingCard.getPsrChnName(), 10, curRow + 570, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("Name  \t" + boardingCard.getPsrEngName(), 10, curRow + 580, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("航班号    \t" + boardingCard.getAirline() + boardingCard.getFltNumber(), 10, curRow + 590, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("日期 Date  \t" + boardingCard.getFltDate(), 10, curRow + 600, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("到达站 Dest  \t" + boardingCard.getArriveCityChnName() + " " + boardingCard.getArriveCityEngName(), 10, curRow + 610, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("座位号 Seat  \t" + boardingCard.getSeatNumber(), 10, curRow + 620, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("顺序号 BN  \t" + boardingCard.getBoardingNumber(), 10, curRow + 630, 384, -1, "arial", 18, 0, 1, 1);
            // The second stub is identical to the first, placed 120 further down by the larger
            // offsets.
            curRow += printer.drawTextEx("===========================", 10, curRow + 670, 384, -1, "arial", 25, 0, 0, 0);
            curRow += printer.drawTextEx("BOARDING PASS", 10, curRow + 680, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("姓名\t\t" + boardingCard.getPsrChnName(), 10, curRow + 690, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("Name  \t" + boardingCard.getPsrEngName(), 10, curRow + 700, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("航班号    \t" + boardingCard.getAirline() + boardingCard.getFltNumber(), 10, curRow + 710, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("日期 Date  \t" + boardingCard.getFltDate(), 10, curRow + 720, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("到达站 Dest  \t" + boardingCard.getArriveCityChnName() + " " + boardingCard.getArriveCityEngName(), 10, curRow + 730, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("座位号 Seat  \t" + boardingCard.getSeatNumber(), 10, curRow + 740, 384, -1, "arial", 18, 0, 1, 1);
            curRow += printer.drawTextEx("顺序号 BN  \t" + boardingCard.getBoardingNumber(), 10, curRow + 750, 384, -1, "arial", 18, 0, 1, 1);

            // An empty string drawn 50 past the last stub row's offset places one more element
            // further down the page.
            printer.drawTextEx("", 10, curRow + 800, 384, -1, "arial", 18, 0, 1, 1);
            // One printPage call prints the full pass and both stubs together, and the single
            // result is broadcast.
            int ret = printer.printPage(0);
            Intent msg = new Intent("android.prnt.message");
            msg.putExtra("ret", ret);
            sendBroadcast(msg);
        } else if (type == 3) {
            // Compact seat slip using the requested font size
            int curRow = 0;
            // In this layout curRow is set before setupPage, but the page still exists before any
            // drawing or the card check.
            printer.setupPage(384, -1);
            BoardingCard boardingCard = (BoardingCard) intent.getExtras().getSerializable("card");
            if (boardingCard == null) {
                return;
            }
            // Every line here uses the caller's fontSize, so larger sizes spread the rows through
            // their returned heights.
            String PName = boardingCard.getPsrEngName() + " 座位号 : " + boardingCard.getSeatNumber();
            // The first line starts at y 55 (30 plus 25); later lines use offsets rising by 15.
            int nReturn = printer.drawTextEx(PName, 25, 30 + 25, 384, -1,
                    "arial", fontSize, 0, 0, 0);
            curRow += nReturn;
            PName = boardingCard.getAirline() + boardingCard.getFltNumber() + " " + boardingCard.getDeptCityChnName() + " - " + boardingCard.getArriveCityChnName();
            nReturn = printer.drawTextEx(PName, 25, curRow + 70, 384, -1,
                    "arial", fontSize, 0, 0, 0);
            curRow += nReturn;
            PName = "航班日期 : " + boardingCard.getFltDate();
            nReturn = printer.drawTextEx(PName, 25, curRow + 85, 384, -1,
                    "arial", fontSize, 0, 0, 0);
            curRow += nReturn;
            PName = "登机时间 : " + boardingCard.getBoardingTime();
            nReturn = printer.drawTextEx(PName, 25, curRow + 100, 384, -1,
                    "arial", fontSize, 0, 0, 0);
            curRow += nReturn;
            PName = "登机口 : " + boardingCard.getBoardingGateNumber();
            nReturn = printer.drawTextEx(PName, 25, curRow + 115, 384, -1,
                    "arial", fontSize, 0, 0, 0);
            curRow += nReturn;
            PName = "登机序号 : " + boardingCard.getBoardingNumber();
            nReturn = printer.drawTextEx(PName, 25, curRow + 130, 384, -1,
                    "arial", fontSize, 0, 0, 0);
            curRow += nReturn;
            // This row reuses the +130 offset of the line above, so only that line's returned
            // height separates them.
            PName = "航班将在起飞前20分钟停止登机";
            nReturn = printer.drawTextEx(PName, 25, curRow + 130, 384, -1,
                    "arial", fontSize, 0, 0, 0);
            curRow += nReturn;
            // Four blank CRLF lines pad the bottom of the slip below the last notice.
            PName = "\r\n\r\n\r\n\r\n";
            nReturn = printer.drawTextEx(PName, 25, curRow + 145, 384, -1,
                    "arial", fontSize, 0, 0, 0);
            curRow += nReturn;
            Log.i("debug", "ret:" + curRow);
            // Prints and broadcasts the result exactly as the other layouts do.
            int ret = printer.printPage(0);
            Intent msg = new Intent("android.prnt.message");
            msg.putExtra("ret", ret);
            sendBroadcast(msg);
        }
    }

    /**
     * Draws the top rule at row plus lenth and advances by its return value. It then draws the
     * same borders and divider as layout 0, with the fixed bottoms of 525 and 257 measured from
     * the advanced row.
     */
    private int drawTable(int row, int lenth) {
        int curRow = row;
        curRow += printer.drawLine(2, curRow + lenth, 382, curRow + 10, 2);
        printer.drawLine(2, curRow + lenth, 2, curRow +
                525, 2);
        printer.drawLine(382, curRow + lenth, 382, curRow +
                525, 2);
        printer.drawLine(230, curRow + lenth, 230, curRow +
                257, 2);
        return curRow;
    }

    /**
     * Draws a label at x 10 and a value at x 250 on the same y (row plus lenth). Only the value's
     * returned height is added, so a label taller than its value can overlap the next row.
     */
    private int drawOneRaw(String left, String right, int row, int lenth) {
        int curRow = row;
        printer.drawTextEx(left, 10, curRow + lenth, 384, -1,
                "arial", 18, 0, 1, 1);
        curRow += printer.drawTextEx(right, 250, curRow + lenth, 384, -1,
                "arial", 18, 0, 1, 1);
        return curRow;
    }

    /**
     * Pauses the calling thread for 50 ms. An interrupt ends the pause early; only the stack trace
     * is printed, and the interrupt flag is not restored.
     */
    private void sleep() {
        try {
            Thread.currentThread();
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
