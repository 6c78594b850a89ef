/*
 * Builds the overbooking compensation REST endpoint addresses by appending paths to a base URL
 * taken from the App instance.
 */
package com.norsavan.ui.overbooked.constant;

import com.norsavan.App;

public interface OBCAPI {

    String UAT_BASE_URL = "http://uat.example";
    String DEV_BASE_URL = "http://store-dev.example";
    String PRO_BASE_URL = "http://store.example";


    /**
     * This is not a compile-time constant, so getAPPURL is read once when OBCAPI is first
     * initialized, and every address below keeps that value.
     */
    String BASE_URL = App.getInstance().getAPPURL();


    //构建rest接口地址

    String OVER_BOOKING_GROUND_URL = BASE_URL + "/mu_ground/overbookingCompensation";

    String QUERY_FLIGHTS = OVER_BOOKING_GROUND_URL + "/flights";

    String QUERY_PASSENGERS = OVER_BOOKING_GROUND_URL + "/passengers";


    //修改补偿金额
    String CHANGE_AMOUNT = OVER_BOOKING_GROUND_URL + "/changeAmount";

    //撤销补偿金额
    String REVOKE_ORDER = OVER_BOOKING_GROUND_URL + "/revokeOrder";

    //查询乘机人明细
    String QUERY_PASSENGER_DETAIL = OVER_BOOKING_GROUND_URL + "/detail";
}
