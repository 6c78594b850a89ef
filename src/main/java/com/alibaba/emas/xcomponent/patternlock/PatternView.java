package com.alibaba.emas.xcomponent.patternlock;

/**
 * 手势密码界面，由 PatternLockPresenter 绑定。
 */
public interface PatternView {
}
