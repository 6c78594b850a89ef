/*
 * Holds the shared names the client works with: operation identifiers for remote service calls,
 * numeric error codes with their Chinese user messages, and a few fixed strings such as a
 * property-file name. Every member is a public static but non-final field, so any class reads it
 * directly and can also reassign it, which changes the value for every other reader in the same
 * class loader. Operation identifiers come in two forms: bare names such as "login", and dotted
 * names that start with "EaiDaoWebservice." followed by a query method name. Error codes and their
 * messages are separate fields, linked only by a shared name prefix.
 */
package com.tallevia.mcki.utils;

/**
 * The class declares no constructor and holds only static members, so an instance carries no data
 * of its own.
 */
public class Constants {
	/**
	 * The bare operation names that follow keep their case exactly as written, so "login" is
	 * lower-case while "Weather" starts with a capital; an exact string comparison against them is
	 * case-sensitive.
	 */
	public static String SERVICE_LOGIN="login";
	public static String SERVICE_WEATHER = "Weather";
	public static String SERVICE_OP_NUM = "opNum";
	public static String SERVICE_PSR_INFO="psrInfo";
	public static String SERVICE_DETR="detr";
	public static String SERVICE_PU_PSR="pu";
	public static String SERVICE_DETR_NAME="detrByName";
	public static String SERVICE_DETR_BN="detrByBNOrSeatNo";
	public static String SERVICE_QUERY_SPEPSR="querySpePsr";
	public static String SERVICE_QUERY_SPESEREXTRA="querySpeSerExtra";
	public static String SERVICE_QUERY_SPE_SER="querySpeSer";
	public static String SERVICE_GET_SPEPSR_MESSAGE="getSpePSRMessage";
	public static String SERVICE_GET_SPEPSR_INFO="getSpePsrInfo";
	public static String SERVICE_GET_SSINFO="getSSInfo";
	public static String SERVICE_PRE_HBPU_OPTIONS="preHbpuOptions";
	public static String SERVICE_AIR_ADJ_CONTENT="getAirAdjContent";
	//查询机上应急表内容
	public static String	SERVICE_QUERY_ADJ_CONTENT			= "queryAdjContent";
	//查询机上应急表表单
	public static String	SERVICE_QUERY_ADJ_SHEET			= "queryAdjSheet";

	/**
	 * Codes and messages are interleaved and each int pairs with a _MSG string by name prefix,
	 * e.g. ERROR_COMMON_PARAMETER (4) with ERROR_COMMON_PARAMETER_MSG. The codes are not in
	 * numeric order: 1, 2, 4, 3 and 6 are here, while 5 and 7 are in the next block, and
	 * ERROR_COMMON_CONFIG (1) has no message field at all.
	 */
	public static int ERROR_COMMON_CONFIG=1;
	public static int ERROR_COMMON_CONNECT=2;
	/**
	 * ERROR_COMMON_SERVICE_MSG below holds the same text as a separate field, so editing one of
	 * them leaves the other unchanged.
	 */
	public static String ERROR_COMMON_CONNECT_MSG="连接服务器超时，请检查您的网络设置，并重试";
	public static int ERROR_COMMON_PARAMETER=4;
	public static String ERROR_COMMON_PARAMETER_MSG="输入参数错误";
	public static int ERROR_COMMON_SERVICE=3;
	/**
	 * Two XML parse failures have separate codes and messages: 6 for the service result here, and
	 * 50 (ERROR_COMMON_PARAMETER_XML) for the parameter string below.
	 */
	public static int ERROR_COMMON_SERVICE_XMLPASER=6;
	public static String ERROR_COMMON_SERVICE_XMLPASER_MSG="服务结果的xml串解析错误";
	public static String ERROR_COMMON_LOGIN_MSG="用户验证失败";
	public static String ERROR_COMMON_SESSION_MSG="用户信息校验失败,请重新登录";
	public static String ERROR_COMMON_SERVICE_EMPTY_MSG="链接服务器失败，请重试";
	public static String ERROR_COMMON_SERVICE_MSG="连接服务器超时，请检查您的网络设置，并重试";
	public static String ERROR_COMMON_MALFORMEDURL_MSG="MalformedURL错误";
	public static String ERROR_COMMON_CONNECTION_MSG="连接MutiChnnel异常";
	public static String ERROR_COMMON_PARAMETER_XML_MSG="参数的xml串解析错误";

