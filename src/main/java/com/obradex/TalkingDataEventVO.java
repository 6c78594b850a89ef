/*
 * Gson data object for one click event: an id, a label and a list of key/value parameters. Only
 * the parameter list has a setter.
 */
package com.obradex;

import java.util.List;

/**
 * userClickInfo 的 JSON: {"event_id":..., "label":..., "kv":[{"key":..., "value":...}]}。
 */
public class TalkingDataEventVO {
	private String event_id;
	private String label;
	private List<TalkingDataKvVO> kv;

	public String getEvent_id() {
		return event_id;
	}

	public String getLabel() {
		return label;
	}

	public List<TalkingDataKvVO> getKv() {
		return kv;
	}

	public void setKv(List<TalkingDataKvVO> kv) {
		this.kv = kv;
	}
}
