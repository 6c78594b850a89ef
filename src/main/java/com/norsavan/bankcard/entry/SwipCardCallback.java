/*
 * Callback set a card-reading client implements: display and reset hooks for stripe, contactless
 * and inserted chip cards, plus a resource-id message hook for inserted cards.
 */
package com.norsavan.bankcard.entry;

public interface SwipCardCallback {
	//显示磁条卡信息
	public void showMagValues(String[] result);
	//重置磁条卡读卡机return
	public void resetMagCardReadStatus();
	//显示IC射频卡信息
	public void showPICCValues(String[] result);
	//重置IC射频读卡机return
	public void resetPICCardReadStatus();
		
	//显示IC插卡信息
	public void showICValues(String[] result);
	//显示IC插卡动作
	public void showICCardMsg(int resource);
	//重置IC插卡读卡机return
	public void resetICCardReadStatus();
	
}
