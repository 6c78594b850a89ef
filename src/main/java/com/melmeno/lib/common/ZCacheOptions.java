package com.melmeno.lib.common;

import java.io.Serializable;

/**
 * Serializable ZCache settings. The SDK reads none of them yet, so it holds no field and all instances
 * are equal.
 */
public class ZCacheOptions implements Serializable {

    public ZCacheOptions() {
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass());
    }

    @Override
    public int hashCode() {
        return ZCacheOptions.class.hashCode();
    }

    @Override
    public String toString() {
        return "ZCacheOptions{}";
    }
}
