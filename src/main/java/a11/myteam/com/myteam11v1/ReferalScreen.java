/*
 * Reads the referral code that LoginScreen saves under "refferal_code" in the "mypref" preferences
 * and shows it. The button builds a plain-text share message around the code.
 */
package a11.myteam.com.myteam11v1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the user's referral code (stored at login) and shares it through the apps that take text.
 */
public class ReferalScreen extends AppCompatActivity {

    private TextView referalCodeText;
    private Button shareCodeBtn;
    private String referalCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal_screen);
        setTitle("Refer a Friend");

        SharedPreferences sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Falls back to an empty string when no verified login has stored a code, so the text
        // stays blank and the shared message carries no code.
        referalCode = sharedPreferences.getString("refferal_code", "");

        referalCodeText = (TextView) findViewById(R.id.referal_code_text);
        shareCodeBtn = (Button) findViewById(R.id.share_code_btn);
        referalCodeText.setText(referalCode);

        shareCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me in fantasy cricket! Use my referral code " + referalCode + " when you sign up.");
                // createChooser makes the system show the app picker on every share instead of
                // reusing a default app.
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
    }
}
