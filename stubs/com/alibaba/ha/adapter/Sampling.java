// Stand-in for the crash/monitor reporter's sampling rates.
package com.alibaba.ha.adapter;

public enum Sampling {
    All,
    OneTenth,
    OnePercent,
    OneThousandth,
    OneTenThousandth,
    Zero
}
