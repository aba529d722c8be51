/*
 * Plays the WIN deal of Host to the end and checks the scoring it shows and stores. The score
 * works out as 500, less 10 per move, plus 200 per completed run: 490 after one move, 680 after
 * two moves and a run, 1640 after 46 moves and eight runs.
 */
package com.pelrenia.solitairegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** J5: completed runs and the win, played out on the WIN deal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class WinTest {

    /** Source columns of the single-card moves that build the last three runs, onto column 0, 0 and 5. */
    private static final String[] SOURCES = {"123456789123", "123456789467", "000122346889"};
    /**
     * Each digit is a source column, read by subtracting '0'; three strings of 12 moves plus the
     * first loop's 10 make 46 moves and three more runs.
     */
    private static final int[] TARGETS = {0, 0, 5};

    /** Each odd column's 7..2 run goes onto the 8 at its left, then the ace under it; then the single moves. */
    private void playOut(Solitaire game) {
        // Each even column ends K to 8 after the stock, so the 7..2 and then the ace under it
        // complete a K..A run that leaves the table, five runs in all.
        for (int column = 0; column < 10; column += 2) {
            Host.move(game, column + 1, 6, column);
            Host.move(game, column + 1, 1, column);
        }
        for (int run = 0; run < 3; run++) {
            for (char source : SOURCES[run].toCharArray()) Host.move(game, source - '0', 1, TARGETS[run]);
        }
    }

    @Test
    public void completedRunFliesToTheScorePile() throws Exception {
        Solitaire game = Host.winAfterTheStock();
        Host.move(game, 1, 6, 0);
        Host.move(game, 1, 1, 0);

        List<ImageView> column = Host.columns(game).get(0);
        // Column 0 had 11 + 6 + 1 = 18 cards; the 13-card run leaves 5, whose last K is turned up
        // while the one above stays face down.
        assertEquals(5, column.size());
        assertEquals("s13", Host.tag(column.get(4)));
        assertEquals("unseen", Host.tag(column.get(3)));
        assertEquals("Score 680", Host.text(game, R.id.textView6));
        assertEquals(1, (int) Host.field(game, "scoreCount"));
    }

    @Test
    public void eighthRunWinsAndStoresBestsAndCounters() throws Exception {
        Host.prefs().edit().putInt("moves", 40).commit();
        Solitaire game = Host.winAfterTheStock();
        playOut(game);

        Dialog dialog = Host.dialog();
        assertEquals("GAME OVER YOU WON", Host.text(dialog, R.id.textView51));
        // The stored best of 40 moves stays, as 46 is more; the score of 1640 is stored and each
        // of the four counters rises to 1.
        assertEquals(40, Host.prefs().getInt("moves", 0));
        assertEquals(1640, Host.prefs().getInt("score", 0));
        for (String counter : new String[]{"thousand", "hundred", "moves120", "moves110"}) {
            assertEquals(counter, 1, Host.prefs().getInt(counter, 0));
        }

        // button15 on the win dialog starts a game with "which" 2, which deals as soon as it is
        // opened.
        Host.click(dialog, R.id.button15);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("which", 1));
        assertTrue(game.isFinishing());
        Solitaire newGame = Host.open(next);
        Host.idle(6000);
        assertEquals(6, Host.columns(newGame).get(0).size());
    }

    @Test
    public void slowWinCountsOnlyTheEasierTasks() throws Exception {
        Solitaire game = Host.winAfterTheStock();
        // 69 refused drops: the 7 of column 1 does not fit on the 2 of column 3
        for (int i = 0; i < 69; i++) Host.move(game, 1, 6, 3);
        // The 69 refused drops each count as a move: 115 moves in all, so the score is 500 - 1150
        // + 1600 = 950. With these figures "thousand" and "moves110" stay at 0, and the game keeps
        // running under its dialog.
        playOut(game);

        assertEquals("GAME OVER YOU WON", Host.text(Host.dialog(), R.id.textView51));
        assertEquals(115, Host.prefs().getInt("moves", 0));
        assertEquals(950, Host.prefs().getInt("score", 0));
        assertEquals(0, Host.prefs().getInt("thousand", 0));
        assertEquals(1, Host.prefs().getInt("hundred", 0));
        assertEquals(1, Host.prefs().getInt("moves120", 0));
        assertEquals(0, Host.prefs().getInt("moves110", 0));
        assertFalse(game.isFinishing());
    }
}
