package org.sytavik.wbpalmstar.platform.emmnative.analytics;

/**
 * The startup report's answer, built by EmmUtils.parseUpdateInfo from the server's JSON keys (given
 * in the comments). authType, needConfirm and auditType are not used by the client.
 */
public final class ReportResponse {
    public String status;
    /** info */
    public String errorMessage;
    /** pushMes */
    public String pushToken;
    /** widgetStatus: "000" means the app is closed by the server. */
    public String resultCode;
    /** reportMethod: the report strategy index. */
    public String strategyIndex;
    /** mySpaceStatus */
    public String limitStatus;
    /** mySpaceMoreApp */
    public String networkStatus;
    /** widgetAdStatus */
    public String restrictStatus;
    public String appParam;
    /** eraseData */
    public String copyLibs;
    /** newAppUrl */
    public String updateUrl;
    /** pkgType */
    public String updateType;
    /** widgetPlugins */
    public String disablePlugins;
    /** widgetWnds */
    public String disableWindows;
    public String forceUpdate;
    /** updateHints */
    public String updateMessage;
    /** closeHints */
    public String serverMessage;

    public ReportResponse(String status, String info, String pushMes, String widgetStatus,
            String reportMethod, String mySpaceStatus, String mySpaceMoreApp, String widgetAdStatus,
            String appParam, String eraseData, String newAppUrl, String pkgType, String authType,
            String widgetPlugins, String widgetWnds, String needConfirm, String forceUpdate,
            String auditType, String updateHints, String closeHints) {
        this.status = status;
        this.errorMessage = info;
        this.pushToken = pushMes;
        this.resultCode = widgetStatus;
        this.strategyIndex = reportMethod;
        this.limitStatus = mySpaceStatus;
        this.networkStatus = mySpaceMoreApp;
        this.restrictStatus = widgetAdStatus;
        this.appParam = appParam;
        this.copyLibs = eraseData;
        this.updateUrl = newAppUrl;
        this.updateType = pkgType;
        this.disablePlugins = widgetPlugins;
        this.disableWindows = widgetWnds;
        this.forceUpdate = forceUpdate;
        this.updateMessage = updateHints;
        this.serverMessage = closeHints;
    }
}
