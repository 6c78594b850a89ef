/*
 * Pairs one seat's data with its position number in the seat map.
 */
package com.tallevia.model.bean;

import com.tallevia.model.output.Seat;

/**
 * 座位图上的一个座位：id 为座位在整张图中的序号
 */
public class SeatInfo {

	public int id;
	public Seat data;

	public int getId() {
		return id;
	}

	public Seat getData() {
		return data;
	}
}
