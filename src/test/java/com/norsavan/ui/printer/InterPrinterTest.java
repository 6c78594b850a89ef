/*
 * Drives InterPrinter's boarding-pass and delay-certificate printing under Robolectric and checks
 * three outputs: the pages in zpSDK_2.PAGES, the pages in PrinterManager.PAGES, and the what codes
 * posted to a main-looper Handler. Each boarding test parses one fixed stream in which only the
 * departure field varies, prints it, then idles the main looper so the queued messages reach the
 * handler before the asserts. setUp clears both static page lists because they outlive a single
 * test, while the message list belongs to the test instance. The KMG case must also run the
 * started PrintBillService by hand before its page exists.
 */
package com.norsavan.ui.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.device.PrinterManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norderen.printer.PrintBillService;
import com.tallevia.mcki.utils.BoardingParser;
import com.tallevia.model.bean.Station;
import com.tallevia.model.output.BoardingCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Prints through InterPrinter the way the check-in and delay screens do, and reads back what the
 * printer stand-ins were handed.
 */
@RunWith(RobolectricTestRunner.class)
public class InterPrinterTest {
    private static final String PRINTER = "00:11:22:33:44:55";
    /**
     * Records each message's what value in arrival order, so a test can compare the whole sequence
     * as one string such as "[101, 32]".
     */
    private final List<Integer> messages = new ArrayList<Integer>();
    private Handler handler;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        zpSDK_2.PAGES.clear();
        PrinterManager.PAGES.clear();
        // This handler runs on the main looper, so nothing is recorded until a test idles that
        // looper with shadowOf(...).idle().
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
    }

    /**
     * Only the value after #31 changes between tests, and "PEK" and "KMG" are the two values used;
     * "KMG" sends the job to a different printer. An empty station map is passed to the parser.
     */
    private BoardingCard card(String dept) throws Exception {
        String stream = "#05ZHANG/SAN#07张三#08MU#105101#14HX3K2P#181JAN#190930#2031A#21A12"
                + "#22012#24NI310115198001010013#33Y#30BEIJING#31" + dept + "#62北京#36SHA"
                + "#35SHANGHAI#63上海#297812345678901#43#44#72M1ZHANG/SAN EHX3K2P PEKSHAMU 5101 001Y031A0012 100"
                + "#61MU5101 001Y031A#";
        return BoardingParser.parseBoardingSteams(stream, new HashMap<String, Station>());
    }

    /**
     * Ends every item with a newline, so a check like contains(" 31A\n") matches an item that ends
     * with that text; for example, items ["a 31A", "b"] become "a 31A\nb\n".
     */
    private static String text(List<String> page) {
        StringBuilder sb = new StringBuilder();
        for (String item : page) {
            sb.append(item).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void boardingPassFromAStreamIsPrintedOnTheLabelPrinter() throws Exception {
        new InterPrinter(app).printBoarding(PRINTER, card("PEK"), handler, BluetoothAdapter.getDefaultAdapter(), false, false);
        // Delivers the handler messages posted during printing; without this step messages stays
        // empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, zpSDK_2.PAGES.size());
        String page = text(zpSDK_2.PAGES.get(0));
        assertTrue(page, page.contains(" 张三\n"));
        assertTrue(page, page.contains(" ZHANG/SAN\n"));
        assertTrue(page, page.contains(" MU 5101\n"));
        assertTrue(page, page.contains(" 31A\n"));
        assertTrue(page, page.contains(" 012\n"));
        assertTrue(page, page.contains("BARCODE2D_PDF417 M1ZHANG/SAN"));
        // A successful label print is expected to post exactly one message.
        assertEquals("[5]", messages.toString());
    }

    @Test
    public void noPrinterChosenPrintsNothing() throws Exception {
        // An empty printer address.
        new InterPrinter(app).printBoarding("", card("PEK"), handler, BluetoothAdapter.getDefaultAdapter(), false, false);
        shadowOf(Looper.getMainLooper()).idle();

        // With no address, nothing reaches the label printer's page list.
        assertEquals(0, zpSDK_2.PAGES.size());
        assertEquals("[101, 32]", messages.toString()); // 地址为空, 打印机未打开
    }

    @Test
    public void kunmingPassGoesToTheBuiltInPrinter() throws Exception {
        new InterPrinter(app).printBoarding(PRINTER, card("KMG"), handler, BluetoothAdapter.getDefaultAdapter(), false, false);
        shadowOf(Looper.getMainLooper()).idle();
        // For KMG, InterPrinter starts a service instead of printing directly. The test takes the
        // started intent from the shadow application and handles it synchronously, so
        // PrinterManager.PAGES is filled before the asserts.
        Intent job = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(PrintBillService.class, job).create().handleIntent();

        // In this case nothing goes to the Bluetooth label printer.
        assertEquals(0, zpSDK_2.PAGES.size());
        assertEquals(1, PrinterManager.PAGES.size());
        String page = text(PrinterManager.PAGES.get(0));
        // The built-in printer's page uses tab-separated labels and writes the flight without a
        // space ("MU5101"), unlike the label page's " MU 5101".
        assertTrue(page, page.contains("姓名\t\t张三"));
        assertTrue(page, page.contains("航班 Flight\t  MU5101"));
        assertTrue(page, page.contains("座位号 Seat\t  31A"));
        assertTrue(page, page.contains("顺序号 BN\t  012"));
        assertEquals("[5]", messages.toString());
    }

    @Test
    public void delayCertificateInChineseAndEnglish() {
        DelayPrinterEntity zh = new DelayPrinterEntity();
        zh.setNo("编号:20260101001");
        zh.setContent("兹证明旅客张三乘坐的2026年1月1日北京至上海MU5101航班，因天气原因延误三小时二十分钟，特此证明。");
        // The last argument selects the layout: false prints the Chinese certificate and true the
        // English one, as the asserted headings show.
        new InterPrinter(app).printDelayBoarding(PRINTER, handler, BluetoothAdapter.getDefaultAdapter(), zh, false);
        DelayPrinterEntity en = new DelayPrinterEntity();
        en.setNo("No.20260101001");
        en.setContent("This is to certify that flight MU5101 from Beijing to Shanghai on 1 January 2026, taken by passenger ZHANG SAN, was delayed by three hours and twenty minutes because of weather.");
        new InterPrinter(app).printDelayBoarding(PRINTER, handler, BluetoothAdapter.getDefaultAdapter(), en, true);
        shadowOf(Looper.getMainLooper()).idle();

        // Both jobs go to the same label printer in call order, so page 0 is the Chinese
        // certificate and page 1 the English one.
        assertEquals(2, zpSDK_2.PAGES.size());
        String pageZh = text(zpSDK_2.PAGES.get(0));
        assertTrue(pageZh, pageZh.contains("航班延误/取消证明"));
        assertTrue(pageZh, pageZh.contains("(编号:20260101001)"));
        // The content is wrapped across several text commands. The regex removes each line break
        // together with the "text" command and its three following tokens, so the pieces join back
        // into the original sentence.
        assertTrue(pageZh, pageZh.replaceAll("\ntext \\S+ \\S+ \\S+ ", "").contains(zh.getContent()));
        assertTrue(pageZh, pageZh.contains("中国东方航空股份有限公司"));
        String pageEn = text(zpSDK_2.PAGES.get(1));
        assertTrue(pageEn, pageEn.contains("Certification of flight delay/cancellation"));
        assertTrue(pageEn, pageEn.contains("(No.20260101001)"));
        // For English the pieces are joined with a space and runs of spaces are collapsed to one,
        // so wrapping at word boundaries still reproduces the sentence.
        assertTrue(pageEn, pageEn.replaceAll("\ntext \\S+ \\S+ \\S+ ", " ").replaceAll(" +", " ").contains(en.getContent()));
        assertTrue(pageEn, pageEn.contains("China Eastern AirlinesCo.,Ltd."));
        assertEquals("[5, 5]", messages.toString());
    }
}
