// Stand-in for the downloader's request parameters: where the files go and how the task is run.
package com.taobao.downloader.request;

public class Param {
    public int network = 7;
    public int callbackCondition;
    public int priority;
    public boolean foreground;
    public String fileStorePath;
    public String bizId;
}
