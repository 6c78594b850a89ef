/*
 * Serializable request envelope naming the service to call, the caller's username and session
 * code, an md5Str value, and a paramList held as a single string rather than a list. It only
 * stores values through getters and setters. Nothing here computes md5Str or checks that fields
 * are set.
 */
package com.tallevia.model.bean;

import java.io.Serializable;

public class ServiceRequest implements Serializable {

    private static final long serialVersionUID = 5620489834898118702L;

    private String md5Str;

    private String paramList;

    private String serviceName;

    private String sessionCode;

    private String username;


    public String getMd5Str() {
        return md5Str;
    }

    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    public String getParamList() {
        return paramList;
    }

    public void setParamList(String paramList) {
        this.paramList = paramList;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
