/*
 * Shared app identity constants: app id, key and channel code strings.
 */
package com.norsavan.util;

public interface ConstantsAPI {
	//APP运营商提供的appId
	String appId = "YOUR_APP_ID";
	String appKey = "YOUR_APP_KEY";
	
	//APP标识
	String channelCode = "0000";
}
