/*
 * Shows two tabs over the shared team in Constant, one for choosing the captain and one for the
 * vice-captain. onCreate clears the captain and vice-captain marks on Constant.selectedPlayers and
 * the matching Constant.jsonBean entries. It then binds the static name labels that setCaptainText
 * and setVCText write to, and installs the pager. Save hands the Timer and leaguesCount extras to
 * ChooseCaptainFragmentAdapter.saveSelectedPlayersToServer.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Adapters.ChooseCaptainFragmentAdapter;
import a11.myteam.com.myteam11v1.Fragments.ChooseCaptainFragment;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Second step of team creation: tab 0 picks the captain and tab 1 the vice-captain among the 11
 * players in Constant.selectedPlayers; the save button stores the team.
 */
public class ChooseCaptainScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it refers to the tab row of the most recently created screen.
     */
    public static TabLayout tabLayout;
    public static boolean isClearCreateTeam;
    /**
     * Static labels rebound by each onCreate. The setters below write to those of the latest
     * screen and throw a NullPointerException if no screen was created yet.
     */
    private static TextView captainText, vcText;

    public static void setCaptainText(String name) {
        captainText.setText(name);
    }

    public static void setVCText(String name) {
        vcText.setText(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_captain_screen);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        setTitle("CHOOSE CAPTAIN");

        // Each visit starts with no captain and no vice-captain, so a choice left from an earlier
        // team (or an earlier visit) is neither shown nor saved.
        ChooseCaptainFragmentAdapter.resetCaptainVariables();
        // selectedPlayers and jsonBean are walked by the same index, so jsonBean needs at least as
        // many entries as selectedPlayers; with 11 players, indices 0 to 10 are cleared in both.
        for (int i = 0; i < Constant.selectedPlayers.size(); i++) {
            Constant.selectedPlayers.get(i).setCaptain(false);
            Constant.selectedPlayers.get(i).setViceCaptain(false);
            // In jsonBean the marks are ints; 0 is the cleared value, matching the false flags set
            // just above.
            Constant.jsonBean.get(i).setCaptainId(0);
            Constant.jsonBean.get(i).setViceCaptain(0);
        }

        captainText = (TextView) findViewById(R.id.choose_captain_captain_text);
        vcText = (TextView) findViewById(R.id.choose_captain_vc_text);
        Button saveBtn = (Button) findViewById(R.id.choose_captain_save_btn);
        saveBtn.setOnClickListener(this);

        // The adapters read tabLayout to tell the captain tab from the vice-captain tab.
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.choose_captain_viewpager);
        // The fragments belong to this activity's support fragment manager.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        // The extras are read at click time; a missing one is passed as null.
        ChooseCaptainFragmentAdapter.saveSelectedPlayersToServer(getIntent().getStringExtra("Timer"), this,
                getIntent().getStringExtra("leaguesCount"));
    }

    /**
     * Inner, not static, so getItem can read the outer activity's intent.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is not passed, so both tabs get fragments built from the same extras.
            return new ChooseCaptainFragment(getIntent().getStringExtra("MatchId"), getIntent().getStringExtra("Team1"),
                    getIntent().getStringExtra("Team2"), getIntent().getStringExtra("TeamName1"),
                    getIntent().getStringExtra("TeamName2"), getIntent().getStringExtra("Timer"));
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the captain tab; any other position is the vice-captain tab.
            return position == 0 ? "CAPTAIN" : "VICE-CAPTAIN";
        }
    }
}
