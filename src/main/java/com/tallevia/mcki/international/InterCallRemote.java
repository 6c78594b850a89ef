/*
 * Runs the check-in calls against the remote session held by the App. Most methods start a worker
 * thread and report back to a caller's Handler with a MainHandlerCode in msg.what, usually with
 * errorCode and errorMsg in a Bundle. getToursData searches tickets by certificate and uses
 * getTourListData to build one row map per tour, holding display text plus ready-made input beans
 * for seat map, accept, edit, cancel and reprint. getSeatMap, ckin, abortProgress, modifyCheckIn
 * and rePrintCheckIn read rows back from InterToursDataManage.getToursDataBackup() by index, using
 * the same keys, so those rows must be in that list before any of them is called. Seat map results
 * and the current seat option are shared through static fields of InterSeatsAdapter.
 */
package com.tallevia.mcki.international;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norsavan.App;
import com.norsavan.R;
import com.norsavan.adapter.InterSeatsAdapter;
import com.norsavan.util.InterToursDataManage;
import com.norsavan.util.MainHandlerCode;
import com.tallevia.mcki.cki.client.CkiServiceSession;
import com.tallevia.mcki.utils.Constants;
import com.tallevia.mcki.utils.ResultJson;
import com.tallevia.mcki.utils.StringUtil;
import com.tallevia.model.ApiUpdateOutBean;
import com.tallevia.model.bean.ResultBean;
import com.tallevia.model.bean.SeatInfo;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.input.ApiQueryInputBean;
import com.tallevia.model.input.ApiUpdateInput;
import com.tallevia.model.input.BCInputBean;
import com.tallevia.model.input.BoardingInputBean;
import com.tallevia.model.input.CandidateInput;
import com.tallevia.model.input.CandidateSortBean;
import com.tallevia.model.input.DetrInputBean;
import com.tallevia.model.input.PUInputBean;
import com.tallevia.model.input.PWInvInputBean;
import com.tallevia.model.input.Pd4NameInputBean;
import com.tallevia.model.input.PsrDetailInputBean;
import com.tallevia.model.input.SeatMapInputBean;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.ApiQueryOutputBean;
import com.tallevia.model.output.CandidateOutputBean;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.DetrTicketBean;
import com.tallevia.model.output.DetrTourBean;
import com.tallevia.model.output.PRPsrBean;
import com.tallevia.model.output.PUOutputBean;
import com.tallevia.model.output.PWOutputBean;
import com.tallevia.model.output.Pd4NameOutputBean;
import com.tallevia.model.output.PsrDetailOutputBean;
import com.tallevia.model.output.ReprintOutputBean;
import com.tallevia.model.output.SCOutBean;
import com.tallevia.model.output.Seat;
import com.tallevia.model.output.SeatMapOutputBean;
import com.tallevia.model.output.SeatRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is tied to the Context passed in. The fields below keep the state of the latest
 * getToursData call.
 */
public class InterCallRemote {
    static final String TAG = "MCUSS";
    /**
     * Static, so it is shared by every instance and overwritten by each constructor. Its session
     * field is created lazily by whichever method first finds it null.
     */
    public static App myApp;
    /**
     * Written by getToursData on the caller's thread, so they hold the values of the latest
     * getToursData call.
     */
    DetrInputBean m_detrInputBean;
    DetrOutPutBean m_detrOutputBean;
    /**
     * Stays null until getToursData gets an index of 0, 1 or 2. Any other index leaves whatever
     * value an earlier call set.
     */
    String mCurCertificateType = null;
    String mCurInputNum;

    /**
     * Used for Toasts and string resources. The Toast branches run on the caller's thread, which
     * must have a Looper for Toast.makeText to work.
     */
    private Context mContext;

    /**
     * The cast throws ClassCastException if the application context is not an App.
     */
    public InterCallRemote(Context context) {

        mContext = context;
        myApp = (App) mContext.getApplicationContext();
    }

