/*
 * Turns a '#'-delimited boarding-pass text stream into a BoardingCard in one static call. Each
 * field is '#' plus a two-digit tag and runs up to the next '#'; the method finds each tag from
 * the start of the whole stream, stores the trimmed text through the matching setter, and stores
 * "" when the tag is absent. City names missing from the stream are filled from the caller's
 * stationMap, keyed by city codes parsed earlier, so those blocks must keep their order.
 */
package com.tallevia.mcki.utils;

import com.tallevia.model.bean.Station;
import com.tallevia.model.output.BoardingCard;

import java.util.Map;

/**
 * 解析登机牌条码流，生成登机牌信息。
 */

public class BoardingParser {
	private static final String TAG = "BoardingParser";

	/**
	 * Preconditions: the stream must be non-blank, and every tag present must have a later '#',
	 * including the last field, because indexOf then returns -1 and substring(0,-1) throws
	 * StringIndexOutOfBoundsException out of this method. stationMap is read only in the city-name
	 * fallback branches, so it must be non-null whenever one of them runs.
	 */
	public static BoardingCard parseBoardingSteams(String boardingStream,Map<String,Station> stationMap) throws Exception{

		// Rejected before any parsing, with a plain Exception whose message carries
		// Constants.ERROR_COMMON_SERVICE_XMLPASER.
		if(StringUtil.isNullOrBlank(boardingStream)){
			throw new Exception("[BoardingParser]barcode stream create,,boardingStream is null,errcode="+Constants.ERROR_COMMON_SERVICE_XMLPASER);
		}

		/** 条码域 */
		int indexTemp = -1;
		// Both indexes are overwritten by each block before use, so no value carries over between
		// fields.
		int indexPre  = 0;
		BoardingCard boardingCard = new BoardingCard();
		boardingCard.setBoardingStream(boardingStream);
		/** 乘机人英文姓名 */
		indexTemp = boardingStream.indexOf("#05");
		// Pattern used by every block: for "#05 XY/ZZ #07...", indexOf finds "#05" at i, i + 3
		// skips the '#' and the two digits, preStream starts " XY/ZZ #07...", indexNext is the
		// offset of the next '#', and the trimmed value is "XY/ZZ". Only the first occurrence of a
		// tag is read.
		if (indexTemp != -1) {
			indexPre = indexTemp + 3; // 跳过域标识
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#"); // 下一个#
			boardingCard.setPsrEngName(preStream.substring(0,indexNext).trim()); // 获取前面的信息
		} else {
			// Absent tags yield "" rather than null, which the later "".equals checks rely on.
			boardingCard.setPsrEngName("");
		}
		/** 乘机人中文姓名 */
		indexTemp = boardingStream.indexOf("#07");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setPsrChnName(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setPsrChnName("");
		}

		/** 航空公司代码 ZU */
		indexTemp = boardingStream.indexOf("#08");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setAirline(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setAirline("");
		}
		/** 航班号 MU1409 */
		indexTemp = boardingStream.indexOf("#10");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setFltNumber(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setFltNumber("");
		}
		/** 订座记录编号 PNR */
		indexTemp = boardingStream.indexOf("#14");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setPsrPnr(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setPsrPnr("");
		}
		/**登机时间*/	
		indexTemp = boardingStream.indexOf("#19");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setBoardingTime(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setBoardingTime("");
		}		
		/**    座位号 033G*/
		indexTemp = boardingStream.indexOf("#20");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setSeatNumber(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setSeatNumber("");
		}
		/**    登机门号 */
		indexTemp = boardingStream.indexOf("#21");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setBoardingGateNumber(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setBoardingGateNumber("");
		}
		/**    登机顺序号 */
		indexTemp = boardingStream.indexOf("#22");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setBoardingNumber(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setBoardingNumber("");
		}
		/**    航班日期  */
		indexTemp = boardingStream.indexOf("#18");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setFltDate(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setFltDate("");
		}
		/**    证件类型  NI证件号*/
		indexTemp = boardingStream.indexOf("#24");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			String IDTemp = preStream.substring(0,indexNext).trim();
			// The first two characters are the type and the rest the number: "AB1234" gives "AB"
			// and "1234"; a one-character value makes substring(0,2) throw. A present but empty
			// tag calls neither setter, so both keep the new card's initial values.
			if(!IDTemp.equals("")){
				boardingCard.setCertificateType(IDTemp.substring(0,2));
				boardingCard.setCertificateNumber(IDTemp.substring(2));
			}
		} else {
			boardingCard.setCertificateType("");
			boardingCard.setCertificateNumber("");
		}
		/**    价格  */
		indexTemp = boardingStream.indexOf("#25");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setPrice(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setPrice("");
		}
		/**    舱位类别  K */
		indexTemp = boardingStream.indexOf("#33");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setCabin(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setCabin("");
		}
		/**    出发城市英文名  */
		indexTemp = boardingStream.indexOf("#30");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setDeptCityEngName(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setDeptCityEngName("");
		}
		
		/**    出发城市代码  */
		indexTemp = boardingStream.indexOf("#31");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setDeptCityCode(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setDeptCityCode("");
		}
		
