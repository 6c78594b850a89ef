/*
 * Mutable pair of a storage key and the value read.
 */
package com.alibaba.dynamic.data;

/**
 * 存储操作结果：键与读到的值
 */
public class StorageResultData {
    public String key;
    public String data;
}
