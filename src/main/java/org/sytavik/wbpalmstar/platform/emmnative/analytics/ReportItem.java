package org.sytavik.wbpalmstar.platform.emmnative.analytics;

/**
 * One custom event between beginEvent and endEvent: type 3, how often it was begun, its attributes
 * as "k:v,..." and its duration in seconds.
 */
final class ReportItem {
    int type;
    long startTime;
    int count;
    String params;
    long duration;
}
