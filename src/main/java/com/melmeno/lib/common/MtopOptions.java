package com.melmeno.lib.common;

import java.io.Serializable;

/**
 * Serializable MTop settings. The SDK reads none of them yet, so it holds no field and all instances
 * are equal.
 */
public class MtopOptions implements Serializable {

    public MtopOptions() {
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass());
    }

    @Override
    public int hashCode() {
        return MtopOptions.class.hashCode();
    }

    @Override
    public String toString() {
        return "MtopOptions{}";
    }
}
