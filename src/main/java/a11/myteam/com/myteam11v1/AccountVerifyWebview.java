/*
 * Opens a screen that loads a bundled local HTML page into its WebView and installs the app-wide
 * crash handler.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Help on account verification: the page assets/account_verification.html in a WebView.
 */
public class AccountVerifyWebview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify_webview);
        // Setting the default handler affects every thread of the process, not only this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        setTitle("ACCOUNT VERIFICATION");

        WebView webView = (WebView) findViewById(R.id.account_verify_webview);
        webView.loadUrl("file:///android_asset/account_verification.html");
    }
}
