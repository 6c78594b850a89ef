/*
 * Gson envelope that pairs a success flag and a status code with a list of FlightInfo records.
 */
package com.tallevia.model.payout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightModel implements Serializable {
    /**
     * A fixed version id keeps serialized forms readable across compatible edits of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 数据返回状态
     */
    @SerializedName("success")
    public String success;

    /**
     * 航班状态  0-等待加载数据  1-数据已加载完毕  2-航班不存在  3-服务器异常
     */
    @SerializedName("status")
    public String status;

    /**
     * 航班信息
     */
    @SerializedName("data")
    public List<FlightInfo> data;
}
