/*
 * Presses the Share and Rate buttons of a launched game and lets a dealt game run its update
 * check, then checks what left the activity: the next started intent, the latest dialog and the
 * log. Every test launches through the splash with Host.launch, so the start dialog is up when a
 * button is pressed.
 */
package com.pelrenia.solitairegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** J13 share, J14 rate and J15 update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OutsideTest {

    @Test
    public void shareOpensAChooserWithTheShortLink() throws Exception {
        Solitaire game = Host.launch();
        Dialog start = Host.dialog();
        Host.press(game, "Share");

        // Share leaves a second dialog behind, already closed by the time the chooser intent is
        // recorded.
        Dialog progress = Host.dialog();
        assertNotSame(start, progress);
        assertFalse(progress.isShowing());
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Share Solitaire", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // The link doubles as the failure message, so a mismatch prints the actual text.
        assertTrue(link, link.matches("https://share\\.cardstudio\\.example/[0-9a-z]+"));
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() throws Exception {
        Solitaire game = Host.launch();
        Host.press(game, "Rate");

        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelrenia.solitairegame",
                view.getDataString());
    }

    @Test
    public void updateCheckIsAskedAndWithoutAStoreNoFlowStarts() throws Exception {
        Solitaire game = Host.launch();
        Host.startGame(game);

        // With no store on the host, the check only logs an error under the PlayCore tag: no
        // activity starts and canPlay stays true.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("onError(-9)")));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(Host.<Boolean>field(game, "canPlay"));
    }
}
