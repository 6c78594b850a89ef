package com.obradex;

/**
 * 事件的一个参数(key/value)，由 Gson 从 userClickInfo 的 JSON 解析。
 */
public class TalkingDataKvVO {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
