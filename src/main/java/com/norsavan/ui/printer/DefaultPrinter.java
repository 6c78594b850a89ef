/*
 * Draws and prints one boarding pass through the static zpSDK_2 API. It creates a 200 by 72 page
 * and draws a left stub, a main body, a right panel and a right stub from a BoardingCard. It then
 * prints, advances to the mark, frees the page, reports the outcome to the caller's Handler and
 * closes the printer. The psr flag switches seat, name, remark and barcodes to the infant values
 * read at the start. The emer flag boxes the seat as an emergency-exit seat. Nothing here opens a
 * connection, and address and adapter are never read.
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

/**
 * Holds no fields, so all drawing state lives in static zpSDK_2 members such as TextPosWinStyle.
 */
@NBSInstrumented
public class DefaultPrinter {
	
	/**
	 * 打印默认样张
	 * @param context
	 * @param address
	 * @param boardCard
	 * @param mHand
	 * @param adapter
	 * @param psr
	 * @param emer
	 * 
	 */
	public void printerDefault(Context context, String address,
			BoardingCard boardCard, Handler mHand, BluetoothAdapter adapter,
			boolean psr, boolean emer) {
		// If the page cannot be created, CODE_CREATEPAGE_FAILURE is posted and nothing is drawn or
		// freed; the printer is closed.
		if (!zpSDK_2.zp_page_create(200, 72)) {// 创建页面
			mHand.obtainMessage(MainHandlerCode.CODE_CREATEPAGE_FAILURE).sendToTarget();
			zpSDK_2.zp_close();
			return;
		}

		// These default to empty strings, so the psr branches draw blanks rather than null when
		// the card has no infant.
		String psrnameEN = "";
		String barCode1 = "";
		String barCode2 = "";
		String psrseatNum = "";
		String psrRemark = "";

		// 携带婴儿时使用婴儿的信息
		if (boardCard.hasInfant()) {
			psrnameEN = boardCard.getInfantName();
			barCode1 = boardCard.getInfBarcode1D();  //打印条形码用的
			barCode2 = boardCard.getInfBarcode2D();  //打印二维码用的
			boardCard.getInfantEtNumber();
			psrseatNum = boardCard.getInfSeatNumber();
			psrRemark = boardCard.getInfRemark();
		}

		String cabinname = "";
		// C maps to business, F or P map to first, and any other code maps to economy. The label
		// is reused in three sections, and getCabin() must not be null.
		if (boardCard.getCabin().equals("C")) {
			cabinname = "公务舱BUSINESSCLASS";
		} else if (boardCard.getCabin().equals("F")
				|| boardCard.getCabin().equals("P")) {
			cabinname = "头等舱FIRSTCLASS";
		} else {
			cabinname = "经济舱ECONOMYCLASS";
		}

		Resources res = context.getResources();
		Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(res, (R.drawable.logo));
		Bitmap bmp90 = NBSBitmapFactoryInstrumentation.decodeResource(res,
				(R.drawable.logo90));
		int k = 0;
		// This is a static flag that every later zp call reads, so it is set before the first
		// draw.
		zpSDK_2.TextPosWinStyle = false;// 是否设定绘图位置模拟windows方式true是，false否
		// Bitmap positions are on another scale from the text: y 470 at the second logo lies far
		// past the 72-high page that the text is laid out on.
		zpSDK_2.zp_draw_bitmap(bmp, 245, -2);

		// Draws a dashed rule at x 28 from y 0 to 79 as 40 one-unit segments, each followed by a
		// one-unit gap. It separates the left stub (x 1) from the body (x 30).
		for (k = 0; k < 80; k += 2) {
			zpSDK_2.zp_draw_line(28, k, 28, k + 1, 1);// 竖线
		}
		// The left stub block (cabin, title, flight, seat, date, boarding number) is repeated at x
		// 164 for the right stub, so a layout change has to be made in both.
		zpSDK_2.zp_draw_text_ex(1, 7, cabinname, "楷体", 2.5, 0, false,
				false, false);// 舱位名称
		zpSDK_2.zp_draw_text_ex(1, 10, "登机牌BOARDING PASS", "楷体", 2.5, 0,
				false, false, false);

		// 航班号
		zpSDK_2.zp_draw_text_ex(1, 16, "航班 Flight", "楷体", 4, 0, false,
				false, false);
		zpSDK_2.zp_draw_text_ex(1, 20, boardCard.getAirline()
				+ boardCard.getFltNumber(), "楷体", 3.5, 0, false, false,
				false);

		// 座位号
		zpSDK_2.zp_draw_text_ex(1, 28, "座位 Seat", "楷体", 4, 0, false, false,
				false);
		if (psr) {
			zpSDK_2.zp_draw_text_ex(1, 32, psrseatNum, "楷体", 3, 0, false,
					false, false);
		} else {
			zpSDK_2.zp_draw_text_ex(1, 32,  boardCard.getSeatNumber(),
					"楷体", 3, 0, false, false, false);
		}

		// 日期
		zpSDK_2.zp_draw_text_ex(1, 37, "日期 Date", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(1, 41, boardCard.getFltDate(), "楷体", 3, 0,
				false, false, false);

		// 登机号
		zpSDK_2.zp_draw_text_ex(1, 46, "登机号", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(1, 50,
				boardCard.getBoardingNumber(), "楷体", 3, 0, false, false,
				false);

		zpSDK_2.zp_draw_bitmap(bmp90, 2, 470);
		// Labels for the main body sit in the column at x 30, and their values are drawn later at
		// x 45 to 55.
		zpSDK_2.zp_draw_text_ex(30, 12, "姓名", "楷体", 4, 0, false, true, false);
		zpSDK_2.zp_draw_text_ex(30, 16, "Name", "仿宋", 4, 0, false, true,
				false);
		zpSDK_2.zp_draw_text_ex(30, 22, "航班号", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(30, 26, "Flight", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(30, 32, "到达站", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(30, 36, "Destination", "楷体", 4, 0, false,
				false, false);
		zpSDK_2.zp_draw_text_ex(30, 42, "日期", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(30, 46, "Date", "楷体", 4, 0, false, false,
				false);

		// The two branches differ only in the source of the codes and in the sixth argument of the
		// CODE128 call: 3 for the infant and 2 for the passenger.
		if (psr) {
			zpSDK_2.zp_draw_text_ex(60, 51, psrRemark, "楷体", 4, 0,
					false, false, false);
			zpSDK_2.zp_draw_barcode(60, 52, barCode1,
					zpSDK_2.BARCODE_TYPE.BARCODE_CODE128, 9, 3, 0);
			zpSDK_2.zp_draw_barcode2d(125, 52, barCode2,
					zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417, 3, 2, 0);

		} else {
			String bar1 = boardCard.getBarcode1D();
			zpSDK_2.zp_draw_barcode(60, 52, bar1,
					zpSDK_2.BARCODE_TYPE.BARCODE_CODE128, 9, 2, 0);
			zpSDK_2.zp_draw_barcode2d(125, 52,boardCard.getBarcode2D(),
					zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417, 3, 2, 0);
		}

		zpSDK_2.zp_draw_text_ex(
				30,
				67,
				"重要提示:请保持登机牌平整，切勿折叠。航班起飞前15分钟，请您务必在此之前到达指定登机口登机",
				"楷体", 2.5, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(
				30,
				70,
				"NOTICE:DO NOT FOLD YOUR BOARDING PASS PLEASE.GATE WILL BE CLOSED 15 MINUTES BEFORE DEPARTURE.",
				"楷体", 2.5, 0, false, false, false);

		// With psr, the large name slot at y 12 gets an empty string and only the infant name is
		// printed. Otherwise the Chinese name is used when it is not blank, falling back to the
		// English name, and the English name is always printed again at y 16.
		if (psr) {
			zpSDK_2.zp_draw_text_ex(48, 12, "", "仿宋", 5, 0,
					false, false, false);
			zpSDK_2.zp_draw_text_ex(45, 16, psrnameEN, "仿宋", 3,
					0, false, false, false);

		} else {
			if (!StringUtil.isNullOrBlank(boardCard
					.getPsrChnName())) {

				zpSDK_2.zp_draw_text_ex(48, 12, boardCard
						.getPsrChnName(), "仿宋", 5, 0, false, false, false);

			} else {
				zpSDK_2.zp_draw_text_ex(48, 12, boardCard
						.getPsrEngName(), "仿宋", 5, 0, false, false, false);

			}

			zpSDK_2.zp_draw_text_ex(45, 16, boardCard
					.getPsrEngName(), "仿宋", 3, 0, false, false, false);

		}

		zpSDK_2.zp_draw_text_ex(48, 24, boardCard.getAirline() + " "
				+ boardCard.getFltNumber(), "楷体", 5, 0, false, false,
				false);

		zpSDK_2.zp_draw_text_ex(48, 31, boardCard.getArriveCityChnName(),
				"楷体", 5, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(55, 37, boardCard.getArriveCityCode()
				, "楷体", 5, 0, false, false, false);

		zpSDK_2.zp_draw_text_ex(48, 45, boardCard.getFltDate(),
				"楷体", 6, 0, false, false, false);

		// The zone comes from the seat row: rows 31 to 43 give C, 44 to 60 give B, and 61 and
		// above give A. For example, seat 35K is zone C, 50A is zone B and 61C is zone A. Any
		// value that yields "*" skips the zone box.
		String strRow = Util.getDigit(boardCard.getSeatNumber());
		if (!"*".equals(strRow)) {
			String partition = "", row = "";
			row = strRow;
			// Any value other than "*" is parsed as an int, so it must consist of digits only.
			int i = Integer.valueOf(row);
			if (i >= 31 && i < 44) {
				partition = "C";
			} else if (i >= 44 && i < 61) {
				partition = "B";
			} else if (i >= 61) {
				partition = "A";
			} else {
				partition = "";
			}
			// Rows below 31 draw no box, so the empty partition set above is never printed.
			if (i >= 31) {
				zpSDK_2.zp_draw_rect(30, 47, 58, 62, 4);
				zpSDK_2.zp_draw_text_ex(34, 55, "区", "隶书", 6, 0, false,
						false, false);
				zpSDK_2.zp_draw_text_ex(30, 62, "Zone", "隶书", 5, 0,
						false, false, false);
				zpSDK_2.zp_draw_text_ex(46, 61, partition, "黑体", 16, 0,
						true, false, false);
			}
		}

		zpSDK_2.zp_draw_text_ex(85, 12, "座位号", "隶书", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(85, 16, "Seat", "仿宋", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(85, 22, "舱位", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(85, 26, "Class", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(85, 32, "登机口", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(85, 36, "Gate", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(85, 42, "登机时间", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(85, 46, "Boarding Time", "楷体", 4, 0, false,
				false, false);

		// The psr seat is drawn unboxed at x 103 whatever emer is, so emer only affects the
		// passenger seat.
		if (psr) {
			zpSDK_2.zp_draw_text_ex(103, 15, psrseatNum,"仿宋", 5, 0,
					false, false, false);
		} else {
			int width = 120;
			int left = 97;
			String seatnum = boardCard.getSeatNumber();
			if (emer) {
				width = 120;
				left = 97;
				// Boxes the seat from x 97 to 120 and adds a two-line emergency-exit note to its
				// right. The seat text moves from x 103 to x 98 to fit inside the box.
				zpSDK_2.zp_draw_rect(left, 9, width, 17, 4);
				zpSDK_2.zp_draw_text_ex(98, 15, seatnum, "仿宋", 5, 0,
						true, false, false);
				zpSDK_2.zp_draw_text_ex(107, 13, "紧急出", "隶书", 4, 0,
						true, false, false);
				zpSDK_2.zp_draw_text_ex(107, 17, "口座位", "隶书", 4, 0,
						true, false, false);
			} else {
				zpSDK_2.zp_draw_text_ex(103, 15, seatnum, "隶书", 5, 0,
						true, false, false);
			}
		}

		zpSDK_2.zp_draw_text_ex(100, 23, boardCard.getCabin(), "楷体", 5,
				0, false, false, false);

		zpSDK_2.zp_draw_rect(100, 27, 120, 35, 4);
		zpSDK_2.zp_draw_text_ex(104, 34, boardCard
				.getBoardingGateNumber(), "楷体", 7, 0, false, false, false);

		zpSDK_2.zp_draw_text_ex(102, 43, boardCard
				.getBoardingTime(), "楷体", 7, 0, false, false, false);

		// The right panel starts at x 122. It holds the cabin label, a boxed notice, the ET number
		// and the frequent-flyer lines.
		zpSDK_2.zp_draw_text_ex(124, 5, cabinname, "楷体", 3.3, 0, false,
				false, false);
		zpSDK_2.zp_draw_text_ex(124, 8, "登机牌BOARDING PASS", "楷体", 3.3, 0,
				false, false, false);

		zpSDK_2.zp_draw_rect(122, 10, 161, 20, 2);
		zpSDK_2.zp_draw_text_ex(123, 14, "登机口、登机时间可能变", "仿宋", 3.3, 0,
				true, false, false);
		zpSDK_2.zp_draw_text_ex(123, 18, "更，请注意广播或提示信息", "仿宋", 3.3, 0,
				true, false, false);

		zpSDK_2.zp_draw_text_ex(137, 25, "ET", "楷体", 5, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(127, 29, boardCard.getEtNumber(),
				"楷体", 3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(125, 32, boardCard.getPsrFqt(), "楷体", 3, 0,
				false, false, false);
		zpSDK_2.zp_draw_text_ex(125, 35, boardCard.getPsrFqtLevel(), "楷体", 3, 0,
				false, false, false);
		// The level is compared after toUpperCase, so "g" and "G" both print the two G lines and
		// "s" prints ELITE. Any other level draws an empty string. getPsrFqtLevel() must not be
		// null.
		if (boardCard.getPsrFqtLevel().toUpperCase().equals("G")) {
			zpSDK_2.zp_draw_text_ex(125, 43, "SKY PRIORITY", "楷体", 5, 0, true, false, false);
			zpSDK_2.zp_draw_text_ex(125, 38, "ELITE PLUS", "楷体", 4, 0, true, false, false);
		} else if (boardCard.getPsrFqtLevel().toUpperCase().equals("S")) {
			zpSDK_2.zp_draw_text_ex(125, 38, "ELITE", "楷体", 4, 0, true, false, false);
		} else {
			zpSDK_2.zp_draw_text_ex(125, 38, "", "楷体", 4, 0, true, false, false);
		}
		// The same dashed rule as at x 28, here separating the right stub at x 164.
		for (k = 0; k < 80; k += 2) {
			zpSDK_2.zp_draw_line(162, k, 162, k + 1, 1);// 竖线
		}
		zpSDK_2.zp_draw_text_ex(164, 7, cabinname, "楷体", 2.5, 0, false,
				false, false);
		zpSDK_2.zp_draw_text_ex(164, 10, "登机牌BOARDING PASS", "楷体", 2.5, 0,
				false, false, false);

		// 航班号
		zpSDK_2.zp_draw_text_ex(164, 16, "航班 Flight", "楷体", 4, 0, false,
				false, false);
		zpSDK_2.zp_draw_text_ex(164, 20, boardCard.getAirline()
				+ boardCard.getFltNumber(), "楷体", 3.5, 0, false, false,
				false);

		// 座位号
		zpSDK_2.zp_draw_text_ex(164, 28, "座位 Seat", "楷体", 4, 0, false, false,
				false);
		if (psr) {
			zpSDK_2.zp_draw_text_ex(164, 32, psrseatNum, "楷体", 3, 0, false,
					false, false);

		} else {
			zpSDK_2.zp_draw_text_ex(164, 32, boardCard.getSeatNumber(),
					"楷体", 3, 0, false, false, false);
		}

		// 日期
		zpSDK_2.zp_draw_text_ex(164, 37, "日期 Date", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(164, 41, boardCard.getFltDate(), "楷体", 3, 0,
				false, false, false);

		// 登机号
		zpSDK_2.zp_draw_text_ex(164, 46, "登机号", "楷体", 4, 0, false, false,
				false);
		zpSDK_2.zp_draw_text_ex(164, 50,
				boardCard.getBoardingNumber(), "楷体", 3, 0, false, false,
				false);

		zpSDK_2.zp_draw_bitmap(bmp90, 1328, 420);

		// Reads a static App field at print time: any nonzero value adds an "ADC_OK" mark at the
		// foot of the right stub.
		if (App.choice_index != 0) {
			zpSDK_2.zp_draw_text_ex(164, 70, "ADC_OK", "楷体", 3, 0, false, false, false);
		}
		
		// The result is saved before the feed and the free, because the page is gone by the time
		// the outcome is decided.
		boolean pagePrintResult = zpSDK_2.zp_page_print(true);

		zpSDK_2.zp_goto_mark_right(400);

		zpSDK_2.zp_page_free();

		// CODE_PRINTFAILURE reports a print or printer check failure and CODE_PRINTSUCCESS reports
		// success, once a page.
		boolean printerError = zpSDK_2.zp_printer_check_error();
		if (!pagePrintResult || printerError) {
			mHand.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE).sendToTarget();
		} else {
			mHand.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS).sendToTarget();
		}

		// Reached on both print success and print failure.
		zpSDK_2.zp_close();
	}
}
