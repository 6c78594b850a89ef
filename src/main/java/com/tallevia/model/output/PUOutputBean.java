/*
 * Collects BoardingCard objects in insertion order; getBoardingCard reads by zero-based index and
 * throws IndexOutOfBoundsException outside 0 to getBoardCardSize() minus one.
 */
package com.tallevia.model.output;

import java.util.ArrayList;
import java.util.List;

public class PUOutputBean {
    private List<BoardingCard> boardingCardList = new ArrayList<BoardingCard>();

    public void addBoardingCard(final BoardingCard card) {
        boardingCardList.add(card);
    }

    public BoardingCard getBoardingCard(final int index) {
        return boardingCardList.get(index);
    }

    public int getBoardCardSize() {
        return boardingCardList.size();
    }
}
