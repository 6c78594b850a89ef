package com.melmeno.lib.common;

import java.io.Serializable;

/**
 * Serializable Network settings. The SDK reads none of them yet, so it holds no field and all instances
 * are equal.
 */
public class NetworkOptions implements Serializable {

    public NetworkOptions() {
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass());
    }

    @Override
    public int hashCode() {
        return NetworkOptions.class.hashCode();
    }

    @Override
    public String toString() {
        return "NetworkOptions{}";
    }
}
