/*
 * Shows in-progress matches as cards with team names, logos, tournament name and joined counts,
 * and sends a tap on either of the card's two buttons to a league screen. Both buttons behave
 * alike: when the row's joined-leagues count is above zero, getmyleagues_data posts the match to
 * the server and, from the reply, opens MyLeaguesScreen with the raw league JSON. Otherwise
 * MyLeaguesJoinMatchScreen opens with details taken from the nextMatch given to the constructor.
 * The reply handler fills listValues and teamNames and then puts them into the intent. A progress
 * dialog that cannot be cancelled stays up until the reply or error arrives.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.League_Data;
import a11.myteam.com.myteam11v1.Beans.Match_league;
import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.HomeScreen;
import a11.myteam.com.myteam11v1.MyLeaguesJoinMatchScreen;
import a11.myteam.com.myteam11v1.MyLeaguesScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveHomeFragmentAdapter extends RecyclerView.Adapter<LiveHomeFragmentAdapter.DataObjectHolder> {

    /**
     * Set while parsing the league reply, so after the loop they hold the last match entry's
     * values, and these are what MyLeaguesScreen receives. E.g. with entries A then B in
     * MatchLeauge, B's MatchName and B's LeaugeData are sent.
     */
    private String listValues, teamNames;
    private Context mContext;

    private static MyClickListener myClickListener;

    private List<MatchesHomeBean> mDataset;

    /**
     * Supplies every extra of the join-screen intent except MainMatchId, which comes from the
     * tapped row.
     */
    private MatchesHomeBean nextMatch;

    /**
     * Holds the card's views, found once per inflated item; its fields are package-visible and set
     * directly in onBindViewHolder.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView firstTeam;
        TextView secondTeam;
        TextView liveStatus;
        TextView tournamentNameText;
        TextView teamsCountText;
        TextView leaguesCountText;
        ImageView teamUrl1;
        ImageView teamUrl2;
        LinearLayout myTeamsBtn;
        LinearLayout leaguesBtn;

        public DataObjectHolder(View itemView) {
            super(itemView);
            firstTeam = (TextView) itemView.findViewById(R.id.cardview_FirstTeamName);
            secondTeam = (TextView) itemView.findViewById(R.id.cardview_SecondTeamName);
            liveStatus = (TextView) itemView.findViewById(R.id.cardview_live_Status);
            tournamentNameText = (TextView) itemView.findViewById(R.id.tournament_name);
            teamsCountText = (TextView) itemView.findViewById(R.id.teams_count_text);
            leaguesCountText = (TextView) itemView.findViewById(R.id.leagues_joined_count_text);
            teamUrl1 = (ImageView) itemView.findViewById(R.id.team_url1);
            teamUrl2 = (ImageView) itemView.findViewById(R.id.team_url2);
            myTeamsBtn = (LinearLayout) itemView.findViewById(R.id.button1);
            leaguesBtn = (LinearLayout) itemView.findViewById(R.id.button2);
        }

        public void onClick(View v) {
            myClickListener.onItemClick(getPosition(), v);
        }
    }

    /**
     * Keeps the list and the next-match bean as given; getItemCount and every bind read mDataset
     * directly.
     */
    public LiveHomeFragmentAdapter(List<MatchesHomeBean> myDataset, Context context, MatchesHomeBean nextMatch) {
        mDataset = myDataset;
        mContext = context;
        this.nextMatch = nextMatch;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_home_list_item, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.firstTeam.setText(mDataset.get(position).getTeamName1());
        holder.secondTeam.setText(mDataset.get(position).getTeamName2());
        // The status label is a fixed string for every row, not read from the bean.
        holder.liveStatus.setText("In progress");
        holder.tournamentNameText.setText(mDataset.get(position).getTournamentName());
        holder.leaguesCountText.setText(mDataset.get(position).getLeaguesJoinedCount());
        holder.teamsCountText.setText(mDataset.get(position).getTeamsJoinedCount());

        holder.myTeamsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores HomeScreen's selected tab index in the shared Constant.tabPosition before
                // either branch leaves this screen.
                Constant.tabPosition = HomeScreen.tabLayout.getSelectedTabPosition();
                // The joined count is a string parsed to int: "2" takes the fetch path and "0"
                // opens the join screen; a value that does not parse throws before either branch
                // runs.
                if (Integer.parseInt(mDataset.get(position).getLeaguesJoinedCount()) > 0) {
                    getmyleagues_data(position);
                }else {
                    Intent intent = new Intent(mContext, MyLeaguesJoinMatchScreen.class);
                    // TeamId and TeamId1 both carry nextMatch's first team id.
                    intent.putExtra("TeamId",nextMatch.getTeam1Id());
                    intent.putExtra("TeamName1",nextMatch.getTeamName1());
                    intent.putExtra("TeamName2",nextMatch.getTeamName2());
                    intent.putExtra("MainMatchId",mDataset.get(position).getMatchId());
                    intent.putExtra("MatchId",nextMatch.getMatchId());
                    intent.putExtra("Timer",nextMatch.getStartTime());
                    intent.putExtra("TeamId2",nextMatch.getTeam2Id());
                    intent.putExtra("TeamId1",nextMatch.getTeam1Id());
                    intent.putExtra("Team1Url",nextMatch.getTeamName1Url());
                    intent.putExtra("Team2Url",nextMatch.getTeamName2Url());
                    intent.putExtra("teamsCount",nextMatch.getTeamsJoinedCount());
                    mContext.startActivity(intent);
                }
            }
        });

        // Same logic as the my-teams button, written out separately, so a change to one handler
        // does not reach the other.
        holder.leaguesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.tabPosition = HomeScreen.tabLayout.getSelectedTabPosition();
                if (Integer.parseInt(mDataset.get(position).getLeaguesJoinedCount()) > 0) {
                    getmyleagues_data(position);
                }else {
                    Intent intent = new Intent(mContext, MyLeaguesJoinMatchScreen.class);
                    intent.putExtra("TeamId",nextMatch.getTeam1Id());
                    intent.putExtra("TeamName1",nextMatch.getTeamName1());
                    intent.putExtra("TeamName2",nextMatch.getTeamName2());
                    intent.putExtra("MainMatchId",mDataset.get(position).getMatchId());
                    intent.putExtra("MatchId",nextMatch.getMatchId());
                    intent.putExtra("Timer",nextMatch.getStartTime());
                    intent.putExtra("TeamId2",nextMatch.getTeam2Id());
                    intent.putExtra("TeamId1",nextMatch.getTeam1Id());
                    intent.putExtra("Team1Url",nextMatch.getTeamName1Url());
                    intent.putExtra("Team2Url",nextMatch.getTeamName2Url());
                    intent.putExtra("teamsCount",nextMatch.getTeamsJoinedCount());
                    mContext.startActivity(intent);
                }
            }
        });

        // Glide shows the bowler drawable until each logo URL loads, then cross-fades to the
        // image.
        Glide.with(mContext).load(mDataset.get(position).getTeamName1Url()).placeholder(R.drawable.bowler).crossFade().into(holder.teamUrl1);
        Glide.with(mContext).load(mDataset.get(position).getTeamName2Url()).placeholder(R.drawable.bowler).crossFade().into(holder.teamUrl2);

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }


    /**
     * Fetches the user's joined leagues for the row's match and, on success with at least one
     * match entry, opens MyLeaguesScreen. The call returns at once, and the outcome arrives later
     * on a Volley listener.
     */
    private void getmyleagues_data(final int position) {

        // The user cannot dismiss it, so both the success and error listeners dismiss it
        // themselves.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PrefManager prefManager = new PrefManager(mContext);
        // Token and user id are read when the request is built and captured for getParams.
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/APILeague/GetJoinLeagueMatch",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("My Leagues Screen ", "onResponse: " + response);
                        // Dismissed before parsing, so a parse failure still clears the dialog.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is compared as the string "true"; any other value shows the
                            // failure toast.
                            if (jsonObject.getString("Success").equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("MatchLeauge");
                                // With an empty MatchLeauge array nothing follows: no screen opens
                                // and no toast shows.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        Match_league matchLeauge = new Match_league();

                                        matchLeauge.setMatchName(obj.getString("MatchName"));
                                        matchLeauge.setMatchId(obj.getString("MatchId"));
                                        matchLeauge.setStatus(obj.getString("Status"));
                                        teamNames = obj.getString("MatchName");

                                        JSONArray jsonArray1 = obj.getJSONArray("LeaugeData");
                                        // The whole LeaugeData array, even an empty one, so the
                                        // next screen receives every entry of this match.
                                        listValues = jsonArray1.toString();

                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                            League_Data league_data = new League_Data();
                                            // Only the first entry's fields are read.
                                            if(j==0) {
                                                league_data.setTitle(jsonObject1.getString("Title"));
                                                league_data.setLeaugeName(jsonObject1.getString("WinningTitle"));
                                                league_data.setRank(jsonObject1.getString("Rank"));
                                                league_data.setLeaugeId(jsonObject1.getString("LeaugeId"));
                                                league_data.setWinningDetailTitle(jsonObject1.getString("WinningDetailTitle"));
                                            }
                                        }
                                    }
                                    // Opened once after the loop, with the tapped row's match id
                                    // rather than any MatchId read from the reply.
                                    Intent intent = new Intent(mContext, MyLeaguesScreen.class);
                                    intent.putExtra("Match_id",mDataset.get(position).getMatchId());
                                    intent.putExtra("ListValues",listValues);
                                    intent.putExtra("teamNames",teamNames);
                                    mContext.startActivity(intent);
                                }

                            } else {
                                Toast.makeText(mContext, "Unable to fetch my leagues data... Try again!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // A missing key or malformed JSON ends here, after the dialog was
                            // already dismissed, and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors dismiss the dialog and show the Volley error
                        // text.
                        progressDialog.dismiss();
                        Toast.makeText(mContext, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // POST form fields are the stored token and user id plus the match id of the
                // tapped row.
                Map<String, String> map = new HashMap<String, String>();

                map.put("Token", token);
                map.put("userId", userId);
                map.put("MatchId", mDataset.get(position).getMatchId());

                return map;
            }
        };

        // The app's one request queue.
        RequestQueue requestQueue = VolleyQueue.get(mContext);
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so they can touch views and start activities.
        requestQueue.add(stringRequest);

    }
}
