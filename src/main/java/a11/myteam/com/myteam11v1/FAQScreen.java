/*
 * Shows a menu of help entries and two floating buttons, and each tap opens another screen.
 * onCreate sets the layout, the exception handler and the toolbar. setLayoutViews then looks up
 * the views, and setListeners registers this activity as their one click listener, so onClick
 * routes every tap by view id. onOptionsItemSelected treats the toolbar's up arrow as a back
 * press.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;

public class FAQScreen extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout aboutUsLayout,accountVerificationLayout,howToPlayLayout,appVersionLayout,faqLayout;
    private FloatingActionButton fantasyPointsFab,liveScoreFab;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqscreen);

        // Installs a process-wide handler for uncaught exceptions on every thread. It replaces
        // whatever handler was set before, and it is installed again each time this screen is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title and subtitle are blanked so that only the custom toolbar_title
        // TextView shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("FAQ'S");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // setLayoutViews must run before setListeners, which calls methods on the fields it fills;
        // in the reverse order those fields are still null and the first setOnClickListener throws
        // a NullPointerException.
        setLayoutViews();
        setListeners();
    }

    private void setLayoutViews() {
        aboutUsLayout = (LinearLayout) findViewById(R.id.about_us_layout);
        accountVerificationLayout = (LinearLayout) findViewById(R.id.account_verification_layout);
        howToPlayLayout = (LinearLayout) findViewById(R.id.how_to_play_layout);
        appVersionLayout = (LinearLayout) findViewById(R.id.app_version_features_layout);
        faqLayout = (LinearLayout) findViewById(R.id.faq_layout);
        fantasyPointsFab = (FloatingActionButton) findViewById(R.id.fantasy_points_fab);
        liveScoreFab = (FloatingActionButton) findViewById(R.id.live_score_fab);
    }

    private void setListeners() {
        aboutUsLayout.setOnClickListener(this);
        accountVerificationLayout.setOnClickListener(this);
        howToPlayLayout.setOnClickListener(this);
        appVersionLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        fantasyPointsFab.setOnClickListener(this);
        liveScoreFab.setOnClickListener(this);
    }

    /**
     * android.R.id.home is the up arrow enabled in onCreate; returning true marks it handled, and
     * other menu items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onClick(View v) {
        // A single listener serves every registered view, told apart by id. Each case starts a new
        // activity without finishing this one, so pressing back returns here.
        switch (v.getId()){
            case R.id.about_us_layout:
                Intent aboutUsIntent = new Intent(FAQScreen.this,AboutUsScreen.class);
                startActivity(aboutUsIntent);
                break;
            case R.id.account_verification_layout:
                Intent accVerifyIntent = new Intent(FAQScreen.this,AccountVerifyWebview.class);
                startActivity(accVerifyIntent);
                break;
            case R.id.how_to_play_layout:
                Intent howToPlayIntent = new Intent(FAQScreen.this,HowToPlayScreen.class);
                startActivity(howToPlayIntent);
                break;
            // The app-version row opens TermsConditionsScreen.
            case R.id.app_version_features_layout:
                Intent termsIntent = new Intent(FAQScreen.this,TermsConditionsScreen.class);
                startActivity(termsIntent);
                break;
            case R.id.fantasy_points_fab:
                Intent intent = new Intent(FAQScreen.this,FantasyPointSystemScreen.class);
                startActivity(intent);
                break;
            case R.id.live_score_fab:
                Intent liveScoreIntent = new Intent(FAQScreen.this,LiveScoreScreen.class);
                startActivity(liveScoreIntent);
                break;
        }
    }
}
