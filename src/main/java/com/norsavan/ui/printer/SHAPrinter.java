/*
 * Lays out one boarding pass on a zpSDK_2 page, prints it, and reports the outcome to the caller
 * through mPrintHandler. The single method creates the page and draws a right-hand stub column. It
 * then draws a left-hand main section of paired Chinese and English labels with values from the
 * BoardingCard, a framed four-cell row, a Code128 and a PDF417 barcode, and a logo bitmap, and
 * then prints. The printInf flag decides whether the barcodes carry the infant's data or the
 * passenger's. Page state is held inside zpSDK_2, so each call runs create, draw, print, free and
 * close in that order, and a call that returns normally posts exactly one result code.
 */
package com.norsavan.ui.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.util.MainHandlerCode;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.model.output.BoardingCard;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Prints a boarding pass on the zp printer.
 *
 */
@NBSInstrumented
public class SHAPrinter {

	/**
	 * cardStr must be non-null and its getCabin() must return non-null, because both are
	 * dereferenced without checks before anything is printed.
	 */
	public void printer(
			Context context,
			String choice,
			Handler mPrintHandler,
			BluetoothAdapter mBluetoothAdapter,
			BoardingCard cardStr,
			boolean printInf) {
		// Both locals stay empty unless the card has an infant. With printInf true and no infant,
		// the barcode calls receive these empty strings.
		String barcode1d = "";
		String barcode2d = "";

		// Page size passed to zp_page_create. Every coordinate below is placed inside this 200 by
		// 72 area: the stub column starts at x 160.75, and its lowest line sits at y 71.625.
		double HEIGHT = 72;
		double WIDTH  = 200;

		// If the page cannot be created, CODE_CREATEPAGE_FAILURE is sent and the method returns
		// before anything is drawn or printed. zp_close is called on this path too.
		if (!zpSDK_2.zp_page_create(WIDTH, HEIGHT)) {
			mPrintHandler.obtainMessage(MainHandlerCode.CODE_CREATEPAGE_FAILURE).sendToTarget();
			zpSDK_2.zp_close();
			return;
		}

		// When an infant is present, its 1D and 2D barcode values are copied into the locals that
		// the barcode step uses when printInf is true.
		if (cardStr.hasInfant()) {
			cardStr.getInfantName();
			barcode1d = cardStr.getInfBarcode1D();
			barcode2d = cardStr.getInfBarcode2D();
			cardStr.getInfantEtNumber();
			cardStr.getInfSeatNumber();
			cardStr.getInfRemark();
		}
		
		// The cabin code maps to a label pair. "C" gives business, "F" or "P" give first, and any
		// other code, such as "Y" or an empty string, falls back to economy. A null cabin throws
		// NullPointerException at the first equals call.
		String cabinEn ="";
		String cabinCn =""; 
		if(cardStr.getCabin().equals("C")) {
			cabinEn ="BUSINESSCLASS";
			cabinCn="公务舱";
		} else if (cardStr.getCabin().equals("F")
					|| cardStr.getCabin().equals("P")) {
			cabinEn ="FIRSTCLASS";	
			cabinCn="头等舱";
		} else {
			cabinEn ="ECONOMYCLASS";
			cabinCn="经济舱";
		}
		
		// Header row: the cabin name in Chinese sits over its English form near x 100 to 106, and
		// the fixed boarding pass title sits near x 164 to 168. Each line uses the same style
		// arguments.
		zpSDK_2.zp_draw_text_ex(105.75,
								3.75, 
								cabinCn, 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);

		zpSDK_2.zp_draw_text_ex(100.5, 
								7.125, 
								cabinEn, 
								"宋体", 
								3, 
								0,
								false, 
								false,
								false);
			
		zpSDK_2.zp_draw_text_ex(167.5, 
								3.75, 
								"登 机 牌", 
								"宋体", 
								3, 
								0,
								false,
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(163.75,
								7.125, 
								"BOARDING PASS", 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);

		
		// The stub column keeps labels at x 160.75 and values at x 174.25. Each English word sits
		// about 2.2 below its Chinese label, for example 航班 at y 12 and FLIGHT at 14.175, and rows
		// step by 9: 12, 21, 30, 39, 48, 57.
		zpSDK_2.zp_draw_text_ex(160.75, 
								12, 
								"航班", 
								"宋体", 
								3, 
								0,
								false,
								false, 
								false);
		// Operating airline code and flight number are joined with no separator; the empty string
		// in between adds nothing.
		zpSDK_2.zp_draw_text_ex(174.25, 
								12, 
								cardStr.getAirline() + "" + cardStr.getFltNumber(),
								"宋体",
								3, 
								0,
								false, 
								false,
								false);

		zpSDK_2.zp_draw_text_ex(160.75, 
								14.174999999999999, 
								"FLIGHT", 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);
		// The marketing carrier and its flight number go just under the operating flight, at y
		// 14.7.
		zpSDK_2.zp_draw_text_ex(174.25, 
								14.7, 
								cardStr.getMarketAirlineCode() + cardStr.getMarketFlightNumber(),
								"宋体",
								3, 
								0,
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(160.75, 
								21, 
								"日期", 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(174.25, 
								21, 
								cardStr.getFltDate(), 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);

		zpSDK_2.zp_draw_text_ex(160.75, 
								23.175, 
								"DATE", 
								"宋体", 
								3, 
								0, 
								false,
								false, 
								false);
		
		zpSDK_2.zp_draw_text_ex(160.75, 
								30, 
								"目的地", 
								"宋体", 
								3, 
								0,
								false, 
								false,
								false);
		zpSDK_2.zp_draw_text_ex(174.25, 
								30, 
								cardStr.getArriveCityChnName(), 
								"宋体", 
								3, 
								0,
								false, 
								false,
								false);
		zpSDK_2.zp_draw_text_ex(160.75, 
								32.175, 
								"TO", 
								"宋体", 
								3, 
								0, 
								false, 
								false, 
								false);

		zpSDK_2.zp_draw_text_ex(160.75, 
								39, 
								"序列号", 
								"宋体", 
								3, 
								0, 
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(174.25, 
								39, 
								cardStr.getBoardingNumber(), 
								"宋体", 
								3, 
								0, 
								false,
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(160.75, 
								41.175, 
								"NO.", 
								"宋体", 
								3, 
								0, 
								false, 
								false, 
								false);
		
		zpSDK_2.zp_draw_text_ex(160.75, 
								48, 
								"座位", 
								"宋体", 
								3, 
								0, 
								false, 
								false, 
								false);
		// The seat value uses 6 where the other stub values use 3, the same as the large values in
		// the main section's boxed row.
		zpSDK_2.zp_draw_text_ex(174.25, 
								48, 
								cardStr.getSeatNumber(), 
								"宋体", 
								6,
								0, 
								false,
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(160.75, 
								50.175, 
								"SEAT", 
								"宋体", 
								3, 
								0, 
								false,
								false, 
								false);

		zpSDK_2.zp_draw_text_ex(160.75, 
								57, 
								"姓名", 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(160.75, 
								59.025, 
								"Name", 
								"宋体", 
								3, 
								0, 
								false, 
								false,
								false);

		// The English name sits alone under the Name label, since the stub column has no room for
		// the Chinese name as well.
		zpSDK_2.zp_draw_text_ex(161.125, 
								62.625, 
								cardStr.getPsrEngName(), 
								"宋体", 
								3, 
								0,
								false, 
								false,
								false); // 姓名

		zpSDK_2.zp_draw_text_ex(160.75, 
								66.75, 
								"序列号", 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(160.75, 
								68.925, 
								"NO", 
								"宋体",
								3,
								0,
								false, 
								false,
								false);
		// The boarding number appears a second time on the stub, at y 67.5. It is printed three
		// times on the page in all.
		zpSDK_2.zp_draw_text_ex(174.25, 
								67.5, 
								cardStr.getBoardingNumber(), 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);
		
		// The ADC_OK line is drawn only when App.choice_index is non-zero. At y 71.625 it is the
		// lowest text on the page and still fits within the 72 height.
		if(App.choice_index != 0){
			zpSDK_2.zp_draw_text_ex(160.75, 
								71.625, 
								"ADC_OK", 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);
		}
		// The main section starts at x 4.5 with the Chinese and English names on one line. Below
		// it, the operating flight, date and English city share the row at y 17.25.
		zpSDK_2.zp_draw_text_ex(4.5, 
								12.75, 
								cardStr.getPsrChnName() + "  " + cardStr.getPsrEngName(),
								"宋体", 
								5,
								0,
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(4.5, 
								17.25, 
								cardStr.getAirline() + cardStr.getFltNumber(),
								"宋体", 
								5, 
								0, 
								false,
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(28.125, 
								17.25, 
								cardStr.getFltDate(),
								"宋体", 
								5, 
								0, 
								false, 
								false,
								false);
		// The null guard turns a missing English city name into empty text instead of passing null
		// to the printer.
		zpSDK_2.zp_draw_text_ex(47.25, 
								17.25, 
								cardStr.getArriveCityEngName() == null ? "" : cardStr.getArriveCityEngName(), 
								"宋体", 
								5, 
								0,
								false,
								false,
								false);

		// The second flight row at y 21.75 pairs the marketing flight with the Chinese city name,
		// under the English one.
		zpSDK_2.zp_draw_text_ex(4.5, 
								21.75, 
								cardStr.getMarketAirlineCode() + cardStr.getMarketFlightNumber(),
								"宋体", 
								5, 
								0, 
								false,
								false, 
								false); 

		zpSDK_2.zp_draw_text_ex(47.25, 
								21.75, 
								cardStr.getArriveCityChnName(), 
								"宋体", 
								5,
								0,
								false,
								false, 
								false);

		// The raw cabin code is printed beside the flight row at x 88.5, followed by the boarding
		// number label and value at x 94.5 and 104.25.
		zpSDK_2.zp_draw_text_ex(88.5,
								17.25, 
								cardStr.getCabin(), 
								"宋体", 
								5, 
								0, 
								false, 
								false,
								false);
		zpSDK_2.zp_draw_text_ex(94.5,
								17.25, 
								"序列号", 
								"宋体", 
								3,
								0,
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(94.5, 
								19.5, 
								"NO.", 
								"宋体", 
								3, 
								0, 
								false,
								false, 
								false);

		zpSDK_2.zp_draw_text_ex(104.25, 
								17.25, 
								cardStr.getBoardingNumber(), 
								"宋体", 
								3,
								0, 
								false,
								false, 
								false);

		// The boxed row has four cells: gate, boarding time, seat and boarding sequence. In each
		// cell the labels sit near the top at y 28.125 and 31.125, and the value sits at y 37.875.
		// For example, the gate label is at x 3.75 and its value at x 8.25.
		zpSDK_2.zp_draw_text_ex(3.75, 
								28.125, 
								"登机口", 
								"宋体", 
								3,
								0, 
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(8.25, 
								37.875, 
								cardStr.getBoardingGateNumber(), 
								"宋体", 
								6,
								0, 
								false, 
								false,
								false);
		zpSDK_2.zp_draw_text_ex(3.75, 
								31.125, 
								"GATE", 
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(32.25, 
								28.125, 
								"登机时间", 
								"宋体", 
								3,
								0, 
								false, 
								false,
								false);
		zpSDK_2.zp_draw_text_ex(32.25, 
								31.125, 
								"BOARDING TIME", 
								"宋体", 
								3,
								0,
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(39.375, 
								37.875, 
								cardStr.getBoardingTime(), 
								"宋体", 
								6,
								0,
								false, 
								false,
								false);

		
		zpSDK_2.zp_draw_text_ex(61.875, 
								28.125, 
								"座位号", 
								"宋体", 
								3,
								0, 
								false,
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(61.875, 
								31.125, 
								"SEAT", 
								"宋体", 
								3,
								0,
								false,
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(69.75, 
								37.875, 
								cardStr.getSeatNumber(), 
								"宋体", 
								6,
								0, 
								false,
								false, 
								false);

		zpSDK_2.zp_draw_text_ex(91.125, 
								28.125, 
								"登机顺序", 
								"宋体", 
								3, 
								0, 
								false,
								false, 
								false);
		
		
		// The sequence label takes three lines, at y 28.125, 31.125 and 34.125, because its
		// English wording is split over two lines.
		zpSDK_2.zp_draw_text_ex(91.125, 
								31.125, 
								"BOARDING",
								"宋体", 
								3,
								0, 
								false,
								false,
								false);
		zpSDK_2.zp_draw_text_ex(91.125, 
								34.125, 
								"SEQUENCE", 
								"宋体", 
								3,
								0, 
								false,
								false,
								false);
		// A null boarding sequence prints as empty text.
		zpSDK_2.zp_draw_text_ex(106.5, 
								37.875, 
								cardStr.getBoardingSequence() == null ? "" : cardStr.getBoardingSequence(),
								"宋体",
								6,
								0, 
								false,
								false,
								false);

		// The frame spans (1.5, 24) to (117.75, 40.65) around the four cells. The three vertical
		// lines at x 30.75, 60 and 88.875 split it, so each cell's label x (32.25, 61.875, 91.125)
		// falls just right of a divider.
		zpSDK_2.zp_draw_rect(1.5, 24, 117.75, 40.65, 3);

		zpSDK_2.zp_draw_line(30.75, 24, 30.75, 40.65, 1);
		zpSDK_2.zp_draw_line(60, 24, 60, 40.65, 1);
		zpSDK_2.zp_draw_line(88.875, 24, 88.875, 40.65, 1);

		// Ticket row at y 46.125 with English labels 3 below, at 49.125: ticket number at x 1.5,
		// fare at x 42 and frequent flyer at x 83.625.
		zpSDK_2.zp_draw_text_ex(1.5, 
								46.125, 
								"票号", 
								"宋体", 
								3, 
								0,
								false, 
								false,
								false);
		zpSDK_2.zp_draw_text_ex(13.875, 
								46.125, 
								cardStr.getEtNumber(), 
								"宋体", 
								3, 
								0,
								false,
								false,
								false);

		zpSDK_2.zp_draw_text_ex(1.5, 
								49.125, 
								"TKT NO.", 
								"宋体", 
								3, 
								0, 
								false, 
								false, 
								false);

		zpSDK_2.zp_draw_text_ex(42, 
								46.125, 
								"票价(含税)", 
								"宋体", 
								3, 
								0, 
								false, 
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(42, 
								49.125,
								"FARE", 
								"宋体",
								3, 
								0, 
								false, 
								false, 
								false);

		// A null price prints as empty text.
		zpSDK_2.zp_draw_text_ex(57, 
								46.125, 
								cardStr.getPrice() == null ? "" : cardStr.getPrice(),
								"宋体", 
								3, 
								0,
								false,
								false, 
								false);

		zpSDK_2.zp_draw_text_ex(83.625, 
								46.125, 
								"常旅客", 
								"宋体",
								3,
								0, 
								false, 
								false,
								false);
		zpSDK_2.zp_draw_text_ex(83.625, 
								49.125, 
								"FQTV", 
								"宋体", 
								3, 
								0, 
								false,
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(93, 
								46.125, 
								cardStr.getPsrFqt(), 
								"宋体", 
								3,
								0, 
								false, 
								false,
								false);
		// The two-line notice near the bottom runs Chinese at y 63.75, then English at y 67.5.
		zpSDK_2.zp_draw_text_ex(1.5, 
								63.75,
								"登机前请再次确认登机口信息,航班起飞前15分钟停止登机。",
								"宋体", 
								3, 
								0,
								false,
								false, 
								false);
		zpSDK_2.zp_draw_text_ex(1.5, 
								67.5,
								"Please confirm your gate number after security check. Gate will be closed 15 minutes before departure.",
								"宋体", 
								3, 
								0,
								false, 
								false, 
								false);

		// The Code128 barcode is drawn at (6, 51.6). The infant branch passes 3 as the sixth
		// argument, and the passenger branch passes 2.
		if (printInf)
			zpSDK_2.zp_draw_barcode(6, 
									51.6, 
									barcode1d, 
									zpSDK_2.BARCODE_TYPE.BARCODE_CODE128, 
									9, 
									3, 
									0);
		else {
			zpSDK_2.zp_draw_barcode(6, 
									51.6, 
									cardStr.getBarcode1D(), 
									zpSDK_2.BARCODE_TYPE.BARCODE_CODE128, 
									9, 
									2, 
									0);
		}

		// The PDF417 barcode is drawn at (84, 51.675) with the same arguments in both branches;
		// only the data differs.
		if (printInf)
			zpSDK_2.zp_draw_barcode2d(84, 
									51.675, 
									barcode2d, 
									zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417,
									3, 
									2, 
									0);
		else
			zpSDK_2.zp_draw_barcode2d(84, 
									51.675, 
									cardStr.getBarcode2D(),
									zpSDK_2.BARCODE2D_TYPE.BARCODE2D_PDF417,
									3, 
									2, 
									0);

		// The logo is decoded from app resources through the instrumented bitmap factory.
		// TextPosWinStyle is set to false on the SDK before the bitmap is drawn at (3, -2).
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.logo);
		zpSDK_2.TextPosWinStyle = false;
		zpSDK_2.zp_draw_bitmap(bitmap, 3, -2);

		// The print result is only the starting outcome. The later error check can turn it false
		// but never true, so a page that prints while the printer reports an error still counts as
		// a failure.
		boolean result= zpSDK_2.zp_page_print(true);

		// This order is kept after printing: move to the mark, free the page, check for errors,
		// then close. Every path ends in zp_close.
		zpSDK_2.zp_goto_mark_right(400);
		zpSDK_2.zp_page_free();
		// The error check runs after the page is freed and before the result message is chosen.
		if(zpSDK_2.zp_printer_check_error()){
			result = false;
		}
		// CODE_PRINTFAILURE is sent once on a failed print or printer error, and CODE_PRINTSUCCESS
		// on success.
		Message msgPrint;
		if (!result)
			msgPrint = mPrintHandler.obtainMessage(MainHandlerCode.CODE_PRINTFAILURE);
		else 
			msgPrint = mPrintHandler.obtainMessage(MainHandlerCode.CODE_PRINTSUCCESS);
		msgPrint.sendToTarget();
		zpSDK_2.zp_close();
	}
}
