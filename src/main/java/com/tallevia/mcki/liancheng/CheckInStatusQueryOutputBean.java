/*
 * Gson maps JSON into a check-in status string and an OutBoundInfo list; outBounds is
 * package-private, unlike checkInStatus.
 */
package com.tallevia.mcki.liancheng;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 值机状态信息查询  内部Bean
 */
public class CheckInStatusQueryOutputBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("checkInStatus")
	public String checkInStatus;
	@SerializedName("outBounds")
	List<OutBoundInfo> outBounds;

}
