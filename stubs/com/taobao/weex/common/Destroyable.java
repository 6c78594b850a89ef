// Stand-in for the Weex engine: a module the engine destroys with its instance.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
