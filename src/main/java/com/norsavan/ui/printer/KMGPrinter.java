/*
 * Builds and prints one boarding pass on a Bluetooth label printer through the static zpSDK_2
 * drawing API, taking all passenger and flight text from a BoardingCard. Control runs in a fixed
 * order: create a page, draw fixed labels, bitmaps, values, boxes and a PDF417 code, print,
 * advance and free the page, check for errors, then close. Each outcome reaches the caller as a
 * MainHandlerCode message on its Handler rather than as a return value. Printer drawing state
 * lives in zpSDK_2's static members, and App.choice_index is also read as shared state.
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
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.output.BoardingCard;

import zpSDK.zpSDK.zpSDK_2;

@NBSInstrumented
public class KMGPrinter {

	/**
	 * Lays out one boarding pass with a main part and two stubs, separated by dashed lines at
	 * x=132 and x=162. It reports to doHandler: CODE_CREATEPAGE_FAILURE if no page could be
	 * created, CODE_PRINTSUCCESS if it printed, CODE_PRINTFAILURE if it failed.
	 */
	public void printerDefault(Context context, String printerName,
			BoardingCard bdcr, Handler doHandler, BluetoothAdapter btAdapter,
			boolean isInfant, boolean isEmergencyExit) {
		// check printer available
		if (!zpSDK_2.zp_page_create(200, 72)) {
			// Page creation is the first printer call; on failure the method posts the code and
			// returns before loading any bitmap or drawing anything, so the zp_close call at the
			// end is not reached on this path.
			doHandler.obtainMessage(MainHandlerCode.CODE_CREATEPAGE_FAILURE).sendToTarget();
			return;
		}
		Resources res = context.getResources();
		// Infant fields start as empty strings and are filled only when the card itself reports an
		// infant, while the isInfant argument separately decides which set gets drawn, so isInfant
		// true with hasInfant false prints blanks for the infant name, seat and barcode.
		String infantName = "", barcode = "", barC2d = "", seatStr = "", msg = "";
		if (bdcr.hasInfant()) {
			infantName = bdcr.getInfantName();
			barC2d = bdcr.getInfBarcode2D();
			barcode = bdcr.getInfBarcode1D();
			seatStr = bdcr.getInfSeatNumber();
			msg = bdcr.getInfRemark();
		}

		Bitmap logo = NBSBitmapFactoryInstrumentation
				.decodeResource(res, R.drawable.logo);
		Bitmap logo_big = NBSBitmapFactoryInstrumentation.decodeResource(res,
				R.drawable.logo);
		Bitmap logo_big90=NBSBitmapFactoryInstrumentation.decodeResource(res,
				R.drawable.logo90);
		Bitmap no_smock = NBSBitmapFactoryInstrumentation.decodeResource(res,
				R.drawable.no_smooking);// 禁止吸烟
		Bitmap air_icon = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.air_icon);

		boolean isTextPosWinStyle = false;
		// 画底
		zpSDK_2.TextPosWinStyle = isTextPosWinStyle;
		// TextPosWinStyle is a static flag on the SDK, so it is set before the first draw call and
		// stays in effect for every text call until something assigns it again.
		zpSDK_2.zp_draw_bitmap(logo, 5, -1);
		String airlineCn = "";
		// The cabin code picks both class headings: "C" gives business, "F" or "P" gives first,
		// and anything else, such as "Y", gives economy. getCabin() must not be null because
		// equals is called on its result.
		if (bdcr.getCabin().equals("C")) {
			airlineCn = "BUSINESS CLASS";
			zpSDK_2.zp_draw_text_ex(100, 2, "公务舱", "楷体", 2.5, 0, false,
					false, false);
		} else if (bdcr.getCabin().equals("F") || bdcr.getCabin().equals("P")) {
			airlineCn = "FIRST CLASS";
			zpSDK_2.zp_draw_text_ex(97, 2, "头等舱", "楷体", 2.5, 0, false,
					false, false);
		} else {
			airlineCn = "ECONOMY CLASS";
			zpSDK_2.zp_draw_text_ex(99, 2, "经济舱", "楷体", 2.5, 0, false,
					false, false);
		}
		zpSDK_2.zp_draw_text_ex(90, 5, airlineCn, "楷体", 3.3, 0, false, false,
				false);

		zpSDK_2.zp_draw_text_ex(179, 2, "登机牌", "楷体", 2.5, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(170, 5, "BOARDING PASS", "楷体", 3.3, 0, false,
				false, false);
		zpSDK_2.zp_draw_bitmap(air_icon, 1107, 1);
		zpSDK_2.zp_draw_text_ex(6, 12, "重要提示:登机口于起飞前15分钟关闭", "楷体", 2.5,
				0, false, false, false);
		zpSDK_2.zp_draw_text_ex(6, 15,
				"NOTICE:GATES WILL BE CLOSE 15 MINUTES BEFFORE DEPARTURE TIME.",
				"楷体", 2.5, 0, false, false, false);
		// 航班
		zpSDK_2.zp_draw_text_ex(4, 22, "FLIGHT", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(4, 26, "航班", "楷体", 4, 0, false, false, false);
		// The main part joins airline and flight number with a space, so "XX" and "1234" print as
		// "XX 1234", while both stubs concatenate them with no space.
		zpSDK_2.zp_draw_text_ex(14, 28,
				bdcr.getAirline() + " " + bdcr.getFltNumber(), "楷体", 5, 0, false,
				false, false);
		// 日期
		zpSDK_2.zp_draw_text_ex(4, 34, "DATE", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(4, 38, "日期", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(14, 40, bdcr.getFltDate(), "楷体", 5, 0, false,
				false, false);

		zpSDK_2.zp_draw_text_ex(4, 46, "NAME", "仿宋", 4, 0, false, true, false);
		zpSDK_2.zp_draw_text_ex(4, 51, "姓名", "楷体", 4, 0, false, true, false);
		// For an infant the upper name line is drawn as an empty string and the infant name goes
		// on the lower line at size 3; adults get the English name small above and the Chinese
		// name at size 5 below.
		if (isInfant) {
			zpSDK_2.zp_draw_text_ex(14, 52, "", "仿宋", 5, 0, false, false, false);
			zpSDK_2.zp_draw_text_ex(14, 56, infantName, "仿宋", 3, 0,
					false, false, false);
		} else {
			zpSDK_2.zp_draw_text_ex(14, 52, bdcr.getPsrEngName(), "仿宋", 3, 0,
					false, false, false);
			zpSDK_2.zp_draw_text_ex(14, 57, bdcr.getPsrChnName(), "仿宋", 5, 0,
					false, false, false);
		}
		// 以下右侧内容
		zpSDK_2.zp_draw_text_ex(59, 22, "SEAT", "仿宋", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(59, 26, "座位", "隶书", 4, 0, false, false, false);
		// Emergency-exit marking applies only to adults; an infant's seat is drawn plain at y=25
		// whatever isEmergencyExit says.
		if (isInfant) {
			zpSDK_2.zp_draw_text_ex(74, 25, seatStr, "仿宋", 5, 0, false, false,
					false);
		} else {
			// 紧急出口座位
			if (isEmergencyExit) {
				// An exit seat gets a box, bold seat text and a two-line label at x=81, and the
				// seat text starts at 72 instead of the plain case's 74.
				zpSDK_2.zp_draw_rect(71, 19, 94, 28, 4);
				zpSDK_2.zp_draw_text_ex(72, 25, bdcr.getSeatNumber(), "仿宋",
						5, 0, true, false, false);
				zpSDK_2.zp_draw_text_ex(81, 23, "紧急出", "隶书", 4, 0, true, false,
						false);
				zpSDK_2.zp_draw_text_ex(81, 27, "口座位", "隶书", 4, 0, true, false,
						false);
			}
			// 非紧急出口座位
			else {
				zpSDK_2.zp_draw_text_ex(74, 28, bdcr.getSeatNumber(), "隶书", 5, 0,
						true, false, false);
			}
		}

		zpSDK_2.zp_draw_text_ex(59, 34, "GATE", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(59, 38, "登机口", "楷体", 4, 0, false, false, false);
		// Gate text is skipped when null or blank, but the box below is still drawn. A gate
		// shorter than three characters, such as "8" or "12", starts at x=76; "A12" or longer
		// starts at 72.
		if (!StringUtil.isNullOrBlank(bdcr.getBoardingGateNumber())) {
			zpSDK_2.zp_draw_text_ex(
					bdcr.getBoardingGateNumber().length() < 3 ? 76 : 72, 40,
					bdcr.getBoardingGateNumber(), "楷体", 7, 0, false, false,
					false);
		}
		zpSDK_2.zp_draw_rect(72, 34, 89, 42, 4);
		zpSDK_2.zp_draw_text_ex(59, 46, "BD TIME", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(59, 50, "登机时间", "楷体", 4, 0, false, false, false);

		zpSDK_2.zp_draw_text_ex(76, 52, bdcr.getBoardingTime(), "楷体", 7, 0,
				false, false, false);
		zpSDK_2.zp_draw_rect(75, 45, 94, 53, 4);
		// Infant passes encode the infant's 2D data and adults the card's; the two calls differ
		// only in that data and the sixth argument, 3 against 2.
		if (isInfant) {
			zpSDK_2.zp_draw_barcode2d(49, 57, barC2d,
					zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417, 3, 3, 0);// 二维码
		} else {
			zpSDK_2.zp_draw_barcode2d(49, 57, bdcr.getBarcode2D(),
					zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417, 3, 2, 0);// 二维码
		}
		zpSDK_2.zp_draw_text_ex(82, 64, "ETKT", "楷体", 3.5, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(94, 64, bdcr.getEtNumber(), "楷体", 3.5, 0,
				false, false, false);
		zpSDK_2.zp_draw_text_ex(94, 22, "CLASS", "仿宋", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(94, 26, "舱位", "隶书", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(107, 28, bdcr.getCabin(), "楷体", 5, 0, false,
				false, false);

		zpSDK_2.zp_draw_bitmap(no_smock, 950, 120);
		zpSDK_2.zp_draw_text_ex(94, 34, "DESTINATION", "楷体", 4, 0, false,
				false, false);
		zpSDK_2.zp_draw_text_ex(94, 38, "目的地", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(107, 40, bdcr.getArriveCityCode(), "楷体", 4.5,
				0, false, false, false);

		zpSDK_2.zp_draw_text_ex(107, 44, bdcr.getArriveCityChnName(), "楷体", 5,
				0, false, false, false);
		// --- 竖线 ---
		for (int yy = 0; yy < 80; yy += 2) {
			// Each pass draws a one-unit segment at an even y from 0 to 78, forty segments in all,
			// with one-unit gaps forming the dashes.
			zpSDK_2.zp_draw_line(132, yy, 132, yy + 1, 1);
		}
		// --- 第二联 ---
		zpSDK_2.zp_draw_text_ex(140, 14, "ETKT", "楷体", 3.5, 0, false, false,
				false);
		// The second stub repeats flight, date, seat and boarding number at size 3.5 from x=134;
		// its ETKT heading has no ticket number drawn beside it.
		zpSDK_2.zp_draw_text_ex(134, 21, "FLIGHT", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(134, 25, "航班", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(
				144,
				27,
				bdcr.getAirline() + bdcr.getFltNumber(), "楷体", 3.5, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(134, 35, "DATE", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(134, 39, "日期", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(144, 41,
				bdcr.getFltDate(), "楷体", 3.5,
				0, false, false, false);
		zpSDK_2.zp_draw_text_ex(134, 49, "SEAT", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(134, 53, "座位", "楷体", 4, 0, false, false, false);
		// The same isInfant choice as in the main part picks the seat source here and again in the
		// third stub.
		if (isInfant) {
			zpSDK_2.zp_draw_text_ex(144, 55, seatStr, "楷体", 3.5, 0, false,
					false, false);
		} else {
			zpSDK_2.zp_draw_text_ex(144, 55, bdcr.getSeatNumber(), "楷体", 3.5, 0,
					false, false, false);
		}
		zpSDK_2.zp_draw_text_ex(134, 63, "BD NO", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(134, 67, "序号", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(145, 70, bdcr.getBoardingNumber(), "楷体", 3.5, 0,
				false, false, false);

		// --- 竖线 ---
		for (int yy = 0; yy < 80; yy += 2) {
			zpSDK_2.zp_draw_line(162, yy, 162, yy + 1, 1);
		}
		// --- 第三联 ---
		zpSDK_2.zp_draw_text_ex(169, 14, "ETKT", "楷体", 3.5, 0, false, false,
				false);
		// The third stub mirrors the second shifted 30 units right, with labels at 164 instead of
		// 134 and values at 174 instead of 144.
		zpSDK_2.zp_draw_text_ex(164, 21, "FLIGHT", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(164, 25, "航班", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(
				174,
				27,
				bdcr.getAirline() + bdcr.getFltNumber(), "楷体", 3.5, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(164, 35, "DATE", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(164, 39, "日期", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(174, 41,
				bdcr.getFltDate(), "楷体", 3.5,
				0, false, false, false);
		zpSDK_2.zp_draw_text_ex(164, 49, "SEAT", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(164, 53, "座位", "楷体", 4, 0, false, false, false);
		if (isInfant) {
			zpSDK_2.zp_draw_text_ex(174, 55, seatStr, "楷体", 3.5, 0, false,
					false, false);
		} else {
			zpSDK_2.zp_draw_text_ex(174, 55, bdcr.getSeatNumber(), "楷体", 3.5, 0,
					false, false, false);
		}
		// This boarding-number block sits three units higher than the second stub's (60, 64, 67
		// against 63, 67, 70), leaving y=70 free for the optional ADC_OK line.
		zpSDK_2.zp_draw_text_ex(164, 60, "BD NO", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(164, 64, "序号", "楷体", 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(175, 67, bdcr.getBoardingNumber(), "楷体", 3.5, 0,
				false, false, false);
		// App.choice_index is static app state read at print time; any non-zero value adds the
		// ADC_OK label.
		if (App.choice_index != 0) {
			zpSDK_2.zp_draw_text_ex(164, 70, "ADC_OK", "楷体", 3, 0, false, false,
					false);
		}

		// The boolean from zp_page_print chooses which code is posted; sendToTarget only queues
		// the message, so the Handler processes it later on its own looper.
		if (!zpSDK_2.zp_page_print(true)) {
			doHandler.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE).sendToTarget();
		} else {
			doHandler.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS).sendToTarget();
		}
		// The mark advance and page free run after the result is posted, whether printing
		// succeeded or not.
		zpSDK_2.zp_goto_mark_right(400);// 截纸
		zpSDK_2.zp_page_free();
		// This can send a second CODE_PRINTFAILURE after the result sent above, so the handler may
		// get two messages for one print.
		if (zpSDK_2.zp_printer_check_error()) {
			doHandler.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE).sendToTarget();
		}

		// Closing is the final step on every path that got past page creation.
		zpSDK_2.zp_close();
	}

}
