/*
 * Opens the settings dialog from the game screen and checks what it shows and what it writes to
 * the "userDetails" preferences: the bests, the how-to-play page, sound, suit, and the changers of
 * card designs and backgrounds. Stored choices are checked again in a fresh game opened through
 * Host.open, which reads the preferences anew.
 */
package com.pelrenia.solitairegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J10 settings, J11 card designs and J12 backgrounds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SettingsTest {

    /**
     * Host.press clicks the button whose text is Settings, so the dialog it opens is the latest
     * one.
     */
    private static Dialog settings(Solitaire game) {
        Host.press(game, "Settings");
        return Host.dialog();
    }

    /** Opens a changer from the settings (button4 designs, button5 backgrounds) and returns the item of the given row. */
    private static View changerRow(Solitaire game, int button, int row) {
        // The changer opens as the new latest dialog. Its RecyclerView has no size in the host
        // until measured, so it is measured at 800 by 2000 px and laid out, which binds the first
        // rows and lets findViewHolderForAdapterPosition return them instead of null.
        Host.click(settings(game), button);
        RecyclerView list = Host.dialog().findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Solitaire restart() {
        // A plain intent without the "which" extra opens a new game directly, skipping the splash.
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), Solitaire.class));
    }

    @Test
    public void settingsShowTheBestsAndTheHowToPlayPage() throws Exception {
        Host.prefs().edit().putInt("moves", 90).putInt("score", 1200).commit();
        Dialog dialog = settings(Host.launch());
        assertEquals("90", Host.text(dialog, R.id.textView2));
        assertEquals("1200", Host.text(dialog, R.id.textView10));

        // button2 swaps the settings page for the how-to-play page inside the same dialog;
        // imageView swaps back and hides itself, and imageView118 closes the dialog.
        Host.click(dialog, R.id.button2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.howToPlayConstraint).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.commonConstraint).getVisibility());
        assertEquals("HOW TO PLAY", Host.text(dialog, R.id.textView132));
        assertTrue(Host.text(dialog, R.id.textView3).startsWith("1. 104 cards"));

        dialog.findViewById(R.id.imageView).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.commonConstraint).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.imageView).getVisibility());
        assertEquals("SETTINGS", Host.text(dialog, R.id.textView132));

        dialog.findViewById(R.id.imageView118).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void soundTurnedOffStaysOffAfterARestart() throws Exception {
        Dialog dialog = settings(Host.launch());
        // imageView119 toggles the sound: it writes "sound" as false at once, and the restarted
        // game reads that into canPlaySound and shows the same icon.
        dialog.findViewById(R.id.imageView119).performClick();
        assertEquals(R.drawable.unmute, Host.shown(dialog.findViewById(R.id.imageView119)));
        assertFalse(Host.prefs().getBoolean("sound", true));

        Solitaire again = restart();
        assertFalse(Host.<Boolean>field(again, "canPlaySound"));
        assertEquals(R.drawable.unmute, Host.shown(settings(again).findViewById(R.id.imageView119)));
    }

    @Test
    public void suitChoiceIsStoredAndDealtByTheNextGame() throws Exception {
        Solitaire game = Host.launch();
        Host.startGame(game);
        Dialog dialog = settings(game);
        assertEquals(R.id.radioButton1, ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());

        // The chosen suit is stored at once, but the cards already dealt keep their spades; only
        // the game that button3 starts deals hearts.
        dialog.findViewById(R.id.radioButton3).performClick();
        assertEquals("h", Host.prefs().getString("suffix", ""));
        List<ImageView> column = Host.columns(game).get(0);
        assertTrue(Host.tag(column.get(column.size() - 1)).startsWith("s"));

        Host.click(dialog, R.id.button3);
        Solitaire next = Host.open(shadowOf(game).getNextStartedActivity());
        // Host.open does not wait, so the new game gets 6000 ms to finish its deal.
        Host.idle(6000);
        column = Host.columns(next).get(0);
        assertTrue(Host.tag(column.get(column.size() - 1)).startsWith("h"));
    }

    @Test
    public void lockedDesignRefusesAndADesignWhoseTaskIsDoneIsChosen() throws Exception {
        // With "thousand" stored as 1, the first of the eight designs still shows its task at 0 of
        // 2, and its button6 only toasts and stores no "card".
        Host.prefs().edit().putInt("thousand", 1).commit();
        Solitaire game = Host.launch();
        Host.startGame(game);

        View row = changerRow(game, R.id.button4, 0);
        assertEquals(8, ((RecyclerView) Host.dialog().findViewById(R.id.recycleView)).getAdapter().getItemCount());
        assertEquals("Complete game within 120 moves 2 times", text(row, R.id.textView38));
        assertEquals("0 / 2", text(row, R.id.button6));
        row.findViewById(R.id.button6).performClick();
        assertEquals("Complete Task to unlock card design.", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.prefs().contains("card"));

        // Opened again, the same row offers Select on button4, which stores card1 and redraws the
        // first card of every column with that design; the row is then marked Selected.
        row = changerRow(game, R.id.button4, 0);
        assertEquals("Select", text(row, R.id.button4));
        row.findViewById(R.id.button4).performClick();
        assertEquals("card1", Host.prefs().getString("card", ""));
        for (List<ImageView> column : Host.columns(game)) {
            assertEquals(R.drawable.card1, Host.shown(column.get(0)));
        }
        assertEquals("Selected", text(changerRow(game, R.id.button4, 0), R.id.textView35));
    }

    @Test
    public void backgroundChoiceIsShownAndStoredAcrossARestart() throws Exception {
        Solitaire game = Host.launch();
        // Of the four backgrounds, row 1 is marked Selected at first; its button4 stores back3 and
        // sets it on the main layout, and a restarted game shows it too.
        View row = changerRow(game, R.id.button5, 1);
        assertEquals("CHANGE BACKGROUND THEME", Host.text(Host.dialog(), R.id.textView11));
        assertEquals(4, ((RecyclerView) Host.dialog().findViewById(R.id.recycleView)).getAdapter().getItemCount());
        assertEquals("Selected", text(row, R.id.textView38));

        row.findViewById(R.id.button4).performClick();
        assertEquals("back3", Host.prefs().getString("back", ""));
        assertEquals(R.drawable.back3, Host.shown(game.findViewById(R.id.mainConstaintSolitaire)));
        assertEquals(R.drawable.back3, Host.shown(restart().findViewById(R.id.mainConstaintSolitaire)));
    }
}
