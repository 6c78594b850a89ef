/*
 * Wraps back-end requests as static methods that each fill form parameters, post them
 * asynchronously through the shared FinalAsyncHttpClient instance, and report the result through
 * OnOBCServiceCallBack. Every request method takes the same path: values go into RequestParams, a
 * POST goes to an OBCAPI endpoint, and the text handler maps HTTP 200 to onSuccess and any other
 * status or failed request to onFailure, passing the response string on as received. The class
 * keeps no fields, so calls share no state and may be made in any order. getAmountViewData
 * differs: it makes no request and only copies two values into a view entity.
 */
package com.norsavan.ui.overbooked.Service;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.norsavan.ui.overbooked.constant.OBCAPI;
import com.norsavan.ui.overbooked.entity.OBCMoneyAmountViewEntity;
import com.norsavan.ui.overbooked.entity.responses.OBCPassengerDetailRespEntity;
import com.norsavan.util.FinalAsyncHttpClient;

import org.apache.http.Header;

public class OBCService {



    /**
     * Receives each request's outcome; exactly one of the two methods runs per request, and
     * neither runs when the caller passes a null callback.
     */
    public interface OnOBCServiceCallBack{

        void onSuccess(int statusCode,  String responseString);

        void onFailure(int statusCode, String responseString);
    }
    /**
     * Sends eight filter values as form fields. departAirport and arrivalCode are upper-cased, so
     * "pek" goes out as "PEK"; both must be non-null, or toUpperCase throws before any request is
     * made. The other six values are put as given.
     */
    public static void getFlightList(String startDate, String endDate,String carrier ,String flightNo, String departAirport , String claimFlightType ,String userName, String arrivalCode ,  final  OnOBCServiceCallBack callBack    ){
        RequestParams aParams = new RequestParams();
        aParams.put("startDate", startDate);
        aParams.put("endDate", endDate);
        aParams.put("carrier", carrier);
        aParams.put("flightNo", flightNo);
        aParams.put("departAirport", departAirport.toUpperCase());
        aParams.put("claimFlightType", claimFlightType);
        aParams.put("userName", userName);
        aParams.put("arrivalCode", arrivalCode.toUpperCase());


        // Logs the endpoint and encoded parameters before sending; only this method and
        // getPassengerList log their requests.
        Log.d("OBCService", "请求方法------------getFlightList-------------\n请求url:" + OBCAPI.QUERY_FLIGHTS + "\n请求参数:" + aParams.toString());

        // post returns at once and the handler runs later, so this method returns before the
        // callback fires.
        FinalAsyncHttpClient.getInstence().post(OBCAPI.QUERY_FLIGHTS,
                aParams, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int httpCode, Header[] headers, final String responseString) {


                        // Only an exact 200 counts as success; any other status that reaches this
                        // handler, such as 204, is reported through onFailure with its body.
                        if (httpCode == 200 && callBack != null) {
                            callBack.onSuccess(httpCode, responseString);
                            return;
                        }

                        if (httpCode != 200 && callBack != null) {
                            callBack.onFailure(httpCode, responseString);
                        }


                    }

                    // Forwards the status code and response text but drops the Throwable, so a
                    // callback cannot see why the request failed.
                    @Override
                    public void onFailure(int arg0, Header[] err, String response,
                                          Throwable arg3) {

                        if (callBack != null){
                            callBack.onFailure(arg0,response);
                        }

                    }
                });
    }

    /**
     * Same request and callback pattern as getFlightList, sending only claimId and userName with
     * no case change.
     */
    public  static void getPassengerList(String claimId, String userName ,  final  OnOBCServiceCallBack callBack){

        RequestParams aParams = new RequestParams();
        aParams.put("claimId", claimId);
        aParams.put("userName", userName);

        Log.d("OBCService", "请求方法------------getPassengerList-------------\n请求url:" + OBCAPI.QUERY_PASSENGERS + "\n请求参数:" + aParams.toString());

        FinalAsyncHttpClient.getInstence().post(OBCAPI.QUERY_PASSENGERS,
                aParams, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int httpCode, Header[] headers, final String responseString) {

                        if (httpCode == 200 && callBack != null) {
                            callBack.onSuccess(httpCode, responseString);
                            return;
                        }

                        if (httpCode != 200 && callBack != null) {
                            callBack.onFailure(httpCode, responseString);
                        }


                    }

                    @Override
                    public void onFailure(int arg0, Header[] err, String response,
                                          Throwable arg3) {
                        if (callBack != null) {
                            callBack.onFailure(arg0, response);
                        }
                     }
                });
    }
    /**
     * Posts the amount string exactly as given, with no parsing or formatting, together with the
     * user and order ids; this request is not logged.
     */
    public  static void getChangeAmountData(String userName,String amount,String orderId,  final  OnOBCServiceCallBack callBack){
        RequestParams aParams = new RequestParams();
        aParams.put("userName", userName);
        aParams.put("amount", amount);
        aParams.put("orderId", orderId);
        FinalAsyncHttpClient.getInstence().post(OBCAPI.CHANGE_AMOUNT,
                aParams, new TextHttpResponseHandler() {

                    // Identical mapping to the other handlers: 200 goes to onSuccess, any other
                    // status here goes to onFailure.
                    @Override
                    public void onSuccess(int httpCode, Header[] headers, final String responseString) {

                        if (httpCode == 200 && callBack != null) {
                            callBack.onSuccess(httpCode, responseString);
                            return;
                        }

                        if (httpCode != 200 && callBack != null) {
                            callBack.onFailure(httpCode, responseString);
                        }


                    }

                    @Override
                    public void onFailure(int arg0, Header[] err, String response,
                                          Throwable arg3) {
                        if (callBack != null) {
                            callBack.onFailure(arg0, response);
                        }
                    }
                });

    }


    /**
     * Posts userName and orderId to the revoke endpoint; the outcome reaches the caller only
     * through the callback, since the method returns nothing.
     */
    public static void getRevokeOrderData(String userName,String orderId, final OnOBCServiceCallBack callBack){
        RequestParams aParams = new RequestParams();
        aParams.put("userName", userName);
        aParams.put("orderId", orderId);
        FinalAsyncHttpClient.getInstence().post(OBCAPI.REVOKE_ORDER,
                aParams, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int httpCode, Header[] headers, final String responseString) {


                        if (httpCode == 200 && callBack != null) {
                            callBack.onSuccess(httpCode, responseString);
                            return;
                        }

                        if (httpCode != 200 && callBack != null) {
                            callBack.onFailure(httpCode, responseString);
                        }


                    }

                    // A failed revoke reports its status and body only; the caller must decide
                    // from these alone whether the order was revoked.
                    @Override
                    public void onFailure(int arg0, Header[] err, String response,
                                          Throwable arg3) {
                        if (callBack != null) {
                            callBack.onFailure(arg0, response);
                        }
                    }
                });


    }


    /**
     * Posts userName and orderId to the passenger-detail endpoint and hands back the raw response
     * text without parsing it.
     */
    public static void getPassengerDetailData(String userName, String orderId, final  OnOBCServiceCallBack callBack){
        RequestParams aParams = new RequestParams();
        aParams.put("userName", userName);
        aParams.put("orderId", orderId);
        FinalAsyncHttpClient.getInstence().post(OBCAPI.QUERY_PASSENGER_DETAIL,
                aParams, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int httpCode, Header[] headers, final String responseString) {


                        if (httpCode == 200 && callBack != null) {
                            callBack.onSuccess(httpCode, responseString);
                            return;
                        }

                        if (httpCode != 200 && callBack != null) {
                            callBack.onFailure(httpCode, responseString);
                        }


                    }

                    // As in the other requests, the Throwable is discarded and only status and
                    // body reach the callback.
                    @Override
                    public void onFailure(int arg0, Header[] err, String response,
                                          Throwable arg3) {
                        if (callBack != null) {
                            callBack.onFailure(arg0, response);
                        }
                    }
                });

    }

    /**
     * Runs synchronously with no network call: it builds a new view entity and copies amount into
     * the compensation-info field and payUrl into the pay URL field. data must be non-null or the
     * first getter throws.
     */
    public static OBCMoneyAmountViewEntity getAmountViewData(OBCPassengerDetailRespEntity.DataBean.DataDataBean data){

        OBCMoneyAmountViewEntity amountViewEntity = new OBCMoneyAmountViewEntity();
        amountViewEntity.setShow_compensation_money_info(data.getAmount());
        amountViewEntity.setPay_url(data.getPayUrl());
        return amountViewEntity;
    }

}
