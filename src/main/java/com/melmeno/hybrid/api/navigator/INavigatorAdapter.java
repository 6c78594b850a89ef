package com.melmeno.hybrid.api.navigator;

/**
 * 自定义页面跳转；返回 true 表示已处理。其他 (String) 公共方法可由页面按动作名调用
 */
public interface INavigatorAdapter {
    boolean push(String params);

    boolean pop(String params);
}
