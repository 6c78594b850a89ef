// Stand-in for the update framework's constants: where an update came from.
package com.taobao.update.datasource;

public class UpdateConstant {
    public static final String SCAN = "scan";
    public static final String JS = "js";
    public static final String MTOP_SOURCE = "mtop";
}
