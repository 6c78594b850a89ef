package com.ali.telescopesdk;

public final class R {

    public static final class bool {
        public static final int alihacore_test = 0x7f050003;
        public static final int tbrest_test = 0x7f050008;
    }

    public static final class string {
        public static final int app_name = 0x7f10003f;
    }

}
