/*
 * Fetches dynamic URL config through MtopRequester, either blocking or by callback, and turns the
 * response string into a DynamicUrlConfig with WeexConfigTransformer.
 */
package com.alibaba.dynamicconfigadapter.adapter;

import android.support.annotation.NonNull;

import com.alibaba.dynamic.action.adapter.ConfigRequestAdapter;
import com.alibaba.dynamic.data.DynamicUrlConfig;
import com.alibaba.dynamicconfigadapter.mtop.MtopRequester;
import com.alibaba.dynamicconfigadapter.weex.WeexConfigRequest;
import com.alibaba.dynamicconfigadapter.weex.WeexConfigTransformer;

public class DefaultConfigRequestAdapter implements ConfigRequestAdapter {

    @Override
    public DynamicUrlConfig request() {
        // requestSync returns null when Mtop is unavailable or the API fails, and that null is
        // passed straight to the transformer.
        String configJson = new MtopRequester().requestSync(WeexConfigRequest.getRequest());
        return WeexConfigTransformer.getConfigFromString(configJson);
    }
    
    @Override
    public void requestAsync(@NonNull final DefaultConfigRequestAdapter.OnResultReceivedListener listener) {
        new MtopRequester().requestAsync(WeexConfigRequest.getRequest(),
                new MtopRequester.ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                // A failed call reports false with no config. A successful call whose body yields
                // no config also reports false, with null.
                if (!success) {
                    listener.onReceived(false, null);
                    return;
                }
                DynamicUrlConfig config = WeexConfigTransformer.getConfigFromString(data);
                listener.onReceived(config != null, config);
            }
        });
    }

}
