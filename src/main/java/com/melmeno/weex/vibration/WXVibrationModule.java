/*
 * Lets Weex scripts drive the vibrator: vibrate plays either a pattern of millisecond timings,
 * optionally looping, or one timed buzz, and cancel stops it. Both find the system vibrator
 * through the instance's application context and do nothing when there is none.
 */
package com.melmeno.weex.vibration;

import android.content.Context;
import android.os.Vibrator;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXUtils;

import java.util.List;
import java.util.Map;

@WeexModule(name = "vibration")
public class WXVibrationModule extends WXModule {

    @JSMethod(uiThread = true)
    public void vibrate(Map<String, Object> param){
        // A null or empty map produces no vibration at all, not even the default one.
        if (param == null || param.isEmpty()) {
            return;
        }
        Vibrator vib = getVibrator();
        if (vib == null) {
            return;
        }

        Object pattern = param.get("pattern");
        boolean repeat = WXUtils.getBoolean(param.get("repeat"), false);
        if (pattern != null && pattern instanceof List){
            try{
                List pat = (List) pattern;
                if(!pat.isEmpty()){
                    long[] data = new long[pat.size()];
                    for(int i=0; i<pat.size(); i++){
                        Object d = pat.get(i);
                        // Only Long and Integer entries are read; any other type leaves its slot
                        // at zero.
                        if(d instanceof Long){
                            data[i] = (Long)d;
                        }else if(d instanceof Integer){
                            data[i] = Long.parseLong(d.toString());
                        }
                    }
                    // Repeat index 0 loops the whole pattern until cancel; -1 plays it once.
                    vib.vibrate(data, repeat? 0:-1);
                    return;
                }
            }catch (Throwable e){
                // A failure while reading or playing the pattern falls through to the
                // single-duration vibration below.
                e.printStackTrace();
            }
        }
        int duration = WXUtils.getInt(param.get("duration"));
        // A non-positive duration falls back to 500 ms.
        vib.vibrate(duration > 0 ? duration : 500);
    }


    @JSMethod(uiThread = false)
    public void cancel(){
        Vibrator vib = getVibrator();
        if (vib == null) {
            return;
        }
        vib.cancel();
    }

    private Vibrator getVibrator(){
        Vibrator vib = null;
        if(mWXSDKInstance!=null){
            if (mWXSDKInstance.getContext() == null) {
                return vib;
            }
            Context viewContext = mWXSDKInstance.getContext();
            vib = (Vibrator) (viewContext.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE));
        }
        return vib;
    }
}
