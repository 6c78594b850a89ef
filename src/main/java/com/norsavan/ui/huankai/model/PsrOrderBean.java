package com.norsavan.ui.huankai.model;

/**
 * 改证件、改姓名页面收到的订单：即订单列表里的一位旅客的客票（PassengerFlightInfoListBean）。
 */
public class PsrOrderBean extends PassengerFlightInfoListBean {
}
