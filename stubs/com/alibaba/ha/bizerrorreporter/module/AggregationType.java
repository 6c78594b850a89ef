// Stand-in for the reporter's aggregation kinds.
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    STACK,
    CONTENT
}
