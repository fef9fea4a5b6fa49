/*
 * Fills the how-to-play text with whatever team rules Constant holds when the screen is created,
 * so the text follows any change made to those limits.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * How to play, from the string resource how_to_play_text filled with the team rules of Constant.
 */
public class HowToPlayScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play_screen);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        setTitle("HOW TO PLAY");

        TextView howToPlayText = (TextView) findViewById(R.id.how_to_play_text);
        // The ten arguments are applied by position, so the resource's placeholders must follow
        // this order; with the defaults it receives 11, 100, 1, 1, 3, 5, 1, 3, 3, 5.
        howToPlayText.setText(getString(R.string.how_to_play_text, Constant.totalPlayers, Constant.totalCredits,
                Constant.minWk, Constant.maxWk, Constant.minBat, Constant.maxBat,
                Constant.minAR, Constant.maxAR, Constant.minBowler, Constant.maxBowler));
    }
}
