// Stand-in for the Weex plugin annotation that names a component (one class, one or more tag
// names). Kept at run time, like WeexModule, so the registration reads the names from the class.
package com.alibaba.weex.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WeexComponent {
    String[] names();
}
