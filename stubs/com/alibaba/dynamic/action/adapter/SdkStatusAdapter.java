// Stand-in for the dynamic-config SDK's on/off adapter type.
package com.alibaba.dynamic.action.adapter;

public interface SdkStatusAdapter {
    boolean isSdkWorking();
}