		// Must follow the #31 block, whose code is the map key. This fallback also runs when #30
		// is present but blank, since it tests the stored value; a code with no Station leaves "".
		if ("".equals(boardingCard.getDeptCityEngName())) {//从查不到航程英文城市名
			Station fromSt = stationMap.get(boardingCard.getDeptCityCode());
			if (fromSt != null) {
				boardingCard.setDeptCityEngName(fromSt.getCityEngShort());
			}
		}
		/**    出发城市中文名  */
		indexTemp = boardingStream.indexOf("#62");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setDeptCityChnName(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setDeptCityChnName("");
			// Here the lookup runs only when #62 is absent; a present but blank #62 leaves "" with
			// no fallback.
			Station fromSt = stationMap.get(boardingCard.getDeptCityCode());
			if (fromSt != null) {
				boardingCard.setDeptCityChnName(fromSt.getCityName());
			}
		}
		
		
		/**    到达城市代码  */
		indexTemp = boardingStream.indexOf("#36");
		// Parsed before both arrival name blocks because their fallbacks look up stationMap by
		// this code.
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setArriveCityCode(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setArriveCityCode("");
		}
		/**    到达城市英文名  */
		indexTemp = boardingStream.indexOf("#35");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setArriveCityEngName(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setArriveCityEngName("");
			// As with #62, only an absent #35 triggers the lookup, not a blank one.
			Station toSt = stationMap.get(boardingCard.getArriveCityCode());
			if (toSt != null) {
				boardingCard.setArriveCityEngName(toSt.getCityEngShort());
			}
		}
		
		/**    到达城市中文名  */
		indexTemp = boardingStream.indexOf("#63");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setArriveCityChnName(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setArriveCityChnName("");
			// Same absent-only rule for #63, using the same arrival code as the #35 fallback.
			Station toSt = stationMap.get(boardingCard.getArriveCityCode());
			if (toSt != null) {
				boardingCard.setArriveCityChnName(toSt.getCityName());
			}
		}
		
		/**    电子客票号  */
		indexTemp = boardingStream.indexOf("#29");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");

			boardingCard.setEtNumber(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setEtNumber("");
		}
		/**    常旅客账号  */
		indexTemp = boardingStream.indexOf("#43");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setPsrFqt(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setPsrFqt("");
		}
		/**    市场航空公司  */
		indexTemp = boardingStream.indexOf("#41");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setMarketAirlineCode(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setMarketAirlineCode("");
		}
		/**    市场航班号  */
		indexTemp = boardingStream.indexOf("#42");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setMarketFlightNumber(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setMarketFlightNumber("");
		}
		/**    常旅客等级  */
		indexTemp = boardingStream.indexOf("#44");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setPsrFqtLevel(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setPsrFqtLevel("");
		}
		/**    联盟等级  */
		indexTemp = boardingStream.indexOf("#64");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setAllienceLevel(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setAllienceLevel("");
		}
		/**    联盟等级  */
		indexTemp = boardingStream.indexOf("#65");
		// #65 is read only when #64 left the level "": for "#64#65G#", #64 yields "" and the level
		// becomes "G"; any #64 value makes #65 ignored.
		if (indexTemp != -1 && "".equals(boardingCard.getAllienceLevel())) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setAllienceLevel(preStream.substring(0,indexNext).trim());
		}
		
		
		/**    座位级别  */
		indexTemp = boardingStream.indexOf("#66");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setSeatLevel(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setSeatLevel("");
		}
		/**    二维条码基本格式  */
		indexTemp = boardingStream.indexOf("#71");
		// Barcode tags #71, #72 and #61 are copied as text; nothing here checks or decodes them.
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setBarcodeBasicItem(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setBarcodeBasicItem("");
		}
		/**    二维条码  */
		indexTemp = boardingStream.indexOf("#72");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setBarcode2D(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setBarcode2D("");
		}
		/**    一维条码  */
		indexTemp = boardingStream.indexOf("#61");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			boardingCard.setBarcode1D(preStream.substring(0,indexNext).trim());
		} else {
			boardingCard.setBarcode1D("");
		}
		

		/**    婴儿备注  */
		indexTemp = boardingStream.indexOf("#06");
		if (indexTemp != -1) {
			indexPre = indexTemp + 3;
			String preStream = boardingStream.substring(indexPre);
			int indexNext = preStream.indexOf("#");
			// The remark is stored trimmed, but the infant name drops the first four characters of
			// the untrimmed text: "abcd efg" gives name "efg"; fewer than four characters makes
			// substring(4) throw.
			String InfRemark = preStream.substring(0,indexNext);
			boardingCard.setInfRemark(InfRemark.trim());
			boardingCard.setInfantName(InfRemark.substring(4).trim());
			
		} else {
			// setInfantName is not called here, so the infant name keeps the card's initial value.
			boardingCard.setInfRemark("");
		}
		
		// Every property has been set at least once, except the certificate pair after a blank #24
		// and the infant name without #06.
		return boardingCard;
	}
}
