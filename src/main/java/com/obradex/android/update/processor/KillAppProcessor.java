/*
 * Processor step over an ApkUpdateContext whose execute does nothing, so running it leaves the
 * context unchanged.
 */
package com.obradex.android.update.processor;

import com.obradex.android.update.upgrade.ApkUpdateContext;
import com.taobao.update.common.framework.Processor;

public class KillAppProcessor implements Processor<ApkUpdateContext> {

    @Override
    public void execute(ApkUpdateContext context) {
    }

}
