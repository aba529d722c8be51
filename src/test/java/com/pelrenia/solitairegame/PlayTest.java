/*
 * Plays moves, stock taps, Undo, Hint, New game and Back on the fixed deals of Host, then checks
 * the game's own state. That state is the columns of ImageViews read by reflection, tagged "s"
 * plus a rank from 2 to 14, "unseen" when face down or "blank" for an empty column's placeholder,
 * and the Moves and Score texts. Every action goes through Host, which idles the looper
 * afterwards, so animations have ended before each assertion.
 */
package com.pelrenia.solitairegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** J3, J4, J6-J9 and the rules of moves and the stock, played on the known deals of Host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PlayTest {

    /**
     * A null deal keeps the game's own shuffle.
     */
    private static Solitaire play(String[] deal) throws Exception {
        Solitaire game = Host.launch();
        Host.startGame(game, deal);
        return game;
    }

    private static List<ImageView> column(Solitaire game, int column) {
        return Host.columns(game).get(column);
    }

    /**
     * The tag of the column's last card, the end that a run is dragged from and dropped onto.
     */
    private static String bottom(Solitaire game, int column) {
        List<ImageView> cards = column(game, column);
        return Host.tag(cards.get(cards.size() - 1));
    }

    private static int[] sizes(Solitaire game) {
        int[] sizes = new int[10];
        for (int i = 0; i < 10; i++) sizes[i] = column(game, i).size();
        return sizes;
    }

    /** Five single moves put column 4's Q, J, 10, 9 and 8 onto the K of column 0 and empty column 4. */
    private static void emptyColumnFour(Solitaire game) {
        for (int i = 0; i < 5; i++) Host.move(game, 4, 1, 0);
    }

    @Test
    public void runMovesOntoOneRankHigherAndTurnsUpTheCardAbove() throws Exception {
        Solitaire game = Host.winAfterTheStock();
        Host.move(game, 1, 6, 0);

        // Column 1 held 11 cards ending 7 to 2 and column 0 held 11 ending K to 8, so the move
        // leaves 17 and 5, and column 1's new last card, an ace (s14), is turned up. One move
        // takes the score from 500 to 490.
        assertEquals(17, column(game, 0).size());
        assertEquals("s2", bottom(game, 0));
        assertEquals(5, column(game, 1).size());
        assertEquals("s14", bottom(game, 1));
        assertEquals("Moves 1", Host.text(game, R.id.textView123));
        assertEquals("Score 490", Host.text(game, R.id.textView6));
    }

    @Test
    public void dropWhereTheRankDoesNotFitPutsTheCardsBackAndCountsAMove() throws Exception {
        Solitaire game = Host.winAfterTheStock();
        // the 7..2 of column 1 dropped on the 2 of column 3; column 4 ends on an 8 but was not the target
        Host.move(game, 1, 6, 3);

        // Column 3 ends on a 2, so the drop is refused: column 1 keeps all 11 cards, each visible
        // again, and column 4 gains nothing though it ends on an 8, yet the refused drop still
        // counts as a move and costs 10 points.
        assertEquals(11, column(game, 1).size());
        for (ImageView card : column(game, 1)) assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(10, column(game, 4).size());
        assertEquals("Moves 1", Host.text(game, R.id.textView123));
        assertEquals("Score 490", Host.text(game, R.id.textView6));
    }

    @Test
    public void runThatDoesNotDescendCannotBeGrabbed() throws Exception {
        Solitaire game = play(Host.PRACTICE);
        Host.tapStock(game);
        // column 1 ends on 2 then 5
        Host.move(game, 1, 2, 0);

        // After the tap column 1 ends 2, 5, which is not a descending run, so the grab is ignored
        // and, unlike a refused drop, counts no move.
        assertEquals(7, column(game, 1).size());
        assertEquals("Moves 0", Host.text(game, R.id.textView123));
    }

    @Test
    public void emptiedColumnGetsAPlaceholderThatTakesAnyCard() throws Exception {
        Solitaire game = play(Host.PRACTICE);
        emptyColumnFour(game);
        assertEquals(1, column(game, 4).size());
        assertEquals("blank", bottom(game, 4));
        assertEquals("s8", bottom(game, 0));

        // A stock tap with an empty column deals nothing: a dialog opens and all five stock backs
        // remain.
        Host.tapStock(game);
        assertEquals("EMPTY CARD COLUMN", Host.text(Host.dialog(), R.id.textView51));
        assertEquals(5, Host.<List<ImageView>>field(game, "shuffleExtraCardIds").size());
        Host.click(Host.dialog(), R.id.button15);

        // Column 1's last card, a 2, replaces the placeholder rather than stacking on it, and
        // uncovers a 4.
        Host.move(game, 1, 1, 4);
        assertEquals(1, column(game, 4).size());
        assertEquals("s2", bottom(game, 4));
        assertEquals("s4", bottom(game, 1));
    }

    @Test
    public void stockDealsOneCardOntoEachColumnFiveTimesAndClearsUndo() throws Exception {
        Solitaire game = play(Host.PRACTICE);
        Host.move(game, 4, 1, 0);
        int[] before = sizes(game);

        // Each of the ten columns gains one card; column 0's new last card is the 3 of the first
        // stock row.
        Host.tapStock(game);
        for (int i = 0; i < 10; i++) assertEquals(before[i] + 1, column(game, i).size());
        assertEquals("s3", bottom(game, 0));
        Dialog start = Host.dialog();
        // Undo after a stock deal finds no history, so the deal clears the moves made before it.
        Host.press(game, "Undo");
        assertNotSame(start, Host.dialog());
        assertEquals("No moves to undo", Host.text(Host.dialog(), R.id.textView51));

        // Six taps in all, yet each column grew by five: the five backs are the whole stock, and a
        // tap after the last deals nothing.
        for (int i = 0; i < 5; i++) Host.tapStock(game);
        for (int i = 0; i < 10; i++) assertEquals(before[i] + 5, column(game, i).size());
        assertTrue(Host.<List<ImageView>>field(game, "shuffleExtraCardIds").isEmpty());
    }

    @Test
    public void undoTakesBackTheLastMove() throws Exception {
        Solitaire game = play(Host.PRACTICE);
        Host.move(game, 4, 1, 0);
        Host.press(game, "Undo");

        // Undo returns the Q to column 4, turns the J above it face down again and leaves column 0
        // ending on its K; the one move was the whole history, so a second Undo finds nothing.
        assertEquals(6, column(game, 0).size());
        assertEquals("s13", bottom(game, 0));
        assertEquals(5, column(game, 4).size());
        assertEquals("s12", bottom(game, 4));
        assertEquals("unseen", Host.tag(column(game, 4).get(3)));
        assertEquals(View.VISIBLE, column(game, 4).get(4).getVisibility());

        Host.press(game, "Undo");
        assertEquals("No moves to undo", Host.text(Host.dialog(), R.id.textView51));
    }

    @Test
    public void undoOfAMoveThatEmptiedItsColumnGivesTheColumnBack() throws Exception {
        Solitaire game = play(Host.PRACTICE);
        emptyColumnFour(game);
        ImageView placeholder = column(game, 4).get(0);
        Host.press(game, "Undo");

        // The fifth move took column 4's only card, the 8; undoing it puts an 8 back, visible and
        // on the table layout, detaches the placeholder and leaves column 0 ending on its 9.
        assertEquals(1, column(game, 4).size());
        ImageView eight = column(game, 4).get(0);
        assertEquals("s8", Host.tag(eight));
        assertEquals(View.VISIBLE, eight.getVisibility());
        assertSame(game.findViewById(R.id.constraintSoltaire), eight.getParent());
        assertNull(placeholder.getParent());
        assertEquals("s9", bottom(game, 0));
    }

    @Test
    public void hintFlashesAMovableCardAndItsTarget() throws Exception {
        Solitaire game = play(Host.PRACTICE);
        Host.press(game, "Hint");
        Host.idle(300);

        // After 300 ms the hint has dimmed column 4's Q and column 0's K, the one move PRACTICE
        // allows, while column 1's last card stays fully opaque.
        assertTrue(column(game, 4).get(4).getAlpha() < 1);
        assertTrue(column(game, 0).get(5).getAlpha() < 1);
        assertEquals(1, column(game, 1).get(5).getAlpha(), 0);
    }

    @Test
    public void hintFallsBackToTheStockThenToNoHintAndAfterFourToTheVideo() throws Exception {
        Solitaire game = play(Host.PRACTICE);
        Host.tapStock(game);
        // After one tap no column move exists, so the hint dims the last of the four remaining
        // backs.
        ImageView stockTop = Host.<List<ImageView>>field(game, "shuffleExtraCardIds").get(3);
        Host.press(game, "Hint");
        Host.idle(300);
        assertTrue(stockTop.getAlpha() < 1);

        for (int i = 0; i < 4; i++) Host.tapStock(game);
        Host.press(game, "Hint");
        assertEquals("NO HINT TO SHOW", Host.text(Host.dialog(), R.id.textView51));
        Host.press(game, "Hint");
        Host.press(game, "Hint");
        Host.press(game, "Hint");
        // Three more presses after the no-hint dialog, five in this game, bring the dialog that
        // offers a video for more hints.
        assertEquals("Watch video to get more hints", Host.text(Host.dialog(), R.id.textView51));
    }

    @Test
    public void newGameAsksThenStartsADealtGame() throws Exception {
        Solitaire game = play(null);
        Host.press(game, "New");
        Dialog dialog = Host.dialog();
        assertEquals("START A NEW GAME", Host.text(dialog, R.id.textView51));
        // button15 only closes the question; asked again, button14 starts a new Solitaire with
        // "which" 2 and finishes this one.
        Host.click(dialog, R.id.button15);
        assertFalse(dialog.isShowing());

        Host.press(game, "New");
        Host.click(Host.dialog(), R.id.button14);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(Solitaire.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("which", 1));
        assertTrue(game.isFinishing());

        // once Android has destroyed the finished game, it no longer re-applies its full-screen flags
        Host.game.pause().stop().destroy();
        View screen = game.findViewById(R.id.mainConstaintSolitaire);
        screen.setSystemUiVisibility(0);
        Host.idle(3000);
        assertEquals(0, screen.getSystemUiVisibility());
    }

    @Test
    public void backShowsTheStartDialogBeforeTheDealAndThePauseAfterIt() throws Exception {
        Solitaire game = Host.launch();
        Dialog first = Host.dialog();
        game.onBackPressed();
        assertNotSame(first, Host.dialog());
        assertEquals("Start game", Host.text(Host.dialog(), R.id.button15));

        Host.startGame(game);
        // After the deal Back pauses the game: button15 resumes it without finishing, while after
        // a second Back button14 ends it.
        game.onBackPressed();
        Dialog pause = Host.dialog();
        assertEquals("GAME PAUSED", Host.text(pause, R.id.textView51));
        Host.click(pause, R.id.button15);
        assertFalse(pause.isShowing());
        assertFalse(game.isFinishing());

        game.onBackPressed();
        Host.click(Host.dialog(), R.id.button14);
        assertTrue(game.isFinishing());
    }
}
