/*
 * Launches the app, starts a random deal and prints the Moves and Score texts and each column's
 * size and last tag to standard output. It asserts nothing, so it fails only when a step throws.
 */
package com.pelrenia.solitairegame;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Starts the app in its host, presses Start game and prints the dealt table (see the README). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartApp {

    @Test
    public void start() throws Exception {
        Solitaire game = Host.launch();
        Host.startGame(game);
        System.out.println(Host.text(game, R.id.textView123) + "   " + Host.text(game, R.id.textView6));
        List<List<ImageView>> columns = Host.columns(game);
        for (int i = 0; i < columns.size(); i++) {
            List<ImageView> column = columns.get(i);
            // Each column's last card is its only face-up one.
            System.out.println("column " + i + ": " + column.size() + " cards, open card "
                    + Host.tag(column.get(column.size() - 1)));
        }
    }
}
