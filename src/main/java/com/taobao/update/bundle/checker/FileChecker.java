/*
 * Contract for one patch-file validation step, which reports failure through the context.
 */
package com.taobao.update.bundle.checker;

import com.taobao.update.bundle.BundleUpdateContext;

import java.io.File;

public interface FileChecker {
    boolean check(File patchFile,BundleUpdateContext context);
}
