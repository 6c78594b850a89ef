// Stand-in for the Weex plugin annotation that names a module. The plugin loader registers each
// annotated module with the engine under this name; here it is kept at run time so the
// registration (com.obradex.android.weex.WXPluginLoader) reads the name from the class itself.
package com.alibaba.weex.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WeexModule {
    String name();
}
