/*
 * Builds one page of a header pager in one of two forms, chosen by the referTab flag from the
 * constructor. The first is a refer card that opens ReferalScreen. The second is a my-leagues
 * summary showing team name, match status, winning title, league count, title and rank, and it
 * opens MyLeaguesScreen when its see-all card or view-all text is tapped. All shown values arrive
 * through constructor fields; onCreateView only copies them into views, and onClick forwards
 * match_id, listValues and teamName as extras. The fragment is itself the click listener for those
 * two views.
 */
package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Beans.League_Data;
import a11.myteam.com.myteam11v1.Beans.Match_league;
import a11.myteam.com.myteam11v1.MyLeaguesScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.ReferalScreen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class HeaderViewPagerFragment extends Fragment implements View.OnClickListener {
    /**
     * Fixed by the constructor; the no-argument constructor leaves it false, which gives the
     * leagues form.
     */
    private boolean referTab = false;
    ArrayList<Match_league> match_league = new ArrayList<>();
    /**
     * Name of the private preferences file that onCreateView reads UserId and Token from.
     */
    public static final String mypreference = "mypref";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String user_id, token, leaguesCount, leaguesname, teamName, status, title, rank, match_id, listValues, winning_title;
    private LinearLayout linearlayoutmatchcolor, cardviewseeall;
    private TextView teamname, matchstatus, ranktext, text_leagues_count, viewall, rankValueText, free, textviewtop1, textleaguescount;
    private ImageView imageupstatus;
    private ProgressDialog progressDialog;
    League_Data league_data;
    LinearLayout linearlayout_refer;

    public HeaderViewPagerFragment() {
    }

    @SuppressLint("ValidFragment")
    public HeaderViewPagerFragment(boolean isReferTab, String teamName, String status, String leagues_count, String title, String winningtitle, String rank, String match_id, String listValues) {
        this.leaguesCount = leagues_count;
        this.title = title;
        winning_title = winningtitle;
        this.teamName = teamName;
        this.status = status;
        this.rank = rank;
        this.referTab = isReferTab;
        this.match_id = match_id;
        this.listValues = listValues;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Each branch inflates a different layout, so the view fields of the other branch stay
        // null; onClick is wired only to views from the leagues branch.
        if (referTab) {
            view = inflater.inflate(R.layout.refer, container, false);
            linearlayout_refer = (LinearLayout) view.findViewById(R.id.linearlayout_refer);
            linearlayout_refer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the referral screen with no extras.
                    Intent intent = new Intent(getActivity(), ReferalScreen.class);
                    startActivity(intent);
                }
            });
        } else {
            view = inflater.inflate(R.layout.myleagues, container, false);
            cardviewseeall = (LinearLayout) view.findViewById(R.id.cardview_seeall);
            rankValueText = (TextView) view.findViewById(R.id.rank);
            imageupstatus = (ImageView) view.findViewById(R.id.image_upstatus);
            textviewtop1 = (TextView) view.findViewById(R.id.textview_top1);
            ranktext = (TextView) view.findViewById(R.id.rank_text);
            text_leagues_count = (TextView) view.findViewById(R.id.text_leagues_count);
            free = (TextView) view.findViewById(R.id.free);
            viewall = (TextView) view.findViewById(R.id.view_all);
            linearlayoutmatchcolor = (LinearLayout) view.findViewById(R.id.linearlayout_matchcolor);
            matchstatus = (TextView) view.findViewById(R.id.match_status);
            teamname = (TextView) view.findViewById(R.id.team_name);

            progressDialog = new ProgressDialog(getActivity());
            // getContext() is non-null here because onCreateView runs while the fragment is
            // attached.
            sharedPreferences = getContext().getSharedPreferences(mypreference,
                    Context.MODE_PRIVATE);
            // A missing key yields the null default for user_id and token.
            user_id = sharedPreferences.getString("UserId", null);
            token = sharedPreferences.getString("Token", null);
            teamname.setText(teamName);
            matchstatus.setText(status);
            textviewtop1.setText(winning_title);
            // For example, leaguesCount "3" shows "My Leagues (3)". A null count shows "My Leagues
            // (null)", since string concatenation prints null.
            text_leagues_count.setText("My Leagues (" + leaguesCount + ")");
            free.setText(title);
            rankValueText.setText(rank);

            viewall.setOnClickListener(this);
            cardviewseeall.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Both cases start MyLeaguesScreen with the same three extras under the same keys; any
        // other view id does nothing.
        switch (view.getId()) {
            case R.id.cardview_seeall:
                Intent intent1 = new Intent(getActivity(), MyLeaguesScreen.class);
                // Keys are case-sensitive strings, and the same three are used in the view_all
                // case below.
                intent1.putExtra("Match_id", match_id);
                intent1.putExtra("ListValues", listValues);
                intent1.putExtra("teamNames", teamName);
                startActivity(intent1);

                break;
            case R.id.view_all:
                Intent intent = new Intent(getActivity(), MyLeaguesScreen.class);
                intent.putExtra("Match_id", match_id);
                intent.putExtra("ListValues", listValues);
                intent.putExtra("teamNames", teamName);
                startActivity(intent);
                break;
        }
    }


}
