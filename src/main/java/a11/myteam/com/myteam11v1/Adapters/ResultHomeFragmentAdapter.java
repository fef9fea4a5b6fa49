/*
 * Backs the list of completed matches in the result tab. Each row shows two teams, their logos, a
 * fixed Completed status and the joined league and team counts. The constructor attaches a scroll
 * listener to the fragment's shared RecyclerView, and that listener asks the registered
 * OnLoadMoreListener for more rows near the end of the list. The caller must then call setLoaded
 * before another request can fire. Tapping either row button first records the selected home tab.
 * If the user joined at least one league, it fetches that match's leagues over a POST and opens
 * MyLeaguesScreen; otherwise it opens MyLeaguesJoinMatchScreen directly.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.League_Data;
import a11.myteam.com.myteam11v1.Beans.Match_league;
import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.Fragments.ResultHomeFragment;
import a11.myteam.com.myteam11v1.HomeScreen;
import a11.myteam.com.myteam11v1.MyLeaguesJoinMatchScreen;
import a11.myteam.com.myteam11v1.MyLeaguesScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.OnLoadMoreListener;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class ResultHomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so rows and click handlers read the caller's list.
     * getItemCount treats null as empty.
     */
    private List<MatchesHomeBean> mDataset;
    private Context mContext;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Upcoming match whose details fill most extras when a row with no joined leagues is tapped.
     * It must be non-null by then, or the click throws.
     */
    private MatchesHomeBean nextMatch;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set true when a load-more request fires and cleared only by setLoaded, so at most one
     * request fires per load cycle.
     */
    private boolean isLoading;
    /**
     * How many rows from the end of the list loading starts.
     */
    private int visibleThreshold = 3;
    /**
     * Refreshed on every scroll event by the listener added in the constructor.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Filled from the last parsed match in getmyleagues_data and passed on as intent extras.
     */
    private String listValues,teamNames;

    public ResultHomeFragmentAdapter(List<MatchesHomeBean> myDataset, Context context, MatchesHomeBean nextMatch) {
        mDataset = myDataset;
        mContext = context;
        this.nextMatch = nextMatch;

        // ResultHomeFragment.rv must already exist and use a LinearLayoutManager before this
        // adapter is built, or the cast or the call fails here. The manager is captured once, so
        // the listener keeps using this instance.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ResultHomeFragment.rv.getLayoutManager();

        ResultHomeFragment.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                Log.e("Total Item Count:", String.valueOf(totalItemCount));
                Log.e("Last Visible Item:", String.valueOf(lastVisibleItem));

                // Fires when the last visible row is within visibleThreshold of the end. With 10
                // items and row 7 last visible, 10 <= 7 + 3 holds and a load starts; with row 6
                // last visible, 10 <= 9 fails.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so further scrolling triggers
                    // nothing until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Fetches the joined leagues for the match at position and opens MyLeaguesScreen when the
     * response holds at least one match entry. The non-cancelable dialog is dismissed in both the
     * response path and the error path. If Success is true but MatchLeauge is empty, the dialog
     * closes with no new screen and no message.
     */
    private void getmyleagues_data(final int position) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final PrefManager prefManager = new PrefManager(mContext);
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();
        String url = URLHandler.BASE + "/APILeague/GetJoinLeagueMatch";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("My Leagues Screen ", "onResponse: " + response);
                progressDialog.dismiss();
                // A missing key or malformed JSON throws into the catch below, which shows the
                // same toast as a false Success.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("Success");
                    // Success is read as text and compared to "true"; any other value takes the
                    // toast branch.
                    if (success.equals("true")) {

                        JSONArray jsonArray1 = jsonObject.getJSONArray("MatchLeauge");

                        if (jsonArray1.length()>0) {
                            for (int i = 0; i < jsonArray1.length(); i++) {

                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                Match_league data = new Match_league();

                                data.setMatchName(jsonObject1.getString("MatchName"));
                                data.setMatchId(jsonObject1.getString("MatchId"));
                                data.setStatus(jsonObject1.getString("Status"));
                                // teamNames and listValues are fields that are overwritten on each
                                // pass. With several matches, only the last match's values reach
                                // the intent.
                                teamNames=jsonObject1.getString("MatchName");

                                JSONArray jsonArray2 = jsonObject1.getJSONArray("LeaugeData");
                                // listValues takes the whole LeaugeData array, even an empty one.
                                listValues=jsonArray2.toString();

                                for (int j = 0; j < jsonArray2.length(); j++) {

                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                    League_Data league_data = new League_Data();
                                    if(j==0){
                                        league_data.setTitle(jsonObject2.getString("Title"));
                                        league_data.setLeaugeName(jsonObject2.getString("WinningTitle"));
                                        league_data.setRank(jsonObject2.getString("Rank"));
                                        league_data.setLeaugeId(jsonObject2.getString("LeaugeId"));
                                        league_data.setWinningDetailTitle(jsonObject2.getString("WinningDetailTitle"));
                                    }
                                }
                            }
                            Intent intent = new Intent(mContext, MyLeaguesScreen.class);
                            // Match_id is the clicked row's id from mDataset, not an id parsed
                            // from the response.
                            intent.putExtra("Match_id", mDataset.get(position).getMatchId());
                            intent.putExtra("ListValues",listValues);
                            intent.putExtra("teamNames",teamNames);
                            mContext.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(mContext, "Unable to fetch my leagues data... Try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(mContext, "Unable to fetch my leagues data... Try again!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Volley failures such as timeouts or HTTP errors show the raw error text.
                Toast.makeText(mContext, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", token);
                params.put("userId", userId);
                params.put("MatchId", mDataset.get(position).getMatchId());
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(mContext);
        requestQueue.add(stringRequest);
    }

    /**
     * The listener is read at scroll time, so it may be set after construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any view type other than the two handled here.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.result_home_list_item, parent, false);
            holder = new UserViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.load_more_progress_bar_layout, parent, false);
            holder = new LoadingViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is captured as final for the click handlers below, so each handler uses the
        // index bound at that time, not the row's current adapter position.
        if (holder instanceof UserViewHolder) {
            UserViewHolder viewHolder = (UserViewHolder) holder;
            viewHolder.firstTeam.setText(mDataset.get(position).getTeamName1());
            viewHolder.secondTeam.setText(mDataset.get(position).getTeamName2());
            // Status is always shown as Completed, whatever the bean holds.
            viewHolder.resultStatus.setText("Completed");
            viewHolder.leaguesCountText.setText(mDataset.get(position).getLeaguesJoinedCount());
            viewHolder.teamsCountText.setText(mDataset.get(position).getTeamsJoinedCount());
            viewHolder.tournamentNameText.setText(mDataset.get(position).getTournamentName());
            viewHolder.myTeamsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the selected home tab in the shared Constant.tabPosition before
                    // navigating. HomeScreen.tabLayout must be non-null here.
                    Constant.tabPosition= HomeScreen.tabLayout.getSelectedTabPosition();
                    // The joined league count must be a numeric string: parseInt throws on null,
                    // empty or other text, and nothing here catches it. A count of 1 or more goes
                    // to the network fetch; 0 or less opens the join screen.
                    if(Integer.parseInt(mDataset.get(position).getLeaguesJoinedCount()) >0){
                        getmyleagues_data(position);
                    }else{
                        // Most of these extras come from nextMatch, the upcoming match given to
                        // the constructor, not from the clicked row. Only MainMatchId and CT come from
                        // mDataset at this position.
                        Intent intent=new Intent(mContext, MyLeaguesJoinMatchScreen.class);
                        intent.putExtra("TeamId",nextMatch.getTeam1Id());
                        intent.putExtra("TeamName1",nextMatch.getTeamName1());
                        intent.putExtra("TeamName2",nextMatch.getTeamName2());
                        intent.putExtra("MatchId",nextMatch.getMatchId());
                        intent.putExtra("MainMatchId",mDataset.get(position).getMatchId());
                        intent.putExtra("Timer",nextMatch.getStartTime());
                        intent.putExtra("TeamId2",nextMatch.getTeam2Id());
                        intent.putExtra("TeamId1",nextMatch.getTeam1Id());
                        intent.putExtra("Team1Url", nextMatch.getTeamName1Url());
                        intent.putExtra("Team2Url",nextMatch.getTeamName2Url());
                        intent.putExtra("teamsCount",nextMatch.getTeamsJoinedCount());
                        intent.putExtra("CT",mDataset.get(position).getCurrentTimeStamp());
                        mContext.startActivity(intent);
                    }
                }
            });
            // Same tab recording, same branch on the leagues count and same extras as myTeamsBtn.
            viewHolder.leaguesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constant.tabPosition=HomeScreen.tabLayout.getSelectedTabPosition();
                    // teamsJoinedCount is parsed as well, so it must also be numeric or the click
                    // throws before the branch.
                    int teamJoinCount=Integer.parseInt(mDataset.get(position).getTeamsJoinedCount());
                    if(Integer.parseInt(mDataset.get(position).getLeaguesJoinedCount()) >0){
                        getmyleagues_data(position);
                    }else{
                        Intent intent=new Intent(mContext, MyLeaguesJoinMatchScreen.class);
                        intent.putExtra("TeamId",nextMatch.getTeam1Id());
                        intent.putExtra("TeamName1",nextMatch.getTeamName1());
                        intent.putExtra("TeamName2",nextMatch.getTeamName2());
                        intent.putExtra("MatchId",nextMatch.getMatchId());
                        intent.putExtra("MainMatchId",mDataset.get(position).getMatchId());
                        intent.putExtra("Timer",nextMatch.getStartTime());
                        intent.putExtra("TeamId2",nextMatch.getTeam2Id());
                        intent.putExtra("TeamId1",nextMatch.getTeam1Id());
                        intent.putExtra("Team1Url", nextMatch.getTeamName1Url());
                        intent.putExtra("Team2Url",nextMatch.getTeamName2Url());
                        intent.putExtra("teamsCount",nextMatch.getTeamsJoinedCount());
                        intent.putExtra("CT",mDataset.get(position).getCurrentTimeStamp());
                        mContext.startActivity(intent);
                    }
                }

            });

            // Glide shows the bowler drawable in each logo view until the image from the row's URL
            // loads.
            Glide.with(mContext).load(mDataset.get(position).getTeamName1Url()).placeholder(R.drawable.bowler).crossFade().into(viewHolder.teamUrl1);
            Glide.with(mContext).load(mDataset.get(position).getTeamName2Url()).placeholder(R.drawable.bowler).crossFade().into(viewHolder.teamUrl2);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The spinner runs without progress values, since the loading row has no data to bind.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView firstTeam, secondTeam, resultStatus, tournamentNameText;
        ImageView teamUrl1, teamUrl2;
        LinearLayout myTeamsBtn, leaguesBtn;
        TextView teamsCountText, leaguesCountText;

        public UserViewHolder(View itemView) {
            super(itemView);
            firstTeam = (TextView) itemView.findViewById(R.id.cardview_FirstTeamName);
            secondTeam = (TextView) itemView.findViewById(R.id.cardview_SecondTeamName);
            resultStatus = (TextView) itemView.findViewById(R.id.cardview_result_Status);
            tournamentNameText = (TextView) itemView.findViewById(R.id.tournament_name);
            teamUrl1 = (ImageView) itemView.findViewById(R.id.team_url1);
            teamUrl2 = (ImageView) itemView.findViewById(R.id.team_url2);
            myTeamsBtn = (LinearLayout) itemView.findViewById(R.id.button1);
            leaguesBtn = (LinearLayout) itemView.findViewById(R.id.button2);
            teamsCountText = (TextView) itemView.findViewById(R.id.teams_count_text);
            leaguesCountText = (TextView) itemView.findViewById(R.id.leagues_joined_count_text);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows instead of throwing.
        return mDataset == null ? 0 : mDataset.size();
    }

    /**
     * Re-arms the scroll trigger; until it is called after a load, no further onLoadMore fires.
     */
    public void setLoaded() {
        isLoading = false;
    }

}
