package com.pelrenia.solitairegame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ArrangeCards // builds shuffled card lists and compares cards by rank
{

    /**
     * Only cards of suit "s" appear here; any other string has index -1 and sorts ahead of every
     * listed card.
     */
    private final String[] listOrderedForSoltaire = {"s13", "s12", "s11", "s10", "s9", "s8", "s7", "s6", "s5", "s4", "s3", "s2", "s14"};

    public List<String> shuffleCardsForSoltaire(String suit) // each suit has 13 cards only
    {
        List<String> Cards = new ArrayList<>();
        String[] listOfSuit = new String[13];//card 14 has index 0 and card 2 has index 12
        for (int i = 14; i >= 2; i--) // index 0 gets rank 14, the last index gets rank 2
        {
            listOfSuit[14 - i] = suit + i; // here suit string + rank will decide actual card like s10, s2 etc
        }
        // Thirteen ranks copied 8 times gives a list of 104 cards.
        for (int i = 0; i < 8; i++)
            Cards.addAll(Arrays.asList(listOfSuit)); // 8 decks,so each card will come 8 times
        Collections.shuffle(Cards); //shuffle the order
        return Cards;
    }

    // returns both cards sorted by their position in listOrderedForSoltaire (king first, then down to 2, ace last)
    public List<String> compareTwoCardsSoltaire(String card1, String card2) {
        List<String> list = new ArrayList<>();
        list.add(card1);
        list.add(card2);
        // List.sort is stable, so two equal cards keep the order they were passed in.
        list.sort((a, b) -> Integer.compare(Arrays.asList(listOrderedForSoltaire).indexOf(a), Arrays.asList(listOrderedForSoltaire).indexOf(b)));

        return list;
    }


}
