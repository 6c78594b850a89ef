/*
 * Builds the XML request bodies sent to the server and turns the server's replies into output
 * beans. Request builders write an XML declaration, a root element and one node per field through
 * XmlUtil.buildNode. Most of them also insert the stored username and password from the app
 * preferences and the device ID from getIMEI. Reply parsers do one of three things: walk a
 * ResultXml row by row with next(), read document-level values with getMetaValue, or convert Gson
 * or model objects. They append to, or set on, the bean the caller passes in. The only shared
 * state is the static context and the cached device ID, so setContext must run before the first
 * builder that needs the device ID.
 */
package com.tallevia.mcki.cki.client;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.norsavan.App;
import com.norsavan.util.CodeUtil;
import com.tallevia.mcki.cki.model.FlightInfo;
import com.tallevia.mcki.cki.model.PsrInfo;
import com.tallevia.mcki.utils.BoardingParser;
import com.tallevia.mcki.utils.DateUtil;
import com.tallevia.mcki.utils.Encrypter;
import com.tallevia.mcki.utils.ResultXml;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.mcki.utils.XmlUtil;
import com.tallevia.model.bean.SmtpHostInfo;
import com.tallevia.model.bean.Station;
import com.tallevia.model.detr.TicketsModel2;
import com.tallevia.model.detr.ToursModel2;
import com.tallevia.model.detr.model.DetrListModel;
import com.tallevia.model.detr.model.DetrModel;
import com.tallevia.model.detr.model.TicketsModel;
import com.tallevia.model.detr.model.ToursModel;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.input.ApiInputBean;
import com.tallevia.model.input.ApiQueryInputBean;
import com.tallevia.model.input.ApiUpdateInput;
import com.tallevia.model.input.BCByBarCodeInputBean;
import com.tallevia.model.input.BCInputBean;
import com.tallevia.model.input.BoardingInputBean;
import com.tallevia.model.input.CandidateInput;
import com.tallevia.model.input.CandidateSortBean;
import com.tallevia.model.input.DetrInputBean;
import com.tallevia.model.input.FltDetailInputBean;
import com.tallevia.model.input.HbOptionsInputBean;
import com.tallevia.model.input.OpNumInputBean;
import com.tallevia.model.input.PUInputBean;
import com.tallevia.model.input.PWInvInputBean;
import com.tallevia.model.input.Pd4NameInputBean;
import com.tallevia.model.input.PsrDetailInputBean;
import com.tallevia.model.input.PsrInfoInputBean;
import com.tallevia.model.input.SeatMapInputBean;
import com.tallevia.model.input.UresInputBean;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.ApiOutputBean;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.DetrTicketBean;
import com.tallevia.model.output.DetrTourBean;
import com.tallevia.model.output.FltDetailBean;
import com.tallevia.model.output.FltDetailOutputBean;
import com.tallevia.model.output.HbOptionsOutputBean;
import com.tallevia.model.output.OpNumOutputBean;
import com.tallevia.model.output.PRPsrBean;
import com.tallevia.model.output.PUOutputBean;
import com.tallevia.model.output.PsrDetailOutputBean;
import com.tallevia.model.output.PsrInfoOutputBean;
import com.tallevia.model.output.RePrintBean;
import com.tallevia.model.output.ReprintOutputBean;
import com.tallevia.model.output.SCOutBean;
import com.tallevia.model.output.UserBean;
import com.tallevia.model.output.WFOutPutBean;
import com.tallevia.model.output.WFWhetherBean;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 接口 数据解析
 */
public class ResultParser {

	/**
	 * Held statically so getIMEI can reach the TelephonyManager without a context argument. It
	 * stays null until setContext runs, and every builder that writes an imei node depends on it.
	 */
	private static Context context;
	/**
	 * Cache for the device ID, shared by all requests. It starts empty so that the first getIMEI
	 * call asks the platform. A value that is still blank means the next call asks again.
	 */
	private static String imei = "";

	/**
	 * Stores the context that getIMEI uses. Only the latest context is kept. If a builder that
	 * writes the imei node runs before this, getIMEI dereferences a null context and throws
	 * NullPointerException.
	 */
	public static void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * Looks up the device ID lazily and reuses it for every later request. If the platform returns
	 * null or blank, nothing useful is cached and the lookup repeats on the next call.
	 */
	private static String getIMEI() {
		if (StringUtil.isNullOrBlank(imei)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// TelephonyManager.getDeviceId needs the phone-state permission on Android and may
			// return null. A null result keeps the cache blank rather than storing a value.
			imei = tm.getDeviceId();
		}
		return imei;
	}

	/********************************* 登陆 *******************************************/
	public static String formatLogin(String username, String password,
			String kickout) {
		// Builds the login body in this order: an XML declaration, a loginBean root, then
		// username, password and the kickout flag. No stored credentials or device ID are added,
		// because this call is what supplies the credentials.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<loginBean>");
		sb.append(XmlUtil.buildNode("username", username));
		// The password argument goes through Encrypter.encrypt before it is written. This is the
		// only difference from formatSigin. The other builders insert the stored userpass value
		// directly and do not call Encrypter.
		sb.append(XmlUtil.buildNode("password", Encrypter.encrypt(password)));
		sb.append(XmlUtil.buildNode("kickout", kickout));
		sb.append("</loginBean>");
		return sb.toString();
	}

	/********************************* 登陆 *******************************************/
	public static String formatSigin(String username, String password,
			String kickout) {
		// Uses the same loginBean layout as formatLogin, but the password argument is written
		// exactly as given. The caller therefore decides what form of password reaches the server.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<loginBean>");
		sb.append(XmlUtil.buildNode("username", username));
		sb.append(XmlUtil.buildNode("password", password));
		sb.append(XmlUtil.buildNode("kickout", kickout));
		sb.append("</loginBean>");
		return sb.toString();
	}

	/********************************* 登陆 *******************************************/
	public static UserBean parseUser(ResultXml xml) {
		// Reads only the first row of the reply and ignores any later rows. It returns null when
		// the reply has no rows, so callers must check for null. Text columns pass through
		// convertNullToBlank, so a missing column becomes an empty string rather than null.
		UserBean user = null;
		if (xml.next()) {
			user = new UserBean();
			// The id column is not guarded. A missing or non-numeric id makes Long.parseLong throw
			// NumberFormatException, and the exception leaves this method before any bean is
			// returned.
			user.setId(Long.parseLong(xml.getString("id")));
			user.setUsername(StringUtil.convertNullToBlank(xml
					.getString("username")));
			// The password is never copied from the reply, so the returned user always carries an
			// empty password.
			user.setPassword("");
			user.setTrueName(StringUtil.convertNullToBlank(xml
					.getString("true_name")));
			user.setEmail(StringUtil
					.convertNullToBlank(xml.getString("email")));
			user.setTitle(StringUtil.convertNullToBlank(xml.getString("title")));
			user.setType(StringUtil.convertNullToBlank(xml.getString("type")));
			user.setGender(StringUtil.convertNullToBlank(xml.getString(
					"gender")));
			user.setArea(StringUtil.convertNullToBlank(xml.getString("area")));
			user.setSysId(StringUtil
					.convertNullToBlank(xml.getString("sysid")));
			user.setStations(StringUtil.convertNullToBlank(xml
					.getString("stations")));
			user.setAirlines(StringUtil.convertNullToBlank(xml
					.getString("airlines")));
			// Each lock tag is set only when its column has text. The integer is read with getInt
			// only after the string check passes. Otherwise the UserBean keeps whatever default it
			// was built with.
			if (!StringUtil.isNullOrBlank(xml.getString("CLockTag")))
				user.setCLockTag(xml.getInt("CLockTag"));
			if (!StringUtil.isNullOrBlank(xml.getString("XLockTag")))
				user.setXLockTag(xml.getInt("XLockTag"));
		}
		return user;
	}

