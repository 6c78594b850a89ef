// Stand-in for the Weex engine: a page's callback handed to a module method. invoke answers once
// and releases the callback; invokeAndKeepAlive keeps it for later answers.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
