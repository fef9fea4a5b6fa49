/*
 * Shows the terms-and-conditions layout under its title; besides that it only installs the
 * uncaught-exception handler, which logs a crash and ends the process.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * The terms and conditions, from the string resource terms_conditions_text.
 */
public class TermsConditionsScreen extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_conditions);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        setTitle("TERMS & CONDITIONS");
    }
}
