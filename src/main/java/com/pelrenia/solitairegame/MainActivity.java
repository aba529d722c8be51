/*
 * Shows a splash screen and then hands over to the game. It hides the system bars, plays two YoYo
 * entrance animations on an image and a text view, and after a 3000 ms delay starts the Solitaire
 * activity.
 */
package com.pelrenia.solitairegame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // to hide view in full screen mode
        View mainView = findViewById(R.id.mainConstraint);
        // The flags are combined with bitwise OR into one mask. IMMERSIVE_STICKY lets the bars
        // reappear briefly after a swipe and then hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        mainView.setSystemUiVisibility(uiOptions);
        //imageview text animation
        YoYo.with(Techniques.RotateInUpRight)
                .duration(2000)
                .playOn(findViewById(R.id.imageView2));

        // The text animation runs for 3000 ms, the same as the delay below, so the switch happens
        // as it ends; the image animation is shorter, at 2000 ms.
        YoYo.with(Techniques.ZoomInLeft)
                .duration(3000)
                .playOn(findViewById(R.id.textView5));
        //after 3 seconds we will move forward to the Solitaire page
        new Handler().postDelayed(() -> {
            Intent intent1 = new Intent(MainActivity.this, Solitaire.class);
            startActivity(intent1);
            // Finishing removes the splash from the back stack, so pressing back in Solitaire does
            // not show it again.
            finish();
        }, 3000);

    }

}
