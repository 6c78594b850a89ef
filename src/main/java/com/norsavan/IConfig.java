/*
 * Fixed option arrays for spinners and the start-page choice; code keeps positions, so reordering
 * an array changes what a saved index means.
 */
package com.norsavan;

/**
 * 下拉框等界面用到的固定选项。
 */
public interface IConfig {

	/** 航空公司代码，第一个是 MU。 */
	String[] carrierStr = { "MU", "FM", "KN" };

	/** 值机状态：全部(AC,NA)、已值机(AC)、未值机(NA)。 */
	String[] checkingStr = { "全部", "已值机", "未值机" };

	String[] outSpinner = { "正常", "异常" };

	/** 启动页选项，顺序与 NavigationHelper 的页签一致（保存的是下标）。 */
	String[] IATTR = { "国内值机", "国际值机", "客票助手", "不正常航班补偿", "航班扫描", "航班信息打印",
			"旅客退改签", "设置", "预约安检", "旅客信息查询", "超售航班" };
}
