/*
 * Mutable pair of a request count and the time of the last request.
 */
package com.alibaba.dynamicconfigadapter.weex;

/**
 * 当天配置请求次数与最后请求时间
 */
public class UpdateCountInfo {
    public int count;
    public long updateTime;
}
