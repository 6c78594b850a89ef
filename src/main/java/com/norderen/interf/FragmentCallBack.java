/*
 * Callback contract that hands an integer result and a text content to its implementer.
 */
package com.norderen.interf;

public interface FragmentCallBack {
    void updateFragement(int result, String content);
}
