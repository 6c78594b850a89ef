// Stand-in for the Weex engine: how a bundle is rendered (the stand-in renders nothing).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
