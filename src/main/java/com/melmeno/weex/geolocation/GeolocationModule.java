/*
 * Weex module "geolocation" that gives the base geolocation module a DefaultLocation built from
 * the current Weex instance.
 */
package com.melmeno.weex.geolocation;

import com.alibaba.emas.xcomponent.weex.base.AbsGeolocationModule;
import com.alibaba.emas.xcomponent.weex.base.ILocatable;
import com.alibaba.weex.plugin.annotation.WeexModule;

@WeexModule(name = "geolocation")
public class GeolocationModule extends AbsGeolocationModule {

    @Override
    public ILocatable getLocatable() {
        return new DefaultLocation(mWXSDKInstance);
    }
}
