// Stand-in for the Weex engine: the node data an old-style component is built from (the
// stand-in has no DOM, so it carries nothing).
package com.taobao.weex.dom;

public class WXDomObject {
}
