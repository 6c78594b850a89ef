/*
 * Collects BoardingCard objects in insertion order like PUOutputBean, and also exposes the live
 * list, so changes made through getBoardingCardList show in getBoardCardSize and getBoardingCard.
 */
package com.tallevia.model.output;

import java.util.ArrayList;
import java.util.List;

public class ReprintOutputBean {

	private List<BoardingCard> boardingCardList = new ArrayList<BoardingCard>();
	
	public void addBoardingCard(final BoardingCard card) {
		boardingCardList.add(card);
	}
	
	public BoardingCard getBoardingCard(int index) {
		return boardingCardList.get(index);
	}
	
	public int getBoardCardSize() {
		return boardingCardList.size();
	}
	
	public List<BoardingCard> getBoardingCardList() {
		return boardingCardList;
	}
}