    /**
     * Worker-thread pattern that the next several methods share: create the session if needed,
     * make one session call, then report to the handler. The whole ResultBean goes as a JSON
     * string in msg.obj, not in a Bundle. The output bean and the tag flag are handed to the
     * session call unchanged.
     */
    public void getPd4NameQuery(final Pd4NameInputBean pd4NameInputBean, final Handler pdHandler, final Pd4NameOutputBean pd4NameOutputBean, final boolean pd4nametag) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The session is built from the app's server URL on first use and stored on
                    // the App, so later calls from any method reuse it.
                    if (myApp.session == null) {
                        myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
                    }
                    ResultBean retBean = myApp.session.pd4name(pd4NameOutputBean, pd4NameInputBean, pd4nametag);
                    Message msg = new Message();
                    // An error code of 0 is the only success case. Any other value, positive or
                    // negative, takes the CODE_SESSION_ERROR branch.
                    if (retBean.getErrorCode() == 0) {
                        msg.what = MainHandlerCode.QUERY_BY_NAME_OK;
                        msg.obj = new Gson().toJson(retBean);
                        pdHandler.sendMessage(msg);
                    } else {
                        msg.obj = new Gson().toJson(retBean);
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        pdHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception the Throwable itself is sent as obj, with arg1 and arg2 set
                    // to 0, so the handler must not parse it as JSON.
                    pdHandler.obtainMessage(MainHandlerCode.CODE_SESSION_EXCEPTION, 0, 0, e).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Same flow as getPd4NameQuery, using the candidate session call with the given input and
     * output beans.
     */
    public void getCandidateData(final CandidateInput candidateInput, final Handler tourHandler, final CandidateOutputBean candidateOutPut) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (myApp.session == null) {
                        myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
                    }
                    ResultBean retBean = myApp.session.candidate(candidateOutPut, candidateInput);
                    Message msg = new Message();
                    if (retBean.getErrorCode() == 0) {
                        // Success uses the bare value 19. getShengcang, getCandidateSort and
                        // ShaBoardingQuery send the same value, so msg.what alone does not tell
                        // the handler which request finished.
                        msg.what = 19;
                        msg.obj = new Gson().toJson(retBean);
                        tourHandler.sendMessage(msg);
                    } else {
                        msg.obj = new Gson().toJson(retBean);
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        tourHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tourHandler.obtainMessage(MainHandlerCode.CODE_SESSION_EXCEPTION, 0, 0, e).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Sends the given list to the session's saveShengcangSort call on a worker thread and reports
     * the result as JSON in msg.obj.
     */
    public void saveShengcang(final List<SCOutBean> datachoice, final Handler tourHandler) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (myApp.session == null) {
                        myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
                    }
                    ResultBean retBean = myApp.session.saveShengcangSort(datachoice);
                    Message msg = new Message();
                    if (retBean.getErrorCode() == 0) {
                        // Success for this call is the bare value 92. Failure and exception use
                        // the shared session codes.
                        msg.what = 92;
                        msg.obj = new Gson().toJson(retBean);
                        tourHandler.sendMessage(msg);
                    } else {
                        msg.obj = new Gson().toJson(retBean);
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        tourHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tourHandler.obtainMessage(MainHandlerCode.CODE_SESSION_EXCEPTION, 0, 0, e).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Same flow as the methods above, passing the sort bean to shengcangSort. Success is reported
     * as 19.
     */
    public void getShengcang(final CandidateSortBean candidateSortBean, final Handler tourHandler) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (myApp.session == null) {
                        myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
                    }
                    ResultBean retBean = myApp.session.shengcangSort(candidateSortBean);
                    Message msg = new Message();
                    if (retBean.getErrorCode() == 0) {
                        msg.what = 19;
                        msg.obj = new Gson().toJson(retBean);
                        tourHandler.sendMessage(msg);
                    } else {
                        msg.obj = new Gson().toJson(retBean);
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        tourHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tourHandler.obtainMessage(MainHandlerCode.CODE_SESSION_EXCEPTION, 0, 0, e).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Same flow, passing the candidate input to candidateSort. Success is reported as 19.
     */
    public void getCandidateSort(final CandidateInput candidateInput, final Handler tourHandler) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (myApp.session == null) {
                        myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
                    }
                    ResultBean retBean = myApp.session.candidateSort(candidateInput);
                    Message msg = new Message();
                    if (retBean.getErrorCode() == 0) {
                        msg.what = 19;
                        msg.obj = new Gson().toJson(retBean);
                        tourHandler.sendMessage(msg);
                    } else {
                        msg.obj = new Gson().toJson(retBean);
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        tourHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tourHandler.obtainMessage(MainHandlerCode.CODE_SESSION_EXCEPTION, 0, 0, e).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Same flow, passing the boarding input to the session's ShaBoardingQuery. Success is reported
     * as 19.
     */
    public void ShaBoardingQuery(final BoardingInputBean boardingInputBean, final Handler tourHandler) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (myApp.session == null) {
                        myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
                    }
                    ResultBean retBean = myApp.session.ShaBoardingQuery(boardingInputBean);
                    Message msg = new Message();
                    if (retBean.getErrorCode() == 0) {
                        msg.what = 19;
                        msg.obj = new Gson().toJson(retBean);
                        tourHandler.sendMessage(msg);
                    } else {
                        msg.obj = new Gson().toJson(retBean);
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        tourHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tourHandler.obtainMessage(MainHandlerCode.CODE_SESSION_EXCEPTION, 0, 0, e).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Fills the shared fields on the caller's thread, then queries on a worker thread. Index 0, 1
     * and 2 map to "PP", "TN" and "NI". For example, index 1 with "123" sends type TN and number
     * 123. Other indexes leave the type unset on the new input bean, but mCurCertificateType keeps
     * its earlier value and is still passed into each row.
     */
    public void getToursData(final String inputNum,
                             int certificateTypeIndex,
                             final List<Map<String, Object>> dataOutput,
                             final Handler tourHandler,
                             final DetrOutPutBean detrOutputBean) {
        m_detrInputBean = new DetrInputBean();
        m_detrOutputBean = detrOutputBean;
        mCurInputNum = inputNum;
        switch (certificateTypeIndex) {
            case 0:
                mCurCertificateType = "PP";
                m_detrInputBean.setCertificateType(mCurCertificateType);
                break;
            case 1:
                mCurCertificateType = "TN";
                m_detrInputBean.setCertificateType(mCurCertificateType);
                break;
            case 2:
                mCurCertificateType = "NI";
                m_detrInputBean.setCertificateType(mCurCertificateType);
                break;
            default:
                break;
        }

        m_detrInputBean.setCertificateNumber(mCurInputNum);
        // Final copies are taken so the worker uses this call's values even if a later
        // getToursData call reassigns the fields before this thread runs.
        final DetrInputBean detrInputBean = m_detrInputBean;
        final String certificateType = mCurCertificateType;

        new Thread() {
            @Override
            public void run() {
                try {
                    if (myApp.session == null) {
                        myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
                    }
                    // Tickets are then read from detrOutputBean, so this session call is what
                    // fills it. If the call fails, the caller's bean may be left partly filled.
                    ResultBean retBean = myApp.session.detr(detrOutputBean, detrInputBean);
                    Message msg = new Message();
                    if (retBean.getErrorCode() == 0) {
                        // The rows are built here and handed to the list on the handler's thread,
                        // which shows them. retBean is replaced for every tour, so the Bundle carries
                        // the code and message of the last tour only.
                        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                        for (DetrTicketBean detrTicketBean : detrOutputBean.getTickets()) {
                            for (DetrTourBean detrTourBean : detrTicketBean.getTours()) {
                                // Each tour is passed to getTourListData, which adds a row only on
                                // its full success path. msg.what depends only on whether any row
                                // was added. For example, if a ticket has two tours and only the
                                // first gets a row, the reply is CODE_INPUT_OK, but the Bundle
                                // holds the second tour's code and message.
                                retBean = getTourListData(detrTicketBean, detrTourBean,
                                        rows, inputNum, certificateType, detrTourBean.getPrPsrBean());
                            }
                        }
                        Bundle data = new Bundle();
                        data.putLong("errorCode", retBean.getErrorCode());
                        data.putString("errorMsg", retBean.getErrorMsg());
                        msg.setData(data);
                        // A successful detr call with no tickets, or with no tour that produced a
                        // row, still reports CODE_SESSION_ERROR.
                        if (rows.size() > 0) {
                            msg.what = MainHandlerCode.CODE_INPUT_OK;
                        } else {
                            msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        }
                        // The post is queued before the message on the same Handler, so the Looper
                        // adds the rows to dataOutput before handleMessage sees CODE_INPUT_OK.
                        tourHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dataOutput.addAll(rows);
                            }
                        });
                        tourHandler.sendMessage(msg);
                    } else {
                        Bundle data = new Bundle();
                        data.putLong("errorCode", retBean.getErrorCode());
                        data.putString("errorMsg", retBean.getErrorMsg());
                        msg.setData(data);
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        tourHandler.sendMessage(msg);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions thrown inside getTourListData before its own try, such as a null
                    // tour status or a null pass-by city, reach this catch and end the whole
                    // search.
                    tourHandler.obtainMessage(MainHandlerCode.CODE_SESSION_EXCEPTION, 0, 0, e).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Builds one display row for a tour. The row also stores the input beans that later calls read
     * by key. Those beans are put into the map first and then filled with passenger fields further
     * down. Because the map holds the same objects, those later setters still reach the row. The
     * row is added to dataOutput only after every passenger field is set. The ResultBean is
     * returned whether or not a row was added.
     */
    ResultBean getTourListData(DetrTicketBean detrTicketBean,
                               DetrTourBean detrTourBean,
                               List<Map<String, Object>> dataOutput,
                               String certificateNumber,
                               String certificateType,
                               PRPsrBean prPsrBean) {

        Map<String, Object> item = new HashMap<String, Object>();

        // tour general information
        item.put("tv_tktnumber", detrTicketBean.getTKTNumber());

        int status = 0;
        // contentEquals needs an exact match. Any other status text, such as a different case, is
        // shown as-is and coded TOURSTAT_OTHER.
        if (detrTourBean.getStatus().contentEquals("OPEN FOR USE")) {
            item.put("tv_tourstat", mContext.getResources().getString(R.string.stat_openforuse));
            status = MainHandlerCode.TOURSTAT_OP;
        } else if (detrTourBean.getStatus().contentEquals("CHECKED IN")) {
            item.put("tv_tourstat", mContext.getResources().getString(R.string.stat_checkedin));
            status = MainHandlerCode.TOURSTAT_CI;
        } else {
            item.put("tv_tourstat", detrTourBean.getStatus());
            status = MainHandlerCode.TOURSTAT_OTHER;
        }
        // tourStat holds the numeric status. ckin and abortProgress later overwrite it, together
        // with tv_tourstat, after a check-in or cancel.
        item.put("tourStat", status);

        // seat map input information
        SeatMapInputBean seatMapInputBean = new SeatMapInputBean();
        seatMapInputBean.setAirlineCode(detrTourBean.getAirlineCode());
        seatMapInputBean.setFlightNumber(detrTourBean.getFlightNumber());
        seatMapInputBean.setFlightDate(detrTourBean.getTourDate());
        seatMapInputBean.setFlightClass(detrTourBean.getTourClass());
        seatMapInputBean.setToCity(detrTourBean.getToCity());
        seatMapInputBean.setFromCity(detrTourBean.getFromCity());
        // getSeatMap reads this bean back by the "seatInputBean" key.
        item.put("seatInputBean", seatMapInputBean);

        // accept psr input information
        AcceptPsrInputBean acceptPsrInputBean = new AcceptPsrInputBean();
        acceptPsrInputBean.setAirlineCode(detrTourBean.getAirlineCode());
        acceptPsrInputBean.setFlightNumber(detrTourBean.getFlightNumber());
        acceptPsrInputBean.setFlightDate(detrTourBean.getTourDate());
        acceptPsrInputBean.setFlightClass(detrTourBean.getTourClass());
        acceptPsrInputBean.setFromCity(detrTourBean.getFromCity());
        acceptPsrInputBean.setToCity(detrTourBean.getToCity());
        acceptPsrInputBean.setTKTNumber(detrTicketBean.getTKTNumber());
        acceptPsrInputBean.setTourIndex(detrTourBean.getTourIndex());
        acceptPsrInputBean.setCertificateNumber(certificateNumber);
        // getToursData in this class only passes PP, TN, NI or null, so this branch is reached
        // only when another caller passes "PNR". It then sends NI with the group flag set.
        if ("PNR".equals(certificateType)) {
            acceptPsrInputBean.setCertificateType("NI");
            acceptPsrInputBean.setIsGroup("Y");
        } else {
            acceptPsrInputBean.setCertificateType(certificateType);
        }
        // Optional fields are set to empty strings here; the passenger-specific ones are filled
        // later from the PR data.
        acceptPsrInputBean.setChd("");
        acceptPsrInputBean.setXbp("");
        acceptPsrInputBean.setDeptTime("");
        acceptPsrInputBean.setGender("");
        // ckin reads this bean back and adds the seat option, seat number and FFP values before
        // sending it.
        item.put("AcceptPsrInputBean", acceptPsrInputBean);

        // edit check in input information
        PUInputBean pUInputBean = new PUInputBean();
        pUInputBean.setAirlineCode(detrTourBean.getAirlineCode());
        pUInputBean.setFlightNumber(detrTourBean.getFlightNumber());
        pUInputBean.setFlightDate(detrTourBean.getTourDate());
        pUInputBean.setPsrClass(detrTourBean.getTourClass());
        pUInputBean.setFromCity(detrTourBean.getFromCity());
        pUInputBean.setToCity(detrTourBean.getToCity());
        pUInputBean.setTourIndex(detrTourBean.getTourIndex());
        pUInputBean.setTKTNumber(detrTicketBean.getTKTNumber());
        pUInputBean.setFFPCardPrior("");
        // The edit bean keeps the certificate type and number used in the search. The cancel bean
        // below uses the ticket number instead.
        pUInputBean.setCertificateType(certificateType);
        pUInputBean.setCertificateNumber(certificateNumber);
        pUInputBean.setTelephoneNumber("");
        pUInputBean.setEmail("");
        pUInputBean.setIsBppPrinted("");
        item.put("PUInputBean", pUInputBean);

        // cancel check in input information
        PWInvInputBean pWInvInputBean = new PWInvInputBean();
        pWInvInputBean.setAirlineCode(detrTourBean.getAirlineCode());
        pWInvInputBean.setFlightNumber(detrTourBean.getFlightNumber());
        pWInvInputBean.setFlightDate(detrTourBean.getTourDate());
        pWInvInputBean.setFlightClass(detrTourBean.getTourClass());
        pWInvInputBean.setFromCity(detrTourBean.getFromCity());
        pWInvInputBean.setToCity(detrTourBean.getToCity());
        pWInvInputBean.setTourIndex(detrTourBean.getTourIndex());
        pWInvInputBean.setTKTNumber(detrTicketBean.getTKTNumber());
        pWInvInputBean.setFFPCardPrior("");
        // Cancel always identifies the passenger by ticket number as a TN certificate, whatever
        // certificate was used in the search.
        pWInvInputBean.setCertificateType("TN");
        pWInvInputBean.setCertificateNumber(detrTicketBean.getTKTNumber());
        pWInvInputBean.setTelephoneNumber("");
        pWInvInputBean.setEmail("");
        pWInvInputBean.setIsNotified("");
        pWInvInputBean.setIsBppPrinted("");
        pWInvInputBean.setPsrComment("");
        // abortProgress reads this bean back by the "PWInvInputBean" key.
        item.put("PWInvInputBean", pWInvInputBean);

        // reprint boarding card input information
        BCInputBean bCInputBean = new BCInputBean();
        bCInputBean.setAirlineCode(detrTourBean.getAirlineCode());
        bCInputBean.setFlightClass(detrTourBean.getTourClass());
        bCInputBean.setFlightDate(detrTourBean.getTourDate());
        bCInputBean.setFlightNumber(detrTourBean.getFlightNumber());
        bCInputBean.setFromCity(detrTourBean.getFromCity());
        bCInputBean.setLocal("");
        bCInputBean.setReissue("");
        bCInputBean.setTKTNumber(detrTicketBean.getTKTNumber());
        bCInputBean.setTourIndex(detrTourBean.getTourIndex());
        bCInputBean.setToCity(detrTourBean.getToCity());
        // rePrintCheckIn reads this bean back and clears its local flag before sending.
        item.put("BCInputBean", bCInputBean);


        item.put("tv_airlinecode", detrTourBean.getAirlineCode());
        item.put("tv_flightid", detrTourBean.getFlightNumber());
        item.put("tv_name", detrTicketBean.getPassengerName());
        String fromCityCode = detrTourBean.getFromCity();
        item.put("tv_fromcity", fromCityCode);
        String passCity = detrTourBean.getPassByCity();
        String toCityCode = detrTourBean.getToCity();

        // With no pass-by city the text has two parts, otherwise three. For codes A, B and C it is
        // name(A) - name(B) - name(C). A null pass-by city throws here, before the try below.
        if (passCity.contentEquals("")) {
            item.put("tv_flightstations", myApp.getCityChnName(fromCityCode) + " - " + myApp.getCityChnName(toCityCode));
        } else {
            item.put("tv_flightstations", myApp.getCityChnName(fromCityCode) + " - " + myApp.getCityChnName(passCity) + " - " + myApp.getCityChnName(toCityCode));
        }

        item.put("tv_flightdate", detrTourBean.getTourDate());
        item.put("tv_flighttime", detrTourBean.getTourTime());
        item.put("tv_cabin", detrTourBean.getTourClass());

        // psr detail information
        PsrDetailInputBean psrDetailInputBean = new PsrDetailInputBean();
        PsrDetailOutputBean psrDetailOutputBean = new PsrDetailOutputBean();
        psrDetailInputBean.setTKTNumber(detrTicketBean.getTKTNumber());
        psrDetailInputBean.setAirlineCode(detrTourBean.getAirlineCode());
        psrDetailInputBean.setFlightClass(detrTourBean.getTourClass());
        psrDetailInputBean.setFlightDate(detrTourBean.getTourDate());
        psrDetailInputBean.setFlightNumber(detrTourBean.getFlightNumber());
        psrDetailInputBean.setFromCity(detrTourBean.getFromCity());
        psrDetailInputBean.setTocity(detrTourBean.getToCity());
        ResultBean retBean = new ResultBean();
        try {
            if (myApp.session == null) {
                myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
            }
            // Two outcomes are set before parsing. A null prPsrBean gives code 0, and the method
            // then returns without a row. A non-null bean gives code 1 with the detail message,
            // and that code is what the method returns even when the row is built.
            if (prPsrBean == null) {
                retBean.setErrorCode(0L);
                retBean.setErrorMsg("");
            } else {
                retBean.setErrorCode(1L);
                retBean.setErrorMsg(Constants.ERROR_STATUS_FLIT_DETAIL_MSG);
            }
            try {

                // Fills psrDetailOutputBean from the PR data. If parsing throws, the code becomes
                // 1 with a different message and the method goes on. It may then fail at the
                // passenger list below and leave no row.
                ResultJson.parsePrintPsr(prPsrBean, psrDetailOutputBean);
            } catch (Exception e) {
                retBean.setErrorCode(1L);
                retBean.setErrorMsg(Constants.ERROR_STATUS_FLIT_DETAIL_ENCORY_MSG);
            }
            if (prPsrBean == null) {
                Log.e(TAG, "getPsrDetail: " + retBean.getErrorMsg());
                return retBean;
            }
            List<?> passengerBeanList = psrDetailOutputBean.getPassengers();

            // Only the first passenger is used. An empty list throws IndexOutOfBoundsException,
            // which the outer catch turns into a return with no row.
            PRPsrBean prPsrBean1 = (PRPsrBean) passengerBeanList.get(0);

            String seatNumber = "";
            if (StringUtil.isNullOrBlank(prPsrBean1.getSeatNumber()) == false) {
                // Only the first "U" in the seat number is removed. For example, "U12A" becomes
                // "12A" and "12U" becomes "12".
                seatNumber = prPsrBean1.getSeatNumber().replaceFirst("U", "");
            }
            try {
                // A non-blank ASR seat replaces the seat number from the line above. Any exception
                // here is swallowed, so the earlier value is kept.
                if (StringUtil.isNullOrBlank(prPsrBean1.getAsrSeat()) == false) {
                    seatNumber = prPsrBean1.getAsrSeat();
                }
            } catch (Exception e) {
            }
            String infEtNo = "";
            // Infant keys are always put, as empty strings when there is no infant, so readers of
            // the row never get null for infInfo, infIndex or infEtNo.
            if (prPsrBean1.getInfInfo() != null && !prPsrBean1.getInfInfo().equals("")) {
                item.put("infInfo", prPsrBean1.getInfInfo());
                item.put("infIndex", prPsrBean1.getInfIndex());
                infEtNo = prPsrBean1.getInfEtNo();
            } else {
                item.put("infInfo", "");
                item.put("infIndex", "");

            }
            item.put("infEtNo", infEtNo);
            // The beans were put into the row earlier, so these setters change the objects the row
            // already holds. The same seat number goes to all four beans.
            acceptPsrInputBean.setPassengerName(prPsrBean1.getPassengerName());
            acceptPsrInputBean.setSeatNumber(seatNumber);
            acceptPsrInputBean.setAsrseatno(seatNumber);
            acceptPsrInputBean.setFFPAirlineCode(prPsrBean1.getFFPAirlineCode());
            acceptPsrInputBean.setFFPCardNumber(prPsrBean1.getFFPCardNumber());
            acceptPsrInputBean.setHostNbr(prPsrBean1.getHostNbr());

            pUInputBean.setBoardingNumber(prPsrBean1.getBoardingNumber());
            pUInputBean.setFFPAirlineCode(prPsrBean1.getFFPAirlineCode());
            pUInputBean.setFFPCardNumber(prPsrBean1.getFFPCardNumber());
            pUInputBean.setPassengerName(prPsrBean1.getPassengerName());
            pUInputBean.setSeatNumber(seatNumber);

            pWInvInputBean.setBoardingNumber(prPsrBean1.getBoardingNumber());
            pWInvInputBean.setFFPAirlineCode(prPsrBean1.getFFPAirlineCode());
            pWInvInputBean.setFFPCardNumber(prPsrBean1.getFFPCardNumber());
            pWInvInputBean.setPassengerName(prPsrBean1.getPassengerName());
            pWInvInputBean.setSeatNumber(seatNumber);

            bCInputBean.setBoardingNumber(prPsrBean1.getBoardingNumber());
            bCInputBean.setGroupName(prPsrBean1.getGroupName());
            bCInputBean.setPassengerName(prPsrBean1.getPassengerName());
            bCInputBean.setSeatNumber(seatNumber);

            // getSeatMap uses this to mark the passenger's seat, ckin refuses to run while it is
            // empty, and modifyCheckIn sends it as the new seat.
            item.put("tv_seatnumber", seatNumber);
            item.put("tv_ffpcode", prPsrBean1.getFFPAirlineCode());
            item.put("tv_ffpnumber", prPsrBean1.getFFPCardNumber());
            item.put("tv_specialFood", "");
            item.put("tv_agentID", "");
            item.put("tv_phonenumber", "");
            item.put("tv_oldapi", "");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getPsrDetail: " + e.getMessage());
            return retBean;
        }


        // This is the only place a row is added, so a row always has all the keys written above.
        dataOutput.add(item);

        return retBean;
    }

    /**
     * get seat map info
     *
     * @param tourIndex         user select tour index
     * @param tourHandler
     * @param seatData          seat rows of the map
     * @param seatMapOutputBean seat map data
     */
    public void getSeatMap(int tourIndex, final Handler tourHandler, final List<List<SeatInfo>> seatData, final SeatMapOutputBean seatMapOutputBean) {


        //判断是否选择行程
        if (tourIndex == -1) {
            // Reached only when tourIndex is -1. rePrintCheckIn calls this method from a worker
            // thread with an index it has already checked, so the Toast is not reached from there.
            Toast.makeText(mContext, R.string.hint_choosetour, Toast.LENGTH_LONG).show();
            return;
        }
        // These lookups run outside the try, so an index past the end of the list throws to the
        // caller instead of becoming a handler message.
        List<Map<String, Object>> dataBackup = InterToursDataManage.getToursDataBackup();

        final SeatMapInputBean inputBean = (SeatMapInputBean) (dataBackup.get(tourIndex)).get("seatInputBean");

        // Rows built by getTourListData always hold tv_seatnumber, possibly empty. An empty value
        // matches no seat below.
        final String curSeatNumber = ((dataBackup.get(tourIndex)).get("tv_seatnumber")).toString();

        final Message msg = new Message();
        try {
            if (myApp.session == null) {
                myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
            }

            // Unlike most methods, this makes the session call on the caller's own thread. The
            // handler gets the result message before this method returns.
            ResultBean result = myApp.session.getSeatMap(seatMapOutputBean, inputBean);
            Log.e(TAG, (new Gson()).toJson(result));

            Bundle data = new Bundle();
            data.putLong("errorCode", result.getErrorCode());
            data.putString("errorMsg", result.getErrorMsg());
            msg.setData(data);
            if (result.getErrorCode() == 0) {
                List<SeatRow> seatRowList = new ArrayList<SeatRow>();
                // The cabin whose first row has the lower number is listed first. For example, if
                // the upper first row is 40 and the main first row is 1, then 40 > 1 gives false
                // and main rows come first. If either list is empty, the previous static value is
                // kept.
                if (seatMapOutputBean.getUpSeatRows().size() > 0 && seatMapOutputBean.getSeatRows().size() > 0) {
                    if (seatMapOutputBean.getUpSeatRows().get(0).getRow() > seatMapOutputBean.getSeatRows().get(0).getRow()) {
                        InterSeatsAdapter.mIsUpCabinFirst = false;
                    } else {
                        InterSeatsAdapter.mIsUpCabinFirst = true;
                    }
                }

                if (InterSeatsAdapter.mIsUpCabinFirst) {
                    seatRowList.addAll(seatMapOutputBean.getUpSeatRows());
                    seatRowList.addAll(seatMapOutputBean.getSeatRows());
                } else {
                    seatRowList.addAll(seatMapOutputBean.getSeatRows());
                    seatRowList.addAll(seatMapOutputBean.getUpSeatRows());
                }
                // Reset, then set to the widest row across both cabins. For example, rows of 6, 9
                // and 6 seats give 9.
                InterSeatsAdapter.mMaxSeatCount = 0;
                for (SeatRow seatRow : seatRowList) {
                    if (seatRow.getSeatCount() > InterSeatsAdapter.mMaxSeatCount) {
                        Log.v(TAG, "found maxSeatCount at row " + seatRow.getRow());
                        InterSeatsAdapter.mMaxSeatCount = seatRow.getSeatCount();
                    }
                }

                // Ids run across the whole map in row order. With three seats per row, the second
                // seat of the second row gets id 4. mCurSeatId is only written on a match, so with
                // no match it keeps its earlier value.
                int id = 0;
                Log.v(TAG, "rowsCount = " + seatRowList.size());
                for (SeatRow seatRow : seatRowList) {
                    List<Seat> seatList = seatRow.getSeatList();
                    List<SeatInfo> dataRow = new ArrayList<SeatInfo>();
                    for (Seat seat : seatList) {
                        SeatInfo seatTemp = new SeatInfo();
                        seatTemp.id = id++;
                        seatTemp.data = seat;
                        dataRow.add(seatTemp);
                        if (seat.getSeatNo().contentEquals(curSeatNumber)) {
                            //mark the cur user seat
                            InterSeatsAdapter.mCurSeatId = seatTemp.id;
                        }
                    }
                    // Rows are appended to the caller's list, which is never cleared here, so the
                    // caller must pass an empty list to avoid doubling.
                    seatData.add(dataRow);
                }
                msg.what = MainHandlerCode.CODE_SEATRECV_OK;
                tourHandler.sendMessage(msg);
            } else {
                msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                tourHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            Log.e(TAG, "session.getSeatMap: " + e.getMessage());
            // The exception text is only logged. The message carries neither an object nor a
            // Bundle.
            msg.what = MainHandlerCode.CODE_SESSION_EXCEPTION;
            tourHandler.sendMessage(msg);
        }
    }

    /**
     * accept/check in
     *
     * @param tourIndex         user select tour index
     * @param ckinHandler
     * @param checkinResultBean accept psr data
     */
    public void ckin(int tourIndex, final Handler ckinHandler, final AcceptPsrOutputBean checkinResultBean) {
        //判断是否选择行程
        if (tourIndex == -1) {
            // Shown on the caller's thread when no tour is selected. No request is sent.
            Toast.makeText(mContext, R.string.hint_choosetour, Toast.LENGTH_LONG).show();
            return;
        }

        final List<Map<String, Object>> dataBackup = InterToursDataManage.getToursDataBackup();

        //判断是否选择座位
        if (((dataBackup.get(tourIndex)).get("tv_seatnumber")).toString().contentEquals("")) {
            // A seat must be chosen first. A row without the tv_seatnumber key would throw here on
            // toString.
            Toast.makeText(mContext, R.string.hint_chooseseat, Toast.LENGTH_LONG).show();
            return;
        }

        final AcceptPsrInputBean ain = (AcceptPsrInputBean) (dataBackup.get(tourIndex)).get("AcceptPsrInputBean");
        if (ain == null) {
            Toast.makeText(mContext, "AcceptPsrInputBean null", Toast.LENGTH_SHORT).show();
            return;
        }

        // The seat option is read from the adapter's static state at the moment of the call, not
        // from the row.
        ain.setSNoption(InterSeatsAdapter.mCurSeatOption);
        ain.setSeatNumber((dataBackup.get(tourIndex)).get("tv_seatnumber") == null ? "" : (dataBackup.get(tourIndex)).get("tv_seatnumber").toString());

        // FFP values come from the row, not from the bean, so any values written to the row after
        // getTourListData are the ones sent.
        String
                ffpcode = (dataBackup.get(tourIndex)).get("tv_ffpcode") == null ? "" : (dataBackup.get(tourIndex)).get("tv_ffpcode").toString();
        String
                ffpnumber = (dataBackup.get(tourIndex)).get("tv_ffpnumber") == null ? "" : (dataBackup.get(tourIndex)).get("tv_ffpnumber").toString();
        ain.setFFPAirlineCode(ffpcode);
        ain.setFFPCardNumber(ffpnumber);

        // Effectively-final copy so the worker updates the row that was selected when ckin was
        // called.
        final int ckinIndex = tourIndex;
        new Thread() {
            @Override
            public void run() {
                final Message msg = new Message();

                try {
                    if (myApp.session == null) {
                        myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
                    }
                    // checkinResultBean is read after this call, so the session call is what fills
                    // it.
                    ResultBean retBean = myApp.session.acceptPsr(checkinResultBean, ain);

                    Bundle data = new Bundle();
                    data.putLong("errorCode", retBean.getErrorCode());
                    data.putString("errorMsg", retBean.getErrorMsg());
                    msg.setData(data);
                    if (retBean.getErrorCode() != 0) {
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        ckinHandler.sendMessage(msg);
                    } else {
                        // The row changes only when the first boarding card has a non-empty
                        // boarding number. A success with no boarding number still sends
                        // CODE_CHECKIN_OK but leaves the row as it was.
                        if (checkinResultBean.getBoardingCard(0).getBoardingNumber() != null && !checkinResultBean.getBoardingCard(0).getBoardingNumber().equals("")) {
                            // The row written is the one given by the tourIndex argument.
                            int selectIndex = ckinIndex;
                            // tour status, 1: open for use; 2: checked in
                            (dataBackup.get(selectIndex)).put("tourStat", MainHandlerCode.TOURSTAT_CI);
                            (dataBackup.get(selectIndex)).put("tv_seatnumber", checkinResultBean.getBoardingCard(0).getSeatNumber());
                            (dataBackup.get(selectIndex)).put("tv_tourstat", mContext.getResources().getString(R.string.stat_checkedin));
                        }


                        // The row updates above run on the worker thread before this message is
                        // queued.
                        msg.what = MainHandlerCode.CODE_CHECKIN_OK;
                        ckinHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "acceptPsr: " + e.getMessage());
                    msg.what = MainHandlerCode.CODE_SESSION_EXCEPTION;
                    ckinHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * cancel check in
     *
     * @param tourHandler
     */
    public void abortProgress(final Handler tourHandler) {
        // Refuses to start while the App reports itself locked. The worker calls unLock when it
        // ends, whether the call succeeded, failed or threw.
        if (myApp.isLocked()) {
            Toast.makeText(mContext, R.string.hint_busy, Toast.LENGTH_LONG).show();
            return;
        }

        //判断是否选择行程
        final int tIndex = InterToursDataManage.mSelectedIndex;
        if (tIndex == -1) {
            Toast.makeText(mContext, R.string.hint_choosetour, Toast.LENGTH_LONG).show();
            return;
        }
        final List<Map<String, Object>> tourdataBackup = InterToursDataManage.getToursDataBackup();
        final PWInvInputBean pwin = (PWInvInputBean) (tourdataBackup.get(tIndex)).get("PWInvInputBean");
        if (pwin == null) {
            Toast.makeText(mContext, "PWInvInputBean null", Toast.LENGTH_SHORT).show();
            return;
        }

        // The output bean is created here and only passed to the session call. Nothing from it
        // reaches the handler.
        final PWOutputBean abortResultBean = new PWOutputBean();
        new Thread() {
            @Override
            public void run() {
                final Message msg = new Message();

                try {
                    if (myApp.session == null) {
                        myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
                    }
                    ResultBean retBean = myApp.session.pwPsr(abortResultBean, pwin);
                    Log.e(TAG, "retBean = " + (new Gson()).toJson(retBean));

                    Bundle data = new Bundle();
                    data.putLong("errorCode", retBean.getErrorCode());
                    data.putString("errorMsg", retBean.getErrorMsg());
                    msg.setData(data);

                    if (retBean.getErrorCode() != 0) {
                        // Cancel failures use their own code, not the generic CODE_SESSION_ERROR.
                        msg.what = MainHandlerCode.CODE_ABORT_SESSION_ERROR;
                        tourHandler.sendMessage(msg);
                    } else {
                        // The row is reset on the handler's thread before the message is handled.
                        // The reset makes the tour open for use with no seat, so ckin will ask for
                        // a seat again.
                        msg.what = MainHandlerCode.CODE_ABORT_OK;
                        tourHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // tour status, 1: open for use; 2: checked in
                                (tourdataBackup.get(tIndex)).put("tourStat", MainHandlerCode.TOURSTAT_OP);
                                (tourdataBackup.get(tIndex)).put("tv_seatnumber", "");
                                (tourdataBackup.get(tIndex)).put("tv_tourstat", mContext.getResources().getString(R.string.stat_openforuse));
                            }
                        });
                        tourHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    msg.what = MainHandlerCode.CODE_SESSION_EXCEPTION;
                    tourHandler.sendMessage(msg);
                }
                // Runs after the message has been queued, so the handler may see the result before
                // the lock is released.
                myApp.unLock();
            }
        }.start();

    }

    /**
     * query API information
     *
     * @param airlineCode
     * @param ticketNumber
     * @param departureDate
     * @param flightNumber
     * @param departureAirport
     * @param arrivalAirport
     * @param apiQueryOutputBean query result
     * @param tourHandler
     */
    public void queryApi(final String airlineCode, final String ticketNumber, final String departureDate, final String flightNumber, final String departureAirport, final String arrivalAirport,
                         final ApiQueryOutputBean apiQueryOutputBean, final Handler tourHandler) {

        // Runs on the caller's thread, with no worker thread started.
        final Message msg = new Message();
        try {
            if (myApp.session == null) {
                myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
            }
            ApiQueryInputBean apiQueryInputBean = new ApiQueryInputBean();
            apiQueryInputBean.setAirlineCode(airlineCode);
            apiQueryInputBean.setArrivalAirport(arrivalAirport);
            apiQueryInputBean.setDepartureAirport(departureAirport);
            apiQueryInputBean.setDepartureDate(departureDate);
            apiQueryInputBean.setFlightNumber(flightNumber);
            apiQueryInputBean.setTktNumber(ticketNumber);

            // apiQueryOutputBean is passed through to the session call. On success the handler
            // gets only CODE_QUERY_API_OK, with no Bundle.
            ResultBean resultBean = myApp.session.apiInfoQuery(apiQueryInputBean, apiQueryOutputBean);

            if (resultBean.getErrorCode() == 0) {
                msg.what = MainHandlerCode.CODE_QUERY_API_OK;
                tourHandler.sendMessage(msg);
            } else {
                Bundle data = new Bundle();
                data.putLong("errorCode", resultBean.getErrorCode());
                data.putString("errorMsg", resultBean.getErrorMsg());
                msg.setData(data);
                msg.what = MainHandlerCode.CODE_QUERY_API_SESSION_ERR;
                tourHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            msg.what = MainHandlerCode.CODE_SESSION_EXCEPTION;
            tourHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread. A session result of 0 is checked a second time through the JSON
     * in its error message.
     */
    public void updateApi(final ApiUpdateInput apiUpdateInput, PsrDetailOutputBean psrDetailOutputBean, final Handler tourHandler) {
        final Message msg = new Message();
        try {
            if (myApp.session == null) {
                myApp.session = CkiServiceSession.getInstance(myApp.getServerURL(), true);
            }
            ResultBean resultBean = myApp.session.apiModify(apiUpdateInput);

            if (resultBean.getErrorCode() == 0) {
                // On success, errorMsg is parsed as JSON. Text that is not valid JSON throws into
                // the catch and reports CODE_SESSION_EXCEPTION. A null parse result, or one
                // without apiUpdateBean, counts as success.
                ApiUpdateOutBean apiUpdateOutBean = new Gson().fromJson(resultBean.getErrorMsg(), ApiUpdateOutBean.class);
                if (apiUpdateOutBean != null && apiUpdateOutBean.apiUpdateBean != null) {
                    // An inner errorCodeM of 1 turns an outer success into
                    // CODE_PERSON_SESSION_ERR, carrying the inner code and message.
                    if (apiUpdateOutBean.apiUpdateBean.errorCodeM == 1) {
                        //update information failed
                        Bundle data = new Bundle();
                        data.putLong("errorCode", apiUpdateOutBean.apiUpdateBean.errorCodeM);
                        data.putString("errorMsg", apiUpdateOutBean.apiUpdateBean.errorMsgM);
                        msg.setData(data);
                        msg.what = MainHandlerCode.CODE_PERSON_SESSION_ERR;
                        tourHandler.sendMessage(msg);
                        return;
                    }
                }
                Bundle data = new Bundle();
                data.putLong("errorCode", resultBean.getErrorCode());
                data.putString("errorMsg", resultBean.getErrorMsg());
                msg.setData(data);
                // On success the Bundle carries code 0 and the raw JSON text as errorMsg.
                msg.what = MainHandlerCode.CODE_UPDATE_API_OK;
                tourHandler.sendMessage(msg);
            } else {
                Bundle data = new Bundle();
                data.putLong("errorCode", resultBean.getErrorCode());
                data.putString("errorMsg", resultBean.getErrorMsg());
                msg.setData(data);
                msg.what = MainHandlerCode.CODE_PERSON_SESSION_ERR;
                tourHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            msg.what = MainHandlerCode.CODE_SESSION_EXCEPTION;
            tourHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    /**
     * update check in information
     *
     * @param tourHandler
     * @param editChekInOutputBean
     */
    public void modifyCheckIn(final Handler tourHandler, final PUOutputBean editChekInOutputBean) {
        // The message is created before the checks but only sent from the worker.
        final Message msg = new Message();
        final int tIndex = InterToursDataManage.mSelectedIndex;
        final List<Map<String, Object>> dataBackup = InterToursDataManage.getToursDataBackup();
        //判断是否选择行程
        if (tIndex == -1) {
            Toast.makeText(mContext, R.string.hint_choosetour, Toast.LENGTH_LONG).show();
            return;
        }

        final PUInputBean puin = (PUInputBean) (dataBackup.get(tIndex)).get("PUInputBean");
        if (puin == null) {
            Toast.makeText(mContext, "PUInputBean null", Toast.LENGTH_SHORT).show();
            return;
        }

        // The printed flag is always cleared before the edit is sent.
        puin.setIsBppPrinted("");

        String ffpcodeOld = puin.getFFPAirlineCode() == null ? "" : puin.getFFPAirlineCode();
        String ffpcodeNew = (dataBackup.get(tIndex)).get("tv_ffpcode") == null ? "" : (dataBackup.get(tIndex)).get("tv_ffpcode").toString();
        String ffpnumberOld = puin.getFFPCardNumber() == null ? "" : puin.getFFPCardNumber();
        String ffpnumberNew = (dataBackup.get(tIndex)).get("tv_ffpnumber") == null ? "" : (dataBackup.get(tIndex)).get("tv_ffpnumber").toString();
        // The m-prefixed FFP fields carry a change only. If the row's values equal the bean's,
        // both are sent blank. For example, bean "" with row "ABC" sends "ABC". A null on either
        // side is compared as "".
        if (ffpcodeNew.contentEquals(ffpcodeOld) && ffpnumberNew.contentEquals(ffpnumberOld)) {
            puin.setmFFPAirlineCode("");
            puin.setmFFPCardNumber("");
        } else {
            puin.setmFFPAirlineCode(ffpcodeNew);
            puin.setmFFPCardNumber(ffpnumberNew);
        }

        // The seat option comes from the adapter's static state, and the new seat comes from the
        // row's tv_seatnumber.
        puin.setSNoption(InterSeatsAdapter.mCurSeatOption);
        puin.setMseatNumber((dataBackup.get(tIndex)).get("tv_seatnumber") == null ? "" : (dataBackup.get(tIndex)).get("tv_seatnumber").toString());

        new Thread() {
            @Override
            public void run() {
                try {
                    ResultBean retBean;
                    // This method does not create the session, so an earlier call must have set
                    // myApp.session. A null session throws into the catch and reports
                    // CODE_SESSION_EXCEPTION.
                    retBean = myApp.session.puPsr(editChekInOutputBean, puin);
                    if (retBean.getErrorCode() != 0) {
                        Bundle data = new Bundle();
                        data.putLong("errorCode", retBean.getErrorCode());
                        data.putString("errorMsg", retBean.getErrorMsg());
                        msg.setData(data);
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        tourHandler.sendMessage(msg);
                    } else {
                        msg.what = MainHandlerCode.CODE_EDIT_OK;
                        tourHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    tourHandler.obtainMessage(MainHandlerCode.CODE_SESSION_EXCEPTION, 0, 0, e).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * reprint boarding card
     *
     * @param tourHandler
     * @param recheckResultBean
     */
    public void rePrintCheckIn(final Handler tourHandler, final ReprintOutputBean recheckResultBean) {
        // The tour comes from the shared selected index.
        final int tIndex = InterToursDataManage.mSelectedIndex;
        final List<Map<String, Object>> dataBackup = InterToursDataManage.getToursDataBackup();
        //判断是否选择行程
        if (tIndex == -1) {
            Toast.makeText(mContext, R.string.hint_choosetour, Toast.LENGTH_LONG).show();
            return;
        }

        final BCInputBean bcin = (BCInputBean) (dataBackup.get(tIndex)).get("BCInputBean");
        if (bcin == null) {
            Toast.makeText(mContext, "BCInputBean null", Toast.LENGTH_SHORT).show();
            return;
        }

        // The local flag is cleared on the stored bean itself, so later reads of the row see the
        // cleared value.
        bcin.setLocal("");

        new Thread() {
            @Override
            public void run() {
                try {
                    SeatMapOutputBean seatMapOutputBean = new SeatMapOutputBean();
                    ArrayList<List<SeatInfo>> seatData = new ArrayList<List<SeatInfo>>();
                    // Runs the seat map query on this worker thread. Its own CODE_SEATRECV_OK or
                    // error message reaches the handler before the reprint result. Its seat rows
                    // and the adapter's static seat fields are also updated, but seatData is
                    // dropped after this.
                    getSeatMap(tIndex, tourHandler, seatData, seatMapOutputBean);
                    ArrayList<Integer> exitRows = new ArrayList<Integer>();
                    List<SeatRow> upCabinRows = null;
                    List<SeatRow> cabinRows = null;
                    if (seatMapOutputBean != null) {
                        upCabinRows = seatMapOutputBean.getUpSeatRows();
                        cabinRows = seatMapOutputBean.getSeatRows();

                    }
                    if (cabinRows != null && cabinRows.size() > 0) {

                        for (int i = 0; i < cabinRows.size(); i++) {
                            SeatRow seatRow = cabinRows.get(i);

                            // Rows marked "Y" are collected, main cabin first and then upper. For
                            // example, main exits at rows 12 and 13 and an upper exit at 40 give
                            // [12, 13, 40]. A null flag throws.
                            if (seatRow.getEmergencyExit().contentEquals("Y")) {
                                exitRows.add(seatRow.getRow());
                            }
                        }
                    }
                    if (upCabinRows != null && upCabinRows.size() > 0) {

                        for (int i = 0; i < upCabinRows.size(); i++) {
                            SeatRow seatRow = upCabinRows.get(i);

                            if (seatRow.getEmergencyExit().contentEquals("Y")) {
                                exitRows.add(seatRow.getRow());
                            }
                        }
                    }

                    // Replaces the adapter's static list, even with an empty one when the seat map
                    // failed.
                    InterSeatsAdapter.exitRows = exitRows;

                    final Message msg = new Message();
                    ResultBean retBean;
                    // Like modifyCheckIn, this relies on a session that already exists. Here it
                    // will usually have been created by getSeatMap just above.
                    retBean = myApp.session.rePrint(recheckResultBean, bcin);
                    if (retBean.getErrorCode() != 0) {
                        Bundle data = new Bundle();
                        data.putLong("errorCode", retBean.getErrorCode());
                        data.putString("errorMsg", retBean.getErrorMsg());
                        msg.setData(data);
                        msg.what = MainHandlerCode.CODE_SESSION_ERROR;
                        tourHandler.sendMessage(msg);
                    } else {
                        msg.what = MainHandlerCode.CODE_RECHECK_OK;
                        tourHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    tourHandler.obtainMessage(MainHandlerCode.CODE_SESSION_EXCEPTION, 0, 0, e).sendToTarget();
                }
            }
        }.start();
    }
}