	/**
	 * Login and session failures use 51 and 52, and their messages are ERROR_COMMON_LOGIN_MSG and
	 * ERROR_COMMON_SESSION_MSG above. ERROR_CONNECTION (53) lacks the COMMON part of the prefix,
	 * so no _MSG field shares its exact name.
	 */
	public static int ERROR_COMMON_LOGIN = 51;
	public static int ERROR_COMMON_SESSION = 52;
	public static int ERROR_CONNECTION =53;
	public static int ERROR_COMMON_MALFORMEDURL=5;
	public static int ERROR_COMMON_SERVICE_EMPTY=7;
	public static int ERROR_COMMON_PARAMETER_XML=50;
	/**
	 * Two negative codes, -1 and -21, share the single message field ERROR_COMMON_CONNECT_FAIL_MSG
	 * between them.
	 */
	public static int ERROR_COMMON_CONNECT_FAIL = -1;
	public static int ERROR_COMMON_CONNECT_FAIL2 = -21;
	public static String ERROR_COMMON_CONNECT_FAIL_MSG="暂未查到可用票号";
	/**
	 * Code -22 has two messages, one for a failed flight-status query and one
	 * (ERROR_STATUS_FLIT_DETAIL_ENCORY_MSG) for a failed parse, so the code alone does not pick
	 * the text.
	 */
	public static int ERROR_STATUS_FLIT_DETAIL = -22;
	public static String ERROR_STATUS_FLIT_DETAIL_MSG="航班状态查询失败";
	public static String ERROR_STATUS_FLIT_DETAIL_ENCORY_MSG="航班状态解析失败";

	/**
	 * The value keeps its inner spaces and its upper case exactly as written.
	 */
	public static String OPEN_FOR_USE="OPEN FOR USE";

	/**
	 * Holds only a file name with no directory part; this is not an operation identifier, although
	 * it sits among them.
	 */
	public static String STATION_PROP_FILE="station.properties";
	public static String SERVICE_QUERY_FLT_VIP = "queryFltVip";
	/**
	 * SERVICE_FLIGHT_INFO below holds the same "queryFlightInfo" value, so the two fields stay
	 * equal only as long as both are edited together.
	 */
	public static String SERVICE_QUERY_FLT_INFO = "queryFlightInfo";
	/**
	 * Close in name to SERVICE_FLT_LEG on the next line, but the value is different:
	 * "queryFlightLeg" against "searchFlightLeg".
	 */
	public static String SERVICE_QUERY_FLT_LEG="queryFlightLeg";
	public static String SERVICE_FLT_LEG="searchFlightLeg";
	public static String SERVICE_QUERY_TOUSU_New_List = "queryTousuNewList";// 当日最新投诉旅客列表
	public static String SERVICE_QUERY_FLT_ZZ = "queryFltZz";
	public static String SERVICE_QUERY_Zz_Psr_List = "queryZzPsrList";// 中转特殊旅客列表
	public static String SERVICE_QUERY_Zz_New_Psr_List = "queryZzNewPsrList";// 最新中转特殊旅客列表
	public static String SERVICE_QUERY_SEG_PSR_COUNT = "querySegPsrNum";// 当前航段内的中转、到达旅客特殊旅客数目
	public static String SERVICE_QUERY_VIP_FLT_LIST = "queryVipFltList";//航班上重要旅客列表
	public static String SERVICE_QUERY_VIP_FLT_LIST_ALL = "queryVipFltListAll";//最新VIP名单
	public static String SERVICE_QUERY_TOU_SU = "queryTousu";//投诉

	public static String SERVICE_GET_VIP_INFO="getVipInfo";
	public static String SERVICE_FLIGHT_INFO="queryFlightInfo";
	public static String SERVICE_FLIGHT_DETAIL = "GetFltDetail";//查询航班详细信息
	public static String SERVICE_GET_SEAT_MAP = "GetSeatMap";//航班座位图查询
	public static String SERVICE_UPDATE_MES_FLG = "updateMesFlg";//更新留言唱盘标志
	public static String SERVICE_LOGOUT="logout";
	/**
	 * A lower-case marker string, not an operation identifier.
	 */
	public static String NONE="none";

	/**
	 * The next five values start with an upper-case letter, unlike most of the bare names above.
	 */
	public static String SERVICE_ACCEPT_PSR="AcceptPsr";
	public static String SERVICE_PRINT_PSR="PrintPsr";
	public static String SERVICE_PW_PSR="PWPsr";
	public static String SERVICE_RE_PRINT="RePrint";
	public static String SERVICE_ACCEPT_URES="AcceptUres";
	public static String SERVICE_PCCKI_SMTP="pcCkiSmpt";
	public static String SERVICE_QUERY_STATION = "queryStation";
	public static String SERVICE_QUERY_STATION_DUTY = "queryStationDuty";
	public static String SERVICE_QUERY_AREA_STATION_DUTY = "queryAreaStationDuty";
	public static String SERVICE_QUERY_MESSAGE = "queryMessage";

