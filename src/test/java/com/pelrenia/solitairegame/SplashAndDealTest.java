/*
 * Checks the splash's handover and the first deal. The splash is built directly and the looper is
 * advanced in 20 ms steps to bracket its delay, and the dealt cards are read from the game's
 * private lists. A game opened with "which" 2 is checked against stored preferences.
 */
package com.pelrenia.solitairegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J1 splash and J2 start and deal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SplashAndDealTest {

    @Test
    public void splashOpensTheGameAfterThreeSecondsAndFinishes() {
        // Built without Host.launch, so the host settings are applied by hand.
        Host.prepare();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // At 2900 ms nothing has started; by 3100 ms the game has been started and the splash is
        // finishing.
        Host.idle(200);
        assertEquals(Solitaire.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startGameDeals54CardsWithOneOpenCardOnEachColumn() throws Exception {
        Solitaire game = Host.launch();
        assertEquals("Start game", Host.text(Host.dialog(), R.id.button15));
        // The button is pressed directly, not through Host.startGame, so that the stock can be
        // tapped mid-deal.
        Host.dialog().findViewById(R.id.button15).performClick();
        // a tap on the stock while the cards are still being dealt does nothing
        Host.idle(1000);
        Host.tapStock(game);
        // tapStock's own 1000 ms plus these 4000 make the 6000 ms that Host.startGame waits.
        Host.idle(4000);

        int dealt = 0;
        for (int i = 0; i < 10; i++) {
            List<ImageView> column = Host.columns(game).get(i);
            // Columns 0 to 3 get 6 cards and the rest 5, so 4 times 6 plus 6 times 5 is 54, each
            // column face up only at its last card. The early tap dealt nothing: 50 cards remain
            // behind five backs.
            assertEquals(i < 4 ? 6 : 5, column.size());
            for (int k = 0; k < column.size() - 1; k++) assertEquals("unseen", Host.tag(column.get(k)));
            assertTrue(Host.tag(column.get(column.size() - 1)).matches("s([2-9]|1[0-4])"));
            dealt += column.size();
        }
        assertEquals(54, dealt);
        assertEquals(50, Host.<List<String>>field(game, "unSeenRight").size());
        for (ImageView back : Host.<List<ImageView>>field(game, "shuffleExtraCardIds")) {
            assertEquals(View.VISIBLE, back.getVisibility());
        }
        assertEquals(5, Host.<List<ImageView>>field(game, "shuffleExtraCardIds").size());
        assertEquals("Moves 0", Host.text(game, R.id.textView123));
        assertEquals("Score 500", Host.text(game, R.id.textView6));
        assertTrue(Host.<Boolean>field(game, "canPlay"));
    }

    @Test
    public void restartDealsAtOnceWithTheStoredCardBackBackgroundAndSuit() {
        Host.prefs().edit().putString("card", "card3").putString("back", "back2").putString("suffix", "h").commit();
        Solitaire game = Host.open(new Intent(RuntimeEnvironment.getApplication(), Solitaire.class).putExtra("which", 2));
        Host.idle(6000);

        // With "which" 2 no start dialog opens, and the stored back, card design and suit apply to
        // the first deal.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(R.drawable.back2, Host.shown(game.findViewById(R.id.mainConstaintSolitaire)));
        for (List<ImageView> column : Host.columns(game)) {
            assertEquals(R.drawable.card3, Host.shown(column.get(0)));
            assertTrue(Host.tag(column.get(column.size() - 1)).startsWith("h"));
        }
    }
}
