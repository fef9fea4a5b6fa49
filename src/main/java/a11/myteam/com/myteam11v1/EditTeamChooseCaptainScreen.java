package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Adapters.EditTeamChooseCaptainFragmentAdapter;
import a11.myteam.com.myteam11v1.Fragments.EditTeamChooseCaptainFragment;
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
 * Second step of editing a team: the saved captain and vice-captain come marked on the players
 * (EditPlayersScreen set them), tab 0 changes the captain, tab 1 the vice-captain, save stores it.
 */
public class EditTeamChooseCaptainScreen extends AppCompatActivity implements View.OnClickListener {

    public static TabLayout tabLayout;
    public static boolean isEditTeamClear;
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

        // Drops the choices of an earlier team; the adapters then take them again from the
        // players' own captain and vice-captain marks.
        EditTeamChooseCaptainFragmentAdapter.resetCaptainVariables();

        // Bound before the pager builds the adapters, which write the names into them.
        captainText = (TextView) findViewById(R.id.choose_captain_captain_text);
        vcText = (TextView) findViewById(R.id.choose_captain_vc_text);
        Button saveBtn = (Button) findViewById(R.id.choose_captain_save_btn);
        saveBtn.setOnClickListener(this);

        // The adapters read tabLayout to tell the captain tab from the vice-captain tab.
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.choose_captain_viewpager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        EditTeamChooseCaptainFragmentAdapter.saveSelectedPlayersToServer(this, getIntent().getStringExtra("Timer"));
    }

    class PagerAdapter extends FragmentPagerAdapter {
        PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return new EditTeamChooseCaptainFragment(getIntent().getStringExtra("MatchId"), getIntent().getStringExtra("TeamID"));
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "CAPTAIN" : "VICE-CAPTAIN";
        }
    }
}
