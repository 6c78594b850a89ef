/*
 * Base for scanner helpers: subclasses get the context and callback from the constructor and must
 * supply init and unregister.
 */
package com.norsavan.util;

import android.content.Context;

import com.norderen.interf.ScanCallBack;

public abstract class ScanUtils {
    protected Context context;
    protected ScanCallBack bagCallBack;

    public ScanUtils(Context context,ScanCallBack bagCallBack){this.context=context;this.bagCallBack=bagCallBack;}

    public abstract void init();

    public abstract void unregister();
}
