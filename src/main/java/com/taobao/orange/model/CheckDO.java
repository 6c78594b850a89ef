/*
 * Lets a data object report through checkValid whether its fields allow it to be used;
 * AppSnapshotDO implements it.
 */
package com.taobao.orange.model;

/**
 * 可校验的数据对象
 */
public interface CheckDO {
    boolean checkValid();
}
