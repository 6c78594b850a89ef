/*
 * Acts as the client-side session for a remote check-in service. Almost every public method runs
 * the same pipeline: reject the call if no session code is held, check the input bean, build the
 * request text through ResultParser, send it through the ICkiServiceClient with the session code
 * and user name, then turn the response's result code and body into a ResultBean while filling a
 * caller-supplied output object. A login call (or mockUser) must come first, because it sets the
 * user and session code the other calls depend on; logout clears the session code again. Most
 * successful calls replace txnCode and sessionCode with the values the service sent back. Station
 * lists, the city and station maps, the SMTP settings and the base URL are static, so they are
 * shared by every session created through getInstance.
 */
package com.tallevia.mcki.cki.client;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.Gson;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tallevia.mcki.cki.client.general.GeneralCkiServiceStub;
import com.tallevia.mcki.cki.model.CkiResponse;
import com.tallevia.mcki.cki.model.FlightInfo;
import com.tallevia.mcki.utils.Constants;
import com.tallevia.mcki.utils.ResultJson;
import com.tallevia.mcki.utils.ResultXml;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.mcki.utils.XmlUtil;
import com.tallevia.model.ErrorResult;
import com.tallevia.model.bean.ResultBean;
import com.tallevia.model.bean.SmtpHostInfo;
import com.tallevia.model.bean.Station;
import com.tallevia.model.detr.model.DetrListModel;
import com.tallevia.model.detr.model.DetrModel;
import com.tallevia.model.input.AcceptPsrInputBean;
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
import com.tallevia.model.output.ApiQueryOutputBean;
import com.tallevia.model.output.CandidateOutputBean;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.FltDetailOutputBean;
import com.tallevia.model.output.HbOptionsOutputBean;
import com.tallevia.model.output.OpNumOutputBean;
import com.tallevia.model.output.PUOutputBean;
import com.tallevia.model.output.PWOutBean;
import com.tallevia.model.output.PWOutputBean;
import com.tallevia.model.output.Pd4NameOutputBean;
import com.tallevia.model.output.PsrDetailOutputBean;
import com.tallevia.model.output.PsrInfoOutputBean;
import com.tallevia.model.output.RePrintBean;
import com.tallevia.model.output.ReprintOutputBean;
import com.tallevia.model.output.SCOutBean;
import com.tallevia.model.output.SeatMapOutputBean;
import com.tallevia.model.output.UserBean;
import com.tallevia.model.output.WFOutPutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-session state (client, user, session and transaction codes) in instance fields and
 * cached lookup data in static fields; a new instance replaces the static one on every getInstance
 * call.
 */
@SuppressLint("UseValueOf")
@NBSInstrumented
public class CkiServiceSession {

    /**
     * Transport used by every remote call; the constructor assigns it a GeneralCkiServiceStub, so
     * all traffic goes through that stub.
     */
    private ICkiServiceClient generalCkiService;
    /**
     * Set by login, loginByKickout and mockUser; the service methods read its user name for each
     * call, so it must be set before any of them runs.
     */
    private UserBean user;
    /**
     * A blank value means "not logged in": each service method checks it first and returns a
     * session error without calling the service; logout sets it back to blank.
     */
    private String sessionCode = "";
    /**
     * Last transaction code returned by the service; most successful calls overwrite it.
     */
    private String txnCode = "";
    /**
     * Most recently created session; sigin routes its station lookup through this field rather
     * than through the current object.
     */
    private static CkiServiceSession instance;
    private static final String TAG = CkiServiceSession.class.getName();
    /**
     * Base service URL shared by all sessions; some calls append a service constant to it and
     * others send it unchanged.
     */
    private static String currUrl = "";
    /**
     * Used by getInstance whenever the supplied URL is null or only whitespace.
     */
    public static String defaultServerURL = "http://localhost:8080/gcki_service/services/GeneralCkiService";
    /**
     * Process-wide cache of stations; getStationList fills it only when a parse yields at least
     * one station, and later calls are then answered from it without a service call.
     */
    private static List<Station> stationList = new ArrayList<Station>();
    /**
     * Stations keyed by city code, built lazily from the station list and passed to several
     * response parsers; with duplicate city codes, the station inserted last wins.
     */
    public static Map<String, Station> cityMap = new HashMap<String, Station>();
    /**
     * Stations keyed by station code, built lazily and independently of cityMap.
     */
    private static Map<String, Station> stationMap = new HashMap<String, Station>();
    /**
     * SMTP settings cached after the first fetch whose host is non-blank; later calls copy from
     * this object instead of calling the service.
     */
    private static SmtpHostInfo pcSmtp;

    /**
     * Creates a new stub client; user and session code start empty, so login, loginByKickout or
     * mockUser must run before any service method.
     */
    private CkiServiceSession(boolean isPc) {
        generalCkiService = new GeneralCkiServiceStub();
    }

    public static CkiServiceSession getInstance(String url, boolean isPc) {
        instance = new CkiServiceSession(isPc);
        if (url == null || "".equals(url.trim())) {
            currUrl = defaultServerURL;
        } else {
            currUrl = url;
        }
        return instance;
    }

    /////////////////////////////////////////////////////////////////////////////
    //mock user
    public void mockUser(String stations, String airlineCodes) {
        // Fabricates a user with the given stations and airlines and sets a non-blank session code
        // "1", so the blank-session checks pass without any login round trip.
        this.user = new UserBean();
        user.setStations(stations);
        user.setAirlines(airlineCodes);
        sessionCode = "1";
    }

    /**
     * 用户登录
     *
     * @param username
     * @param password
     * @return
     */
    public ResultBean login(String username, String password) {
        // 参数合法性校验
        if (StringUtil.isNullOrBlank(username) || StringUtil.isNullOrBlank(password)) {
            // Null or blank credentials are rejected before any network call.
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // 构造输入xml字符串
        String xml = ResultParser.formatLogin(username, password, "false");
        // 调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_LOGIN, xml, "",
                username, this.currUrl + Constants.SERVICE_LOGIN);

        // A non-"0" code is returned as the error code, with the response body as the message;
        // Long.parseLong expects the code to be numeric and throws NumberFormatException
        // otherwise.
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }
        // 解析返回的结果
        try {
            // If parsing fails, the method returns before the user, txnCode or sessionCode are
            // replaced, so any earlier session state is kept.
            user = ResultParser.parseUser(new ResultXml(response.getResultList()));
        } catch (Exception ex) {
            Log.e(TAG, String.valueOf(ex.getMessage()));
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        // From here on the session is live; the station lookup below depends on this assignment.
        sessionCode = response.getSessionCode();

        // This runs only after sessionCode has been stored above, because getStationList rejects a
        // blank session code. Called any earlier, the station lookup would return a session error
        // and leave cityMap empty. The call goes through this session, which holds the session
        // code stored above.
        this.getStationByCityCode("XIY");

        // A default ResultBean is the success result for this and the other service methods.
        return new ResultBean();
    }


