/*
 * Supplies a toast hook that ignores every message it receives.
 */
package com.obradex.android.update.impl;

import com.taobao.update.adapter.UIToast;

public class CustomUIToastImpl implements UIToast {

    @Override
    public void toast(String message) {
    }

}
