/*
 * Holds the result of a ticket query made by certificate: one PassengerFlightInfoListBean per
 * passenger.
 */
package com.norsavan.ui.huankai.model.response;

import com.norsavan.ui.huankai.model.PassengerFlightInfoListBean;
import java.util.List;

/**
 * 按证件查客票的结果：每位旅客的客票和航段。
 */
public class TicketInfoResponse {

    private List<PassengerFlightInfoListBean> passengerFlightInfoList;

    /**
     * Returns the stored list as it is, which may be null; there is no setter.
     */
    public List<PassengerFlightInfoListBean> getPassengerFlightInfoList() {
        return passengerFlightInfoList;
    }
}
