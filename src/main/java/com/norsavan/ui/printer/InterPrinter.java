/*
 * Routes boarding-card, delay-notice and emergency-exit-notice print jobs to a printer and reports
 * each outcome as a message code posted to the caller's Handler. Most paths first call OpenPrinter
 * to open a Bluetooth connection through zpSDK_2 and post CODE_CONNECT_FAILURE when it fails; on
 * success the job passes to a layout class that receives the same address, handler and adapter.
 * printBoarding picks the layout from the card's departure city code, stores it in the app's
 * preferences and then switches on the stored value. printTest and printSHABoarding build fixed
 * sample cards, while printNoticOfEmergencyExit draws its own page directly with zpSDK_2 calls.
 */
package com.norsavan.ui.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.util.MainHandlerCode;
import com.norsavan.util.PrinterUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.model.output.BoardingCard;

import zpSDK.zpSDK.zpSDK_2;

@NBSInstrumented
public class InterPrinter {
    /**
     * Context handed to every layout class and to PrinterUtils, and used for the logo resource; it
     * is set only by the constructor.
     */
    private Context mContext;

    public InterPrinter(Context c) {
        super();
        this.mContext = c;
    }

    /**
     * On failure this posts NOSELECT_PRINTER (empty address), ERROR_READ_PRINTER (no adapter or
     * device) or EXCEPTION_PRINTER (open failed) and returns false; callers then post
     * CODE_CONNECT_FAILURE as well, so the handler sees two messages for one failed print.
     */
    public boolean OpenPrinter(String addr, Handler ph, BluetoothAdapter bt) {
        // Starts false and turns true only when zp_open reports success, so each earlier exit
        // posts exactly one error message before returning false.
        boolean success = false;
        // Null is checked before isEmpty, so a null address posts NOSELECT_PRINTER instead of
        // throwing.
        if (addr == null || addr.isEmpty()) {
            ph.obtainMessage(MainHandlerCode.NOSELECT_PRINTER).sendToTarget();// 打印机地址为空

        } else if (bt == null) {
            ph.obtainMessage(MainHandlerCode.ERROR_READ_PRINTER).sendToTarget();// 蓝牙不可用

        } else {
            // An address that is not a valid Bluetooth hardware address makes getRemoteDevice
            // throw IllegalArgumentException, which this method does not catch.
            BluetoothDevice device = bt.getRemoteDevice(addr);
            if (device == null) {
                ph.obtainMessage(MainHandlerCode.ERROR_READ_PRINTER).sendToTarget();
            } else {
                // This method never closes the connection it opens; in printNoticOfEmergencyExit
                // the caller closes it with zp_close after printing.
                if (zpSDK_2.zp_open(bt, device)) {
                    success = true;
                } else {
                    ph.obtainMessage(MainHandlerCode.EXCEPTION_PRINTER).sendToTarget();// 打印机打开失败
                }
            }
        }
        return success;
    }
    /**
     * Every outcome is reported through ph rather than a return value, and the stored printer_type
     * and ishid change even when the print itself fails.
     */
    public void printBoarding(final String addr, final BoardingCard card, final Handler ph, final BluetoothAdapter bt,boolean isStop,boolean isIgnore) {
        // Department city code picks the printer layout and is written into stored preferences
        // before printing, so the choice persists for later reads of printer_type and ishid.
        // getDeptCityCode() must not be null, and any code not listed falls to TYPE_DEFAULT with
        // ishid true.
        if (card.getDeptCityCode().equals("NGB")){
            // Only NGB and LAX store ishid false; every other branch stores true.
            App.getInstance().getPreUtils().printer_type.setValue(MainHandlerCode.TYPE_NGB);
            App.getInstance().getPreUtils().ishid.setValue(false);
        }else if(card.getDeptCityCode().equals("LAX")){
            App.getInstance().getPreUtils().printer_type.setValue(MainHandlerCode.TYPE_LAX);
            App.getInstance().getPreUtils().ishid.setValue(false);
        }else if(card.getDeptCityCode().equals("KMG")){
            App.getInstance().getPreUtils().printer_type.setValue(MainHandlerCode.TYPE_KMG);
            App.getInstance().getPreUtils().ishid.setValue(true);
        }else if(card.getDeptCityCode().equals("SHA")){
            App.getInstance().getPreUtils().printer_type.setValue(MainHandlerCode.TYPE_SHA);
            App.getInstance().getPreUtils().ishid.setValue(true);
        }else if(card.getDeptCityCode().equals("PVG")){
            App.getInstance().getPreUtils().printer_type.setValue(MainHandlerCode.TYPE_PVG);
            App.getInstance().getPreUtils().ishid.setValue(true);
        }else{
            App.getInstance().getPreUtils().printer_type.setValue(MainHandlerCode.TYPE_DEFAULT);
            App.getInstance().getPreUtils().ishid.setValue(true);
        }

        // Each case ends with return, so no branch falls through to the next.
        switch (App.getInstance().getPreUtils().printer_type.getValue()) {
            case MainHandlerCode.TYPE_DEFAULT:// 默认
                // Example: an empty addr makes OpenPrinter post NOSELECT_PRINTER, then this line
                // adds CODE_CONNECT_FAILURE and no DefaultPrinter is built.
                if (!OpenPrinter(addr, ph, bt)) {
                    ph.obtainMessage(MainHandlerCode.CODE_CONNECT_FAILURE).sendToTarget(); // 打印机未打开
                } else {
                    new DefaultPrinter().printerDefault(mContext, addr, card, ph, bt, isStop, isIgnore);
                }
                return;
            // This branch never opens the Bluetooth connection and ignores addr, bt, isStop and
            // isIgnore; the job goes to the built-in printer, CODE_PRINTSUCCESS once it is queued,
            // CODE_PRINTFAILURE when it can't be.
            case MainHandlerCode.TYPE_KMG:// 昆明
                try {
                    PrinterUtils.getInstance(mContext).doprintwork(card, 24, 2);
                    ph.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS).sendToTarget();
                } catch (Exception e) {
                    // Only the exception text reaches the log; the handler receives nothing beyond
                    // the failure code.
                    Log.d("昆明小联打印", "print error"+e.getMessage());
                    ph.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE).sendToTarget();
                }
                return;
            case MainHandlerCode.TYPE_LAX:// 洛杉矶
                if (!OpenPrinter(addr, ph, bt)) {
                    ph.obtainMessage(MainHandlerCode.CODE_CONNECT_FAILURE).sendToTarget(); // 打印机未打开
                } else {
                    new LAXPrinter().printerDefault(mContext, addr, card, ph, bt, isStop, isIgnore);
                }
                return;
            case MainHandlerCode.TYPE_SHA:// 上海
                if (!OpenPrinter(addr, ph, bt)) {
                    ph.obtainMessage(MainHandlerCode.CODE_CONNECT_FAILURE).sendToTarget(); // 打印机未打开
                } else {
                    // SHAPrinter takes the card after the handler and adapter and receives isStop
                    // but not isIgnore.
                    new SHAPrinter().printer(mContext, addr, ph, bt,card,isStop);
                }
                return;
            case MainHandlerCode.TYPE_PVG: {// 浦东
                if (!OpenPrinter(addr, ph, bt)) {
                    ph.obtainMessage(MainHandlerCode.CODE_CONNECT_FAILURE).sendToTarget(); // 打印机未打开
                } else {
                    // With the connection already open, the layout depends on the static
                    // App.choice_index: 0 uses the SHA layout without isIgnore, and any other
                    // value uses the PVG layout with it.
                    if(App.choice_index==0){
                        new SHAPrinter().printer(mContext, addr, ph, bt,card,isStop);
                    }else{
                        new PVGPrinter().printer(mContext, addr, card, ph, bt, isStop, isIgnore);
                    }
                }
                return;
            }
            case MainHandlerCode.TYPE_NGB:// 宁波
                if (!OpenPrinter(addr, ph, bt)) {
                    ph.obtainMessage(MainHandlerCode.CODE_CONNECT_FAILURE).sendToTarget(); // 打印机未打开
                } else {
                    new NGBPrinter().printer(mContext, addr, card, ph, bt,isStop, isIgnore);
                }
                return;
        }
    }

    /**
     * Delay notices skip the city-based choice entirely; the connection is opened here and
     * DelayPrinter.printer draws dpe.
     */
    public void printDelayBoarding(String addr, Handler ph, BluetoothAdapter bt, DelayPrinterEntity dpe) {
        if (!OpenPrinter(addr, ph, bt)) {
            ph.obtainMessage(MainHandlerCode.CODE_CONNECT_FAILURE).sendToTarget(); // 打印机未打开
        } else {
            new DelayPrinter().printer(mContext, addr, ph, bt, dpe);
        }
    }

    /**
     * Works like the four-argument overload except that it calls newPrinter and passes isPrinter
     * through.
     */
    public void printDelayBoarding(String addr, Handler ph, BluetoothAdapter bt, DelayPrinterEntity dpe, boolean isPrinter) {
        if (!OpenPrinter(addr, ph, bt)) {
            ph.obtainMessage(MainHandlerCode.CODE_CONNECT_FAILURE).sendToTarget(); // 打印机未打开
        } else {
            new DelayPrinter().newPrinter(mContext, addr, ph, bt, dpe, isPrinter);
        }
    }

    /**
     * Prints a fixed sample card with the SHA layout and isStop true, whatever printer_type is
     * stored; no department city code is set on this card, and the stored preferences are left
     * unchanged.
     */
    public void printSHABoarding(String addr, Handler ph, BluetoothAdapter bt){
        if (!OpenPrinter(addr, ph, bt)) {
            ph.obtainMessage(MainHandlerCode.CODE_CONNECT_FAILURE).sendToTarget(); // 打印机未打开
        } else {
            BoardingCard card = new BoardingCard();
            card.setPsrChnName("刘晓雨");
            card.setPsrEngName("LIUXIAOYU");
            card.setInfantName("liuxiaoyu");
            card.setArriveCityChnName("昆明");
            card.setArriveCityCode("LAX");
            card.setCabin("Y");
            card.setBarcode1D("MU2019 2155CSHA088");
            card.setAirline("MU");
            card.setFltNumber("2109");
            card.setFltDate("21OTC");
            card.setBoardingGateNumber("56");
            card.setBoardingTime("1520");
            card.setSeatNumber("55C");
            card.setBoardingNumber("88");
            card.setBarcode2D("LIUXIAOYU             ENCBKLZ SHAPEKMU 2109 294Y055C0088 100");
            card.setEtNumber("7818508789202/1");
            card.setCertificateNumber("");
            card.setPsrFqt("");
            card.setPsrFqtLevel("Z");
            card.setInfBarcode1D("MU2019 2155CSHA088");
            card.setInfBarcode2D("LIUXIAOYU             ENCBKLZ SHAPEKMU 2109 294Y055C0088 100");
            card.setInfSeatNumber("INF");
            card.setInfantEtNumber("7818508789202/1");
            card.setInfRemark("备注");
            card.setArriveCityEngName("KUNMING");
            new SHAPrinter().printer(mContext, addr, ph, bt, card,true);
        }
    }

    /**
     * Unlike printSHABoarding, this goes through printBoarding, so it also overwrites the stored
     * printer_type with TYPE_DEFAULT and ishid with true.
     */
    public void printTest(String addr, Handler ph, BluetoothAdapter bt){
        BoardingCard card = new BoardingCard();
        // A blank department code matches none of the listed cities, so the test print always
        // takes the TYPE_DEFAULT layout through printBoarding.
        card.setDeptCityCode(" ");
        card.setPsrChnName("刘晓雨");
        card.setPsrEngName("LIUXIAOYU");
        card.setInfantName("liuxiaoyu");
        card.setArriveCityChnName("昆明");
        card.setArriveCityCode("LAX");
        card.setCabin("Y");
        card.setBarcode1D("MU2019 2155CSHA088");
        card.setAirline("MU");
        card.setFltNumber("2109");
        card.setFltDate("21OTC");
        card.setBoardingGateNumber("56");
        card.setBoardingTime("1520");
        card.setSeatNumber("55C");
        card.setBoardingNumber("88");
        card.setBarcode2D("LIUXIAOYU             ENCBKLZ SHAPEKMU 2109 294Y055C0088 100");
        card.setEtNumber("7818508789202/1");
        card.setCertificateNumber("");
        card.setPsrFqt("");
        card.setPsrFqtLevel("Z");
        card.setInfBarcode1D("MU2019 2155CSHA088");
        card.setInfBarcode2D("LIUXIAOYU             ENCBKLZ SHAPEKMU 2109 294Y055C0088 100");
        card.setInfSeatNumber("INF");
        card.setInfantEtNumber("7818508789202/1");
        card.setInfRemark("备注");
        printBoarding(addr, card,ph,bt,false,false);
    }

    /**
     * Opens the connection, draws a logo and a bilingual notice on one page, prints it and closes
     * the connection, posting one result code.
     */
    public void printNoticOfEmergencyExit(String addr, Handler ph, BluetoothAdapter bt) {
        if (!OpenPrinter(addr, ph, bt)) {
            ph.obtainMessage(MainHandlerCode.CODE_CONNECT_FAILURE).sendToTarget();
        } else {
            // Drawing happens only after page creation succeeds; on either outcome the connection
            // is closed before returning.
            if (zpSDK_2.zp_page_create(200, 72)) {
                Bitmap b = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.logo);
                // TextPosWinStyle is a static field of zpSDK_2, so setting it here leaves it false
                // after this method returns as well.
                zpSDK_2.TextPosWinStyle = false;
                zpSDK_2.zp_draw_bitmap(b, 5, 1);
                // Headings pass 5 and true where body lines pass 3 and false; body lines sit 4
                // apart vertically, from 14 to 34 for the Chinese text and from 44 to 72 for the
                // English text.
                zpSDK_2.zp_draw_text_ex(65, 10, "紧急出口座位须知", "楷体", 5, 0, false, true, false);
                zpSDK_2.zp_draw_text_ex(10, 14, "尊敬的旅客，您的座位在紧急出口处，登记后，请尽早仔细阅读您座位前面插袋里的《应急出口乘客须知》。", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 18, "请不要拉动紧急出口开启装置；不要把物品放在过道上；在紧急情况下，需要您提供下列协助：", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 22, "1. 在紧急出口门未打开前，不要让其他旅客阻挡紧急出口；", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 26, "2. 协助其他旅客撤离飞机；", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 30, "3. 完成机组人员请求协助的其他事情；", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 34, "谢谢！", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(65, 40, "Notice of emergency exit", "楷体", 5, 0, false, true, false);
                zpSDK_2.zp_draw_text_ex(10, 44, "Dear passenger,if you are assigned an exit row-seat,please read \"notic to passenger in exit seat\" carefully", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 48, "in your seat pocket at your earliest conve-nience after boarding.Pleasedo not pull the switch of the emergency exit;", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 52, " Please do not place your belongings at the corridor of the emergency exit,and you may be required", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 56, "to follow the directions of our crew members to perform the follw-ing assistance when an emergency occurred.", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 60, "1. Keep other passengers clear of the emergency exit door until crew members securely open it.", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 64, "2. After evacuating,assist other passengers coming down the emergency slide.", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 68, "3. Others(crew members will instruct when it is necessary.)", "楷体", 3, 0, false, false, false);
                zpSDK_2.zp_draw_text_ex(10, 72, "Thank you.", "楷体", 3, 0, false, false, false);
                // The print result is held rather than checked at once, so the paper feed and page
                // free always run before any result is posted.
                boolean printed = zpSDK_2.zp_page_print(true);
                zpSDK_2.zp_goto_mark_right(400); // 从标记走纸到打印头下
                zpSDK_2.zp_page_free();
                // CODE_PRINTFAILURE reports a print or printer check failure and CODE_PRINTSUCCESS
                // a success, once a page.
                boolean printerError = zpSDK_2.zp_printer_check_error();
                if (!printed || printerError) {
                    ph.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE).sendToTarget();
                } else {
                    ph.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS).sendToTarget();
                }
                zpSDK_2.zp_close();
            } else {
                // CODE_CREATEPAGE_FAILURE means the page buffer could not be created.
                ph.obtainMessage(MainHandlerCode.CODE_CREATEPAGE_FAILURE).sendToTarget();
                zpSDK_2.zp_close();
            }
        }
    }
}
