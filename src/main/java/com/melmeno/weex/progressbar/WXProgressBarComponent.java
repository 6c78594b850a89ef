/*
 * Shows a horizontal Android ProgressBar as the Weex "progressbar" component and tints it with a
 * configurable color. Attribute updates arrive through setProperty, which routes "indeterminate",
 * "progress" and "color" to setIndeterminate, setProgress and the tint helper. Each path
 * re-applies the stored mColor afterwards, because the bar draws with one drawable in determinate
 * mode and another in indeterminate mode. Progress values are fractions from 0 to 1 and become
 * percent steps on a bar whose maximum is left at the ProgressBar default.
 */
package com.melmeno.weex.progressbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;

import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

@WeexComponent(names = "progressbar")
public class WXProgressBarComponent extends WXComponent<ProgressBar> {
    private static final String ATTR_INDETERMINATE = "indeterminate";
    private static final String ATTR_PROGRESS = "progress";

    /**
     * Tint kept across mode switches; blue until a "color" attribute sets it.
     */
    private int mColor = Color.BLUE;

    public WXProgressBarComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXProgressBarComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, int type) {
        super(instance, dom, parent, type);
    }

    @Override
    protected ProgressBar initComponentHostView(@NonNull Context context) {
        // The horizontal style is what draws a filled track for determinate progress; the default
        // style only spins.
        return new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        if (ATTR_INDETERMINATE.equals(key)) {
            boolean indeterminate = WXUtils.getBoolean(param, false);
            // The indeterminate and progress drawables are separate, so mColor is re-applied
            // after every mode change to keep the shown drawable tinted.
            setIndeterminate(indeterminate);
            setProgressForegroundColor(mColor);
            return true;
        } else if (ATTR_PROGRESS.equals(key)) {
            // setProgress also switches the bar to determinate mode, so the tint below lands on
            // the progress drawable.
            setProgress(WXUtils.getFloat(param, 0f));
            setProgressForegroundColor(mColor);
            return true;
        } else if ("color".equals(key)) {
            String foregroundColor = WXUtils.getString(param, null);
            // An unparsable or missing color falls back to blue, and that fallback is stored, so
            // later mode switches use it too.
            mColor = WXResourceUtils.getColor(foregroundColor, Color.BLUE);
            setProgressForegroundColor(mColor);
            return true;
        } else if ("backgroundColor".equals(key)) {
            // todo: set background color
            return super.setProperty(key, param);
        }
        return super.setProperty(key, param);
    }

    /**
     * Tints only the drawable that is showing now, so it must run again after every mode change.
     */
    private void setProgressForegroundColor(@ColorInt int color) {
        if (getHostView() == null) return;
        final Drawable drawable;
        if (getHostView().isIndeterminate()) {
            drawable = getHostView().getIndeterminateDrawable();
        } else {
            drawable = getHostView().getProgressDrawable();
        }
        if (drawable == null) return;
        // SRC_IN keeps the drawable's shape and alpha but replaces its color, so every painted
        // part takes the tint.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @WXComponentProp(name = ATTR_INDETERMINATE)
    public void setIndeterminate(boolean indeterminate) {
        if (getHostView() != null) {
            getHostView().setIndeterminate(indeterminate);
        }
    }

    @WXComponentProp(name = ATTR_PROGRESS)
    public void setProgress(@FloatRange(from = 0, to = 1) double progress) {
        if (getHostView() != null) {
            // Clamps to 0..1 and then truncates to a percentage, for example 1.5 becomes 1 and
            // then 100, and 0.456 becomes 45.
            progress = Math.min(1, Math.max(0, progress));
            // A progress value always leaves indeterminate mode, so setting progress overrides an
            // earlier indeterminate="true".
            getHostView().setIndeterminate(false);
            getHostView().setProgress((int) (progress * 100));
        }
    }

}