	public static String SERVICE_QUERY_FLT_PSR="queryFltPsr";

	public static String SERVICE_QUERY_COMPLAIN_PSR="queryComplainPsr";

	/**
	 * The three API values differ in case: "ApiInfoQuery" and "ApiUpdAqqResQuery" start
	 * upper-case, while "apiModify" does not.
	 */
	public static String SERVICE_API_QEY = "ApiInfoQuery";
	public static String SERVICE_API_MOD = "apiModify";
	public static String SERVICE_API_UPD = "ApiUpdAqqResQuery";

	/**
	 * These six fields drop the SERVICE_ prefix, and not all of them match their values:
	 * CandidateSortBean holds "CandidateUpgrade" and candidatePassenger holds "CandidateInput".
	 */
	public static String Pd4NameQuery="Pd4NameQuery";
	public static String CandidateSort="CandidateSort";
	public static String CandidateSortBean="CandidateUpgrade";
	public static String CandidateUpgSri="CandidateUpgSri";
	public static String candidatePassenger="CandidateInput";
	public static String ShaBoardingQuery="ShaBoardingQuery";

	public static String SERVICE_QUERY_FLT_PSR_INFO="queryFltPsrInfo";

	public static String SERVICE_QUERY_CREW_TODAY_FLT_INFO="queryCrewTodayFltInfo";

	public static String SERVICE_QUERY_CREW_WEEK_FLT_INFO="queryCrewWeekFltInfo";

	/**
	 * From here most values are dotted, with the same EaiDaoWebservice prefix before the dot and a
	 * queryEai method name after it. The four bare names further down (getCrewInfo,
	 * getCrewFltInfo, getAllStation, queryTodayFlightInfo) have no prefix.
	 */
	public static String SERVICE_GET_EAIUSERINFO="EaiDaoWebservice.queryEaiUserInfo";

	public static String SERVICE_GET_EAIPROUTEDETAIL="EaiDaoWebservice.queryEaiPRouteDetail";

	public static String SERVICE_GET_EAIPROUTENAME="EaiDaoWebservice.queryEaiPRouteName";

	public static String SERVICE_GET_EAIFILE="EaiDaoWebservice.queryEaiFile";

	public static String SERVICE_GET_EAIPOSITION="EaiDaoWebservice.queryEaiPosition";

	public static String SERVICE_GET_EAICATERINGCOMPANY="EaiDaoWebservice.queryEaiCateringCompany";

	public static String SERVICE_GET_EAIAIRPORTINFO="EaiDaoWebservice.queryEaiAirportInfo";

	public static String SERVICE_GET_EAIAIRLINEPRICE="EaiDaoWebservice.queryEaiAirLinePrice";

	public static String SERVICE_GET_EaiFlyTechStd = "EaiDaoWebservice.queryEaiFlyTechStd";

	public static String SERVICE_GET_EaiTrainRecord = "EaiDaoWebservice.queryEaiTrainRecord";

	public static String SERVICE_GET_EaiPilotInspectRecord = "EaiDaoWebservice.queryEaiPilotInspectRecord";

	public static String SERVICE_GET_EaiReAndPuInfo = "EaiDaoWebservice.queryEaiReAndPuInfo";

	public static String SERVICE_GET_EaiMedicaRecords = "EaiDaoWebservice.queryEaiMedicaRecords";

	public static String SERVICE_GET_EaiDispatchers = "EaiDaoWebservice.queryEaiDispatchers";

	public static String SERVICE_GET_EaiCrewVisa = "EaiDaoWebservice.queryEaiCrewVisa";

	public static String SERVICE_GET_EaiCrewLanguage = "EaiDaoWebservice.queryEaiCrewLanguage";

	public static String SERVICE_GET_EaiLicense = "EaiDaoWebservice.queryEaiLicense";

	public static String SERVICE_GET_EaiInternationSkill = "EaiDaoWebservice.queryEaiInternationSkill";

	public static String SERVICE_GET_EaiFlyExperience = "EaiDaoWebservice.queryEaiFlyExperience";

	public static String SERVICE_GET_EaiRunEligibility = "EaiDaoWebservice.queryEaiRunEligibility";
	
