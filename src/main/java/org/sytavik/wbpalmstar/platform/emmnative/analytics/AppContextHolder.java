package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the context the SDK was started with, so its resources can be looked up by name (the SDK
 * ships no R class of its own).
 */
public final class AppContextHolder {
    public static Resources resources;
    public static String packageName;

    public static void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        resources = ctx.getResources();
        packageName = ctx.getPackageName();
    }

    /**
     * Returns the string resource with this name, or null when there is none.
     */
    public static String getStringResource(String name) {
        int id = resources.getIdentifier(name, "string", packageName);
        return id == 0 ? null : resources.getString(id);
    }

    /**
     * Returns the id of the layout with this name, or 0.
     */
    public static int getResourceId(String name) {
        return resources.getIdentifier(name, "layout", packageName);
    }
}
