/*
 * Pair of two strings fixed in the constructor. It has getters only, so a pair cannot be changed
 * through this class after it is created.
 */
package com.obradex.android.http;

/**
 * 键值对（证书锁定时为主机模式与 pin）
 */
public class KeyValuePair {

    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
