/*
 * Drives the device printer in two ways: text and boarding cards are handed to PrintBillService
 * through an Intent, while doPrint draws barcodes on a PrinterManager page and prints it directly.
 * Each doPrint result is broadcast under PRNT_ACTION, and mPrtReceiver turns a -1 result into a
 * paper warning, so onResumeAction and onPauseAction must bracket the periods when that warning
 * should appear. getInstance keeps one shared instance, and init applies the gray level and speed
 * once, at construction. printBordingTest and printTest build a sample BoardingCard and run it
 * through these paths.
 */
package com.norsavan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.PrinterManager;
import android.util.Log;
import android.widget.Toast;

import com.norderen.printer.PrintBillService;
import com.tallevia.model.output.BoardingCard;

public class PrinterUtils {

    private Context context;
    private static PrinterUtils printerUtils;
    PrinterManager printer = new PrinterManager();

    private static final String PRNT_ACTION = "android.prnt.message";
    /* 打印灰度 */
    private int mPrinterBlack = 2;
    /* 打印速度 */
    private int mPrinterSpeed = 0;
    /* 打印灰度minValue */
    private static final int MIN_PRINTER_HUE_VALUE = 0;
    /* 打印灰度maxValue */
    private static final int MAX_PRINTER_HUE_VALUE = 4;
    /* 打印灰度defValue */
    private static final int DEF_PRINTER_HUE_VALUE = 2;
    /* 打印速度minValue */
    private static final int MIN_PRINTER_SPEED_VALUE = 0;
    /* 打印速度maxValue */
    private static final int MAX_PRINTER_SPEED_VALUE = 9;
    /* 打印速度defValue */
    private static final int DEF_PRINTER_SPEED_VALUE = 9;

    /**
     * Lazy singleton: only the first caller's Context is kept, and later calls get that same
     * instance whatever context they pass.
     */
    public static PrinterUtils getInstance(Context context) {
        if (printerUtils == null) {
            printerUtils = new PrinterUtils(context);
        }
        return printerUtils;
    }


    public PrinterUtils(Context context) {
        this.context = context;
        // The gray level and speed are applied once here; later changes to mPrinterBlack or
        // mPrinterSpeed have no effect until init runs again.
        init();
    }

    private void init() {
        if (printer == null) {
            printer = new PrinterManager();
        }
        printer.setGrayLevel(mPrinterBlack);
        printer.prn_setSpeed(mPrinterSpeed);
    }

    public void doprintwork(BoardingCard card, int fontSize, int color) {
        Log.d("PrinterUtils", "doprintwork1");

        // The service receives either a "card" extra or an "SPRT" text extra; "type" carries the
        // color argument and "fontSize" the size.
        Intent i = new Intent(context, PrintBillService.class);
        i.putExtra("card", card);
        i.putExtra("type", color);
        i.putExtra("fontSize", fontSize);
        context.startService(i);
    }


    public void doprintwork(String result, int fontSize, int color) {
        Log.d("PrinterUtils", "doprintwork2");
        Intent i = new Intent(context, PrintBillService.class);
        i.putExtra("SPRT", result);
        i.putExtra("type", color);
        i.putExtra("fontSize", fontSize);
        context.startService(i);
    }

