/*
 * Runs a ten-column, one-suit solitaire game on a single activity, from the opening deal to the
 * win dialog. onCreate reads saved settings and builds the table, then startGame deals six
 * animated rounds, 54 cards in all. After that, the stock pile deals five more rounds of ten.
 * Touch events pick up a run, drag floating copies of it and drop it where the rank fits,
 * recording list snapshots for undo. Completed runs of thirteen cards fly off and score points,
 * and the eighth ends the game. Every step shares the per-column lists allGameCardIds and
 * yCoordinatesPlayingCards, plus each card view's tag ("blank", "unseen" or a card name).
 */
package com.pelrenia.solitairegame;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holds all game state in fields and drives it from UI callbacks and Handler posts on the main
 * thread. canPlay stays false until the opening deal has landed, and it gates touches, the stock
 * pile and hints.
 */
public class Solitaire extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.soltaire);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Asks the Play update service for update info. When an update is available and the
        // immediate type is allowed, it starts the blocking update flow with request code 1001. A
        // failed lookup has no listener, so the game simply carries on.
        AppUpdateManager manager = AppUpdateManagerFactory.create(this);
        manager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                try {
                    manager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 1001);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }

        });

        // fullScreenHandler and mContentView must exist before the two full-screen calls below.
        fullScreenHandler = new Handler();
        // mContentView is the outer layout that carries the chosen background. The cards live in
        // mainConstraint, which initializeAndFindIds finds later.
        mContentView = findViewById(R.id.mainConstaintSolitaire);

        setFullScreen();
        checkForFullScreen();

        // The string resource is the name of the preferences file that holds every setting and
        // statistic read or written in this class.
        uDetail = getString(R.string.userDetails);
        SharedPreferences prefs = getSharedPreferences(uDetail, Context.MODE_PRIVATE);

        // The defaults apply when nothing has been saved yet: sound on, a best move count of 200
        // and a best score of 500. The stored best values are what a win must beat before it is
        // written back.
        canPlaySound = prefs.getBoolean("sound",true);
        minimumMoves = prefs.getInt("moves",200);
        maximumScore = prefs.getInt("score",500);

        suitColor = prefs.getString("suffix","s");
        cardBackName = prefs.getString("card","card9");

        String backName = prefs.getString("back","back4");
        // getIdentifier resolves a drawable by its name and returns 0 when no drawable has that
        // name, so the stored name must match a resource.
        int backImg = getResources().getIdentifier(backName,"drawable",getPackageName());
        mContentView.setBackgroundResource(backImg);

        // Preferences are read first because canPlaySound, cardBackName and suitColor decide the
        // sounds and card images set up below.
        getSoundPlayers();
        // initializeAndFindIds must run before startGame, which relies on mainConstraint,
        // constraintSet, the handler and cardBackId being set.
        initializeAndFindIds();
        startGame();

    }

    /**
     * Opens this package's store page through an ACTION_VIEW intent. The View argument is not
     * used.
     */
    public void startReviewFlow(View view) {

        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                +getApplicationContext().getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW,uri));

    }

    /**
     * Shows a full-screen progress dialog that cannot be dismissed by touching outside it. The
     * dialog stays up while the share link is built and shortened.
     */
    public void shareApp(View view) {

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.progress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        // Builds the long dynamic link locally, with Android parameters for this package and
        // social preview tags. No network call is made at this step.
        Uri uri = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://www.cardstudio.example/"))
                .setDomainUriPrefix("https://share.cardstudio.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.pelrenia.solitairegame").build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("Solitaire")
                                .setDescription("Play the amazing solitaire card game !!")
                                .setImageUrl(Uri.parse("https://media.cardstudio.example/logo.png"))
                                .build()
                ).buildDynamicLink().getUri();

        // Shortening the link is asynchronous. The listener is bound to this activity, so it runs
        // on the main thread.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(String.valueOf(uri)))
                .buildShortDynamicLink()
                .addOnCompleteListener(Solitaire.this, task -> {
                    // The dialog is dismissed whether or not shortening worked. On failure nothing
                    // else happens and no share sheet appears.
                    dialog.dismiss();
                    if (task.isSuccessful()) {
                        Uri shortLink = task.getResult().getShortLink();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Solitaire");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(shortLink));
                        startActivity(Intent.createChooser(shareIntent, "Share Solitaire by"));
                    }
                });

    }

    /**
     * Re-applies the full-screen flags and bounces imageView4, then reschedules itself every 3 s
     * until the activity is destroyed.
     */
    private void checkForFullScreen() {

        // The flags are reapplied on every tick, so the bars are hidden again whenever something
        // has brought them back.
        setFullScreen();
        YoYo.with(Techniques.Tada).duration(3000).playOn(findViewById(R.id.imageView4));

        // The loop posts itself on fullScreenHandler, and onDestroy clears that handler. Without
        // the clear, the loop would keep running and keep the activity referenced.
        fullScreenHandler.postDelayed(this::checkForFullScreen,3000);

    }

    private void setFullScreen() {

        // IMMERSIVE_STICKY together with HIDE_NAVIGATION and FULLSCREEN hides the status and
        // navigation bars. The LAYOUT_* flags lay the content out as if those bars were absent, so
        // it does not jump when they reappear.
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void getSoundPlayers() {

        // Players are created here only when sound is on. onResume, which runs right after
        // onCreate, replaces them with fresh ones whatever the setting.
        if (canPlaySound){

            tadaPlayer = MediaPlayer.create(context,R.raw.tada);
            dealPlayer = MediaPlayer.create(context,R.raw.card_distributing);
            errorPlayer = MediaPlayer.create(context,R.raw.error);

        }

    }

    private void initializeAndFindIds() {

        // mainConstraint is the card table. Every card, placeholder, floating copy and score card
        // is a direct child of it, placed by ConstraintSet margins from its top and start.
        mainConstraint = findViewById(R.id.constraintSoltaire);
        // One ConstraintSet is reused everywhere. Each edit clones the live layout first, so views
        // added since the previous edit keep their constraints when the set is applied.
        constraintSet = new ConstraintSet();
        returnData = new ReturnData(context);
        handler = new Handler();
        arrangeCards = new ArrangeCards();
        dataMapOfCard = new HashMap<>();
        moveText = findViewById(R.id.textView123);
        scoreText = findViewById(R.id.textView6);
        // The undo stack holds one SolitaireHelpingClass snapshot per successful drop. Stock deals
        // and completed runs empty it.
        undoMoves = new ArrayList<>();
        // The card-back drawable is looked up from the saved design name. createChangerDialog can
        // replace it during play.
        cardBackId = getResources().getIdentifier(cardBackName,"drawable",getPackageName());
        blankCardId = getResources().getIdentifier("blankcard","drawable",getPackageName());

    }

    private void startGame() {

        // calculateDistance must come first, because cardWidth, the dp sizes and the column x
        // lists below all come from it.
        calculateDistance();
        ConstraintLayout stockPile = new ConstraintLayout(this);
        stockPile.setId(View.generateViewId());
        // The stock pile is 35 dp by 90 dp at the bottom-right corner. Its five backs are 50 dp
        // tall with tops at 0, 10, 20, 30 and 40 dp, so the last one ends exactly at 90 dp.
        layoutParams = new Constraints.LayoutParams(dp35,(int) (dp*90));
        mainConstraint.addView(stockPile,layoutParams);
        constraintSet.clone(mainConstraint);
        constraintSet.connect(stockPile.getId(),ConstraintSet.BOTTOM,mainConstraint.getId(),ConstraintSet.BOTTOM,dp10 *2);
        constraintSet.connect(stockPile.getId(), ConstraintSet.END,mainConstraint.getId(),ConstraintSet.END,dp10);
        constraintSet.applyTo(mainConstraint);
        // The stock waits for the opening deal to finish, as touches do.
        stockPile.setOnClickListener(v -> {if (canPlay) showCardsShufflingAndGoingToLineAnimation(1);});
        shuffleExtraCardIds = new ArrayList<>();

        // Each image stands for one pending stock deal. The last one added is drawn lowest and on
        // top, and it is the one removed first.
        for (int i = 0; i < 5; i++) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(cardBackId);
            image.setId(View.generateViewId());
            layoutParams = new ConstraintLayout.LayoutParams(dp35,dp50);
            stockPile.addView(image,layoutParams);
            constraintSet.clone(stockPile);
            constraintSet.connect(image.getId(),ConstraintSet.TOP,stockPile.getId(), ConstraintSet.TOP,i * dp10);
            constraintSet.connect(image.getId(),ConstraintSet.START, stockPile.getId(), ConstraintSet.START,0);
            constraintSet.connect(image.getId(),ConstraintSet.END, stockPile.getId(), ConstraintSet.END,0);
            constraintSet.applyTo(stockPile);
            shuffleExtraCardIds.add(image);
        }

        cardsForShuffling = new ArrayList<>();

        // Ten hidden flight images, one per column, start at the stock corner. showCardGoing
        // animates them to make the deal visible, and the real card views are created separately.
        for (int i = 0; i < 10; i++) {
            ImageView image = new ImageView(this);
            image.setId(View.generateViewId());
            image.setBackgroundResource(cardBackId);
            image.setVisibility(View.GONE);
            layoutParams = new ConstraintLayout.LayoutParams(cardWidth,dp80);
            mainConstraint.addView(image,layoutParams);
            constraintSet.clone(mainConstraint);
            constraintSet.connect(image.getId(),ConstraintSet.BOTTOM,mainConstraint.getId(),ConstraintSet.BOTTOM,dp10 *2);
            constraintSet.connect(image.getId(), ConstraintSet.END,mainConstraint.getId(),ConstraintSet.END,dp10);
            constraintSet.applyTo(mainConstraint);
            cardsForShuffling.add(image);
        }

        allGameCardIds = new ArrayList<>();
        yCoordinatesPlayingCards = new ArrayList<>();
        allGameCardIds.clear();
        yCoordinatesPlayingCards.clear();

        // Each column starts as a blank placeholder. createBlankCard adds the column's first view
        // and its first y entry, so the two lists begin the same length.
        for (int i = 0; i < 10; i++) {
            yCoordinatesPlayingCards.add(new ArrayList<>());
            allGameCardIds.add(new ArrayList<>());
            createBlankCard((cardWidth*i) + (cardMarginStart*(i+1)),i);
        }

        // A missing "which" extra, or the value 1, shows the start dialog. The restart paths
        // launch with 2, which deals at once.
        if (getIntent().getIntExtra("which",1) == 1){
            showGameDialog(1);
        }
        else {
            gameStarted = true;
            showCardsShufflingAndGoingToLineAnimation(2);
        }

    }

    /**
     * Puts one king image at the top-right for each completed run, 10 dp lower each time. The
     * first sits at 10 dp and the eighth at 80 dp.
     */
    private void createScoreCard(){

        ImageView imageView = new ImageView(this);
        String resName = suitColor+"13";
        imageView.setBackgroundResource(getResources().getIdentifier(resName,"drawable",getPackageName()));
        imageView.setId(View.generateViewId());
        layoutParams = new ConstraintLayout.LayoutParams(dp35,dp50);
        mainConstraint.addView(imageView,layoutParams);
        constraintSet.clone(mainConstraint);
        constraintSet.connect(imageView.getId(), ConstraintSet.TOP,mainConstraint.getId(), ConstraintSet.TOP,dp10 * (1+scoreCount));
        constraintSet.connect(imageView.getId(), ConstraintSet.END,mainConstraint.getId(), ConstraintSet.END,dp10);
        constraintSet.applyTo(mainConstraint);

        scoreCount = scoreCount + 1;
    }

    /**
     * Derives every pixel size from screen density and width, and builds the per-column x lists
     * and flight targets that the deal, hit tests and drops share.
     */
    private void calculateDistance(){

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float height = displayMetrics.heightPixels;
        dp = getResources().getDisplayMetrics().density;
        dp10 = (int) (10*dp);
        dp13 = (int)(13*dp);
        dp35 = (int)(35*dp);
        dp50 = (int)(50*dp);
        dp80 = (int)(80*dp);
        extraCardMargin = 20*dp;
        originalWidth = displayMetrics.widthPixels;
        cardMarginStart = (int) (4.8 * dp);
        // Ten cards share the width left after 140 dp and eleven gaps. For example, at 1080 px and
        // density 2.75, margin 13 px: (1080 − 385 − 130) / 10 = 56.5, so cardWidth is 56.
        cardWidth = (int) ((originalWidth - (140*dp) - (cardMarginStart*10))/10);
        xCoordinateList = new ArrayList<>();
        yCoordinateList = new ArrayList<>();
        xFromLeftEachCard = new ArrayList<>();
        xCoordinateList.clear();
        yCoordinateList.clear();
        xFromLeftEachCard.clear();

        for (int i = 0; i < 10; i++) {

            float xValue = (cardWidth * i) + (cardMarginStart * (i+1));
            // A flight card starts with its right edge dp10 from the screen edge. Moving it left
            // by width − xValue − cardWidth − dp10 puts its left edge exactly on xValue, the
            // column's left edge.
            xCoordinateList.add(originalWidth - xValue - cardWidth - dp10);
            // The upward distance of a deal flight. showCardGoing shrinks it as a column grows, so
            // later flights to that column stop lower.
            yCoordinateList.add(height - (dp * 102));
            // The left edge of each column in pixels, cardWidth·i + margin·(i+1). With the numbers
            // above, column 0 is at 13 and column 1 at 82.
            xFromLeftEachCard.add((float) ((cardWidth * i) + (cardMarginStart * (i+1))));

        }

    }

    /**
     * Reuses one dialog layout for eight messages chosen by code. Any other code shows the layout
     * with its second button hidden and no listeners.
     */
    private void showGameDialog(int code){

        Dialog dialog = returnData.createDialog("select_bid_amount_dialog");
        TextView textView = dialog.findViewById(R.id.textView51);
        Button otherButton = dialog.findViewById(R.id.button14);
        Button mainButton = dialog.findViewById(R.id.button15);
        otherButton.setVisibility(View.GONE);

        if (code == 1){
            textView.setText("START A NEW GAME");
            mainButton.setText("Start game");
            mainButton.setOnClickListener(v -> {
                dialog.dismiss();
                gameStarted = true;
                showCardsShufflingAndGoingToLineAnimation(2);
            });
        }
        else if (code == 2){
            textView.setText("EMPTY CARD COLUMN");
            mainButton.setText("Ok");
            mainButton.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        else if (code == 3){
            textView.setText("GAME OVER YOU WON");
            mainButton.setText("Start New");
            mainButton.setOnClickListener(v -> {
                // Restarting launches a fresh Solitaire with which=2 and finishes this one. All
                // game state therefore resets through onCreate, not by clearing fields.
                Intent intent = new Intent(context,Solitaire.class);
                intent.putExtra("which",2);
                startActivity(intent);
                finish();
            });
        }
        else if (code == 4){
            otherButton.setVisibility(View.VISIBLE);
            otherButton.setText("Quit");
            textView.setText("GAME PAUSED");
            mainButton.setText("Continue");
            // finishAffinity closes this activity together with the activities below it in the
            // same task.
            otherButton.setOnClickListener(v -> {finishAffinity();});
            mainButton.setOnClickListener(v -> {dialog.dismiss();});
        }
        else if (code == 5){
            textView.setText("No moves to undo");
            mainButton.setText("ok");
            mainButton.setOnClickListener(view -> {dialog.dismiss();});
        }
        else if (code == 6){
            textView.setText("Watch video to get more hints");
            mainButton.setText("Watch");
            otherButton.setText("Cancel");
            otherButton.setVisibility(View.VISIBLE);
            mainButton.setOnClickListener(view -> {
                // The Watch button only shows a toast and leaves the dialog open. hintsLeft is not
                // changed here.
                Toast.makeText(Solitaire.this,"Try after a while video is loading ",Toast.LENGTH_SHORT).show();
            });
            otherButton.setOnClickListener(view -> {dialog.dismiss();});
        }
        else if (code == 7){
            otherButton.setVisibility(View.VISIBLE);
            otherButton.setText("New");
            textView.setText("START A NEW GAME");
            mainButton.setText("Continue");
            otherButton.setOnClickListener(view -> {
                Intent intent = new Intent(context,Solitaire.class);
                intent.putExtra("which",2);
                startActivity(intent);
                finish();
            });
            mainButton.setOnClickListener(view -> {dialog.dismiss();});
        }
        else if (code == 8){
            textView.setText("NO HINT TO SHOW");
            mainButton.setText("Ok");
            mainButton.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }
        dialog.show();

    }

    /**
     * where 2 starts a new deal and reshuffles. Any other value is a stock-pile deal.
     */
    private void showCardsShufflingAndGoingToLineAnimation(int where){

        if (where == 2) {

            allCards = new ArrayList<>();
            unSeenRight = new ArrayList<>();
            gamePlayingCards = new ArrayList<>();
            imageListToDrag = new ArrayList<>();
            addedImageViewList = new ArrayList<>();
            allCards.clear();
            addedImageViewList.clear();
            unSeenRight.clear();
            gamePlayingCards.clear();
            imageListToDrag.clear();
            // The shuffled list must hold at least 104 names. Indexes 0..53 form the tableau, read
            // as 10·(round−1)+column, and 54..103 become the stock.
            allCards = arrangeCards.shuffleCardsForSoltaire(suitColor);
            unSeenRight.addAll(allCards.subList(54, 104));
            dealRound(1);

        }
        else {

            // A stock deal is refused while any column is empty, that is while its first view is
            // still a blank placeholder.
            boolean blanked = false;

            for (List<ImageView> card : allGameCardIds) {

                String tag = String.valueOf(card.get(0).getTag());
                if (tag.equals("blank")){
                    blanked = true;
                    break;
                }

            }

            if (!blanked) {

                if (shuffleExtraCardIds.size() > 0) {
                    // A deal clears the undo history, because the snapshots can only restore views
                    // moved between columns, not cards added by a deal.
                    undoMoves.clear();
                    shuffleExtraCardIds.get(shuffleExtraCardIds.size() - 1).setVisibility(View.GONE);
                    // Maps the stock count to a deal round: 5 left gives 10, 4 gives 11, down to 1
                    // left, which gives 14.
                    int index = 15 - shuffleExtraCardIds.size();
                    shuffleExtraCardIds.remove(shuffleExtraCardIds.size() - 1);
                    showCardGoing(0, index);
                }

            } else showGameDialog(2);

        }

    }

    /**
     * Starts round N, then schedules round N+1 800 ms later. A round places ten cards at about 50
     * ms each, roughly 500 ms, so rounds do not overlap.
     */
    private void dealRound(int round){

        showCardGoing(0,round);
        if (round == 6){
            // Round 6 places only four cards, about 200 ms of work, so unlocking input after 250
            // ms lets the last card land first.
            handler.postDelayed(()->{
                canPlay = true;

                if (!adShown){

                    adShown = true;

                }

            },250);
        }
        else handler.postDelayed(()->{dealRound(round+1);},800);

    }

    /**
     * Deals one card per column recursively, 50 ms per card, with column running from 0 to 9.
     * round is the round (1–6) or the stock deal (10–14).
     */
    private void showCardGoing(int column, int round) {

        if (column <= 9) {

            ImageView image = cardsForShuffling.get(column);
            image.setVisibility(View.VISIBLE);
            // The two 50 ms translations move the flight image from the stock corner onto this
            // column, using the targets from calculateDistance.
            ObjectAnimator objectX = ObjectAnimator.ofFloat(image, View.TRANSLATION_X, -xCoordinateList.get(column));
            objectX.setDuration(50);
            objectX.start();

            ObjectAnimator objectY = ObjectAnimator.ofFloat(image, View.TRANSLATION_Y, -yCoordinateList.get(column));
            objectY.setDuration(50);
            objectY.start();

            // The deal sound starts only at columns 0, 3, 6 and 9, four times per full round.
            if (column%3 == 0){
                if (canPlaySound) {
                    dealPlayer.start();
                }
            }

            // After the flight, the image is hidden and its translation reset to 0, ready to fly
            // again from the stock corner in the next round.
            handler.postDelayed(() -> {

                image.setVisibility(View.GONE);
                ObjectAnimator object1 = ObjectAnimator.ofFloat(image, View.TRANSLATION_X, 0);
                object1.setDuration(0);
                object1.start();
                ObjectAnimator object2 = ObjectAnimator.ofFloat(image, View.TRANSLATION_Y, 0);
                object2.setDuration(0);
                object2.start();

                // Round 1 turns the column's blank placeholder into the first face-down card
                // instead of adding a view. The placeholder's dp13 y entry therefore becomes that
                // card's entry.
                if (round == 1) {

                    ImageView image2 = allGameCardIds.get(column).get(0);
                    image2.setBackgroundResource(cardBackId);
                    image2.setTag("unseen");
                    gamePlayingCards.add(new ArrayList<>());

                }
                else {

                    ImageView image3 = new ImageView(context);
                    image3.setId(View.generateViewId());
                    String cardName;
                    int cardResource;

                    if ((round == 5 && column > 3) || round == 6){
                        // The card at deal row round-1 of this column is allCards[10*(round-1) +
                        // column]. Round 5 turns up columns 4..9, round 6 deals only columns 0..3
                        // face up, so each column ends on one open card: 6 + 4 = 10 open cards and
                        // 54 dealt in all.
                        cardName = allCards.get(10 * (round - 1) + column);
                    }
                    else if (round >= 10) {
                        // Stock deals are rounds 10..14. Deal k = round-10 takes unSeenRight[10*k
                        // + column], so five deals use all 50 stock cards.
                        cardName = unSeenRight.get(10 * (round - 10) + column);
                    }
                    else {
                        // Rounds 2 to 4, and round 5 for columns 0..3, deal face-down cards tagged
                        // "unseen".
                        cardName = "unseen";
                    }

                    if (cardName.equals("unseen")) cardResource = cardBackId;
                    else cardResource = getResources().getIdentifier(cardName,"drawable",getPackageName());
                    image3.setBackgroundResource(cardResource);
                    image3.setTag(cardName);
                    layoutParams = new ConstraintLayout.LayoutParams(cardWidth, dp80);
                    mainConstraint.addView(image3, layoutParams);
                    constraintSet.clone(mainConstraint);

                    if (round >= 10) {
                        float previousY = yCoordinatesPlayingCards.get(column).get(yCoordinatesPlayingCards.get(column).size()-1);
                        constraintSet.connect(image3.getId(), ConstraintSet.TOP, mainConstraint.getId(), ConstraintSet.TOP,(int) (previousY+ extraCardMargin));
                    }
                    else {
                        // Opening-deal cards step down 4.8 dp per round. For example, at density
                        // 2, round 3 gets 20 + 2 × 9.6 = 39.2, cast to 39 px.
                        constraintSet.connect(image3.getId(), ConstraintSet.TOP, mainConstraint.getId(), ConstraintSet.TOP,(int) (dp10 +(round - 1)*4.8*dp));
                    }

                    if (column == 0) {
                        constraintSet.connect(image3.getId(), ConstraintSet.START, mainConstraint.getId(), ConstraintSet.START, cardMarginStart);
                    }
                    else {
                        // Column 0 gets the same value through the other branch, since this
                        // formula also gives cardMarginStart there.
                        constraintSet.connect(image3.getId(), ConstraintSet.START, mainConstraint.getId(), ConstraintSet.START, (cardWidth * column) + (cardMarginStart * (column + 1)));
                    }
                    constraintSet.applyTo(mainConstraint);
                    allGameCardIds.get(column).add(image3);

                }

                if (round >= 10){

                    // The stock card name is read with the same index as in the branch above, so
                    // the view's tag and this record agree.
                    gamePlayingCards.get(column).add(unSeenRight.get(10*(round-10)+column));
                    float value = yCoordinateList.get(column);
                    // Each stock card lowers this column's flight target by 20 dp, the same
                    // spacing used between face-up cards.
                    yCoordinateList.set(column,value-extraCardMargin);
                    List<Float> floatList1 = yCoordinatesPlayingCards.get(column);
                    float previousY = floatList1.get(floatList1.size()-1);
                    floatList1.add(previousY+ extraCardMargin);
                    yCoordinatesPlayingCards.set(column,floatList1);
                }
                else {

                    gamePlayingCards.get(column).add(allCards.get(10 * (round - 1) + column));

                    // Only face-down deals lower the flight target by 4.8 dp. The face-up cards of
                    // rounds 5 and 6 leave it unchanged.
                    if (!((round == 5 && column > 3) || (round == 6 && column <= 3))) {
                        float value = yCoordinateList.get(column);
                        yCoordinateList.set(column, (float) (value - (dp * 4.8)));
                    }

                    List<Float> floatList1 = yCoordinatesPlayingCards.get(column);
                    // Round 1 reuses the placeholder's y entry, so only later rounds append one.
                    // That entry sits 4.8 dp below the previous card, matching the top margin dp10
                    // + (round-1)*4.8dp set above.
                    if (round != 1) {
                        float previousY = floatList1.get(floatList1.size()-1);
                        floatList1.add((float) (previousY + (dp * 4.8)));
                    }
                    yCoordinatesPlayingCards.set(column,floatList1);

                }

                if (round >= 10){
                    // Stock deals can complete a run, so each column is checked as its card lands,
                    // before the next column is dealt.
                    checkAndShowAnimationToCompletion(column);
                    showCardGoing(column + 1, round);
                }
                else {
                    if (round == 6 && column == 3) {
                        // Jumping to column 10 ends the chain after column 3, because
                        // showCardGoing does nothing for a column above 9.
                        showCardGoing(10, round);
                    }
                    else {
                        showCardGoing(column + 1, round);
                    }
                }

            }, 50);

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getActionMasked();

        switch (action) {

            case MotionEvent.ACTION_DOWN :

                // Touches are ignored until the opening deal has unlocked canPlay.
                if (canPlay) {

                    float valueX = event.getX();
                    float valueY = event.getY();
                    canDrag = false;
                    dataMapOfCard.clear();
                    // The hit test returns a string map. "found" is "1" only when the touched card
                    // can be picked up together with everything below it.
                    dataMapOfCard = calculatePositionAndFindImageView(valueX,valueY);

                    if (Objects.equals(dataMapOfCard.get("found"), "1")) {

                        imageListToDrag.clear();
                        addedImageViewList.clear();
                        // The map always holds five fixed keys (found, previous, row, column,
                        // ourCard) plus one "cardK" key per card under the grabbed one. A map of 7
                        // means two cards ride along.
                        int difference = dataMapOfCard.size() - 5;
                        rowNumber = Integer.parseInt(Objects.requireNonNull(dataMapOfCard.get("row")));
                        columnNumber = Integer.parseInt(Objects.requireNonNull(dataMapOfCard.get("column")));
                        ImageView image = allGameCardIds.get(columnNumber).get(rowNumber);
                        // INVISIBLE, unlike GONE, keeps the original's place in the layout, so the
                        // column does not reflow while the copies move.
                        image.setVisibility(View.INVISIBLE);
                        addedImageViewList.add(image);
                        // Drags move floating copies, not the real cards. imageListToDrag and
                        // addedImageViewList stay in the same order, copy k matching original k.
                        imageListToDrag.add(createImageView(image));

                        for (int k = 0; k < difference; k++) {

                            ImageView image2 = allGameCardIds.get(columnNumber).get(rowNumber + k + 1);
                            image2.setVisibility(View.INVISIBLE);
                            imageListToDrag.add(createImageView(image2));
                            addedImageViewList.add(image2);

                        }

                        if (canPlaySound) {
                            dealPlayer.start();
                        }

                        canDrag = true;

                    }

                }
                break;

            case MotionEvent.ACTION_MOVE :

                if (canPlay && canDrag) {

                    float valueX = event.getX();
                    float valueY = event.getY();
                    for (ImageView image : imageListToDrag) {
                        // Fixed pixel offsets put the stack up and to the left of the finger. Each
                        // further copy sits 20 dp lower, as cards do in a run.
                        image.setX(valueX-80);
                        int numberNeed = imageListToDrag.indexOf(image);
                        image.setY(valueY-150+(numberNeed* extraCardMargin));
                    }

                }
                break;
            case MotionEvent.ACTION_UP:

                if (canPlay && canDrag) {

                    // Every release after a successful grab counts as a move and costs 10 points,
                    // whether or not the drop lands.
                    changeCount();
                    boolean canDropCard = true;
                    float valueX;
                    int columnOfDropCard = -1;
                    boolean placeFound = false;
                    // Only the x of the top copy decides the target column, and the finger's y is
                    // not used.
                    valueX = imageListToDrag.get(0).getX();
                    String whichCard = dataMapOfCard.get("ourCard");
                    HashMap<String,String> dropMap = calculatePositionAndFindImageViewForDrop(valueX,whichCard);

                    if (Objects.equals(dropMap.get("canDrop"), "1")) {

                        columnOfDropCard = Integer.parseInt(Objects.requireNonNull(dropMap.get("column")));
                    }
                    else {
                        canDropCard = false;
                    }

                    // Dropping back onto the source column fails like an invalid drop and goes to
                    // the error sound below.
                    if (canDropCard && (columnOfDropCard != columnNumber)) {

                        List<ImageView> fullList = allGameCardIds.get(columnNumber);
                        List<ImageView> previousList = allGameCardIds.get(columnOfDropCard);
                        List<Float> yListOfStart = yCoordinatesPlayingCards.get(columnNumber);
                        List<Float> yListOfEnd = yCoordinatesPlayingCards.get(columnOfDropCard);
                        SolitaireHelpingClass helper = new SolitaireHelpingClass();

                        String previousTag = dataMapOfCard.get("previous");

                        // Copies are taken before any list changes, so undo can put back exactly
                        // the views and y values the two columns had.
                        List<ImageView> fullListCopy = new ArrayList<>(allGameCardIds.get(columnNumber));
                        List<ImageView> previousListCopy = new ArrayList<>(allGameCardIds.get(columnOfDropCard));
                        List<Float> yListOfStartCopy = new ArrayList<>(yCoordinatesPlayingCards.get(columnNumber));
                        List<Float> yListOfEndCopy = new ArrayList<>(yCoordinatesPlayingCards.get(columnOfDropCard));

                        helper.setStartList(fullListCopy);
                        helper.setEndList(previousListCopy);
                        helper.setStartY(yListOfStartCopy);
                        helper.setEndY(yListOfEndCopy);
                        helper.setEndColumn(columnOfDropCard);
                        helper.setStartColumn(columnNumber);
                        helper.setUnturned(false);
                        helper.setBlank(false);

                        helper.setEndCardBlank(false);
                        // The target's first view decides whether it is empty. An empty column
                        // still holds its blank placeholder at index 0.
                        ImageView image9 = allGameCardIds.get(columnOfDropCard).get(0);
                        boolean cardWeTake = false;

                        if (String.valueOf(image9.getTag()).equals("blank")){
                            helper.setEndCardBlank(true);
                            cardWeTake = true;
                        }
                        // previousTag describes what was above the grabbed card: "blank" when it
                        // was at row 0, "unseen" for a face-down card, or a card name.
                        if (previousTag.equals("blank")){
                            helper.setBlank(true);
                        }
                        else if (previousTag.equals("unseen")){
                            helper.setUnturned(true);
                        }
                        undoMoves.add(helper);

                        int length = imageListToDrag.size();

                        for (int k = 0; k < length; k++) {
                            ImageView image8 = addedImageViewList.get(k);
                            if (!cardWeTake) {
                                // Each moved card goes 20 dp below the target's current last card,
                                // and the new y entry is appended at the same time so the lists
                                // stay in step.
                                yListOfEnd.add(yListOfEnd.get(yListOfEnd.size() - 1) + extraCardMargin);
                                ImageView image = imageListToDrag.get(k);
                                // The copy is placed at its target with setX/setY, then those
                                // values become START/TOP margins and the translation is reset to
                                // 0. It then matches every other card, which changeValues
                                // re-spaces by margin.
                                image.setX(xFromLeftEachCard.get(columnOfDropCard));
                                image.setY(yListOfEnd.get(yListOfEnd.size() - 1));
                                int startValueX = (int) image.getX();
                                int startValueY = (int) image.getY();
                                image.setX(0);
                                image.setY(0);
                                constraintSet.clone(mainConstraint);
                                constraintSet.connect(image.getId(), ConstraintSet.START, mainConstraint.getId(), ConstraintSet.START, startValueX);
                                constraintSet.connect(image.getId(), ConstraintSet.TOP, mainConstraint.getId(), ConstraintSet.TOP, startValueY);
                                constraintSet.applyTo(mainConstraint);
                                previousList.add(image);
                            }
                            else {
                                // On an empty column the placeholder takes the first card's name
                                // and image and its dp13 y entry, and that copy is hidden.
                                // cardWeTake then turns false, so later cards are appended.
                                imageListToDrag.get(k).setVisibility(View.GONE);
                                image9.setTag(addedImageViewList.get(k).getTag());
                                int cardId = getResources().getIdentifier(String.valueOf(addedImageViewList.get(k).getTag()),"drawable",getPackageName());
                                image9.setBackgroundResource(cardId);
                                cardWeTake = false;
                            }
                            // The moved originals are the column's bottom cards, so removing the
                            // last y entry once per card keeps the y list matched to the views.
                            fullList.remove(image8);
                            mainConstraint.removeView(image8);
                            yListOfStart.remove(yListOfStart.size() - 1);
                        }

                        if (previousTag.equals("blank")){
                            // The move emptied the source column, so a new placeholder, with its
                            // own y entry, takes its place.
                            createBlankCard((cardWidth*columnNumber) + (cardMarginStart*(columnNumber+1)),columnNumber);
                        }
                        else if (previousTag.equals("unseen")){
                            // Row r of a column holds the card dealt in round r+1, which is
                            // allCards[10·r + column]. For example, a face-down card at row 3 of
                            // column 7 turns up allCards[37].
                            ImageView image2 = allGameCardIds.get(columnNumber).get(rowNumber-1);
                            image2.setBackgroundResource(getResources().getIdentifier(allCards.get(10 * (rowNumber - 1) + columnNumber),"drawable",getPackageName()));
                            image2.setTag(allCards.get(10 * (rowNumber - 1) + columnNumber));
                        }

                        allGameCardIds.set(columnNumber,fullList);
                        allGameCardIds.set(columnOfDropCard,previousList);
                        yCoordinatesPlayingCards.set(columnNumber,yListOfStart);
                        yCoordinatesPlayingCards.set(columnOfDropCard,yListOfEnd);

                        if (canPlaySound) {
                            tadaPlayer.start();
                        }

                        placeFound = true;
                        checkAndShowAnimationToCompletion(columnOfDropCard);
                        // The target grew, so its face-up cards may need tighter spacing.
                        checkYValues(columnOfDropCard,1);

                        // The sum is roughly the source's length before the move. If that was over
                        // 15 the column may have been compressed, so it is spread back out.
                        if ((allGameCardIds.get(columnNumber).size() + length ) > 15){
                            checkYValues(columnNumber,2);
                        }

                    }
                    else if (canPlaySound) {
                        errorPlayer.start();
                    }

                    if (!placeFound) { /*If no place was found, the dragged cards are shown again in their column*/

                        for (ImageView image : addedImageViewList) {
                            image.setVisibility(View.VISIBLE);
                        }

                        for (ImageView image3 : imageListToDrag) {
                            mainConstraint.removeView(image3);
                        }

                    }

                }
                break;
        }

        return true; //this means next one will allow to check the next movement of event
    }

    /**
     * Mode 1, after a column grows, sets tighter spacing for long columns: 16–18 cards get 17 dp,
     * 19–25 get 14 dp, 26–30 get 10 dp, over 30 get 8 dp, and 15 or fewer are left alone. Mode 2,
     * after a column shrinks, always re-spaces: 20 dp up to 15 cards, else 15 dp.
     */
    private void checkYValues(int column,int mode){

        int margin = 0;
        List<ImageView> fullList = allGameCardIds.get(column);
        List<Float> yList = yCoordinatesPlayingCards.get(column);
        int size = fullList.size();

        if (mode == 1) {
            if (size > 15  && size <= 18) {
                margin = (int) (17 * dp);
            } else if (size > 18 && size <= 25) {
                margin = (int) (14 * dp);
            } else if (size > 25 && size <= 30) {
                margin = (int) (10 * dp);
            } else if (size > 30) {
                margin = (int) (8 * dp);
            } else {
                return;
            }
        }
        else {
            if (size <= 15){
                margin = (int) (20*dp);
            }
            else {
                margin = (int) (15*dp);
            }
        }

        changeValues(fullList,yList,size,margin,column);

    }

    private void changeValues(List<ImageView> fullList, List<Float> yList,int size, int margin, int column){

        int index = 0;

        // Finds the first face-up card. Face-down cards above it keep their 4.8 dp steps, and if
        // there is no face-up card the index stays 0.
        for (int k = 0; k < fullList.size(); k++) {

            if (!(fullList.get(k).getTag().equals("blank") || fullList.get(k).getTag().equals("unseen"))) {
                index = k;
                break;
            }

        }

        for (int i = index+1; i < size; i++) {
            // Each card below is placed margin pixels under the previous one. For example, with 28
            // px and y[index] = 100.0 the next cards get 128, 156 and so on.
            yList.set(i,yList.get(i-1)+margin);
            String valueWork = String.valueOf(yList.get(i));
            // Splitting the float's text at the dot keeps the integer part. For example, 163.2
            // becomes 163, the same as a cast for these positive values.
            String [] values = valueWork.split("\\.");
            int margin2 = Integer.parseInt(values[0]);

            constraintSet.clone(mainConstraint);
            constraintSet.connect(fullList.get(i).getId(),ConstraintSet.TOP,mainConstraint.getId(),ConstraintSet.TOP,margin2);
            constraintSet.applyTo(mainConstraint);

        }
        allGameCardIds.set(column,fullList);
        yCoordinatesPlayingCards.set(column,yList);

    }

    /**
     * Makes a floating copy with the same tag and image, anchored at the container's top-left with
     * zero margins. setX/setY then put it exactly over the original.
     */
    private ImageView createImageView(ImageView given){

        ImageView imageView = new ImageView(context);
        String tag = String.valueOf(given.getTag());
        imageView.setBackgroundResource(getResources().getIdentifier(tag,"drawable",getPackageName()));
        imageView.setId(View.generateViewId());
        imageView.setTag(String.valueOf(given.getTag()));
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(cardWidth,dp80);
        mainConstraint.addView(imageView,params);
        constraintSet.clone(mainConstraint);
        constraintSet.connect(imageView.getId(),ConstraintSet.TOP,mainConstraint.getId(),ConstraintSet.TOP,0);
        constraintSet.connect(imageView.getId(),ConstraintSet.START,mainConstraint.getId(),ConstraintSet.START,0);
        constraintSet.applyTo(mainConstraint);
        imageView.setX(given.getX());
        imageView.setY(given.getY());

        return imageView;
    }

    private void checkAndShowAnimationToCompletion(int column) {

        List<ImageView> imageViewList = allGameCardIds.get(column);
        List<ImageView> imagesToShow = new ArrayList<>();

        // A complete run needs 13 cards, so shorter columns are skipped.
        if (imageViewList.size() >= 13){
            int number = 1;

            for (int k = imageViewList.size()-1; k >= 0; k--) {
                String tag = String.valueOf(imageViewList.get(k).getTag());

                if (tag.equals("blank") || tag.equals("unseen")) break;
                // Ranks come from the tag after its one-letter suit prefix. Only ranks are
                // compared here.
                int value = Integer.parseInt(tag.substring(1));

                    // The bottom card must have rank 14, which is read as the lowest rank. The
                    // cards above it must then read 2, 3 and so on up to 13.
                    if (k == imageViewList.size() - 1) {

                        if (value == 14) {
                            imagesToShow.add(imageViewList.get(k));
                        }
                        else break;

                    }
                    else {

                        number = number + 1;

                        // number is the rank expected next going up. The second card from the
                        // bottom must be 2, the third 3, and so on.
                        if (number == value) {
                            if (imagesToShow.size() != 13) {
                                imagesToShow.add(imageViewList.get(k));
                            }
                            else break;
                        }
                        else break;

                    }

            }

        }

        // Exactly 13 collected cards means a full run from the lowest rank to 13.
        if (imagesToShow.size() == 13){

            resultAnimation(0,column,imagesToShow,imageViewList);
            createScoreCard();
            // Each run adds 200 points. With the start value of 500 and 10 points per move, eight
            // runs in 110 moves give 500 − 1100 + 1600 = 1000.
            score = score + 200;
            scoreText.setText("Score "+score);

            // The 800 ms wait outlasts the removal animation of 13 × 52 ms, about 676 ms.
            handler.postDelayed(() -> {

                // The first seven runs raise the counter to 7. The eighth run finds 7, ends the
                // game and is not counted.
                if (addedScoredCardsCount == 7){

                    SharedPreferences prefs = getSharedPreferences(uDetail,Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    // Best values are saved only when beaten. Moves must be fewer than the stored
                    // best and the score higher.
                    if (moveCount < minimumMoves){
                        editor.putInt("moves",moveCount);
                    }
                    if (score > maximumScore){
                        editor.putInt("score",score);
                    }
                    // A score above 1000 raises both the "thousand" and the "hundred" counters.
                    // createChangerDialog uses these counters to unlock card designs.
                    if (score > 1000){
                        int number = prefs.getInt("thousand",0);
                        editor.putInt("thousand",number+1);
                    }
                    if (score > 800 ){
                        int number = prefs.getInt("hundred",0);
                        editor.putInt("hundred",number+1);
                    }
                    // A win in 110 moves or fewer raises both move counters.
                    if (moveCount <= 120){
                        int number = prefs.getInt("moves120",0);
                        editor.putInt("moves120",number+1);
                    }
                    if (moveCount <= 110){
                        int number = prefs.getInt("moves110",0);
                        editor.putInt("moves110",number+1);
                    }

                    editor.apply();

                    // The win dialog's only action starts a new game.
                    showGameDialog(3);
                }
                else addedScoredCardsCount = addedScoredCardsCount + 1;

            },800);

        }

    }

    /**
     * Flies the 13 run cards one by one, 52 ms apart, towards the score pile at the right, with
     * sound on every other card. After the 13th (cardIndex 12), the run and its 13 y entries leave
     * the column.
     */
    private void resultAnimation(int cardIndex,int column,List<ImageView> imagesToShow,List<ImageView> imageViewList){

        int indexInMain = imageViewList.indexOf(imagesToShow.get(cardIndex));
        ImageView image = imageViewList.get(indexInMain);

        // The target lies near the top-right corner, with the card's left edge at width − 50 dp
        // and its top about 10 dp from the top.
        float valueX = originalWidth - xFromLeftEachCard.get(column) - dp50;
        float valueY = yCoordinatesPlayingCards.get(column).get(indexInMain)-dp10;

        // The sound plays on the even indices 0, 2, … 12, so seven times per run.
        if (canPlaySound && cardIndex%2 == 0) {
            tadaPlayer.start();
        }

        ObjectAnimator object1 = ObjectAnimator.ofFloat(image, View.TRANSLATION_X, valueX);
        object1.setDuration(50);
        object1.start();

        ObjectAnimator object2 = ObjectAnimator.ofFloat(image, View.TRANSLATION_Y, -valueY);
        object2.setDuration(50);
        object2.start();

        handler.postDelayed(()->{

            // Each card view leaves the layout once its 52 ms flight is done. Only after the 13th
            // card are the column lists trimmed.
            mainConstraint.removeView(image);

            if (cardIndex == 12) {


                allGameCardIds.get(column).removeAll(imagesToShow);

                for (int k = 0; k < 13; k++) {

                    // The run was the column's bottom 13 cards, so removing the last 13 y entries
                    // keeps the lists in step.
                    yCoordinatesPlayingCards.get(column).remove(yCoordinatesPlayingCards.get(column).size() - 1);

                }

                List<ImageView> imageViews = allGameCardIds.get(column);

                if (imageViews.size() == 0) {
                    createBlankCard((cardWidth * column) + (cardMarginStart * (column + 1)), column);
                }
                else {
                    ImageView image2 = imageViews.get(imageViews.size()-1);
                    if (String.valueOf(image2.getTag()).equals("unseen")){
                        // The new bottom card is flipped with the same row rule, allCards[10·row +
                        // column].
                        image2.setBackgroundResource(getResources().getIdentifier(allCards.get(10 * (imageViews.size()-1) + column),"drawable",getPackageName()));
                        image2.setTag(allCards.get(10 * (imageViews.size()-1) + column));
                    }
                }

                // Undo snapshots taken before the run left would bring back removed views, so the
                // history is dropped.
                undoMoves.clear();

                if ((allGameCardIds.get(column).size()+13) > 15){
                    checkYValues(column,2);
                }

            }
            else resultAnimation(cardIndex+1,column,imagesToShow,imageViewList);

        },52);

    }

    /**
     * Adds an empty-column placeholder tagged "blank" with top margin dp10, and records dp13 as
     * its y entry. Hit tests and stacking use that entry.
     */
    private void createBlankCard(int margin,int column){

        ImageView imageView = new ImageView(this);
        imageView.setId(View.generateViewId());
        imageView.setBackgroundResource(blankCardId);
        imageView.setTag("blank");
        layoutParams = new ConstraintLayout.LayoutParams(cardWidth,dp80);
        mainConstraint.addView(imageView,layoutParams);
        constraintSet.clone(mainConstraint);
        constraintSet.connect(imageView.getId(),ConstraintSet.TOP,mainConstraint.getId(),ConstraintSet.TOP,dp10);
        constraintSet.connect(imageView.getId(),ConstraintSet.START,mainConstraint.getId(), ConstraintSet.START,margin);
        constraintSet.applyTo(mainConstraint);
        yCoordinatesPlayingCards.get(column).add((float) dp13);
        allGameCardIds.get(column).add(imageView);

    }

    /**
     * Hit test for a touch. The column is found where x lies in [left of column i, left of column
     * i+1), with the last column spanning one card width. The row is found where y lies in [top of
     * card, top of next card), with the bottom card spanning dp80. The value 100 means not found.
     * The search succeeds only for a face-up card whose cards below are each one rank lower and
     * for which compareTwoCardsSoltaire returns the grabbed card first.
     */
    private HashMap<String,String> calculatePositionAndFindImageView(float valueX , float valueY) {

        // 100 marks "not found" for both the column and the row.
        int touchedColumn = 100;
        int touchedRow = 100;
        boolean selected = false;

        for (int i = 0; i < xFromLeftEachCard.size(); i++) {
            float columnRight;
            float columnLeft;

            if (i < 9) {
                columnLeft = xFromLeftEachCard.get(i);
                columnRight = xFromLeftEachCard.get(i + 1);
            } else {
                columnLeft = xFromLeftEachCard.get(9);
                columnRight = columnLeft +cardWidth;
            }

            if (columnLeft <= valueX && columnRight > valueX) {

                touchedColumn = i;
                break;

            }

        }

        if (touchedColumn != 100) {

            for (int i = 0; i < yCoordinatesPlayingCards.get(touchedColumn).size(); i++) {

                int sizeOfList = yCoordinatesPlayingCards.get(touchedColumn).size();
                float cardTop;
                List<Float> yCoordinatesList = yCoordinatesPlayingCards.get(touchedColumn);
                float nextCardTop;

                // Every card except the last is hit only on the strip up to the next card's top.
                // The last card gets its full 80 dp height.
                if (i != (sizeOfList-1)) {

                    cardTop = yCoordinatesList.get(i);
                    nextCardTop = yCoordinatesList.get(i+1);

                    if ((cardTop <= valueY) && ((valueY < nextCardTop))) {
                        touchedRow = i;
                        break;
                    }

                }

                else {

                    cardTop = yCoordinatesList.get(i);
                    nextCardTop = cardTop + dp80;

                    if ((cardTop <= valueY) && ((valueY < nextCardTop))) {
                        touchedRow = i;
                        break;
                    }

                }

            }

        }

        HashMap<String,String> hashMap = new HashMap<>();

        if (touchedColumn!= 100 && touchedRow != 100){

            List<ImageView> imageViewList = allGameCardIds.get(touchedColumn);
            String name = String.valueOf(imageViewList.get(touchedRow).getTag());

            if (!(name.equals("blank") || name.equals("unseen"))) {

                // Ranks come from the tag after the suit prefix, and 14 is read as 1.
                int value1 = Integer.parseInt(name.substring(1));

                if (value1 > 13) {
                    value1 = 1;
                }

                selected = true;

                for (int i = touchedRow + 1; i < imageViewList.size(); i++) {

                    String testCard = String.valueOf(imageViewList.get(i).getTag());
                    List<String> arrangedList = arrangeCards.compareTwoCardsSoltaire(name,testCard);

                    if (arrangedList.get(0).equals(name)) {

                        int value2 = Integer.parseInt(testCard.substring(1));

                        if (value2 > 13) {
                            value2 = 1;
                        }

                        // The card d rows below must be exactly d ranks lower. For example,
                        // grabbing a 9 at row 4 needs an 8 at row 5 and a 7 at row 6.
                        if ((value2  + (i - touchedRow)) == value1) {

                            selected = true;
                            // The keys card1, card2 and so on only add to the map's size.
                            // onTouchEvent counts them to know how many cards to drag.
                            hashMap.put("card"+(i-touchedRow),String.valueOf(i));

                        }
                        else{

                            selected = false;
                            break;

                        }

                    }
                    else{

                        selected = false;
                        break;

                    }

                }

                if (selected) {

                    // A card at row 0 has nothing above it, recorded as "blank". A move from there
                    // empties the column.
                    if (touchedRow == 0) hashMap.put("previous","blank");
                    else hashMap.put("previous",String.valueOf(imageViewList.get(touchedRow-1).getTag()));
                    hashMap.put("row",String.valueOf(touchedRow));
                    hashMap.put("column",String.valueOf(touchedColumn));
                    hashMap.put("ourCard",name);

                }

            }

        }

        if (!selected) hashMap.put("found","2");
        else hashMap.put("found","1");

        return hashMap;
    }

    private HashMap<String,String> calculatePositionAndFindImageViewForDrop(float valueX, String name) {

            // Returns "canDrop" "1" with the first accepting column, or "2". name is the top card
            // of the dragged run.
            HashMap<String,String> hashMap = new HashMap<>();
            boolean selected = false;

            for (int i = 0; i < xFromLeftEachCard.size(); i++) {

                boolean corresCard = false;

                float columnLeft = xFromLeftEachCard.get(i);
                float columnRight = (i < 9) ? xFromLeftEachCard.get(i + 1)
                        : columnLeft +cardWidth;

                // A direct hit is x in [left of column i, left of column i+1).
                if (columnLeft <= valueX && columnRight > valueX) {

                    corresCard = true;

                }
                else {

                    if (i < 9) {

                        // Before widening column i's range, the code checks whether the next
                        // column would accept the card. If so, column i is skipped so the
                        // neighbour can claim the drop.
                        List<ImageView> nextList = allGameCardIds.get(i + 1);
                        String lastCard;

                        if (columnNumber == i + 1) {
                            // the dragged cards are still in that column, so look at the card beneath them
                            if (nextList.size() < 2) continue;
                            lastCard = String.valueOf(nextList.get(nextList.size() - 2).getTag());
                        }
                        else {
                            lastCard = String.valueOf(nextList.get(nextList.size() - 1).getTag());
                        }

                        if (!lastCard.equals("unseen")) {

                            if (lastCard.equals("blank")) continue;

                            int valueCard1 = Integer.parseInt(lastCard.substring(1));
                            int valueCard2 = Integer.parseInt(name.substring(1));
                            if (valueCard1 == 14) valueCard1 = 1;
                            if (valueCard2 == 14) valueCard2 = 1;

                            // The neighbour's bottom card is exactly one rank above the dragged
                            // card, so column i gives way to it.
                            if ((valueCard2 + 1) == valueCard1) continue;

                        }

                    }

                    // The widened range reaches one card width, less 30 px, past each side. For
                    // example, with cardWidth 56 and columns at 220 and 289, column 3 accepts x in
                    // [194, 315).
                    float valueNeed1 = xFromLeftEachCard.get(i) - cardWidth + 30;

                    float valueNeed2;
                    // For column 9 this gives [left − cardWidth + 30, left + cardWidth).
                    if (i < 9) valueNeed2 = xFromLeftEachCard.get(i + 1) + cardWidth - 30;
                    else valueNeed2 = valueNeed1 + 2 * cardWidth - 30;

                    if (valueNeed1 <= valueX && valueNeed2 > valueX) {
                        corresCard = true;
                    }

                }

                if (corresCard) {

                    String lastCard = String.valueOf(allGameCardIds.get(i).get(allGameCardIds
                            .get(i).size() - 1).getTag());

                    // An empty column, whose last view is the placeholder, accepts any card.
                    // Otherwise the target's bottom card must be exactly one rank higher.
                    if (!lastCard.equals("blank")) {

                        int valueCard1 = Integer.parseInt(name.substring(1));
                        int valueCard2 = Integer.parseInt(lastCard.substring(1));

                        if (valueCard1 == 14) valueCard1 = 1;
                        if (valueCard2 == 14) valueCard2 = 1;

                        // On a rank mismatch the loop goes on, and a later column takes the drop
                        // only when the drop position reaches it too.
                        if (!((valueCard1 + 1) == (valueCard2))) continue;

                    }

                    hashMap.put("column", String.valueOf(i));
                    selected = true;
                    break;

                }

            }

            if (!selected) {
                hashMap.put("canDrop", "2");
            }
            else {
                hashMap.put("canDrop", "1");
            }

            return hashMap;

    }

    /**
     * Called on every release after a grab. Each call adds one move and subtracts 10 points.
     */
    private void changeCount(){
        moveCount = moveCount + 1;
        score = score - 10;
        moveText.setText("Moves "+moveCount);
        scoreText.setText("Score "+score);
    }

    /**
     * Undoes only the latest drop by restoring the two columns' snapshots. The move count and
     * score are not rolled back.
     */
    public void undoClickedSolitaire(View view) {

        YoYo.with(Techniques.Tada).duration(400).playOn(view);

        if (undoMoves.size() > 0) {

            SolitaireHelpingClass helper = undoMoves.get(undoMoves.size() - 1);
            List<ImageView> startList = helper.getStartList();
            List<ImageView> endList = helper.getEndList();
            int columnStart = helper.getStartColumn();
            // index is the number of views that left the source column. For example, 8 views
            // before the move and 5 after gives 3. When the source was emptied, the placeholder
            // makes it one less.
            int index = startList.size() - allGameCardIds.get(columnStart).size();
            int columnEnd = helper.getEndColumn();
            List<ImageView> startListMain = allGameCardIds.get(columnStart);
            List<ImageView> endListMain = allGameCardIds.get(columnEnd);

            for (ImageView image : startList) {

                // Views that left the source were removed from the layout and made invisible. They
                // keep their own constraint layout params, so addView without params puts them
                // back where they were.
                if (!startListMain.contains(image)) {

                    image.setVisibility(View.VISIBLE);
                    mainConstraint.removeView(image);
                    mainConstraint.addView(image);

                }

            }

            for (ImageView image : endListMain) {

                // Copies created by the drop are in the live destination list but not in the
                // snapshot, so they are hidden and removed.
                if (!endList.contains(image)) {

                    image.setVisibility(View.GONE);
                    mainConstraint.removeView(image);

                }

            }

            if (helper.isBlank()) {

                // The move emptied the source column, so its live list holds only the placeholder
                // that the move added.
                mainConstraint.removeView(startListMain.get(0));

            }

            if (helper.isUnturned()) {

                // The flipped card sits just above the moved run, at snapshot index size − 1 −
                // index. With 8 views and 3 moved that is index 4.
                ImageView image1 = startList.get(startList.size() - 1 - index);
                image1.setTag("unseen");
                image1.setBackgroundResource(cardBackId);

            }

            allGameCardIds.set(columnStart, startList);

            if (helper.isEndCardBlank()) {

                // On a drop into an empty column, the placeholder took the first card's face. Here
                // it becomes a blank placeholder again.
                ImageView image2 = endList.get(0);
                image2.setTag("blank");
                image2.setBackgroundResource(blankCardId);

            }

            allGameCardIds.set(columnEnd, endList);
            // The y snapshots match the restored view lists entry for entry.
            yCoordinatesPlayingCards.set(columnStart, helper.getStartY());
            yCoordinatesPlayingCards.set(columnEnd, helper.getEndY());
            undoMoves.remove(undoMoves.size() - 1);

        }
        else showGameDialog(5);
    }

    public void hintClickedSolitaire(View view) {

        // Four hints are available per game, because hintsLeft starts at 4. After that the video
        // dialog appears instead.
        if (hintsLeft > 0) {
            showHint();
        }
        else showGameDialog(6);

    }

    private void showHint(){

        if (canPlay) {

            // A hint is used up before the search, so a search that finds nothing still costs one.
            hintsLeft = hintsLeft - 1;
            boolean found = false;

            for (List<ImageView> imageList : allGameCardIds) {

                int sizeGiven = imageList.size() - 1;
                int sizeToShow = sizeGiven;
                // Only columns whose bottom card is face up can supply a move.
                String toShow = String.valueOf(imageList.get(sizeGiven).getTag());

                if (toShow.equals("blank") || toShow.equals("unseen")) continue;

                // lowestValue is the bottom card's rank. valueToShow grows to the highest rank of
                // the run ending at the bottom, and sizeToShow to that run's top row.
                int lowestValue = Integer.parseInt(toShow.substring(1));
                if (lowestValue == 14) lowestValue = 1;
                int valueToShow = lowestValue;

                // follow the descending run that ends with the bottom card
                for (int i = sizeGiven-1; i >= 0; i--) {

                    String before = String.valueOf(imageList.get(i).getTag());
                    if (before.equals("unseen")  || before.equals("blank")) break;
                    // A rank-14 card above is renamed to rank 1 so the numeric comparison treats
                    // it as the lowest rank.
                    if (before.substring(1).equals("14")) before = suitColor+"1";
                    int valueBefore = Integer.parseInt(before.substring(1));

                    if ((valueToShow+1) == valueBefore) valueToShow = valueToShow + 1;
                    else break;

                    sizeToShow = sizeToShow - 1;

                }

                for (List<ImageView> imageListNew : allGameCardIds) {

                    if (imageList == imageListNew) continue;

                    String newCard = String.valueOf(imageListNew.get(imageListNew.size() - 1).getTag());

                    if (newCard.equals("unseen") || newCard.equals("blank")) continue;

                    int valueNewCard = Integer.parseInt(newCard.substring(1));

                    if (valueNewCard == 14) valueNewCard = 1;

                    // The other column's bottom card is one rank above the run's top, so the whole
                    // run fits there. Both the target card and the run flash three times.
                    if ((valueToShow + 1) == valueNewCard) {

                        found = true;
                        YoYo.with(Techniques.Flash)
                                .duration(1000)
                                .repeat(3)
                                .playOn(imageListNew.get(imageListNew.size() - 1));
                        for (int i = imageList.size() - 1; i >= 0 && i >= sizeToShow; i--) {
                            YoYo.with(Techniques.Flash)
                                    .duration(1000)
                                    .repeat(3)
                                    .playOn(imageList.get(i));
                        }
                        break;

                    }

                    // A run topped by 13 can only go to an empty column, which is skipped above,
                    // so no partial move is tried.
                    if (valueToShow == 13) continue;

                    int valueToShowOther = valueNewCard;

                    for (int i = imageListNew.size()-2; i >= 0; i--) {

                        String before = String.valueOf(imageListNew.get(i).getTag());
                        if (before.substring(1).equals("14")) before = suitColor+"1";
                        if (before.equals("blank") || before.equals("unseen")) break;
                        int valueBefore = Integer.parseInt(before.substring(1));
                        if ((valueToShowOther+1) == valueBefore) {
                            valueToShowOther = valueToShowOther + 1;
                        }
                        else break;

                    }

                    // A partial move is only suggested when the other column's bottom run climbs
                    // all the way to rank 13.
                    if (valueToShowOther != 13) continue;

                    // look for the lower part of this run that fits on the other column's bottom card
                    for (int i = 1; lowestValue + i - 1 <= valueToShow; i++) {

                        // The bottom i cards of this run fit when lowestValue + i equals the other
                        // bottom card's rank. For example, with a run 3, 4, 5 and another column
                        // ending in 5, i = 2 flashes the 3 and the 4.
                        if (lowestValue + i == valueNewCard) {

                            found = true;
                            YoYo.with(Techniques.Flash).duration(1000).repeat(3).playOn(imageListNew.get(imageListNew.size() - 1));
                            for (int k = 1; k <= i; k++) {
                                YoYo.with(Techniques.Flash).duration(1000).repeat(3).playOn(imageList.get(imageList.size() - k));
                            }
                            break;

                        }

                    }

                    if (found) break;

                }

                if (found) break;

            }

            // With no move found, the hint points at the stock pile while it still has cards.
            // Otherwise it shows the no-hint dialog.
            if (!found) {

                if (shuffleExtraCardIds.size() > 0)
                    YoYo.with(Techniques.Flash).duration(1000).repeat(3).playOn(shuffleExtraCardIds.get(shuffleExtraCardIds.size()-1));
                else showGameDialog(8);

            }

        }

    }

    /**
     * Opens the settings dialog, which switches between a settings pane and a how-to-play pane
     * with the back arrow.
     */
    public void settingClickedSolitaire(View view) {

        Dialog settingDialog = returnData.createDialog("setting_solitaire");
        ConstraintLayout commonConstraint = settingDialog.findViewById(R.id.commonConstraint);
        ConstraintLayout howToPlayConstraint = settingDialog.findViewById(R.id.howToPlayConstraint);
        ImageView sound = settingDialog.findViewById(R.id.imageView119);
        ImageView cancel = settingDialog.findViewById(R.id.imageView118);
        ImageView back = settingDialog.findViewById(R.id.imageView);
        TextView rulesText = settingDialog.findViewById(R.id.textView3);
        TextView bestMovesText = settingDialog.findViewById(R.id.textView2);
        TextView bestScoreText = settingDialog.findViewById(R.id.textView10);
        TextView titleText = settingDialog.findViewById(R.id.textView132);
        Button howToPlay = settingDialog.findViewById(R.id.button2);
        Button newGame = settingDialog.findViewById(R.id.button3);
        cancel.setOnClickListener(view1 -> settingDialog.dismiss());

        back.setOnClickListener(view12 -> {
            howToPlayConstraint.setVisibility(View.GONE);
            commonConstraint.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            titleText.setText("SETTINGS");
        });

        howToPlay.setOnClickListener(view13 -> {
            howToPlayConstraint.setVisibility(View.VISIBLE);
            commonConstraint.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            titleText.setText("HOW TO PLAY");
        });

        // New game restarts through a fresh activity with which=2, just like the win and new-game
        // dialogs.
        newGame.setOnClickListener(view14 -> {
            Intent intent = new Intent(context,Solitaire.class);
            intent.putExtra("which",2);
            startActivity(intent);
            finish();
        });

        rulesText.setText("1. 104 cards of spade are used in playing a solitaire game.\n\n" +
                "2. 54 cards are shuffled at the start of game and 10 of them are opened" +
                " and remaining 50 are distributed when required by user.\n\n" +
                "3. You have to make 8 complete sets of cards containing K , Q , J , 10 , 9 , 8 , 7 , 6 , 5 , 4 , 3 , 2 , A\n\n" +
                "4. Cards need to placed in decreasing order like 6 can only be placed on 7 on or blank place.You can can't place 6 on 8 or other card.\n\n" +
                "5. In this way 8 sets are prepared and you won the game.\n\n" +
                "6. If you stuck at some place you can use hints and also undo your moves.\n\n");
        bestMovesText.setText(String.valueOf(minimumMoves));
        bestScoreText.setText(String.valueOf(maximumScore));
        RadioGroup radioGroup = settingDialog.findViewById(R.id.radioGroup);

        // The icon shows the unmute image while sound is off and the mute image while it is on.
        if (!canPlaySound){
            sound.setImageResource(R.drawable.unmute);
        }

        sound.setOnClickListener(view15 -> {
            // The toggle changes canPlaySound at once and saves it. The players already exist,
            // since onResume creates them whatever the setting.
            canPlaySound = !canPlaySound;
            YoYo.with(Techniques.Tada).duration(500).playOn(sound);
            if (canPlaySound) sound.setImageResource(R.drawable.mute);
            else sound.setImageResource(R.drawable.unmute);
            SharedPreferences prefs = getSharedPreferences(uDetail,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sound",canPlaySound);
            editor.apply();
        });

        // button4 opens the card-design picker (what 1) and button5 the background picker (what
        // 2). The settings dialog is closed first.
        settingDialog.findViewById(R.id.button4).setOnClickListener(view15 -> {
            settingDialog.dismiss();
            createChangerDialog(1);
        });

        settingDialog.findViewById(R.id.button5).setOnClickListener(view15 -> {
            settingDialog.dismiss();
            createChangerDialog(2);
        });

        // The checked radio button reflects suitColor, the suit of the running game.
        if (suitColor.equals("s")) {
            radioGroup.check(R.id.radioButton1);
        }
        if (suitColor.equals("d")) {
            radioGroup.check(R.id.radioButton2);
        }
        if (suitColor.equals("h")) {
            radioGroup.check(R.id.radioButton3);
        }
        if (suitColor.equals("c")) {
            radioGroup.check(R.id.radioButton4);
        }

        settingDialog.show();

    }

    public void newGame(View view) {

        showGameDialog(7);

    }

    /**
     * what 1 lists 16 card designs, any other value 8 backgrounds. The current entry carries the
     * message "sd". A design is selectable only when getDone() is at least getToDo(), as the list
     * shows it. Entries with an empty message get done 1 and need 0, so they are always selectable.
     */
    private void createChangerDialog(int what){

        Dialog dialog = returnData.createDialog("changer_back_card");
        if (what == 2){
            TextView textView = dialog.findViewById(R.id.textView11);
            textView.setText("CHANGE BACKGROUND THEME");
        }
        RecyclerView recyclerView = dialog.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        SharedPreferences prefs = getSharedPreferences(uDetail,Context.MODE_PRIVATE);
        List<ThemeHelperClass> themeHelperClassList = new ArrayList<>();

        if (what == 1){

            int value = 0;
            String cardBackName = prefs.getString("card","card9");
            // listMessage and needNumber line up by index. A non-empty message names the task
            // whose counter must reach needNumber.
            String[] listMessage = {"Score more than 1000 points 1 time.","Complete game within 120 moves 2 times",
                    "Score more than 800 points 2 time.","Complete game within 110 moves 2 times",
                    "Score more than 1000 points 2 time.","Complete game within 110 moves 3 times",
                    "Score more than 800 points 10 time.","Complete game within 110 moves 15 times",
                    "","Score more than 1000 points 4 time.","","",
                    "","","",""};
            int[] needNumber = {1,2,2,2,2,3,10,15,0,4,0,0,0,0,0,0};

            while (value < 16) {

                int bestDone;
                int bestNeed;
                int imageResource;
                String messageShow = "";

                if (("card"+(value+1)).equals(cardBackName)) {

                    messageShow = "sd";
                    bestDone = 1;
                    bestNeed = 0;

                }
                else {

                    if (!listMessage[value].equals("")) {

                        // Index 1 reads "moves120", indexes 2 and 6 read "hundred", indexes 0, 4
                        // and 9 read "thousand", and indexes 3, 5 and 7 read "moves110". These are
                        // the counters the win handler raises.
                        if (value == 1) {
                            bestDone = prefs.getInt("moves120", 0);
                        } else if (value == 2 || value == 6) {
                            bestDone = prefs.getInt("hundred", 0);
                        } else if (value == 0 || value == 4 || value == 9) {
                            bestDone = prefs.getInt("thousand", 0);
                        }
                        else if (value == 3 || value == 5 || value == 7) {
                            bestDone = prefs.getInt("moves110", 0);
                        }
                        else {
                            bestDone = 1;
                        }

                        bestNeed = needNumber[value];
                        messageShow = listMessage[value];

                    }
                    else {
                        bestNeed = 0;
                        bestDone = 1;
                    }

                }

                // value is raised before the name is built, so the entries are card1 to card16,
                // matching the saved "card"+number names.
                value = value + 1;
                imageResource = getResources().getIdentifier("card"+value,"drawable",getPackageName());
                themeHelperClassList.add(new ThemeHelperClass(imageResource,bestDone,bestNeed,messageShow));

            }

        }
        else {

            int value = 0;
            String backName = prefs.getString("back", "back4");

            while (value < 8) {

                int imageResourceUse;
                String messageUse = "";

                if (("back"+(value+1)).equals(backName)){

                    messageUse = "sd";

                }

                value = value + 1;
                imageResourceUse = getResources().getIdentifier("back"+value,"drawable",getPackageName());
                themeHelperClassList.add(new ThemeHelperClass(imageResourceUse,1,0,messageUse));

            }

        }

        ThemeAdapter themeAdapter = new ThemeAdapter(themeHelperClassList,themeHelperClass -> {

            SharedPreferences.Editor editor = prefs.edit();
            if (what == 1) {

                // A locked design only shows a toast and leaves the dialog open. Any other choice
                // dismisses it below.
                if (themeHelperClass.getDone() >= themeHelperClass.getToDo()) {

                    int number = (themeHelperClassList.indexOf(themeHelperClass))+1;
                    editor.putString("card", "card" + number);
                    editor.apply();
                    cardBackId = themeHelperClass.getResId();

                    // Face-down cards sit at the top of each column, so each walk stops at the
                    // first card that is not "unseen".
                    for (List<ImageView> imageViewList : allGameCardIds) {

                        for (ImageView image : imageViewList) {

                            if (String.valueOf(image.getTag()).equals("unseen")) {

                                image.setBackgroundResource(cardBackId);

                            }
                            else break;

                        }

                    }

                }
                else Toast.makeText(context,"Complete Task to unlock card design.",Toast.LENGTH_SHORT).show();

            }
            else {

                // Backgrounds have no unlock task. The choice is saved and shown at once on
                // mContentView.
                int number = (themeHelperClassList.indexOf(themeHelperClass))+1;
                editor.putString("back", "back" + number);
                editor.apply();
                mContentView.setBackgroundResource(themeHelperClass.getResId());

            }
            dialog.dismiss();

        });

        recyclerView.setAdapter(themeAdapter);
        dialog.findViewById(R.id.imageView3).setOnClickListener(view13 -> dialog.dismiss());

        dialog.show();

    }

    /**
     * Only saves the chosen suit letter. suitColor is read from preferences in onCreate, so the
     * new suit applies to the next game the activity creates.
     */
    public void changeSuit(View view) {
        int viewNumber = view.getId();
        SharedPreferences prefs = getSharedPreferences(uDetail,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (viewNumber == R.id.radioButton1){
            editor.putString("suffix","s");
        }
        if (viewNumber == R.id.radioButton2){
            editor.putString("suffix","d");
        }
        if (viewNumber == R.id.radioButton3){
            editor.putString("suffix","h");
        }
        if (viewNumber == R.id.radioButton4){
            editor.putString("suffix","c");
        }

        editor.apply();

    }

    @Override
    protected void onPause() {

        super.onPause();

        // the drag lists only exist once a game has been dealt
        if (addedImageViewList != null && imageListToDrag != null) {

            // Shows the originals and removes the floating copies, so a drag cut short by a pause
            // leaves no hidden cards behind.
            for (ImageView image : addedImageViewList) {

                image.setVisibility(View.VISIBLE);

            }

            for (ImageView image3 : imageListToDrag) {

                mainConstraint.removeView(image3);

            }

        }
        // Players are stopped only while sound is on. onResume releases them and makes new ones
        // either way.
        if (canPlaySound) {

            tadaPlayer.stop();
            dealPlayer.stop();
            errorPlayer.stop();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A stopped MediaPlayer needs prepare before it can play again, so fresh players are made
        // each time the activity resumes, and the ones they replace are released.
        if (tadaPlayer != null) {
            tadaPlayer.release();
            dealPlayer.release();
            errorPlayer.release();
        }
        tadaPlayer = MediaPlayer.create(context,R.raw.tada);
        dealPlayer = MediaPlayer.create(context,R.raw.card_distributing);
        errorPlayer = MediaPlayer.create(context,R.raw.error);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing every callback on fullScreenHandler stops the full-screen loop started in
        // onCreate.
        fullScreenHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onBackPressed() {

        // Before the first deal, Back shows the start dialog again. After it, Back shows the pause
        // dialog with Continue and Quit.
        if (!gameStarted) showGameDialog(1);
        else showGameDialog(4);

    }

    private final Context context = this;
    private View mContentView;
    /**
     * suitColor is the one-letter suit prefix of every card name, and uDetail is the preferences
     * file name.
     */
    private String uDetail,cardBackName,suitColor;
    /**
     * dp is the display density, originalWidth the screen width in pixels, and extraCardMargin the
     * 20 dp step between stacked face-up cards.
     */
    private float dp,originalWidth,extraCardMargin;
    private int dp10,dp13,dp35,dp50,dp80,moveCount = 0,cardWidth,blankCardId;
    /**
     * The grabbed card's column and row, set on ACTION_DOWN and used on ACTION_UP.
     */
    private int columnNumber,rowNumber;
    /**
     * addedScoredCardsCount counts completed runs before the last one, and scoreCount counts score
     * cards for their vertical offset. score starts at 500 and rises or falls with play.
     */
    private int cardMarginStart,cardBackId,hintsLeft = 4,addedScoredCardsCount = 0,
            scoreCount = 0,minimumMoves,maximumScore,score = 500;
    /**
     * canPlay opens input after the opening deal. canDrag is true only between a successful grab
     * and its release.
     */
    private boolean canPlaySound = true,canPlay = false,canDrag = false;
    /**
     * shuffleExtraCardIds are the stock images, one per remaining deal. cardsForShuffling are the
     * ten deal-flight images.
     */
    private List<ImageView> shuffleExtraCardIds,cardsForShuffling;
    /**
     * One list of card views per column, top to bottom. Entry i of the matching
     * yCoordinatesPlayingCards list is view i's top in pixels, and the two are kept the same
     * length.
     */
    private List<List<ImageView>> allGameCardIds;
    /**
     * xCoordinateList and yCoordinateList are deal-flight distances per column. xFromLeftEachCard
     * holds the columns' left edges.
     */
    private List<Float> xCoordinateList,yCoordinateList,xFromLeftEachCard;
    /**
     * allCards is the shuffled deck order, where the tableau card at row r of column c is index
     * 10·r + c. unSeenRight holds the 50 stock names.
     */
    private List<String> allCards,unSeenRight;
    private List<List<String>> gamePlayingCards;
    private List<List<Float>> yCoordinatesPlayingCards;
    private ConstraintLayout mainConstraint;
    private ArrangeCards arrangeCards;
    private ReturnData returnData;
    /**
     * The hit-test map from ACTION_DOWN, kept so ACTION_UP can read "ourCard" and "previous".
     */
    private HashMap<String,String> dataMapOfCard;
    private Handler handler,fullScreenHandler;
    private ConstraintSet constraintSet;
    private ConstraintLayout.LayoutParams layoutParams;
    private MediaPlayer tadaPlayer,dealPlayer,errorPlayer;
    private TextView moveText,scoreText;
    /**
     * Floating copies and the originals they stand for, in matching order, for the current drag.
     */
    private List<ImageView> imageListToDrag,addedImageViewList;
    private boolean gameStarted = false,adShown = false;
    /**
     * Undo snapshots, newest last. undoClickedSolitaire pops one per press.
     */
    private List<SolitaireHelpingClass> undoMoves;

}
