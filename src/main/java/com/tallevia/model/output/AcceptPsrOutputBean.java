/*
 * Collects boarding cards in insertion order and exposes them only by index and count, so callers
 * loop from 0 to getBoardCardSize() minus one.
 */
package com.tallevia.model.output;

import java.util.ArrayList;
import java.util.List;

public class AcceptPsrOutputBean {

	/**
	 * 登机牌列表
	 */		
	private List<BoardingCard> boardingCardList = new ArrayList<BoardingCard>();
	
	public void addBoardingCard(BoardingCard boardingCard){
		this.boardingCardList.add(boardingCard);
	}
	
	public BoardingCard getBoardingCard(int index){
		return this.boardingCardList.get(index);
	}
	
	public int getBoardCardSize(){
		return this.boardingCardList.size();
	}
}
