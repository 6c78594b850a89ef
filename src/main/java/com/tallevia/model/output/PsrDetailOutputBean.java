/*
 * Wraps a Vector of PRPsrBean; getPassengers returns the live Vector, and after
 * setPassengers(null) getPassagerSize throws NullPointerException.
 */
package com.tallevia.model.output;

import java.util.Vector;

/**
 * 旅客乘机信息
 * @ClassName: PsrDetailOutputBean
 */
public class PsrDetailOutputBean {
	
	private Vector<PRPsrBean> passengers = new Vector<PRPsrBean>();

	public Vector<PRPsrBean> getPassengers() {
		return passengers;
	}

	public void setPassengers(Vector<PRPsrBean> passengers) {
		this.passengers = passengers;
	}
	
	public int getPassagerSize() {
		return passengers.size();
	}


}
