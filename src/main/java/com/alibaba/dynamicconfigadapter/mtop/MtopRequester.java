/*
 * Wraps the Mtop networking library to send WeexConfigMtopRequest objects under the business name
 * "dynamicConfig". Calls can block and return the response body as a string, or run asynchronously
 * through ResultCallback. The constructor checks that the Mtop class loads and gets an instance
 * bound to the engine's static context. If either step fails, mtop stays null and both request
 * methods return early. Failed blocking calls are reported through the engine's
 * userTrackCommitFail.
 */
package com.alibaba.dynamicconfigadapter.mtop;

import com.alibaba.dynamic.data.ErrorCode;
import com.alibaba.dynamicconfigadapter.DefaultDynamicSDKEngine;
import com.alibaba.dynamicconfigadapter.weex.WeexConfigRequest;

import java.util.HashMap;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopRequester {

	private final String bizName = "dynamicConfig";
	private Boolean mtopAvailable;
	private Mtop mtop;

	public MtopRequester(){
		if (mtopAvailable == null) {
			try {
				// Loading the class by its own name throws when the Mtop library is absent at
				// runtime, which marks it unavailable.
				Class.forName(Mtop.class.getName());
				mtopAvailable = true;
			} catch (Throwable t) {
				mtopAvailable = false;
			}
		}
		if (!mtopAvailable) {
			return;
		}
		
		try {
			// Uses the static context stored by initSdk.
			mtop = Mtop.instance(DefaultDynamicSDKEngine.getInstance().context);
		} catch (Exception e) {
			mtopAvailable = false;
			mtop = null;
		}

	}

	public String requestSync(WeexConfigRequest.WeexConfigMtopRequest weexConfigRequest) {
		if (weexConfigRequest == null) {
			return null;
		}

		if (mtop == null) {
			return null;
		}

		// Blocks the calling thread until Mtop returns a response.
		MtopResponse response = mtop.build(weexConfigRequest, bizName).syncRequest();
		// success or fail
		if (response.isApiSuccess()) {
			// The body bytes are decoded with the platform default charset.
			return new String(response.getBytedata());
		} else {

			// report the failed api result
			HashMap<String, String> userTrackArgs = new HashMap<>();

			// The failure report holds the success flag and the raw body, or an empty string when
			// there is none, and is sent with ERROR_MTOP_ERROR.
			userTrackArgs.put("MtopSuccess", "" + response.isApiSuccess());
			userTrackArgs.put("MtopResult", (response.getBytedata() == null) ?
					"" : new String(response.getBytedata()));

			DefaultDynamicSDKEngine.getInstance().userTrackCommitFail("config",
					userTrackArgs,
					ErrorCode.ERROR_MTOP_ERROR);
		}
		return null;
	}


	public interface ResultCallback {
		public void onResult(boolean success, String data);
	}

	public void requestAsync(WeexConfigRequest.WeexConfigMtopRequest weexConfigRequest,
							 final ResultCallback callback) {
		// A null request, a null callback or an unavailable Mtop returns here without ever
		// invoking the callback.
		if (weexConfigRequest == null) {
			return;
		}

		if (callback == null) {
			return;
		}

		if (mtop == null) {
			return;
		}
		mtop.build(weexConfigRequest, bizName).addListener(
				new MtopCallback.MtopFinishListener() {
					@Override
					public void onFinished(MtopFinishEvent event, Object object) {
						MtopResponse response = event.mtopResponse;
						// Unlike requestSync, the body is passed on even when the API reports
						// failure, and a null body becomes an empty string.
						boolean success = response.isApiSuccess();
						String data = (response.getBytedata() == null) ?
								"" : new String(response.getBytedata());
						callback.onResult(success, data);
					}
				}).asyncRequest();
	}

}
