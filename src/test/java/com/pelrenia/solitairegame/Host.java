package com.pelrenia.solitairegame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Runs the app in Robolectric as a user does: the launcher's intent, the dialogs' buttons, the looper's time. */
final class Host {

    private Host() {
    }

    /** Host settings this app needs: a paused Choreographer (Solitaire animates for ever) and known media. */
    static void prepare() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Starts the launcher activity, lets the splash hand over and returns the game it started. */
    static Solitaire launch() throws Exception {
        prepare();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> splashClass = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        idle(3000);
        return open(shadowOf(splash).getNextStartedActivity());
    }

    /** The controller of the game that open started last, for the lifecycle steps Android takes. */
    static ActivityController<Solitaire> game;

    static Solitaire open(Intent intent) {
        prepare();
        game = Robolectric.buildActivity(Solitaire.class, intent).setup();
        return game.get();
    }

    /** Lets the main looper run for ms, 20 ms at a time, so that postDelayed chains advance. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 20) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        ((Button) dialog.findViewById(id)).performClick();
        idle(100);
    }

    /**
     * Rows of known deals, left to right: the six dealt rows (the sixth has columns 0-3), then the
     * five stock rows. WIN can be played out in 46 moves (see WinTest). In PRACTICE column 4 holds
     * 8, 9, 10, J, Q from the top, which go onto the K of column 0; no other card fits anywhere,
     * before or after any stock deal.
     */
    static final String[] WIN = {"10 9 7 6 5 K 4 A 2 A", "J Q 8 10 3 8 2 6 3 4", "Q 3 J A 9 8 7 6 5 4",
            "K Q 2 10 9 A 7 A 5 A", "K A J A K 7 K 7 K 7", "K 7 K 7", "Q 6 Q 6 Q 6 Q 6 Q 6",
            "J 5 J 5 J 5 J 5 J 5", "10 4 10 4 10 4 10 4 10 4", "9 3 9 3 9 3 9 3 9 3", "8 2 8 2 8 2 8 2 8 2"};
    static final String[] PRACTICE = {"2 2 4 6 8 8 9 10 Q Q", "2 4 4 6 9 8 10 10 Q Q", "2 4 6 6 10 8 10 10 Q Q",
            "2 4 6 8 J 8 10 J Q K", "2 4 6 8 Q 8 10 2 4 6", "K 2 4 6", "3 5 7 9 3 K 3 5 7 9",
            "A A J A 5 7 J K A 3", "5 7 9 J K A 3 5 7 9", "J K A 3 5 7 9 J K A", "3 5 7 9 J K A 3 5 7"};

    /** Deals WIN and taps the stock five times: every odd column then ends on 7..2, every even one on K..8. */
    static Solitaire winAfterTheStock() throws Exception {
        Solitaire game = launch();
        startGame(game, WIN);
        for (int i = 0; i < 5; i++) tapStock(game);
        return game;
    }

    /** Presses "Start game" and waits for the deal to end. */
    static void startGame(Solitaire game) {
        startGame(game, null);
    }

    /** Presses "Start game", puts the given deal into the shuffled lists the game just made, and waits for the deal. */
    static void startGame(Solitaire game, String[] rows) {
        dialog().findViewById(R.id.button15).performClick();
        if (rows != null) {
            List<String> cards = new ArrayList<>();
            for (String row : rows) {
                for (String rank : row.split(" ")) {
                    int face = "JQKA".indexOf(rank);
                    cards.add("s" + (face >= 0 ? 11 + face : Integer.parseInt(rank)));
                }
            }
            Collections.copy(field(game, "allCards"), cards);
            Collections.copy(field(game, "unSeenRight"), cards.subList(54, 104));
        }
        idle(6000);
    }

    /** Clicks the control of the game's screen that shows this word. */
    static void press(Solitaire game, String word) {
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(100);
    }

    static String text(Solitaire game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Drags the bottom count cards of column from to column to, with touches where the game places its cards. */
    static void move(Solitaire game, int from, int count, int to) {
        List<Float> left = field(game, "xFromLeftEachCard");
        List<Float> top = Host.<List<List<Float>>>field(game, "yCoordinatesPlayingCards").get(from);
        float y = top.get(top.size() - count) + 1;
        touch(game, MotionEvent.ACTION_DOWN, left.get(from) + 1, y);
        // the game draws the dragged cards 80 px left of the finger
        touch(game, MotionEvent.ACTION_MOVE, left.get(to) + 81, y);
        touch(game, MotionEvent.ACTION_UP, left.get(to) + 81, y);
        idle(1000);
    }

    static void touch(Solitaire game, int action, float x, float y) {
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps the stock pile: the first view the game adds to its table holds the stacked backs. */
    static void tapStock(Solitaire game) {
        ((ViewGroup) game.findViewById(R.id.constraintSoltaire)).getChildAt(0).performClick();
        idle(1000);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<List<ImageView>> columns(Solitaire game) {
        return field(game, "allGameCardIds");
    }

    /** The drawable resource a view shows as its image, or else as its background. */
    static int shown(View view) {
        Drawable drawable = view instanceof ImageView && ((ImageView) view).getDrawable() != null
                ? ((ImageView) view).getDrawable() : view.getBackground();
        return shadowOf(drawable).getCreatedFromResId();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userDetails", Context.MODE_PRIVATE);
    }

    static String tag(ImageView card) {
        return String.valueOf(card.getTag());
    }
}
