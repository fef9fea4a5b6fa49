/*
 * Shows the about-us layout under the title ABOUT US; onCreate also makes ExceptionHandler the
 * process-wide default for uncaught exceptions, replacing any earlier default.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * About us, from the string resource about_us_text.
 */
public class AboutUsScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_screen);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        setTitle("ABOUT US");
    }
}
