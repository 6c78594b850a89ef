package com.tallevia.model.payout;

import java.util.List;

/**
 * 补偿旅客查询的应答：status 为 success 或 error，data 为旅客列表
 */
public class PayModel {
    public String status;
    public String message;
    public List<PayoutInfo> data;
}
