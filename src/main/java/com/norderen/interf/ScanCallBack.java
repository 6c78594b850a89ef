/*
 * Single-method callback contract that passes one barcode string to its implementer.
 */
package com.norderen.interf;

public interface ScanCallBack {
    void returnScanCode(String barCode);
}
