/*
 * Plain field holder with no behaviour: app identity strings and mode flags, plus restriction,
 * space status and the names of disabled plugins, windows and pop-up windows.
 */
package org.sytavik.wbpalmstar.platform.emmnative;

/**
 * 当前应用(widget)的标识与服务端下发的状态。EMMMgr 填写标识，启动上报的结果写回禁用列表和空间状态。
 */
public class WWidgetData {
    public String appId;
    public String appKey;
    public String widgetVersion;
    public String widgetName;
    public String channelCode;
    /** 0 主应用, 1 子应用 (EMMMgr.APP_TYPE_*)。 */
    public int widgetType;
    /** 0 时设备标识用 softToken，否则用 buildDeviceId。 */
    public int tokenMode;
    public int restricted;
    public int spaceStatus;
    public String[] disabledPlugins;
    public String[] disabledWindows;
    public String[] disabledPopWindows;
}