	public static String SERVICE_GET_EaiJWGenJiInfo = "EaiDaoWebservice.queryEaiJWGenJiInfo";

	public static String SERVICE_GET_EAIAIRLINENOTICE="EaiDaoWebservice.queryEaiAirLineNotice";

	public static String SERVICE_GET_EAIEMPDIRECTORY="EaiDaoWebservice.queryEaiEmpDirectory";

	public static String SERVICE_CREW_INFO="getCrewInfo";

	public static String SERVICE_CREW_FLT_INFO="getCrewFltInfo";

	public static String SERVICE_STA_INFO="getAllStation";

	public static String SERVICE_QUERY_TODAY_FLIGHT_INFO="queryTodayFlightInfo";

	/**
	 * The field name leaves out Eai, but the value still follows the EaiDaoWebservice.queryEai
	 * pattern.
	 */
	public static String SERVICE_GET_CrewQuarantine ="EaiDaoWebservice.queryEaiCrewQuarantine";

	public static String SERVICE_GET_CrewTrainCertificate = "EaiDaoWebservice.queryEaiCrewTrainCertificate";

	public static String SERVICE_GET_EAIBUSINESSINFORM="EaiDaoWebservice.queryEaiBusinessInform";// 个人业务通知

	public static String SERVICE_GET_EAIKOUYUGUANGBO = "EaiDaoWebservice.queryEaiKouYuGuangBo";// 口语广播

	public static String SERVICE_GET_EAIPLANESAFENOTICE = "EaiDaoWebservice.queryEaiPlaneSafeNotice";// 飞机安全通报

	public static String SERVICE_GET_EAIEMERGENCY = "EaiDaoWebservice.queryEaiEmergency";

	public static String SERVICE_GET_EAIEMERGENCYSPREAD = "EaiDaoWebservice.queryEaiEmergencySpread";

	public static String SERVICE_GET_EAIDUTYINFO = "EaiDaoWebservice.queryEaiDutyInfo";// 查看带班部门考试信息

	public static String SERVICE_GET_EAIWEIGHT = "EaiDaoWebservice.queryEaiWeight";// 体重上报

	public static String SERVICE_GET_EAISERVICESPREAD = "EaiDaoWebservice.queryEaiServiceSpread";// 分单播发

	public static String SERVICE_GET_EAITRAINING = "EaiDaoWebservice.queryEaiTraining";// 培训资料

	public static String SERVICE_GET_EAIAIRCREW = "EaiDaoWebservice.queryEaiAircrew";// 网络电子记录本成员

	public static String SERVICE_GET_EAIAIRCREWTASK = "EaiDaoWebservice.queryEaiAircrewTask";// 网络电子记录本任务单

	public static String SERVICE_GET_EAIAIRPORTBASE = "EaiDaoWebservice.queryEaiAirport";// 网络电子记录本基础数据:机场

	public static String SERVICE_GET_EAIAIRVIDEO = "EaiDaoWebservice.queryEaiAirVideo";// 识别机型

	public static String SERVICE_GET_EAIBACKUPCREW = "EaiDaoWebservice.queryEaiBackupCrew";// 备勤上报

	public static String SERVICE_GET_EAIFLIGHTINFO = "EaiDaoWebservice.queryEaiFlightInfo";// 网络电子记录本航班信息

	public static String SERVICE_GET_EAIJOBINFO = "EaiDaoWebservice.queryEaiJobInfo";// 网络电子记录本任务

	public static String SERVICE_GET_EAIFIVESTAR = "EaiDaoWebservice.queryEaiFiveStar";//五星上报

	public static String SERVICE_GET_EAICWZONGFEITIME = "EaiDaoWebservice.queryEaiCWZongFeiTime";//客舱总飞时

	public static String SERVICE_GET_EAISTEWARD_LOG_TEMPLATE = "EaiDaoWebservice.queryEaiGetStewardLogTemplate";//下载本地下载rtf文件

	public static String SERVICE_GET_EAIBASICCREWINFO = "EaiDaoWebservice.queryEaiBasicCrewInfo";//客舱及时间数据

	/**
	 * The last two field names use mixed case, but their values follow the same dotted
	 * EaiDaoWebservice pattern as the rest.
	 */
	public static String SERVICE_GET_TechSkillInfo = "EaiDaoWebservice.queryEaiTechSkillInfo";//技能

	public static String SERVICE_GET_CWPerformanceData = "EaiDaoWebservice.queryEaiCWPerformanceData";//绩效
}
