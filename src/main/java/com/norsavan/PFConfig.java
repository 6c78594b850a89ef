/*
 * Business endpoint URLs, each BASE plus a fixed path. Because these are interface constants, BASE
 * is evaluated once, when the interface is first initialised. App.onCreate must have run by then,
 * and later changes to the base URL are not seen.
 */
package com.norsavan;

/**
 * 各业务接口地址，都由 App.getBaseURL() 拼出。
 */
public interface PFConfig {

	/**
	 * Calls App.getBaseURL during interface initialisation; if that happens before App.instance is
	 * set, the NullPointerException fails loading of the whole interface.
	 */
	String BASE = App.getBaseURL();

	/** 登录 */
	String LOGIN2 = BASE + "/dfw/login";
	String USER_AIR_PORT = BASE + "/dfw/userAirport";

	/** 旅客退改签 */
	String EDIT_DETR2 = BASE + "/reshop/detr";
	String EDIT_QUERY2 = BASE + "/reshop/query";
	String EDIT2 = BASE + "/reshop/change";
	String GETISCHECKIN = BASE + "/reshop/isCheckIn";
	String CANCELCHECKIN = BASE + "/reshop/cancelCheckIn";

	/** 不正常航班补偿 */
	String CLAIM_INTERFACE = BASE + "/claim/interface";
	String GetFlightInfo = BASE + "/pf/GetFlightInfo";
	String GetPassengerInfo_new = BASE + "/pf/GetPassengerInfo_new";
	String GetNotStartCompensationPassengerInfo = BASE + "/pf/GetNotStartCompensationPassengerInfo";
	String GetStartCompensationPassengerInfo = BASE + "/pf/GetStartCompensationPassengerInfo";
	String SendConfirmMessage = BASE + "/pf/SendConfirmMessage";

	/** 客票助手 */
	String MUSP_GET_TICKET_INFO_BY_CERT = BASE + "/musp/getTicketInfoByCert";
	String MUSP_GET_RESHOP_FLIGHT = BASE + "/musp/getReshopFlight";
	String MUSP_REBOOK_FLIGHT = BASE + "/musp/rebookFlight";

	/** 航班信息打印 */
	String RECORDNO_QUERY = BASE + "/delay/recordNo";

	/** 预约安检 */
	String SECURITYCHECK_QUERYRSCPERIODCURINFO = BASE + "/rsc/queryRscPeriodCurInfo";
	String SECURITYCHECK_UPDATERSCPARAM = BASE + "/rsc/updateRscParam";
	String SECURITYCHECK_QUERYRSCPARTYCURINFO = BASE + "/rsc/queryRscPartyCurInfo";
	String SECURITYCHECK_QUERYRSCACTION = BASE + "/rsc/queryRscAction";
	String SECURITYCHECK_QUICKBESPEAK = BASE + "/rsc/quickBespeak";

	/** 航班扫描、旅客信息查询 */
	String queryFscPass = BASE + "/fsc/queryFscPass";
	String findPassengersByFlightInfo = BASE + "/dep/findPassengersByFlightInfo";
	String getPassengerDepartureInfoByCustNumber = BASE + "/dep/getPassengerDepartureInfoByCustNumber";

	/** 行李分拣结果代码与说明，按下标一一对应。 */
	String[] checkCodes = { "C01", "C02", "C03" };
	String[] checkResults = { "通过", "开包检查", "禁止托运" };
}