    /**
     * Sends a login built by formatSigin without checking the input and without storing the user
     * or the session code, then hands the raw response back to the caller to interpret.
     */
    public CkiResponse sigin(String username, String password) {
        // 构造输入xml字符串
        String xml = ResultParser.formatSigin(username, password, "false");
        // 调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_LOGIN, xml, "",
                username, this.currUrl + Constants.SERVICE_LOGIN);


        // Goes through the static instance, which is the last session created by getInstance, so
        // the lookup uses that session's code; if that code is blank, getStationList returns a
        // session error and cityMap stays empty until a later lookup.
        instance.getStationByCityCode("XIY");

        return response;
    }

    /**
     * 强制登录
     *
     * @param username
     * @param password
     * @return
     */
    public ResultBean loginByKickout(String username, String password) {
        // 参数合法性校验
        if (StringUtil.isNullOrBlank(username) || StringUtil.isNullOrBlank(password)) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // 构造输入xml字符串
        String xml = ResultParser.formatLogin(username, password, "true");
        // 调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_LOGIN, xml, "",
                username, this.currUrl);

        // Same error mapping as login: a numeric non-"0" code plus the body as the message.
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }
        // 解析返回的结果
        try {
            user = ResultParser.parseUser(new ResultXml(response.getResultList()));
        } catch (Exception ex) {
            Log.e(TAG, String.valueOf(ex.getMessage()));
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        // Runs only after sessionCode is set, for the same reason as in login.
        this.getStationByCityCode("XIY");
        return new ResultBean();
    }

    /**
     * 用户登出
     *
     * @return
     */
    public ResultBean logout() {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            // Logging out without a session code is reported as a session error and nothing is
            // sent.
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // 调用服务
        String xml = XmlUtil.getEmptyXml();

        // 调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_LOGOUT, xml,
                sessionCode, user.getUsername(), this.currUrl);

        // On failure the session code is kept, so the session still counts as logged in.
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        // 保存返回的事务号，凭证
        txnCode = response.getTxnCode();
        // Blanking the code makes every later service method fail its session check until the next
        // login; user keeps its value.
        sessionCode = "";
        return new ResultBean();
    }

    /**
     * detr接口
     *
     * @param bean
     * @param inputBean
     * @return
     */
    public ResultBean detr(DetrOutPutBean bean, DetrInputBean inputBean) {

        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {

            // Failures in this method and the JSON-based methods that follow are built through
            // ErrorResult rather than by constructing a ResultBean directly.
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG, true);
        }

        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getCertificateType()) || StringUtil.isNullOrBlank(inputBean.getCertificateNumber())) {
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG, true);
        }

        // A null group flag is turned into a blank string before formatting, so the request
        // carries "" instead of null.
        inputBean.setIsGroup(StringUtil.convertNullToBlank(inputBean.getIsGroup()));
        String xml = ResultParser.formatDetr(inputBean);

        // 调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.SERVICE_DETR);

        // A null response from the client is reported as an empty-service error before any field
        // of the response is read.
        if (response == null) {
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SERVICE_EMPTY, Constants.ERROR_COMMON_SERVICE_EMPTY_MSG, true);
        }

        if (!"0".equals(response.getResultCode())) {
            // Service failures are passed on with code 0 and the raw body as the message.
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        // 解析返回的结果
        try {
            // The body is parsed only if it contains the opening of a mckiDetrOutputBean object; a
            // body that contains "tours":[ is read as the list model, and any other match as the
            // single model. A body without that opening leaves bean untouched but still counts as
            // success.
            if (response.getResultList().contains("{\"mckiDetrOutputBean\":{\"")) {
                if (response.getResultList().contains("\"tours\":[")) {
                    DetrListModel mckiDetrOutputModel = new Gson().fromJson(response.getResultList(), DetrListModel.class);
                    ResultParser.parseDetr(mckiDetrOutputModel, null, bean);
                } else {
                    DetrModel detrModel = new Gson().fromJson(response.getResultList(), DetrModel.class);
                    ResultParser.parseDetr(null, detrModel, bean);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();

            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }

    /**
     * fps带好别接口
     *
     * @param pd4NameOutputBean
     * @param inputBean
     * @param isCo
     * @return
     */
    public ResultBean pd4name(Pd4NameOutputBean pd4NameOutputBean, Pd4NameInputBean inputBean, boolean isCo) {

        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG, true);
        }

        // isCo is passed to the formatter and changes the request it produces.
        String xml = ResultParser.formatPd4name(inputBean, isCo);

        // 调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.Pd4NameQuery);

        if (response == null) {
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SERVICE_EMPTY, Constants.ERROR_COMMON_SERVICE_EMPTY_MSG, true);
        }

        if (!"0".equals(response.getResultCode())) {

            int code;
            // A non-numeric code cannot go into the error result, so it is replaced by -1: "5"
            // gives 5, "E5" gives -1.
            if (Utils.isInteger(response.getResultCode())) {
                code = new Integer(response.getResultCode());
            } else {
                code = -1;
            }
            return ErrorResult.getInstance().result(code, response.getResultList(), false);
        }
        // 解析返回的结果
        try {
            if (!StringUtil.isNullOrBlank(response.getResultList())) {
                // The parsed object is held only in this local variable; its outcome reaches the
                // caller through the ResultBean built below.
                pd4NameOutputBean = new Gson().fromJson(response.getResultList(), Pd4NameOutputBean.class);

                String errorMsg = pd4NameOutputBean.pd4NameOutputBean.errorMsgM;
                long msgId = pd4NameOutputBean.pd4NameOutputBean.errorCodeM;

                // An error code of 0 means success, and the whole JSON body becomes the message so
                // the caller can read the data from it; otherwise the server's errorMsgM is used.
                if (msgId == 0) {
                    errorMsg = response.getResultList();
                }
                ResultBean bean = new ResultBean();
                bean.setErrorCode(msgId);
                bean.setErrorMsg(errorMsg);
                return bean;
            }

        } catch (Exception ex) {
            ex.printStackTrace();


            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }

    /**
     * candidateinput接口
     *
     * @param sortOutputBean
     * @param sortInputBean
     * @return
     */
    public ResultBean candidate(CandidateOutputBean sortOutputBean, CandidateInput sortInputBean) {

        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            int errorCode = Constants.ERROR_COMMON_SESSION;
            String errorMsg = Constants.ERROR_COMMON_SESSION_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }


        // The request is labelled with SERVICE_DETR, but the URL suffix (candidatePassenger)
        // decides where it is sent.
        String xml = ResultParser.formatCandidate(sortInputBean);

        // 调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.candidatePassenger);

        if (response == null) {
            int errorCode = Constants.ERROR_COMMON_SERVICE_EMPTY;
            String errorMsg = Constants.ERROR_COMMON_SERVICE_EMPTY_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }

        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        // 解析返回的结果
        try {
            if (!StringUtil.isNullOrBlank(response.getResultList())) {
                CandidateOutputBean parsed = new Gson().fromJson(response.getResultList(), CandidateOutputBean.class);
                // Copies the parsed inner bean into the caller's output object, so the caller sees
                // the data through sortOutputBean; if the inner bean is missing, the dereference
                // below throws and the catch returns code 0 with the body.
                sortOutputBean.bean = parsed.bean;

                ResultBean bean = new ResultBean();
                bean.setErrorCode(sortOutputBean.bean.errorCodeM);
                bean.setErrorMsg(sortOutputBean.bean.errorMsgM);
                return bean;
            }

        } catch (Exception e) {
            e.printStackTrace();

            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }

    /**
     * 自动升舱排序候补接口
     *
     * @param inputBean
     * @return
     */
    public ResultBean candidateSort(CandidateInput inputBean) {

        //检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            int errorCode = Constants.ERROR_COMMON_SESSION;
            String errorMsg = Constants.ERROR_COMMON_SESSION_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }

        String xml = ResultParser.formatCandidateSort(inputBean);

        //调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.CandidateSort);

        if (response == null) {
            int errorCode = Constants.ERROR_COMMON_SERVICE_EMPTY;
            String errorMsg = Constants.ERROR_COMMON_SERVICE_EMPTY_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }

        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        // 解析返回的结果
        try {
            if (!StringUtil.isNullOrBlank(response.getResultList())) {
                try {
                    // The instrumentation wrapper parses the body into an org.json JSONObject;
                    // malformed JSON throws, and that is caught further down.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response.getResultList());
                    JSONObject object = jsonObject.getJSONObject("candidateOutputBean");

                    // getInt throws if errorCodeM is missing or not numeric; the inner catch turns
                    // any such failure into code 12 with a fixed message.
                    long msgId = object.getInt("errorCodeM");
                    String errorMsg = "";

                    // A code of 0 returns the full JSON body as the message, so the caller can
                    // parse the data itself; for example, a body containing
                    // {"candidateOutputBean":{"errorCodeM":0,...}} comes back whole.
                    if (msgId == 0) {
                        errorMsg = response.getResultList();
                        ResultBean bean = new ResultBean();
                        bean.setErrorCode(object.getInt("errorCodeM"));
                        bean.setErrorMsg(errorMsg);
                        return bean;
                    } else {
                        ResultBean bean = new ResultBean();
                        bean.setErrorCode(object.getInt("errorCodeM"));
                        bean.setErrorMsg(object.getString("errorMsgM"));
                        return bean;
                    }
                } catch (Exception e) {
                    // Any failure to read the JSON maps to a fixed code 12 with a fixed message
                    // instead of the raw body.
                    ResultBean bean = new ResultBean();
                    bean.setErrorCode(12);
                    bean.setErrorMsg("暂无相关信息");
                    return bean;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();

            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        //保存返回的凭证, 以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }

    /**
     * 快速安检查询
     *
     * @param inputBean
     * @return
     */
    public ResultBean ShaBoardingQuery(BoardingInputBean inputBean) {
        //检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            int errorCode = Constants.ERROR_COMMON_SESSION;
            String errorMsg = Constants.ERROR_COMMON_SESSION_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }

        // Same flow as candidateSort, except the request goes to ShaBoardingQuery and the result
        // object is read under the key boardingOutputBean.
        String xml = ResultParser.formatShaBoardingQuery(inputBean);

        //调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.ShaBoardingQuery);

        if (response == null) {
            int errorCode = Constants.ERROR_COMMON_SERVICE_EMPTY;
            String errorMsg = Constants.ERROR_COMMON_SERVICE_EMPTY_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }

        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        // 解析返回的结果
        try {
            if (!StringUtil.isNullOrBlank(response.getResultList())) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response.getResultList());
                    // A body without boardingOutputBean throws here and ends in the code-12 result
                    // below.
                    JSONObject object = jsonObject.getJSONObject("boardingOutputBean");

                    long msgId = object.getInt("errorCodeM");
                    String errorMsg = "";

                    // When the code is 0 the raw body is the message, as in candidateSort.
                    if (msgId == 0) {
                        errorMsg = response.getResultList();
                        ResultBean bean = new ResultBean();
                        bean.setErrorCode(object.getInt("errorCodeM"));
                        bean.setErrorMsg(errorMsg);
                        return bean;
                    } else {
                        ResultBean bean = new ResultBean();
                        bean.setErrorCode(object.getInt("errorCodeM"));
                        bean.setErrorMsg(object.getString("errorMsgM"));
                        return bean;
                    }
                } catch (Exception e) {
                    ResultBean bean = new ResultBean();
                    bean.setErrorCode(12);
                    bean.setErrorMsg("暂无相关信息");
                    return bean;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();

            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        //保存返回的凭证, 以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }

    /**
     * 升舱排序保存
     *
     * @param outListBean
     * @return
     */
    public ResultBean saveShengcangSort(List<SCOutBean> outListBean) {
        //检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            int errorCode = Constants.ERROR_COMMON_SESSION;
            String errorMsg = Constants.ERROR_COMMON_SESSION_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }

        // Serializes the whole list of SCOutBean entries into one request and sends it to the
        // CandidateUpgSri endpoint.
        String xml = ResultParser.formatSaveShengcang(outListBean);

        //调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.CandidateUpgSri);

        if (response == null) {
            int errorCode = Constants.ERROR_COMMON_SERVICE_EMPTY;
            String errorMsg = Constants.ERROR_COMMON_SERVICE_EMPTY_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }

        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        // 解析返回的结果
        try {
            if (!StringUtil.isNullOrBlank(response.getResultList())) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response.getResultList());
                    // The save response is read under the same candidateOutputBean key that the
                    // sort queries use.
                    JSONObject object = jsonObject.getJSONObject("candidateOutputBean");

                    long msgId = object.getInt("errorCodeM");
                    String errorMsg = "";

                    if (msgId == 0) {
                        errorMsg = response.getResultList();
                        ResultBean bean = new ResultBean();
                        bean.setErrorCode(object.getInt("errorCodeM"));
                        bean.setErrorMsg(errorMsg);
                        return bean;
                    } else {
                        ResultBean bean = new ResultBean();
                        bean.setErrorCode(object.getInt("errorCodeM"));
                        bean.setErrorMsg(object.getString("errorMsgM"));
                        return bean;
                    }
                } catch (Exception e) {
                    ResultBean bean = new ResultBean();
                    bean.setErrorCode(12);
                    bean.setErrorMsg("暂无相关信息");
                    return bean;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();

            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        //保存返回的凭证, 以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }

    /**
     * 升舱排序候补接口
     *
     * @param inputBean
     * @return
     */
    public ResultBean shengcangSort(CandidateSortBean inputBean) {
        //检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            int errorCode = Constants.ERROR_COMMON_SESSION;
            String errorMsg = Constants.ERROR_COMMON_SESSION_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }

        // Sends the sort request to the CandidateSortBean endpoint and reads the reply the same
        // way as candidateSort.
        String xml = ResultParser.formatshengcang(inputBean);

        //调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.CandidateSortBean);

        if (response == null) {
            int errorCode = Constants.ERROR_COMMON_SERVICE_EMPTY;
            String errorMsg = Constants.ERROR_COMMON_SERVICE_EMPTY_MSG;
            return ErrorResult.getInstance().result(errorCode, errorMsg, true);
        }

        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        // 解析返回的结果
        try {
            if (!StringUtil.isNullOrBlank(response.getResultList())) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response.getResultList());
                    JSONObject object = jsonObject.getJSONObject("candidateOutputBean");

                    long msgId = object.getInt("errorCodeM");
                    String errorMsg = "";

                    if (msgId == 0) {
                        errorMsg = response.getResultList();
                        ResultBean bean = new ResultBean();
                        bean.setErrorCode(object.getInt("errorCodeM"));
                        bean.setErrorMsg(errorMsg);
                        return bean;
                    } else {
                        ResultBean bean = new ResultBean();
                        bean.setErrorCode(object.getInt("errorCodeM"));
                        bean.setErrorMsg(object.getString("errorMsgM"));
                        return bean;
                    }
                } catch (Exception e) {
                    ResultBean bean = new ResultBean();
                    bean.setErrorCode(12);
                    bean.setErrorMsg("暂无相关信息");
                    return bean;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();

            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        }
        //保存返回的凭证, 以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }


    /**
     * 根据登机牌号或座位号查询乘客
     *
     * @param bean           detr输出参数
     * @param airline        航空公司
     * @param fltNumber      航班号
     * @param fltDate        日期
     * @param fromAirport    出发地
     * @param boardingNumber 登机牌号
     * @param seatNumber     座位号
     * @return ResultBean 调用结果
     */
    public ResultBean detrByBoardingNoOrSeatNo(DetrOutPutBean bean,
                                               String airline, String fltNumber, String fltDate,
                                               String fromAirport, String boardingNumber, String seatNumber) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // 参数合法性校验
        if (StringUtil.isNullOrBlank(airline) || StringUtil.isNullOrBlank(fltNumber)
                || StringUtil.isNullOrBlank(fltDate)
                || StringUtil.isNullOrBlank(fromAirport)) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // Either identifier is enough, but at least one must be present; if both are blank, code 7
        // is returned before any call.
        if (StringUtil.isNullOrBlank(boardingNumber)
                && StringUtil.isNullOrBlank(seatNumber)) {
            return new ResultBean(7L, "登机号或者座位号必须输入其中一个参数");
        }

        // The six-string formatDetr overload builds the lookup by flight plus boarding or seat
        // number.
        String xml = ResultParser.formatDetr(airline, fltNumber, fltDate, fromAirport, boardingNumber, seatNumber);

        // 调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR_BN, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        // This call and the other XML-based calls below send to currUrl unchanged, with no service
        // suffix.
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }
        // 解析返回的结果
        try {
            // Parses the XML body straight into the caller's bean; any parse error becomes the
            // generic XML-parse error.
            ResultParser.parseDetr(new ResultXml(response.getResultList()), bean);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }

    /**
     * Fetches a flight's details from airline code, number, date and departure city and parses the
     * XML reply into bean.
     */
    public ResultBean getFltDetail(FltDetailOutputBean bean, FltDetailInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getFlightNumber())
                || StringUtil.isNullOrBlank(inputBean.getFlightDate())
                || StringUtil.isNullOrBlank(inputBean.getFromCity())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        String xml = ResultParser.formatGetFltDetail(inputBean);

        // 调用服务
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_FLIGHT_DETAIL, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }
        // 解析返回的结果
        try {
            ResultParser.parseGetFltDetail(new ResultXml(response.getResultList()), bean);
        } catch (Exception ex) {
            // After a parse failure, a blank body is reported as a flight-detail status error, and
            // a non-blank one as an XML-parse error.
            if (StringUtil.isNullOrBlank(response.getResultList())) {
                return new ResultBean(Constants.ERROR_STATUS_FLIT_DETAIL,
                        Constants.ERROR_STATUS_FLIT_DETAIL_MSG);
            }
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }

    /**
     * 根据条形码获取乘客信息，用于补办登机牌
     *
     * @param bean
     * @param innputBean
     * @return
     */
    public ResultBean bcByBdNumber(ReprintOutputBean bean, BCByBarCodeInputBean innputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // 参数合法性校验
        if (StringUtil.isNullOrBlank(innputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(innputBean.getFlightNumber())
                || StringUtil.isNullOrBlank(innputBean.getBoardingNumber())
                || StringUtil.isNullOrBlank(innputBean.getFlightDate())
                || StringUtil.isNullOrBlank(innputBean.getFlightClass())
                || StringUtil.isNullOrBlank(innputBean.getFromCity())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // This formatDetr overload takes a bar-code input bean, and the result is sent under the
        // boarding-number service.
        String xml = ResultParser.formatDetr(innputBean);
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR_BN, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            // City names are resolved through the shared cityMap, which is only filled once a
            // station lookup has run after login.
            ResultParser.parseRePrint(new ResultXml(response.getResultList()), bean, cityMap);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 根据乘客姓名和T编码获取乘客信息
     *
     * @param bean
     * @param inputBean
     * @return
     */
    public ResultBean getPsrDetailByName(PsrDetailOutputBean bean, PsrDetailInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getFlightNumber())
                || StringUtil.isNullOrBlank(inputBean.getPassengerName())
                || StringUtil.isNullOrBlank(inputBean.getFlightDate())
                || StringUtil.isNullOrBlank(inputBean.getFlightClass())
                || StringUtil.isNullOrBlank(inputBean.getFromCity())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // A name-and-ticket lookup sent under SERVICE_DETR_NAME; the reply is XML and is parsed
        // into bean.
        String xml = ResultParser.formatDetr(inputBean);

        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR_NAME, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }
        try {
            ResultParser.parsePrintPsr(new ResultXml(response.getResultList()), bean);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 验证航班旅客数据完整性，获取值机乘机详细信息
     *
     * @param bean
     * @param inputBean
     * @return
     */
    public ResultBean acceptPsr(AcceptPsrOutputBean bean, AcceptPsrInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }

        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getFlightNumber())
                || StringUtil.isNullOrBlank(inputBean.getFlightDate())
                || StringUtil.isNullOrBlank(inputBean.getFlightClass())
                || StringUtil.isNullOrBlank(inputBean.getFromCity())
                || StringUtil.isNullOrBlank(inputBean.getToCity())
                || StringUtil.isNullOrBlank(inputBean.getPassengerName())
                || StringUtil.isNullOrBlank(inputBean.getTKTNumber())
                || StringUtil.isNullOrBlank(inputBean.getTourIndex())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // Optional fields are normalized from null to blank so the formatter always has strings to
        // write.
        inputBean.setSeatNumber(StringUtil.convertNullToBlank(inputBean.getSeatNumber()));
        inputBean.setFFPAirlineCode(StringUtil.convertNullToBlank(inputBean.getFFPAirlineCode()));
        inputBean.setFFPCardNumber(StringUtil.convertNullToBlank(inputBean.getFFPCardNumber()));
        inputBean.setCertificateType(StringUtil.convertNullToBlank(inputBean.getCertificateType()));
        inputBean.setCertificateNumber(StringUtil.convertNullToBlank(inputBean.getCertificateNumber()));
        inputBean.setIsGroup(StringUtil.convertNullToBlank(inputBean.getIsGroup()));
        inputBean.setChd(StringUtil.convertNullToBlank(inputBean.getChd()));
        inputBean.setPsm(StringUtil.convertNullToBlank(inputBean.getPsm()));
        inputBean.setXbp(StringUtil.convertNullToBlank(inputBean.getXbp()));
        inputBean.setSNoption(StringUtil.convertNullToBlank(inputBean.getSNoption()));
        inputBean.setDeptTime(StringUtil.convertNullToBlank(inputBean.getDeptTime()));
        inputBean.setGender(StringUtil.convertNullToBlank(inputBean.getGender()));
        inputBean.setHostNbr(StringUtil.convertNullToBlank(inputBean.getHostNbr()));
        inputBean.setSNoption(StringUtil.convertNullToBlank(inputBean.getSNoption()));
        // Only Y, N, X or blank are allowed; any other non-blank value is forced to "N", so "Z"
        // becomes "N" and "" stays "".
        if (!StringUtil.isBlank(inputBean.getSNoption())
                && !inputBean.getSNoption().equals("Y")
                && !inputBean.getSNoption().equals("N")
                && !inputBean.getSNoption().equals("X")) {
            inputBean.setSNoption("N");
        }
        inputBean.setXbp(StringUtil.convertNullToBlank(inputBean.getXbp()));
        // Only the exact text "XBP" is kept; any other non-blank value, such as "xbp", is cleared
        // to "".
        if (!StringUtil.isBlank(inputBean.getXbp())
                && !inputBean.getXbp().equals("XBP")) {
            inputBean.setXbp("");
        }

        // This call appends the service name to currUrl, as the other JSON-based calls do.
        String xml = ResultParser.formatAcceptPsr(inputBean);

        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_ACCEPT_PSR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.SERVICE_ACCEPT_PSR);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            // Parses the JSON body into bean, with cityMap available for resolving city names.
            ResultJson.parseAcceptPsr(response.getResultList(), bean, cityMap);
        } catch (Exception ex) {
            // When the normal parse fails, the body is checked for an acceptPsrOutputBean object
            // so the server's own errorCodeM and errorMsgM can be returned instead of a generic
            // parse error.
            try {
                if (!StringUtil.isNullOrBlank(response.getResultList())) {
                    if (response.getResultList().contains("acceptPsrOutputBean")) {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response.getResultList());
                        JSONObject object = jsonObject.getJSONObject("acceptPsrOutputBean");
                        int errorCode = object.getInt("errorCodeM");
                        String errorMsg = object.getString("errorMsgM");

                        return new ResultBean(errorCode, errorMsg);
                    }
                }

            } catch (Exception e) {
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }

            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 对数据进行值机
     *
     * @param bean
     * @param inputBean
     * @return
     */
    public ResultBean acceptUres(AcceptPsrOutputBean bean, UresInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }

        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getFlightNumber())
                || StringUtil.isNullOrBlank(inputBean.getFlightDate())
                || StringUtil.isNullOrBlank(inputBean.getFlightClass())
                || StringUtil.isNullOrBlank(inputBean.getFromCity())
                || StringUtil.isNullOrBlank(inputBean.getToCity())
                || StringUtil.isNullOrBlank(inputBean.getTKTNumber())
                || StringUtil.isNullOrBlank(inputBean.getOldFlightClass())
                || StringUtil.isNullOrBlank(inputBean.getOldFlightNumber())
                || StringUtil.isNullOrBlank(inputBean.getOldAirlineCode())
                ) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        String xml = ResultParser.formatAcceptUres(inputBean);

        // The reply is parsed as XML below, unlike acceptPsr, which reads JSON.
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_ACCEPT_URES, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            ResultParser.parseAcceptPsr(new ResultXml(response.getResultList()), bean, cityMap);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * Sends a passenger-info update built from the inventory input and returns the server's
     * errorCodeM and errorMsgM from the JSON reply; this method does not replace sessionCode.
     */
    public ResultBean pwPsr(PWOutputBean bean, PWInvInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getFlightDate())
                || StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getToCity())
                || StringUtil.isNullOrBlank(inputBean.getFromCity())
                || StringUtil.isNullOrBlank(inputBean.getFlightNumber())
                ) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // Optional contact and card fields are normalized from null to blank before the request is
        // built.
        inputBean.setFFPAirlineCode(StringUtil.convertNullToBlank(inputBean.getFFPAirlineCode()));
        inputBean.setFFPCardNumber(StringUtil.convertNullToBlank(inputBean.getFFPCardNumber()));
        inputBean.setFFPCardPrior(StringUtil.convertNullToBlank(inputBean.getFFPCardPrior()));
        inputBean.setCertificateType(StringUtil.convertNullToBlank(inputBean.getCertificateType()));
        inputBean.setCertificateNumber(StringUtil.convertNullToBlank(inputBean.getCertificateNumber()));
        inputBean.setTelephoneNumber(StringUtil.convertNullToBlank(inputBean.getTelephoneNumber()));
        inputBean.setEmail(StringUtil.convertNullToBlank(inputBean.getEmail()));
        inputBean.setIsNotified(StringUtil.convertNullToBlank(inputBean.getIsNotified()));
        inputBean.setIsBppPrinted(StringUtil.convertNullToBlank(inputBean.getIsBppPrinted()));
        inputBean.setPsrComment(StringUtil.convertNullToBlank(inputBean.getPsrComment()));

        // Runs after the null normalization and replaces any certificate number with the ticket
        // number, so the request carries the ticket number in that field.
        inputBean.setCertificateNumber(inputBean.getTKTNumber());

        String xml = ResultParser.formatPwPsr(inputBean);
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PW_PSR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.SERVICE_PW_PSR);

        // A blank body with result code "0" counts as success. A failing code is returned below,
        // with or without a body.
        if (StringUtil.isNullOrBlank(response.getResultList()) && "0".equals(response.getResultCode())) {
            return new ResultBean();
        }

        // Only a non-blank body reaches the parse below with a "0" code; a failing code is turned
        // into an error result here.
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        // txnCode takes the response value first and is then replaced by the parsed errorCodeM as
        // text, so a reply with errorCodeM 0 leaves txnCode as "0".
        txnCode = response.getTxnCode();
        try {
            // Gson maps the body into PWOutBean; a body that is not JSON, or that lacks
            // pWOutputBean, throws and returns the XML-parse error.
            PWOutBean outBean = new Gson().fromJson(response.getResultList(), PWOutBean.class);
            txnCode = outBean.pWOutputBean.errorCodeM + "";
            ResultBean bean1 = new ResultBean();
            bean1.setErrorCode(outBean.pWOutputBean.errorCodeM);
            bean1.setErrorMsg(outBean.pWOutputBean.errorMsgM);
            return bean1;

        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }
    }

    /**
     * 值机操作
     *
     * @param bean
     * @param inputBean
     * @return
     */
    public ResultBean puPsr(PUOutputBean bean, PUInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getFlightNumber())
                || StringUtil.isNullOrBlank(inputBean.getFlightDate())
                || StringUtil.isNullOrBlank(inputBean.getPsrClass())
                || StringUtil.isNullOrBlank(inputBean.getFromCity())
                || StringUtil.isNullOrBlank(inputBean.getToCity())
                || StringUtil.isNullOrBlank(inputBean.getBoardingNumber())
                || StringUtil.isNullOrBlank(inputBean.getTourIndex())
                || StringUtil.isNullOrBlank(inputBean.getTKTNumber())
                || StringUtil.isNullOrBlank(inputBean.getPassengerName())
                || StringUtil.isNullOrBlank(inputBean.getSeatNumber())
                || (StringUtil.isNullOrBlank(inputBean.getmFFPCardNumber()) && StringUtil.isNullOrBlank(inputBean.getMseatNumber()))
                ) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // Normalizes every optional field to blank, including the m-prefixed fields checked above.
        inputBean.setFFPAirlineCode(StringUtil.convertNullToBlank(inputBean.getFFPAirlineCode()));
        inputBean.setFFPCardNumber(StringUtil.convertNullToBlank(inputBean.getFFPCardNumber()));
        inputBean.setFFPCardPrior(StringUtil.convertNullToBlank(inputBean.getFFPCardPrior()));
        inputBean.setCertificateType(StringUtil.convertNullToBlank(inputBean.getCertificateType()));
        inputBean.setTelephoneNumber(StringUtil.convertNullToBlank(inputBean.getTelephoneNumber()));
        inputBean.setEmail(StringUtil.convertNullToBlank(inputBean.getEmail()));
        inputBean.setIsBppPrinted(StringUtil.convertNullToBlank(inputBean.getIsBppPrinted()));
        inputBean.setmFFPAirlineCode(StringUtil.convertNullToBlank(inputBean.getmFFPAirlineCode()));
        inputBean.setmFFPCardNumber(StringUtil.convertNullToBlank(inputBean.getmFFPCardNumber()));
        inputBean.setmFFPCardPrior(StringUtil.convertNullToBlank(inputBean.getmFFPCardPrior()));
        inputBean.setMseatNumber(StringUtil.convertNullToBlank(inputBean.getMseatNumber()));
        inputBean.setSNoption(StringUtil.convertNullToBlank(inputBean.getSNoption()));
        inputBean.setHostNbr(StringUtil.convertNullToBlank(inputBean.getHostNbr()));

        // Non-blank values other than Y, N or X are forced to "N", as in acceptPsr.
        if (!StringUtil.isBlank(inputBean.getSNoption())
                && !inputBean.getSNoption().equals("Y")
                && !inputBean.getSNoption().equals("N")
                && !inputBean.getSNoption().equals("X")) {
            inputBean.setSNoption("N");
        }

        inputBean.setSNoption(StringUtil.convertNullToBlank(inputBean.getSNoption()));
        if (!StringUtil.isBlank(inputBean.getSNoption())
                && !inputBean.getSNoption().equals("Y")
                && !inputBean.getSNoption().equals("N")
                && !inputBean.getSNoption().equals("X")) {
            inputBean.setSNoption("N");
        }


        String xml = ResultParser.formatPuPsr(inputBean);
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PU_PSR, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }
        try {
            // The XML reply is parsed into bean, with cityMap available for city names.
            ResultParser.parsePuPsr(new ResultXml(response.getResultList()), bean, cityMap);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 获取某个城市的气象信息
     *
     * @param bean
     * @param cityCode
     * @return
     */
    public ResultBean getWeather(WFOutPutBean bean, String cityCode) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }

        // 参数合法性校验
        if (StringUtil.isNullOrBlank(cityCode)) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // Only the city code is sent; the weather reply is parsed as XML into bean.
        String xml = ResultParser.formatWeather(cityCode);

        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_WEATHER, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            ResultParser.parseWeather(new ResultXml(response.getResultList()), bean);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 获取座位图信息
     *
     * @param bean
     * @param inputBean
     * @return
     */
    public ResultBean getSeatMap(SeatMapOutputBean bean,
                                 SeatMapInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }

        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getFlightDate())
                || StringUtil.isNullOrBlank(inputBean.getFlightClass())
                || StringUtil.isNullOrBlank(inputBean.getFlightNumber())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // A missing departure city is allowed here and is sent as an empty string instead of null.
        if (StringUtil.isNullOrBlank(inputBean.getFromCity())) {
            inputBean.setFromCity("");
        }
        String xml = ResultParser.formatGetSeatMap(inputBean);
        CkiResponse response = generalCkiService.callCkiService(
                Constants.SERVICE_GET_SEAT_MAP, xml, getSessionCode(),
                getUser().getUsername(), this.currUrl + Constants.SERVICE_GET_SEAT_MAP);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }
        try {
            // The seat map reply is JSON and is parsed by ResultJson rather than the XML parser.
            ResultJson.parseGetSeatMap(response.getResultList(), bean);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }


    /**
     * 补办登机牌
     *
     * @param bean
     * @param inputBean
     * @return
     */
    public ResultBean rePrint(ReprintOutputBean bean, BCInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }

        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getFlightClass())
                || StringUtil.isNullOrBlank(inputBean.getFlightDate())
                || StringUtil.isNullOrBlank(inputBean.getFlightNumber())
                || StringUtil.isNullOrBlank(inputBean.getFromCity())
                || StringUtil.isNullOrBlank(inputBean.getPassengerName())
                || StringUtil.isNullOrBlank(inputBean.getSeatNumber())
                || StringUtil.isNullOrBlank(inputBean.getTKTNumber())
                || StringUtil.isNullOrBlank(inputBean.getTourIndex())
                || StringUtil.isNullOrBlank(inputBean.getToCity())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        if (StringUtil.isNullOrBlank(inputBean.getFromCity())) {
            inputBean.setFromCity("");
        }
        // When no reissue flag is given it defaults to "Y".
        if (StringUtil.isNullOrBlank(inputBean.getReissue())) {
            inputBean.setReissue("Y");
        }

        String xml = ResultParser.formatRePrint(inputBean);

        CkiResponse response = generalCkiService.callCkiService(
                Constants.SERVICE_RE_PRINT, xml, getSessionCode(),
                getUser().getUsername(), this.currUrl + Constants.SERVICE_RE_PRINT);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            if (!StringUtil.isNullOrBlank(response.getResultList())) {
                // A non-blank body is first tried as JSON; an errorCodeM of 1 is returned as an
                // error, and any other value lets the JSON parser fill bean.
                RePrintBean outBean = new Gson().fromJson(response.getResultList(), RePrintBean.class);
                if (outBean.bCOutputBean.errorCodeM != 1) {
                    //执行正确解析
                    ResultParser.parseRePrint(response.getResultList(), bean, cityMap);
                } else {
                    return new ResultBean(outBean.bCOutputBean.errorCodeM, outBean.bCOutputBean.errorMsgM);
                }
            }

        } catch (Exception ex) {
            //执行xml解析
            try {
                // Reached when Gson or the JSON parser throws, for example on an XML body; the
                // body is then parsed as XML before a parse error is reported.
                ResultParser.parseRePrint(new ResultXml(response.getResultList()), bean, cityMap);
            } catch (Exception e) {
                e.printStackTrace();
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }

        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 电子客票非必要修改
     *
     * @param inputBean
     * @return
     */
    public ResultBean apiModify(ApiUpdateInput inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }

        String xml = ResultParser.formatDetr(inputBean);

        // This call appends SERVICE_API_UPD to currUrl and does not parse the body.
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_API_UPD, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.SERVICE_API_UPD);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        // On success the result code (0) and the raw body are returned; txnCode and sessionCode
        // are left as they were.
        return new ResultBean(Long.parseLong(response.getResultCode()),
                response.getResultList());
    }

    /**
     * Queries passenger API data: the request is labelled SERVICE_API_MOD but sent to the
     * SERVICE_API_QEY URL, and the JSON reply is parsed into outputBean.
     */
    public ResultBean apiInfoQuery(ApiQueryInputBean inputBean, ApiQueryOutputBean outputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            int error = Constants.ERROR_COMMON_SESSION;
            String errorMsg = Constants.ERROR_COMMON_SESSION_MSG;
            return new ResultBean(error, errorMsg);
        }
        String xml = ResultParser.formatApiQuery(inputBean);

        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_API_MOD, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl + Constants.SERVICE_API_QEY);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            // On a parse failure the body is searched for mckiApiQueryOutputBean so the server's
            // error text can be returned; a JSONException there falls through to the generic parse
            // error.
            ResultJson.parseApiInfoQuery(response.getResultList(), outputBean);
        } catch (Exception ex) {
            try {
                if (!StringUtil.isNullOrBlank(response.getResultList())) {
                    if (response.getResultList().contains("mckiApiQueryOutputBean")) {

                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response.getResultList());
                        JSONObject errorObj = jsonObject.getJSONObject("mckiApiQueryOutputBean");

                        String errorMsg = errorObj.getString("errorMsgM");
                        long errorCode = errorObj.getInt("errorCodeM");
                        return new ResultBean(errorCode, errorMsg);
                    }
                }
            } catch (JSONException e) {
            }

            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }


    /**
     * 根据身份证号取值机状态
     *
     * @param outputBean
     * @param inputBean
     * @return
     */
    public ResultBean getOpNum(OpNumOutputBean outputBean, OpNumInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // No input fields are checked before the request is built, so the formatter receives the
        // bean as given.
        String xml = ResultParser.formatOpNum(inputBean);

        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_OP_NUM, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            ResultParser.parseOpNum(new ResultXml(response.getResultList()), outputBean);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();

        return new ResultBean();
    }

    /**
     * 查询乘机乘机航班的PNR记录列表
     *
     * @param outputBean
     * @param inputBean
     * @return
     */
    public ResultBean getPsrInfo(PsrInfoOutputBean outputBean, PsrInfoInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }

        String xml = ResultParser.formatPsrInfo(inputBean);

        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PSR_INFO, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }
        try {
            // The XML reply is parsed into outputBean's PNR list; any failure gives the generic
            // XML-parse error.
            ResultParser.ParsePsrInfo(new ResultXml(response.getResultList()), outputBean);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 查询某一天的航班
     *
     * @param flightInfoList
     * @param airlineCode
     * @param flightNumber
     * @param flightDate
     * @param fromCity
     * @return
     */
    public ResultBean queryFlightInfo(List<FlightInfo> flightInfoList, String airlineCode, String flightNumber,
                                      String flightDate, String fromCity) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }

        // The four flight keys are sent without checks; results are added to the caller's
        // flightInfoList.
        String xml = ResultParser.formatFlightInfo(airlineCode, flightNumber, flightDate, fromCity);
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_FLIGHT_INFO,
                xml, getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }
        try {
            ResultParser.parseFlightInfo(new ResultXml(response.getResultList()), flightInfoList);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 获取所有机场的中文名称
     *
     * @param stationList
     * @return
     */
    public ResultBean getStationList(List<Station> stationList) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }

        // Once the cache holds stations, the caller's list is cleared and refilled from it, and no
        // request is sent.
        if (CkiServiceSession.stationList != null && CkiServiceSession.stationList.size() > 0) {
            stationList.clear();
            stationList.addAll(CkiServiceSession.stationList);
            return new ResultBean();
        }

        String xml = XmlUtil.getEmptyXml();

        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_STA_INFO, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            // Parsing appends to the caller's list; an empty result leaves the cache empty, so the
            // next call asks the service again.
            ResultParser.parseStationInfo(new ResultXml(response.getResultList()), stationList);
            if (stationList != null && stationList.size() > 0) {
                // The cache then refers to the caller's own list object, not a copy.
                CkiServiceSession.stationList = stationList;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }


    /////////////////////////////////////////////////////////////////////////////
    public ResultBean getPcSmtpInfo(SmtpHostInfo outPutBean) {

        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // A cached configuration is copied field by field into the caller's object without
        // contacting the service.
        if (CkiServiceSession.pcSmtp != null) {
            outPutBean.setHost(CkiServiceSession.pcSmtp.getHost());
            outPutBean.setNeedAuth(CkiServiceSession.pcSmtp.isNeedAuth());
            outPutBean.setUser(CkiServiceSession.pcSmtp.getUser());
            outPutBean.setPwd(CkiServiceSession.pcSmtp.getPwd());
            outPutBean.setSenderEmail(CkiServiceSession.pcSmtp.getSenderEmail());
            outPutBean.setSubject(CkiServiceSession.pcSmtp.getSubject());
            return new ResultBean();
        }

        String xml = XmlUtil.getEmptyXml();

        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PCCKI_SMTP, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            ResultParser.parseSmtpInfo(new ResultXml(response.getResultList()), outPutBean);
            if (!StringUtil.isNullOrBlank(outPutBean.getHost())) {
                // The caller's object itself becomes the cache, and only when the parsed host is
                // non-blank.
                CkiServiceSession.pcSmtp = outPutBean;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }


    /////////////////////////////////////////////////////////////////////////////
    public String getCurrUrl() {
        // Returns the shared static URL, which the latest getInstance call set.
        return currUrl;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public String getTxnCode() {
        return txnCode;
    }

    public UserBean getUser() {
        return user;
    }

    public String getCityChnName(String cityCode) {
        // The map is built on first use; if the station fetch fails (for example with no session),
        // the list stays empty, the map stays empty, and the fetch is tried again on the next
        // call.
        if (this.cityMap.size() == 0) {
            List<Station> stationList = new ArrayList<Station>();
            this.getStationList(stationList);
            cityMap.clear();
            for (Station station : stationList) {
                cityMap.put(station.getCityCode(), station);
            }
        }

        Station station = cityMap.get(cityCode);
        // An unknown or missing city code gives an empty string rather than null.
        return (station != null ? station.getCityName() : "");
    }

    public Station getStationByCityCode(String cityCode) {
        // Same lazy build as getCityChnName, but an unknown code returns null.
        if (this.cityMap.size() == 0) {
            List<Station> stationList = new ArrayList<Station>();
            this.getStationList(stationList);
            cityMap.clear();
            for (Station station : stationList) {
                cityMap.put(station.getCityCode(), station);
            }
        }

        return cityMap.get(cityCode);
    }


    public Station getStationByStationCode(String station) {
        // Built from the same station list as cityMap but keyed by station code, so the two maps
        // fill independently.
        if (this.stationMap.size() == 0) {
            List<Station> stationList = new ArrayList<Station>();
            this.getStationList(stationList);
            stationMap.clear();
            for (Station st : stationList) {
                stationMap.put(st.getStationCode(), st);
            }
        }

        return stationMap.get(station);
    }

    public ResultBean preHbpuOptions(HbOptionsOutputBean outputBean, HbOptionsInputBean inputBean) {
        // 检查是否有凭证
        if (StringUtil.isNullOrBlank(sessionCode)) {
            return new ResultBean(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG);
        }
        // 参数合法性校验
        if (StringUtil.isNullOrBlank(inputBean.getAirlineCode())
                || StringUtil.isNullOrBlank(inputBean.getFlightNumber())
                || StringUtil.isNullOrBlank(inputBean.getFlightDate())
                || StringUtil.isNullOrBlank(inputBean.getCabin())
                || StringUtil.isNullOrBlank(inputBean.getDeptCity())
                || StringUtil.isNullOrBlank(inputBean.getDestCity())
                || StringUtil.isNullOrBlank(inputBean.getHostNumber())
                || StringUtil.isNullOrBlank(inputBean.getSeatNo())
                ) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // Only the check-in message is normalized; every field listed above must already be
        // non-blank.
        inputBean.setCkinMessage(StringUtil.convertNullToBlank(inputBean.getCkinMessage()));
        inputBean.setIsSNR(inputBean.getIsSNR());

        String xml = ResultParser.formatPreHbpuOptions(inputBean);
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PRE_HBPU_OPTIONS, xml,
                getSessionCode(), getUser().getUsername(), this.currUrl);

        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()),
                    response.getResultList());
        }

        try {
            // The XML reply is parsed into outputBean; the session and transaction codes are
            // replaced only after it succeeds.
            ResultParser.parsePreHbpuOptions(new ResultXml(response.getResultList()), outputBean);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                    Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
        }

        // 保存返回的凭证，以及事务号
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

}
