/*
 * Hands out one lazily created Intent shared by every caller, plus two public, non-final request
 * and result codes, 100 and 101.
 */
package com.norsavan.util;

import android.content.Intent;

public class IIntent {
    private static Intent instance;

    public static Intent getInstance() {
        if (instance == null) {
            instance = new Intent();
        }
        return instance;
    }

    public static int payRequestCode = 100;
    public static int payResultCode = 101;
}