	/********************************* 抬头查询 *******************************************/
	public static String formatDetr(DetrInputBean inputBean) {
		// Document lookup body under mckiDetrInputBean. The certificate type and number come
		// first, then the stored username, password and device ID, and isGroup comes last. Nodes
		// appear in the order they are appended.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<mckiDetrInputBean>");
		sb.append(XmlUtil.buildNode("certificateType",
				inputBean.getCertificateType()));
		sb.append(XmlUtil.buildNode("certificateNumber",
				inputBean.getCertificateNumber()));
		// Credentials are read from the app preferences each time the body is built. A login
		// change therefore takes effect on the very next request, with no cached copy in this
		// class.
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("isGroup", inputBean.getIsGroup()));
		sb.append("</mckiDetrInputBean>");
		return sb.toString();
	}

	/********************************* 候补 *******************************************/
	public static String formatCandidate(CandidateInput inputBean) {
		// Candidate request body. It carries the passenger name and ID number, then the flight key
		// (carrier, flight number, departure date, origin, destination, subclass level), then the
		// stored credentials and device ID.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<candidatePassenger>");
		sb.append(XmlUtil.buildNode("paxname", inputBean.getPaxname()));
		sb.append(XmlUtil.buildNode("idNum", inputBean.getIdNum()));
		sb.append(XmlUtil.buildNode("carrier", inputBean.getCarrier()));
		sb.append(XmlUtil.buildNode("flightNo", inputBean.getFlightNo()));
		sb.append(XmlUtil.buildNode("depDt", inputBean.getDepDt()));
		sb.append(XmlUtil.buildNode("oriEng", inputBean.getOriEng()));
		sb.append(XmlUtil.buildNode("desEng", inputBean.getDesEng()));
		sb.append(XmlUtil.buildNode("subclassLv", inputBean.getSubClasslv()));
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append("</candidatePassenger>");
		return sb.toString();
	}
	
	
	/**
	 * Lookup by passenger name for a cabin, departure airport, flight date and flight number. The
	 * same bean can produce two request shapes depending on isRqPaxSeq.
	 */
	public static String formatPd4name(Pd4NameInputBean name,boolean isRqPaxSeq){
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<pd4NameInputBean>");
		sb.append(XmlUtil.buildNode("cabin", name.getCabin()));
		sb.append(XmlUtil.buildNode("deptAptCode", name.getDeptAptCode()));
		sb.append(XmlUtil.buildNode("flightDate", name.getFlightDate()));
		sb.append(XmlUtil.buildNode("flightNo", name.getFlightNo()));
		sb.append(XmlUtil.buildNode("psrName", name.getPsrName()));
		// When isRqPaxSeq is false, no paxSeq node is written at all, not even an empty one. When
		// it is true, the bean's paxSeq value is written even if it is empty.
		if(isRqPaxSeq){
			sb.append(XmlUtil.buildNode("paxSeq", name.getPaxSeq()));
		} 
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append("</pd4NameInputBean>");
		return sb.toString();
	}

	/********************************* 候补排序 *******************************************/
	public static String formatCandidateSort(CandidateInput inputBean) {
		// Carries the same flight key as formatCandidate, but without the passenger name or ID,
		// under a candidateSortBean root.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<candidateSortBean>");
		sb.append(XmlUtil.buildNode("carrier", inputBean.getCarrier()));
		sb.append(XmlUtil.buildNode("flightNo", inputBean.getFlightNo()));
		sb.append(XmlUtil.buildNode("depDt", inputBean.getDepDt()));
		sb.append(XmlUtil.buildNode("oriEng", inputBean.getOriEng()));
		sb.append(XmlUtil.buildNode("desEng", inputBean.getDesEng()));
		sb.append(XmlUtil.buildNode("subclassLv", inputBean.getSubClasslv()));
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append("</candidateSortBean>");
		return sb.toString();
	}

	/********************************* 舱单查询 *****************************************/
	public static String formatShaBoardingQuery(BoardingInputBean inputBean) {
		// Manifest query body keyed by airline code, departure date, flight number and departure
		// airport, followed by the credentials and device ID.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<boardingInputBean>");
		sb.append(XmlUtil.buildNode("airlineCode", inputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("depDate", inputBean.getDepDate()));
		sb.append(XmlUtil.buildNode("flightNumber", inputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("depAirport", inputBean.getDepAirport()));
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));		
		sb.append("</boardingInputBean>");
		return sb.toString();
	}

	/******************************** 升舱查询 *********************************************/
	public static String formatshengcang(CandidateSortBean inputBean) {
		// Uses the candidateSortBean root like formatCandidateSort, but reads from a
		// CandidateSortBean. It adds a checkinStatus node after subclassLv.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<candidateSortBean>");
		sb.append(XmlUtil.buildNode("carrier", inputBean.getCarrier()));
		sb.append(XmlUtil.buildNode("flightNo", inputBean.getFlightNo()));
		sb.append(XmlUtil.buildNode("depDt", inputBean.getDepDt()));
		sb.append(XmlUtil.buildNode("oriEng", inputBean.getOriEng()));
		sb.append(XmlUtil.buildNode("desEng", inputBean.getDesEng()));
		sb.append(XmlUtil.buildNode("subclassLv", inputBean.getSubclassLv()));
		sb.append(XmlUtil.buildNode("checkinStatus", inputBean.getCheckinStatus()));
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));	
		sb.append("</candidateSortBean>");
		return sb.toString();
	}

	/*********************************
	 * 保存升舱数据
	 *******************************************/

	public static String formatSaveShengcang(List<SCOutBean> shenCangList) {
		// Writes one passengerList element per SCOutBean, in list order. The credentials and
		// device ID follow once, after the loop and outside every passengerList. An empty list
		// gives a root that holds only the credentials. A null list throws NullPointerException in
		// the for-each.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<candidateUpgList>");
		for (SCOutBean sCOutBean : shenCangList) {
			sb.append("<passengerList>");
			// SCOutBean values are read from its public fields directly, not through getters.
			sb.append(XmlUtil.buildNode("idNum", sCOutBean.idNum));

			// 旅客姓名转为 unicode 后发送
			sb.append(XmlUtil.buildNode("paxname",
					CodeUtil.utf8ToUnicode(sCOutBean.paxname)));

			sb.append("</passengerList>");

		}
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append("</candidateUpgList>");
		return sb.toString();
	}

	/********************************* 更改信息 *******************************************/
	public static String formatDetr(ApiUpdateInput inputBean) {
		// API update body under mckiApiUpdateInput. The flight, ticket, host number, name, birth
		// date, gender, document and residence nodes are always written. The five address nodes
		// are added only for the destinations listed below.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<mckiApiUpdateInput>");
		sb.append(XmlUtil.buildNode("airlineCode", inputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("flightNumber", inputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("flightClass", inputBean.getFlightClass()));
		sb.append(XmlUtil.buildNode("flightDate", inputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("fromCity", inputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("destCity", inputBean.getDestCity()));
		sb.append(XmlUtil.buildNode("ticketNumber", inputBean.getTicketNumber()));
		sb.append(XmlUtil.buildNode("hostNumber", inputBean.getHostNumber()));
		sb.append(XmlUtil.buildNode("surName", inputBean.getSurName()));
		sb.append(XmlUtil.buildNode("givenName", inputBean.getGivenName()));
		sb.append(XmlUtil.buildNode("birthDate", inputBean.getBirthDate()));
		sb.append(XmlUtil.buildNode("gender", inputBean.getGender()));
		sb.append(XmlUtil.buildNode("docID", inputBean.getDocID()));
		sb.append(XmlUtil.buildNode("docType", inputBean.getDocType()));
		sb.append(XmlUtil.buildNode("expireDate", inputBean.getExpireDate()));
		sb.append(XmlUtil.buildNode("docIssueCountry", inputBean.getDocIssueCountry()));
		sb.append(XmlUtil.buildNode("mobileNum", inputBean.getMobileNum()));
		sb.append(XmlUtil.buildNode("residenceCountry", inputBean.getResidenceCountry()));
		// List.contains compares with equals, so the match is exact and case-sensitive. A
		// lowercase or padded destCity, or a null one, matches nothing, and all five address nodes
		// are left out.
		if(Arrays.asList("LAX","SFO","JFK","ORD").contains(inputBean.getDestCity())){
			sb.append(XmlUtil.buildNode("streetNmbr", inputBean.getStreetNmbr()));
			sb.append(XmlUtil.buildNode("cityName", inputBean.getCityName()));
			sb.append(XmlUtil.buildNode("stateCode", inputBean.getStateCode()));
			sb.append(XmlUtil.buildNode("countryName", inputBean.getCountryName()));
			sb.append(XmlUtil.buildNode("postalCode", inputBean.getPostalCode()));
		}	
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));	
		sb.append("</mckiApiUpdateInput>");
		return sb.toString();
	}

	/********************************* 抬头查询 *******************************************/
	public static String formatDetr(String airlineCode, String flightNumber,
			String flightDate, String fromCity, String boardingNumber,
			String seatNumber) {
		// Dataset-root lookup keyed by flight, origin city, boarding number and seat number, with
		// the credentials and device ID first. Its element names start with a capital letter,
		// unlike the bean-root bodies.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("AirlineCode", airlineCode));
		sb.append(XmlUtil.buildNode("FlightNumber ", flightNumber));
		sb.append(XmlUtil.buildNode("FlightDate", flightDate));
		sb.append(XmlUtil.buildNode("FromCity", fromCity));
		sb.append(XmlUtil.buildNode("BoardingNumber", boardingNumber));
		sb.append(XmlUtil.buildNode("SeatNumber", seatNumber));
		sb.append("</dataset>");
		return sb.toString();
	}

	/********************************* 查询旅客航段信息 *******************************************/
	public static String formatDetr(PsrDetailInputBean psrDetailInputBean) {
		// Segment lookup for one passenger. It carries the flight key and class, then
		// PassengerName and Number.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("AirlineCode", psrDetailInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("FlightNumber", psrDetailInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("FlightDate", psrDetailInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("FromCity", psrDetailInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("FlightClass", psrDetailInputBean.getFlightClass()));
		sb.append(XmlUtil.buildNode("PassengerName", psrDetailInputBean.getPassengerName()));
		sb.append(XmlUtil.buildNode("Number", psrDetailInputBean.getNumber()));		
		sb.append("</dataset>");
		return sb.toString();
	}

	/********************************* 更改信息 *******************************************/
	public static String formatDetr(ApiInputBean apiInputBean) {
		// Sends the ticket under a TKTNumber element, filled from getEtNumber. The API information
		// goes as one API node.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI())); 
		sb.append(XmlUtil.buildNode("AirlineCode", apiInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("FlightNumber", apiInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("FlightDate", apiInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("FromCity", apiInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("FlightClass", apiInputBean.getFlightClass()));
		sb.append(XmlUtil.buildNode("TKTNumber", apiInputBean.getEtNumber()));
		sb.append(XmlUtil.buildNode("API", apiInputBean.getApiInfo()));
		sb.append("</dataset>");
		return sb.toString();
	}

	/********************************* 二维码条码查询 *******************************************/
	public static String formatDetr(BCByBarCodeInputBean bcByBarCodeInputBean) {
		// Barcode lookup keyed by flight, origin city, boarding number and class.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("AirlineCode", bcByBarCodeInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("FlightNumber ", bcByBarCodeInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("FlightDate", bcByBarCodeInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("FromCity", bcByBarCodeInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("BoardingNumber", bcByBarCodeInputBean.getBoardingNumber()));
		sb.append(XmlUtil.buildNode("FlightClass", bcByBarCodeInputBean.getFlightClass()));
		sb.append("</dataset>");
		return sb.toString();
	}

	/**
	 * Copies four fields from each row into the same bean, so with several rows only the last
	 * row's values remain. With zero rows the bean is left untouched. The setter and column both
	 * use the spelling ContryOfResidence.
	 */
	public static void parseDetr(ResultXml xml, ApiOutputBean apiOutputBean)
			throws Exception {

		while (xml.next()) {
			apiOutputBean.setContryOfResidence(xml
					.getString("ContryOfResidence"));
			apiOutputBean.setDateOfBirth(xml.getString("DateOfBirth"));
			apiOutputBean.setDateOfExpiry(xml.getString("DateOfExpiry"));
			apiOutputBean.setDateOfIssue(xml.getString("DateOfIssue"));
		}

	}

	/**
	 * Converts already-deserialized models into DetrOutPutBean tickets. detrListModel chooses the
	 * path. If it is non-null, the list form is used and only its first ticket is read. If it is
	 * null, the single-object form comes from detrModel, which must then be non-null. Results are
	 * appended to the existing ticket list, never replacing it.
	 */
	public static void parseDetr(DetrListModel detrListModel,
			DetrModel detrModel, DetrOutPutBean outPutBean) throws Exception {
		if (detrListModel != null) {
			List<TicketsModel> ticketsModelList = detrListModel
					.getMckiDetrOutputBean().getTickets();
			if (ticketsModelList != null) {
				// An empty ticket list returns without adding anything. A null list skips every
				// branch, so it also adds nothing.
				if (ticketsModelList.size() == 0) {
					return;
				}
				// Only the first ticket is consulted, and any further tickets in the list are
				// ignored.
				List<ToursModel> toursModelList = ticketsModelList.get(0)
						.getTours();
				if (toursModelList != null && toursModelList.size() != 0) {
					// Every tour gets its own DetrTicketBean, with the passenger data copied and
					// exactly one tour attached. A first ticket with three tours therefore yields
					// three ticket beans of one tour each.
					for (ToursModel toursModel : toursModelList) {
						DetrTicketBean ticketBean = new DetrTicketBean();
						ticketBean.setIsReceiptPrinted(ticketsModelList.get(0)
								.getIsReceiptPrinted());
						ticketBean.setPassengerName(ticketsModelList.get(0)
								.getPassengerName());
						String ticketNumber = ticketsModelList.get(0)
								.getTKTNumber();
						// Removes dashes by splitting and joining the pieces. For example,
						// "781-2345678901" splits into "781" and "2345678901", which join to
						// "7812345678901". A number without a dash stays the same. A null ticket
						// number throws NullPointerException here.
						String[] verifyCodes = ticketNumber.split("-");
						String tktNumber = "";
						// split never returns null. Its length is zero only when the string is
						// made entirely of dashes, and then the joined number is empty.
						if (verifyCodes.length > 0) {
							for (int j = 0; j < verifyCodes.length; j++) {
								tktNumber = tktNumber + verifyCodes[j];
							}
						}
						ticketBean.setTKTNumber(tktNumber);
						DetrTourBean detrTourBean = new DetrTourBean();
						detrTourBean.setAirlineCode(toursModel
								.getAirlineCode());
						detrTourBean.setCarrAirlineCode(toursModel
								.getCarrAirlineCode());
						// Appending "" turns the getter's value into text. If the getter returns a
						// null object, the text becomes the four letters "null".
						detrTourBean.setFlightNumber(toursModel
								.getFlightNumber() + "");
						detrTourBean.setFromCity(toursModel.getFromCity());
						detrTourBean
								.setPassByCity(toursModel.getPassByCity());
						detrTourBean.setPNR(toursModel.getPNR());
						detrTourBean.setStatus(toursModel.getStatus());
						detrTourBean.setToCity(toursModel.getToCity());
						detrTourBean.setTourClass(toursModel
								.getTourClass());
						detrTourBean.setTourDate(toursModel.getTourDate()
								+ "");
						detrTourBean.setTourIndex(toursModel
								.getTourIndex() + "");
						detrTourBean.setTourTime(toursModel.getTourTime()
								+ "");
						// The PRPsrBean reference from the model is handed to the tour bean as it
						// is.
						detrTourBean.setPrPsrBean(toursModel.getPrPsrBean());
						ticketBean.getTours().add(detrTourBean);
						outPutBean.getTickets().add(ticketBean);
					}
				} else {
					// When the tours are null or empty, one ticket bean without tours is still
					// added, so the caller gets the passenger name and the ticket number.
					DetrTicketBean ticketBean = new DetrTicketBean();
					ticketBean.setIsReceiptPrinted(ticketsModelList.get(0)
							.getIsReceiptPrinted());
					ticketBean.setPassengerName(ticketsModelList.get(0)
							.getPassengerName());
					String ticketNumber = ticketsModelList.get(0)
							.getTKTNumber();
					String[] verifyCodes = ticketNumber.split("-");
					String tktNumber = "";
					if (verifyCodes.length > 0) {
						for (int j = 0; j < verifyCodes.length; j++) {
							tktNumber = tktNumber + verifyCodes[j];
						}
					}
					ticketBean.setTKTNumber(tktNumber);
					outPutBean.getTickets().add(ticketBean);
				}
			}
		}else{
			// Single-object form: TicketsModel2 holds one ticket with one ToursModel2. This always
			// produces exactly one ticket carrying one tour.
			TicketsModel2 ticketsModel = detrModel.getMckiDetrOutputBean().getTickets();
			ToursModel2 toursModel = ticketsModel.getTours();			
			DetrTicketBean ticketBean = new DetrTicketBean();
			ticketBean.setIsReceiptPrinted(ticketsModel.getIsReceiptPrinted());
			ticketBean.setPassengerName(ticketsModel.getPassengerName());
			String ticketNumber =ticketsModel.getTKTNumber();
			// Same dash removal as the list form: "781-2345678901" becomes "7812345678901".
			String[] strs = ticketNumber.split("-");
			String number = "";
			if (strs.length>0) {
				for (int i = 0; i < strs.length; i++) {
					number += strs[i];
				}
			}
			DetrTourBean detrTourBean = new DetrTourBean();
			ticketBean.setTKTNumber(number);
			detrTourBean.setAirlineCode(toursModel.getAirlineCode());
			detrTourBean.setCarrAirlineCode(toursModel.getCarrAirlineCode());
			detrTourBean.setFlightNumber(toursModel.getFlightNumber()+"");
			detrTourBean.setFromCity(toursModel.getFromCity());
			detrTourBean.setPassByCity(toursModel.getPassByCity());
			detrTourBean.setPNR(toursModel.getPNR());
			detrTourBean.setStatus(toursModel.getStatus());
			detrTourBean.setToCity(toursModel.getToCity());
			detrTourBean.setTourClass(toursModel.getTourClass());
			detrTourBean.setTourDate(toursModel.getTourDate()+"");
			detrTourBean.setTourIndex(toursModel.getTourIndex()+"");
			detrTourBean.setTourTime(toursModel.getTourTime()+"");
			detrTourBean.setPrPsrBean(toursModel.getPrPsrBean());
			ticketBean.getTours().add(detrTourBean);
			outPutBean.getTickets().add(ticketBean);		
		}

	}

	// parse 抬头查询
	public static void parseDetr(ResultXml xml, DetrOutPutBean outPutBean)
			throws Exception {
		// Each reply row becomes one ticket bean. The Tours column of that row holds a nested XML
		// document, which gets its own cursor.
		while (xml.next()) {
			DetrTicketBean ticketBean = new DetrTicketBean();

			ticketBean.setIsReceiptPrinted(xml.getString("IsReceiptPrinted"));
			ticketBean.setPassengerName(xml.getString("PassengerName"));

			// 去掉票号中的 "-"
			String ticketNumber = xml.getString("TKTNumber");
			// The TKTNumber column must be present. If getString yields null, split throws
			// NullPointerException.
			String[] strs = ticketNumber.split("-");
			String number = "";
			if (strs.length > 0) {
				for (int i = 0; i < strs.length; i++) {
					number += strs[i];
				}
			}
			ticketBean.setTKTNumber(number);

			String tours = xml.getString("Tours");
			// A blank Tours value leaves the ticket with an empty tour list instead of skipping
			// the ticket.
			if (!StringUtil.isBlank(tours)) {
				ResultXml toursXml = new ResultXml(tours);
				while (toursXml.next()) {
					DetrTourBean detrTourBean = new DetrTourBean();
					detrTourBean.setAirlineCode(toursXml
							.getString("AirlineCode"));
					detrTourBean.setCarrAirlineCode(toursXml
							.getString("CarrAirlineCode"));
					detrTourBean.setFlightNumber(toursXml
							.getString("FlightNumber"));
					detrTourBean.setFromCity(toursXml.getString("FromCity"));
					detrTourBean
							.setPassByCity(toursXml.getString("PassByCity"));
					detrTourBean.setPNR(toursXml.getString("PNR"));
					detrTourBean.setStatus(toursXml.getString("Status"));
					detrTourBean.setToCity(toursXml.getString("ToCity"));
					detrTourBean.setTourClass(toursXml.getString("TourClass"));
					detrTourBean.setTourDate(toursXml.getString("TourDate"));
					detrTourBean.setTourIndex(toursXml.getString("TourIndex"));
					detrTourBean.setTourTime(toursXml.getString("TourTime"));
					ticketBean.getTours().add(detrTourBean);
				}
			}
			// The ticket is added whether or not any tours were found.
			outPutBean.getTickets().add(ticketBean);
		}
	}

	/********************************* 查询航班详情 *******************************************/
	public static String formatGetFltDetail(FltDetailInputBean fltDetailInputBean) {
		// Flight detail lookup keyed by airline, flight number, date and origin city.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("AirlineCode", fltDetailInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("FlightNumber ", fltDetailInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("FlightDate", fltDetailInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("FromCity", fltDetailInputBean.getFromCity()));		
		sb.append("</dataset>");
		return sb.toString();
	}
	

	public static void parseGetFltDetail(ResultXml xml, FltDetailOutputBean outPutBean) throws Exception {
		// Each row builds a fresh FltDetailBean, but setFltDetail replaces the one before it. Only
		// the last row survives, and zero rows leave the previous value in place.
		while (xml.next()) {
			FltDetailBean fltDetailBean = new FltDetailBean();
			fltDetailBean.setBoardingGateNumber(xml.getString("BoardingGateNumber"));
			fltDetailBean.setBordingTime(xml.getString("BordingTime"));
			fltDetailBean.setExpectedDepartureTime(xml.getString("ExpectedDepartureTime"));
			fltDetailBean.setIsFlightOpened(xml.getString("IsFlightOpened"));
			fltDetailBean.setScheduledDepartureTime(xml.getString("ScheduledDepartureTime"));
			fltDetailBean.setGoShowInfo(xml.getString("GoShowInfo"));
			fltDetailBean.setCnfInfo(xml.getString("CnfInfo"));
			fltDetailBean.setCapInfo(xml.getString("CapInfo"));
			fltDetailBean.setAvInfo(xml.getString("AvInfo"));
			fltDetailBean.setBagInfo(xml.getString("BagInfo"));
			fltDetailBean.setBinfInfo(xml.getString("BinfInfo"));
			fltDetailBean.setBookingNumber(xml.getString("BookingNumber"));
			fltDetailBean.setBpaxInfo(xml.getString("BpaxInfo"));
			fltDetailBean.setCkiNumber(xml.getString("CkiNumber"));
			// The FromCity column goes to setFromeCity; the mapping follows the code, not the
			// spelling.
			fltDetailBean.setFromeCity(xml.getString("FromCity"));
			fltDetailBean.setArriveCity(xml.getString("ArriveCity"));
			fltDetailBean.setSegmentStatu(xml.getString("SegmentStatu"));
			fltDetailBean.setSyInfo(xml.getString("SyInfo"));
			
			outPutBean.setFltDetail(fltDetailBean);
		}
	}	

	/************************************ 抬头打印psr **********************************************************/
	public static String formatPrintPsr(PsrDetailInputBean psrDetailInputBean) {
		// Body for printing one passenger's record. It carries the ticket number and flight key
		// with lowercase element names, and tocity is written all lowercase.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<psrDetailInputBean>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("TKTNumber", psrDetailInputBean.getTKTNumber()));
		sb.append(XmlUtil.buildNode("airlineCode", psrDetailInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("flightClass", psrDetailInputBean.getFlightClass()));
		sb.append(XmlUtil.buildNode("flightDate", psrDetailInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("flightNumber", psrDetailInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("fromCity", psrDetailInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("tocity", psrDetailInputBean.getTocity()));
		sb.append("</psrDetailInputBean>");
		return sb.toString();
	}

	public static void parsePrintPsr(ResultXml xml, PsrDetailOutputBean outPutBean) throws Exception {
		// Appends one PRPsrBean per row to the passengers list. Nothing is cleared first, so
		// calling this twice on one bean accumulates passengers.
		while (xml.next()) {
			PRPsrBean prPsrBean = new PRPsrBean();
			prPsrBean.setAdditionalInfo(xml.getString("AdditionalInfo"));
			prPsrBean.setAgentID(xml.getString("AgentID"));
			prPsrBean.setBoardingNumber(xml.getString("BoardingNumber"));
			prPsrBean.setCkiPid(xml.getString("CkiPid"));
			prPsrBean.setCkiTime(xml.getString("CkiTime"));
			prPsrBean.setDcsClass(xml.getString("DcsClass"));
			prPsrBean.setExtraSeatNumber(xml.getString("ExtraSeatNumber"));
			prPsrBean.setFFPAirlineCode(xml.getString("FFPAirlineCode"));
			prPsrBean.setFFPCardNumber(xml.getString("FFPCardNumber"));
			prPsrBean.setGroupName(xml.getString("GroupName"));
			prPsrBean.setGroupNumber(xml.getString("GroupNumber"));
			prPsrBean.setHostNbr(xml.getString("HostNbr"));
			prPsrBean.setInBoundInfo(xml.getString("InBoundInfo"));
			prPsrBean.setInfantName(xml.getString("InfantName"));
			prPsrBean.setInfantEtNumber(xml.getString("InfantEtNumber"));
			prPsrBean.setIsExtraSeat(xml.getString("IsExtraSeat"));
			prPsrBean.setIsJumpSeat(xml.getString("IsJumpSeat"));
			prPsrBean.setIsStretcher(xml.getString("IsStretcher"));
			prPsrBean.setIsUM(xml.getString("IsUM"));
			prPsrBean.setMarketingFareClass(xml.getString("MarketingFareClass"));
			prPsrBean.setMarketingFltNumber(xml.getString("MarketingFltNumber"));
			prPsrBean.setOperationFltNumber(xml.getString("OperationFltNumber"));
			prPsrBean.setOutBoundInfo(xml.getString("OutBoundInfo"));
			prPsrBean.setPassengerChnName(xml.getString("PassengerChnName"));
			prPsrBean.setPassengerName(xml.getString("PassengerName"));
			prPsrBean.setPassengerStatus(xml.getString("PassengerStatus"));
			prPsrBean.setPNR(xml.getString("PNR"));
			prPsrBean.setPSPTInfo(xml.getString("PSPTInfo"));
			prPsrBean.setSeatNumber(xml.getString("SeatNumber"));
			prPsrBean.setSpecialFood(xml.getString("SpecialFood"));
			prPsrBean.setToCity(xml.getString("ToCity"));
			prPsrBean.setTktNumber(xml.getString("TktNumber"));
			
			outPutBean.getPassengers().add(prPsrBean);
		}
	}	
	
	/********************************* 抬头值机 *******************************************/
	public static String formatAcceptPsr(AcceptPsrInputBean acceptPsrInputBean) {
		// Check-in body carrying the flight, passenger, seat, frequent-flyer, ticket, certificate,
		// option and host fields in a fixed order. The infant block is optional and comes last.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<acceptPsrInputBean>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("airlineCode", acceptPsrInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("flightNumber", acceptPsrInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("flightDate", acceptPsrInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("flightClass", acceptPsrInputBean.getFlightClass()));
		sb.append(XmlUtil.buildNode("fromCity", acceptPsrInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("toCity", acceptPsrInputBean.getToCity()));
		sb.append(XmlUtil.buildNode("passengerName", acceptPsrInputBean.getPassengerName()));
		sb.append(XmlUtil.buildNode("seatNumber", acceptPsrInputBean.getSeatNumber()));
		sb.append(XmlUtil.buildNode("FFPAirlineCode", acceptPsrInputBean.getFFPAirlineCode()));
		sb.append(XmlUtil.buildNode("FFPCardNumber", acceptPsrInputBean.getFFPCardNumber()));
		sb.append(XmlUtil.buildNode("TKTNumber", acceptPsrInputBean.getTKTNumber()));
		sb.append(XmlUtil.buildNode("tourIndex", acceptPsrInputBean.getTourIndex()));
		sb.append(XmlUtil.buildNode("certificateType", acceptPsrInputBean.getCertificateType()));
		sb.append(XmlUtil.buildNode("certificateNumber", acceptPsrInputBean.getCertificateNumber()));
		sb.append(XmlUtil.buildNode("isGroup", acceptPsrInputBean.getIsGroup()));
		sb.append(XmlUtil.buildNode("SNoption", acceptPsrInputBean.getSNoption()));
		sb.append(XmlUtil.buildNode("chd", acceptPsrInputBean.getChd()));
		sb.append(XmlUtil.buildNode("xbp", acceptPsrInputBean.getXbp()));
		sb.append(XmlUtil.buildNode("psm", acceptPsrInputBean.getPsm()));
		sb.append(XmlUtil.buildNode("DeptTime", acceptPsrInputBean.getDeptTime()));
		sb.append(XmlUtil.buildNode("gender", acceptPsrInputBean.getGender()));		
		sb.append(XmlUtil.buildNode("hostNbr", acceptPsrInputBean.getHostNbr()));
		sb.append(XmlUtil.buildNode("asrseatno", acceptPsrInputBean.getAsrseatno()));
		// The infInfoBean element is written only when the infant bean exists. An infant bean
		// whose fields are all empty still produces the element with empty nodes.
		if(acceptPsrInputBean.getInfInfoBean()!=null){
			sb.append("<infInfoBean>");
			sb.append(XmlUtil.buildNode("info", acceptPsrInputBean.getInfInfoBean().getInfo()));
			sb.append(XmlUtil.buildNode("etNo", acceptPsrInputBean.getInfInfoBean().getEtNo()));
			sb.append(XmlUtil.buildNode("index", acceptPsrInputBean.getInfInfoBean().getIndex()));
			sb.append("</infInfoBean>");
		}		
		sb.append("</acceptPsrInputBean>");
		return sb.toString();
	}

	/********************************* 舱单值机 *******************************************/
	public static String formatAcceptUres(UresInputBean uresInputBean) {
		// Body that moves a passenger from the Old airline, flight and class to the new flight
		// key, together with the ticket and passenger name.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("AirlineCode", uresInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("FlightNumber ", uresInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("FlightDate", uresInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("FlightClass", uresInputBean.getFlightClass()));
		sb.append(XmlUtil.buildNode("FromCity", uresInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("ToCity", uresInputBean.getToCity()));
		sb.append(XmlUtil.buildNode("TKTNumber", uresInputBean.getTKTNumber()));
		sb.append(XmlUtil.buildNode("PassengerName", uresInputBean.getPassengerName()));
		sb.append(XmlUtil.buildNode("OldAirlineCode", uresInputBean.getOldAirlineCode()));
		sb.append(XmlUtil.buildNode("OldFlightNumber", uresInputBean.getOldFlightNumber()));
		sb.append(XmlUtil.buildNode("OldFlightClass", uresInputBean.getOldFlightClass()));
		// The passenger count becomes text by appending "". A null wrapper would be sent as the
		// text "null".
		sb.append(XmlUtil.buildNode("PsrNum", uresInputBean.getPsrNum()+""));
		sb.append("</dataset>");
		return sb.toString();
	}

	/**
	 * Reads the reply at two levels. Each outer row's BoardingStreams column is itself an XML
	 * document. Each inner row's BoardingStreams value goes to BoardingParser with the station
	 * map, and every parsed card is appended. A blank value at either level is skipped.
	 */
	public static void parseAcceptPsr(ResultXml xml, AcceptPsrOutputBean outPutBean, Map<String,Station> totalSection) throws Exception {
		while (xml.next()) {
			String boardingStreams = xml.getString("BoardingStreams");
			if(!StringUtil.isNullOrBlank(boardingStreams)){
				ResultXml boardingXml = new ResultXml(boardingStreams);
				while (boardingXml.next()) {
					// The same variable is reused for the inner value. The outer value is no
					// longer needed, because boardingXml was already built from it.
					boardingStreams = boardingXml.getString("BoardingStreams");
					if(!StringUtil.isNullOrBlank(boardingStreams)){
						outPutBean.addBoardingCard(BoardingParser.parseBoardingSteams(boardingStreams, totalSection));
					}
				}
			}
		}
	}
			
	/********************************* 值机 pwpsr *******************************************/
	public static String formatPwPsr(PWInvInputBean pwInvInputBean) {
		// Body for the pw call, carrying the flight and tour index, boarding number, ticket,
		// frequent-flyer data, passenger contact details, notification and print flags, and a
		// free-text passenger comment.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<pwInvInputBean>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("airlineCode", pwInvInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("flightNumber", pwInvInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("flightDate", pwInvInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("flightClass", pwInvInputBean.getFlightClass()));
		sb.append(XmlUtil.buildNode("fromCity", pwInvInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("toCity", pwInvInputBean.getToCity()));
		sb.append(XmlUtil.buildNode("tourIndex", pwInvInputBean.getTourIndex()));
		sb.append(XmlUtil.buildNode("boardingNumber", pwInvInputBean.getBoardingNumber()));
		sb.append(XmlUtil.buildNode("TKTNumber", pwInvInputBean.getTKTNumber()));
		sb.append(XmlUtil.buildNode("FFPAirlineCode", pwInvInputBean.getFFPAirlineCode()));
		sb.append(XmlUtil.buildNode("FFPCardNumber", pwInvInputBean.getFFPCardNumber()));
		sb.append(XmlUtil.buildNode("FFPCardPrior", pwInvInputBean.getFFPCardPrior()));
		sb.append(XmlUtil.buildNode("passengerName", pwInvInputBean.getPassengerName()));
		sb.append(XmlUtil.buildNode("seatNumber", pwInvInputBean.getSeatNumber()));
		sb.append(XmlUtil.buildNode("certificateType", pwInvInputBean.getCertificateType()));
		sb.append(XmlUtil.buildNode("certificateNumber", pwInvInputBean.getCertificateNumber()));
		sb.append(XmlUtil.buildNode("telephoneNumber", pwInvInputBean.getTelephoneNumber()));
		sb.append(XmlUtil.buildNode("email", pwInvInputBean.getEmail()));
		sb.append(XmlUtil.buildNode("isNotified", pwInvInputBean.getIsNotified()));
		sb.append(XmlUtil.buildNode("isBppPrinted", pwInvInputBean.getIsBppPrinted()));
		sb.append(XmlUtil.buildNode("psrComment", pwInvInputBean.getPsrComment()));
		sb.append("</pwInvInputBean>");
		return sb.toString();
	}

	/********************************* 值机 pupsr *******************************************/
	public static String formatPuPsr(PUInputBean puInputBean) {
		// Body for the pu call. It carries two sets of frequent-flyer fields, plain and
		// m-prefixed, plus a second seat number, SNoption and HostNbr, in this order.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("AirlineCode", puInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("FlightNumber ", puInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("FlightDate", puInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("PsrClass", puInputBean.getPsrClass()));
		sb.append(XmlUtil.buildNode("FromCity", puInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("ToCity", puInputBean.getToCity()));
		sb.append(XmlUtil.buildNode("BoardingNumber", puInputBean.getBoardingNumber()));
		sb.append(XmlUtil.buildNode("TourIndex", puInputBean.getTourIndex()));
		sb.append(XmlUtil.buildNode("TKTNumber", puInputBean.getTKTNumber()));
		sb.append(XmlUtil.buildNode("FFPAirlineCode", puInputBean.getFFPAirlineCode()));
		sb.append(XmlUtil.buildNode("FFPCardNumber", puInputBean.getFFPCardNumber()));
		sb.append(XmlUtil.buildNode("FFPCardPrior", puInputBean.getFFPCardPrior()));
		sb.append(XmlUtil.buildNode("PassengerName", puInputBean.getPassengerName()));
		sb.append(XmlUtil.buildNode("SeatNumber", puInputBean.getSeatNumber()));
		sb.append(XmlUtil.buildNode("CertificateType", puInputBean.getCertificateType()));
		sb.append(XmlUtil.buildNode("CertificateNumber", puInputBean.getCertificateNumber()));
		sb.append(XmlUtil.buildNode("TelephoneNumber", puInputBean.getTelephoneNumber()));
		sb.append(XmlUtil.buildNode("Email", puInputBean.getEmail()));
		sb.append(XmlUtil.buildNode("IsBppPrinted", puInputBean.getIsBppPrinted()));		
		sb.append(XmlUtil.buildNode("mFFPAirlineCode", puInputBean.getmFFPAirlineCode()));		
		sb.append(XmlUtil.buildNode("mFFPCardNumber", puInputBean.getmFFPCardNumber()));		
		sb.append(XmlUtil.buildNode("mFFPCardPrior", puInputBean.getmFFPCardPrior()));		
		sb.append(XmlUtil.buildNode("SNoption", puInputBean.getSNoption()));		
		sb.append(XmlUtil.buildNode("mseatNumber", puInputBean.getMseatNumber()));		
		sb.append(XmlUtil.buildNode("HostNbr", puInputBean.getHostNbr()));
		sb.append("</dataset>");
		return sb.toString();
	}

	public static void parsePuPsr(ResultXml xml, PUOutputBean outPutBean, Map<String,Station> totalSection) throws Exception {
		// Reads a single level: each row's BoardingStreams text goes straight to BoardingParser.
		// parseAcceptPsr, by contrast, unwraps a nested document first.
		while (xml.next()) {
			String boardingStreams = xml.getString("BoardingStreams");
			if(!StringUtil.isNullOrBlank(boardingStreams)){
				outPutBean.addBoardingCard(BoardingParser.parseBoardingSteams(boardingStreams, totalSection));
			}
		}
	}

	/********************************* 天气预报 *******************************************/
	public static String formatWeather(String city) {
		// Weather lookup body with only a City node. No credentials or device ID are included.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("City", city));
		sb.append("</dataset>");
		return sb.toString();
	}

	public static void parseWeather(ResultXml xml, WFOutPutBean outPutBean) throws Exception {
		// The Chinese and plain city names come from document-level values, read before any row is
		// visited.
		outPutBean.setChnCity(xml.getMetaValue("ChnCity"));
		outPutBean.setCity(xml.getMetaValue("City"));
		// Each row becomes one WFWhetherBean, appended in row order. The index column is read in
		// lowercase.
		while (xml.next()) {
			WFWhetherBean whetherBean = new WFWhetherBean();
			whetherBean.setDescription(xml.getString("Description"));
			whetherBean.setH_Temperature(xml.getString("H_Temperature"));
			whetherBean.setIndex(xml.getString("index"));
			whetherBean.setL_Temperature(xml.getString("L_Temperature"));
			whetherBean.setWind(xml.getString("Wind"));
			
			outPutBean.getWhether().add(whetherBean);
		}
	}	
	
	
	/********************************* 座位图获取 *******************************************/
	public static String formatGetSeatMap(SeatMapInputBean seatMapInputBean) {
		// Seat map request keyed by flight, class and city pair.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<seatMapInputBean>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("airlineCode", seatMapInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("flightNumber", seatMapInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("flightDate", seatMapInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("flightClass", seatMapInputBean.getFlightClass()));
		sb.append(XmlUtil.buildNode("fromCity", seatMapInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("toCity", seatMapInputBean.getToCity()));
		sb.append("</seatMapInputBean>");
		return sb.toString();
	}
	
	/********************************* 补打登机牌　输入参数 *******************************************/
	public static String formatRePrint(BCInputBean bcInputBean) {
		// Reprint body that identifies the boarding pass by flight, boarding number, seat,
		// passenger and ticket. It also carries the reissue and local flags passed through from
		// the bean.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<bcInputBean>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("airlineCode", bcInputBean.getAirlineCode()));
		sb.append(XmlUtil.buildNode("flightNumber ", bcInputBean.getFlightNumber()));
		sb.append(XmlUtil.buildNode("flightDate", bcInputBean.getFlightDate()));
		sb.append(XmlUtil.buildNode("flightClass", bcInputBean.getFlightClass()));
		sb.append(XmlUtil.buildNode("fromCity", bcInputBean.getFromCity()));
		sb.append(XmlUtil.buildNode("boardingNumber", bcInputBean.getBoardingNumber()));
		sb.append(XmlUtil.buildNode("seatNumber", bcInputBean.getSeatNumber()));
		sb.append(XmlUtil.buildNode("groupName", bcInputBean.getGroupName()));
		sb.append(XmlUtil.buildNode("reissue", bcInputBean.getReissue()));
		sb.append(XmlUtil.buildNode("passengerName", bcInputBean.getPassengerName()));
		sb.append(XmlUtil.buildNode("TKTNumber", bcInputBean.getTKTNumber()));
		sb.append(XmlUtil.buildNode("tourIndex", bcInputBean.getTourIndex()));
		sb.append(XmlUtil.buildNode("local", bcInputBean.getLocal()));
		sb.append(XmlUtil.buildNode("toCity", bcInputBean.getToCity()));
		sb.append("</bcInputBean>");
		return sb.toString();
	}

	@Deprecated
	public static void parseRePrint(ResultXml xml, ReprintOutputBean outPutBean, Map<String,Station> totalSection) throws Exception {
		// XML form of the reprint reply. Each row's non-blank BoardingStreams value becomes one
		// card. The String overload reads JSON instead.
		while (xml.next()) {
			String boardingStreams = xml.getString("BoardingStreams");
			if(!StringUtil.isNullOrBlank(boardingStreams)){
				outPutBean.addBoardingCard(BoardingParser.parseBoardingSteams(boardingStreams, totalSection));
			}
		}
	}

	public static void parseRePrint(String json, ReprintOutputBean outPutBean, Map<String,Station> totalSection) throws Exception {
		// Gson maps the reply onto RePrintBean. The JSON must contain bCOutputBean, or the field
		// access below throws NullPointerException. At most one card is added per call, and only
		// when dataFlows has text.
		RePrintBean bChanges = new Gson().fromJson(json, RePrintBean.class);
		
		if(!StringUtil.isNullOrBlank(bChanges.bCOutputBean.dataFlows)){
			outPutBean.addBoardingCard(BoardingParser.parseBoardingSteams(bChanges.bCOutputBean.dataFlows, totalSection));
		}
	}

	/********************************** 工号查询 *************************************************************************/
	public static void parseOpNum(ResultXml xml, OpNumOutputBean outPutBean) throws Exception {

		// Reads only the document-level opNum value; rows are never visited.
		outPutBean.setOpNum(xml.getMetaValue("opNum"));

	}

	public static String formatOpNum(OpNumInputBean opNumInputBean) {
		// Calls toString on every field, so each getter must return non-null. A null value throws
		// NullPointerException before any body is returned.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("userId", opNumInputBean.getUserId().toString()));
		sb.append(XmlUtil.buildNode("opType", opNumInputBean.getOpType().toString()));
		sb.append(XmlUtil.buildNode("startDate", opNumInputBean.getStartDate().toString()));
		sb.append(XmlUtil.buildNode("endDate", opNumInputBean.getEndDate().toString()));
		sb.append(XmlUtil.buildNode("opIp", opNumInputBean.getOpIp().toString()));
		sb.append("</dataset>");
		return sb.toString();
	}

	/********************************** 旅客信息查询 *************************************************************************/
	public static String formatPsrInfo(PsrInfoInputBean psrInfoInputBean) {
		// Passenger history query by name, certificate number, date range and user ID.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("psrName", psrInfoInputBean.getPsrName()));
		sb.append(XmlUtil.buildNode("certificateNumber", psrInfoInputBean.getCertificateNumber()));
		sb.append(XmlUtil.buildNode("startDate", psrInfoInputBean.getStartDate()));
		sb.append(XmlUtil.buildNode("endDate", psrInfoInputBean.getEndDate()));
		sb.append(XmlUtil.buildNode("userId", psrInfoInputBean.getUserId()));
		sb.append("</dataset>");
		return sb.toString();
	}

	public static void ParsePsrInfo(ResultXml xml, PsrInfoOutputBean outPutBean) throws Exception {
		// Each row becomes one PsrInfo appended to the list. The ticket column is read as
		// TktNumber with a capital T, unlike the other camel-case columns.
		while (xml.next()) {
			PsrInfo psrInfo = new PsrInfo();
			psrInfo.setPsrName(xml.getString("psrName"));
			psrInfo.setAirlineCode(xml.getString("airlineCode"));
			psrInfo.setFlightNumber(xml.getString("flightNumber"));
			psrInfo.setFlightDate(xml.getString("flightDate"));
			psrInfo.setFromCity(xml.getString("fromCity"));
			psrInfo.setToCity(xml.getString("toCity"));
			psrInfo.setTktNumber(xml.getString("TktNumber"));
			psrInfo.setCertificateNumber(xml.getString("certificateNumber"));
			psrInfo.setTelephoneNumber(xml.getString("telephoneNumber"));
			psrInfo.setExpectedDepartureTime(xml.getString("expectedDepartureTime"));
			psrInfo.setSeatNumber(xml.getString("seatNumber"));
			psrInfo.setCkiStatus(xml.getString("ckiStatus"));
			psrInfo.setUserName(xml.getString("userName"));
			psrInfo.setAddDate(xml.getString("addDate"));
			outPutBean.getPsrInfos().add(psrInfo);
		}
	}

	public static String formatFlightInfo(String fltDate, String fltNo,
			String deptCode, String destCode) {
		// Flight status lookup by date, flight number and city pair. Here the device ID is written
		// before the password.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()));
		sb.append(XmlUtil.buildNode("imei", getIMEI()));
		sb.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()));
		sb.append(XmlUtil.buildNode("fltDate", fltDate));
		sb.append(XmlUtil.buildNode("fltNo", fltNo));
		sb.append(XmlUtil.buildNode("deptCode", deptCode));
		sb.append(XmlUtil.buildNode("destCode", destCode));
		sb.append("</dataset>");
		return sb.toString();
	}

	public static void parseFlightInfo(ResultXml xml, List<FlightInfo> flightInfos) throws Exception {

		while (xml.next()) {
			FlightInfo flightInfo = new FlightInfo();

			// The flight date is parsed with the pattern yyyy-MM-dd, so the column must use
			// year-month-day with dashes. The time and status columns are kept as raw text.
			flightInfo.setFltDate(DateUtil.convertStrToDate(xml.getString("fltDate"), "yyyy-MM-dd"));
			flightInfo.setFltNum(xml.getString("fltNo"));
			flightInfo.setDeptCode(xml.getString("deptCode"));
			flightInfo.setDestCode(xml.getString("destCode"));
			flightInfo.setTmptd(xml.getString("tmptd"));
			flightInfo.setTmetd(xml.getString("tmetd"));
			flightInfo.setTmatd(xml.getString("tmatd"));
			flightInfo.setTmpta(xml.getString("tmpta"));
			flightInfo.setTmeta(xml.getString("tmeta"));
			flightInfo.setTmata(xml.getString("tmata"));
			flightInfo.setStatus(xml.getString("status"));

			flightInfos.add(flightInfo);
		}

	}

	public static void parseStationInfo(ResultXml xml, List<Station> stations) {
		// Each row becomes one Station appended to the caller's list, in row order.
		while (xml.next()) {
			Station st = new Station();
			// The mapping is by the code, not by the names: stationName comes from stationShort
			// and cityName from cityShort.
			st.setStationName(xml.getString("stationShort"));
			st.setCityName(xml.getString("cityShort"));
			st.setCityEngShort(xml.getString("cityEngShort"));
			st.setCityCode(xml.getString("cityCode"));
			st.setStationCode(xml.getString("stationCode"));
			st.setStationCodeFor(xml.getString("stationCodeFor"));
			st.setCnShort(xml.getString("cnShort"));
			// inOut defaults to 1 when the column is missing or blank, so "" gives 1 and "0" gives
			// 0. A non-numeric value makes Integer.parseInt throw NumberFormatException.
			st.setInOut(StringUtil.isNullOrBlank(xml.getString("inOut")) ? 1
					: Integer.parseInt(xml.getString("inOut")));

			stations.add(st);
		}
	}

	public static void parseSmtpInfo(ResultXml xml, SmtpHostInfo smtpHostInfo) {
		// All values are document-level. A field is overwritten only when its value has text, so
		// anything the caller set beforehand survives a blank entry.
		String host = xml.getMetaValue("host");
		String auth = xml.getMetaValue("auth");
		String user = xml.getMetaValue("user");
		String pwd = xml.getMetaValue("pwd");
		String subject = xml.getMetaValue("subject");
		String senderEmail = xml.getMetaValue("sender");
		if (!StringUtil.isNullOrBlank(host))
			smtpHostInfo.setHost(host);
		// needAuth is always assigned. Blank gives false; otherwise Boolean.parseBoolean applies,
		// so "TRUE" gives true and "yes" gives false.
		smtpHostInfo.setNeedAuth(!StringUtil.isNullOrBlank(auth) ? (Boolean
				.parseBoolean(auth)) : false);
		if (!StringUtil.isNullOrBlank(user))
			smtpHostInfo.setUser(user);
		if (!StringUtil.isNullOrBlank(pwd))
			smtpHostInfo.setPwd(pwd);
		if (!StringUtil.isNullOrBlank(subject))
			smtpHostInfo.setSubject(subject);
		if (!StringUtil.isNullOrBlank(senderEmail))
			smtpHostInfo.setSenderEmail(senderEmail);
	}
	
	
	/****************************************** hbpu-options *******************************************************************/
	public static String formatPreHbpuOptions(HbOptionsInputBean bean){
		// Options body with the flight, host number, cabin, city pair, seat and check-in message.
		// The isSNR flag is written as the literal text "true" or "false".
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
		.append("<dataset>")
		.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()))
		.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()))
		.append(XmlUtil.buildNode("imei", getIMEI()))
		.append(XmlUtil.buildNode("airlineCode", bean.getAirlineCode()))
		.append(XmlUtil.buildNode("flightNumber", bean.getFlightNumber()))
		.append(XmlUtil.buildNode("flightDate", bean.getFlightDate()))
		.append(XmlUtil.buildNode("hostNumber", bean.getHostNumber()))
		.append(XmlUtil.buildNode("cabin", bean.getCabin()))
		.append(XmlUtil.buildNode("destCity", bean.getDestCity()))
		.append(XmlUtil.buildNode("deptCity", bean.getDeptCity()))
		.append(XmlUtil.buildNode("seatNo", bean.getSeatNo()))
		.append(XmlUtil.buildNode("isSNR", bean.getIsSNR() ? "true" : "false"))
		.append(XmlUtil.buildNode("ckinMessage", bean.getCkinMessage()))
		.append("</dataset>");
		
		return sb.toString();
	}
	
	public static void parsePreHbpuOptions(ResultXml xml, HbOptionsOutputBean outPutBean){
		// Reads four document-level values, with the keys exactly as spelled here: BordingStreams
		// starts with a capital letter and the others are lowercase.
		outPutBean.setBordingStreams(xml.getMetaValue("BordingStreams"));
		outPutBean.setBordingTime(xml.getMetaValue("bordingTime"));
		outPutBean.setResultList(xml.getMetaValue("resultList"));
		outPutBean.setSeatNumber(xml.getMetaValue("seatNumber"));
	}
	
	
	public static String formatApiQuery(ApiQueryInputBean bean){
		// API query body under mckiApiQueryInputBean, keyed by airline, flight number, departure
		// date, airport pair and ticket number.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
		.append("<mckiApiQueryInputBean>")
		.append(XmlUtil.buildNode("username", App.getInstance().getPreUtils().username.getValue()))
		.append(XmlUtil.buildNode("password", App.getInstance().getPreUtils().userpass.getValue()))
		.append(XmlUtil.buildNode("imei", getIMEI()))
		.append(XmlUtil.buildNode("airlineCode", bean.getAirlineCode()))
		.append(XmlUtil.buildNode("flightNumber", bean.getFlightNumber()))
		.append(XmlUtil.buildNode("departureDate", bean.getDepartureDate()))
		.append(XmlUtil.buildNode("departureAirport", bean.getDepartureAirport()))
		.append(XmlUtil.buildNode("arrivalAirport", bean.getArrivalAirport()))
		.append(XmlUtil.buildNode("tktNumber", bean.getTktNumber()))
		.append("</mckiApiQueryInputBean>");
		return sb.toString();
	}
}
