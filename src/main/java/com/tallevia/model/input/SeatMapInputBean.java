package com.tallevia.model.input;

/**
 * 获取配置图
 */
public class SeatMapInputBean extends BaseInputBean
{
	
}
