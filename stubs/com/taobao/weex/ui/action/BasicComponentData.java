// Stand-in for the Weex engine: the node data a new-style component is built from (the
// stand-in has no DOM, so it carries nothing).
package com.taobao.weex.ui.action;

public class BasicComponentData {
}
