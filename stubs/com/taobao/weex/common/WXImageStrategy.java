// Stand-in for the Weex engine: image loading options handed to the image adapter (none used).
package com.taobao.weex.common;

public class WXImageStrategy {
}