    /**
     * Registers the paper-warning receiver; it must be paired with onPauseAction, because Android
     * rejects unregistering a receiver that is not registered.
     */
    public void onResumeAction() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PRNT_ACTION);
        context.registerReceiver(mPrtReceiver, filter);
    }
    public void onPauseAction() {
        context.unregisterReceiver(mPrtReceiver);
    }
    public void doPrint(int mode,String content,int codeType) {
        // A fresh 384-wide page is set up on each call, and printPage runs even when nothing was
        // drawn, so a mode other than 1 or an unlisted codeType prints an empty page.
        printer.setupPage(384, -1);
        if (mode == 1) {
            // Codes 20 and 55 share the small barcode settings; 58 and 71 fall through to one
            // larger set.
            switch (codeType) {
                case 20:
                    printer.prn_drawBarcode(content,25,5, codeType,3, 60, 0);
                    break;
                case 55:
                    printer.prn_drawBarcode(content, 25,5, codeType, 3,60, 0);
                    break;
                case 58:
                case 71:
                    printer.prn_drawBarcode(content, 50,20, codeType, 8,120, 0);
                    break;
            }
        }
        // The result goes out as a broadcast rather than a return value, so the calling code only
        // learns of failure through mPrtReceiver.
        int ret = printer.printPage(0);
        Intent intent = new Intent(PRNT_ACTION);
        intent.putExtra("ret", ret);
        context.sendBroadcast(intent);
    }
    /**
     * Any result other than -1, and a broadcast with no "ret" extra (read as 0), shows nothing.
     */
    private BroadcastReceiver mPrtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int ret = intent.getIntExtra("ret", 0);
            if (ret == -1) {
                Toast.makeText(context,"缺纸！！！",Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Sends a filled-in sample card to PrintBillService with font size 24 and type 2.
     */
    public void printBordingTest(){
        BoardingCard card = new BoardingCard();

        card.setPsrChnName("李晓敏");
        card.setPsrEngName("LIXIAOMIN");
        card.setInfantName("lixiaomin");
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
        card.setBarcode2D("LIXIAOMIN             ENCBKLZ SHAPEKMU 2109 294Y055C0088 100");
        card.setDeptCityChnName("上海");
        card.setEtNumber("7818508789202/1");
        card.setCertificateNumber("");
        card.setPsrFqt("");
        card.setPsrFqtLevel("Z");

        card.setInfBarcode1D("MU2019 2155CSHA088");
        card.setInfBarcode2D("LIXIAOMIN             ENCBKLZ SHAPEKMU 2109 294Y055C0088 100");
        card.setInfSeatNumber("INF");
        card.setInfantEtNumber("7818508789202/1");
        card.setInfRemark("备注");
        getContentByCard(card);
        this.doprintwork(card, 24, 2);
    }

    public void printTest(){
        BoardingCard card = new BoardingCard();

        card.setPsrChnName("李晓敏");
        card.setPsrEngName("LIXIAOMIN");
        card.setInfantName("lixiaomin");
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
        card.setBarcode2D("LIXIAOMIN             ENCBKLZ SHAPEKMU 2109 294Y055C0088 100");
        card.setDeptCityChnName("上海");
        card.setEtNumber("7818508789202/1");
        card.setCertificateNumber("");
        card.setPsrFqt("");
        card.setPsrFqtLevel("Z");

        card.setInfBarcode1D("MU2019 2155CSHA088");
        card.setInfBarcode2D("LIXIAOMIN             ENCBKLZ SHAPEKMU 2109 294Y055C0088 100");
        card.setInfSeatNumber("INF");
        card.setInfantEtNumber("7818508789202/1");
        card.setInfRemark("备注");
        String str = getContentByCard(card);

        // Three direct prints, each on its own page and each sending its own PRNT_ACTION
        // broadcast, before the text goes to the service as type 1.
        this.doPrint(1,"mu2109", 20);
        this.doPrint(1,"mu2109", 55);
        this.doPrint(1,card.getBarcode2D(), 58);

        this.doprintwork(str, 24, 1);
    }
    /**
     * Lines end with "\r\n", and the four trailing pairs add blank lines after the boarding
     * number; a null card field is concatenated as the text "null".
     */
    public String getContentByCard(BoardingCard card) {
        return "\r\n" +

                card.getPsrEngName() + " 座位号 : " +

                card.getSeatNumber() + "\r\n" +

                card.getAirline() + card.getFltNumber() + " " +

                card.getDeptCityChnName() + " - " +

                card.getArriveCityChnName() + "\r\n" +

                "登机时间 : " + card.getBoardingTime() + "\r\n" +

                "登机口 : " + card.getBoardingGateNumber() + " - 登机号 : " +

                card.getBoardingNumber() + "\r\n\r\n\r\n\r\n";
    }
}
