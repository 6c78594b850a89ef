// Stand-in for the Weex engine: the image quality handed to the image adapter.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH
}
