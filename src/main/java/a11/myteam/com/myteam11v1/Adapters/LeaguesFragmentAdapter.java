/*
 * Binds one match's league rows into a RecyclerView and runs the network steps behind each row's
 * taps. A row shows the title, a joined/capacity count as text and as a percentage bar, and two
 * badges. Depending on which tab the screen has selected at bind time, badge taps open info
 * dialogs or a prize breakdown fetched from the server, or a row tap opens a details screen. A
 * join tap checks fullness and the screen's time-up flag, then fetches the account balance, and by
 * team count either prompts to create a team, shows a confirm dialog, or fetches per-team status
 * for a team picker. Each request is a Volley form POST carrying the stored token; it shows a
 * blocking progress dialog that both the success and the error callbacks dismiss.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.JoinTeamStatusBean;
import a11.myteam.com.myteam11v1.Beans.LeaguesBean;
import a11.myteam.com.myteam11v1.Beans.LeaguesTeamBean;
import a11.myteam.com.myteam11v1.Beans.WinningBreakupBean;
import a11.myteam.com.myteam11v1.CreateTeamScreen;
import a11.myteam.com.myteam11v1.Dialogs.ConfirmLeagueDialog;
import a11.myteam.com.myteam11v1.Dialogs.GStatusDialog;
import a11.myteam.com.myteam11v1.Dialogs.MStatusDialog;
import a11.myteam.com.myteam11v1.Dialogs.SelectTeamDialog;
import a11.myteam.com.myteam11v1.Dialogs.WinningsBreakUpDialog;
import a11.myteam.com.myteam11v1.LeagueDetailsScreen;
import a11.myteam.com.myteam11v1.LeaguesScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaguesFragmentAdapter extends RecyclerView.Adapter<LeaguesFragmentAdapter.DataObjectHolder> {
    /**
     * Rows to bind, one per league; the item count follows its size.
     */
    private List<LeaguesBean> leaguesBeen;
    private Activity activity;
    /**
     * The user's teams for this match; its size picks the join path in getAcoountDetails, and its
     * ids are forwarded to the details screen.
     */
    private List<LeaguesTeamBean> teamDetails;
    /**
     * Passed on unchanged to CreateTeamScreen when the user has no team yet.
     */
    private String team1, team2, teamName1, teamName2, timer, leaguesCount;
    /**
     * Static, so one field is shared by every adapter instance and by the static
     * saveJoinLeaguesAPI; each request method replaces it before showing, and each callback
     * dismisses whatever dialog the field holds at that moment.
     */
    private static ProgressDialog progressDialog;
    /**
     * Reused for every prize fetch: cleared before the request, refilled in the response, then
     * handed to the dialog.
     */
    private List<WinningBreakupBean> winningBreakupBeanList = new ArrayList<>();
    /**
     * Reused the same way for each team-status fetch.
     */
    private List<JoinTeamStatusBean> joinTeamStatusBeenList = new ArrayList<>();
    /**
     * WalletAmount is overwritten by each account response; a fromJoin of "Join", in any case,
     * marks every row as already joined.
     */
    String WalletAmount,fromJoin;


    /**
     * Keeps the given lists and strings as fields; nothing is fetched until a row is bound or
     * tapped.
     */
    public LeaguesFragmentAdapter(String fromJoin, List<LeaguesTeamBean> teamDetails, List<LeaguesBean> leaguesBeen, Activity activity
            , String team1, String team2, String teamName1, String teamName2, String timer, String leaguesCount) {
        this.leaguesBeen = leaguesBeen;
        this.activity = activity;
        this.teamDetails = teamDetails;
        this.team1 = team1;
        this.team2 = team2;
        this.teamName1 = teamName1;
        this.teamName2 = teamName2;
        this.timer = timer;
        this.leaguesCount = leaguesCount;
        this.fromJoin = fromJoin;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leagues_fragment_recyclerview_list_item, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, final int position) {
        holder.getWinAmountText().setText(leaguesBeen.get(position).getLeagueTitle());
        // Shows, for example, "3/ 10": the joined count, then the capacity.
        holder.getTeamJoinedStatus().setText(leaguesBeen.get(position).getJoinedLeagues() + "/ " + leaguesBeen.get(position).getLeagueMembers());

        // Both counts arrive as strings and must parse as ints, or parseInt throws
        // NumberFormatException and the bind fails.
        int totalTeams = Integer.parseInt(leaguesBeen.get(position).getLeagueMembers());
        int joinedTeam = Integer.parseInt(leaguesBeen.get(position).getJoinedLeagues());
        // Float division, then rounding: 2 joined of 3 gives 66.67 and a bar at 67, where integer
        // division would stop at 66.
        float progress = ((joinedTeam * 100f) / totalTeams);

        // A maximum of 100 makes the progress value a percentage.
        holder.getTeamJoinedProgress().setMax(100);
        holder.getTeamJoinedProgress().setProgress(Math.round(progress));

        // Uses the full badge image when the flag is set and the faded one otherwise; the second
        // badge below follows the same rule.
        if (leaguesBeen.get(position).isM()) {
            holder.getmStatus().setImageResource(R.drawable.m_badge);
        } else {
            holder.getmStatus().setImageResource(R.drawable.m_badge_fade);
        }

        if (leaguesBeen.get(position).isC()) {
            holder.getcStatus().setImageResource(R.drawable.g_badge);
        } else {
            holder.getcStatus().setImageResource(R.drawable.g_badge_fade);
        }
        // In "Join" mode the label is hidden, the text reads "Joined", and the button container is
        // disabled so its click listener does not fire on taps.
        if (fromJoin.equalsIgnoreCase("Join")){
            holder.getJoinText().setVisibility(View.GONE);
            holder.getJoinBtnText().setText("Joined");
            holder.getJoinBtnText().setEnabled(false);
            holder.joinBtn.setEnabled(false);

        }else {
            holder.getJoinText().setVisibility(View.VISIBLE);
            // Otherwise the button shows the entry fee string as the server sent it.
            holder.getJoinBtnText().setText(leaguesBeen.get(position).getLeagueFees());

        }
        // Badge and breakdown taps are wired only when the tab at index 1 is selected at bind
        // time; tab 0 uses the row-tap navigation below instead.
        if (LeaguesScreen.tabLayout.getSelectedTabPosition() == 1) {
            holder.mStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A badge opens its dialog only when its flag is set, so a faded badge ignores
                    // taps; the window is resized after show() to fill the width and wrap its
                    // height.
                    if (leaguesBeen.get(position).isM()) {
                        MStatusDialog mStatusDialog = new MStatusDialog(activity);
                        mStatusDialog.show();
                        mStatusDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            });

            holder.cStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leaguesBeen.get(position).isC()) {
                        GStatusDialog gStatusDialog = new GStatusDialog(activity);
                        gStatusDialog.show();
                        gStatusDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    }
                }
            });

            holder.w_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches this league's prize tiers; the dialog appears when the response
                    // arrives.
                    String leagueId = leaguesBeen.get(position).getLeagueId();
                    getWinningBreakUpDetails(leagueId, activity);
                }
            });
        }

        // Join checks run in order: capacity, then the time-up flag, then the network.
        holder.joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capacity is compared as text, so "10" joined of "10" counts as full.
                if (leaguesBeen.get(position).getJoinedLeagues().equalsIgnoreCase(leaguesBeen.get(position).getLeagueMembers())) {
                    Toast.makeText(activity, "League already full.", Toast.LENGTH_SHORT).show();
                } else if (LeaguesScreen.isTimeUp) {
                    Toast.makeText(activity, "MATCH TIME'S UP!! ", Toast.LENGTH_SHORT).show();
                } else {
                    String leagueId = leaguesBeen.get(position).getLeagueId();
                    // Starts the balance request; the choice of join path is made in its response.
                    getAcoountDetails(leagueId, position);
                }
            }
        });

        holder.getParentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen opens only when tab 0 is selected at tap time.
                if (LeaguesScreen.tabLayout.getSelectedTabPosition() == 0) {
                    // Team ids are copied into six slots, but only the first four are forwarded;
                    // unfilled slots stay null, so with two teams teamId3 and teamId4 are null
                    // extras.
                    String[] teamIds = new String[6];
                    Intent leagueDetailsIntent = new Intent(activity, LeagueDetailsScreen.class);
                    for (int i = 0; i < teamDetails.size(); i++) {
                        teamIds[i] = teamDetails.get(i).getTeamId();
                    }
                    leagueDetailsIntent.putExtra("teamId1", teamIds[0]);
                    leagueDetailsIntent.putExtra("teamId2", teamIds[1]);
                    leagueDetailsIntent.putExtra("teamId3", teamIds[2]);
                    leagueDetailsIntent.putExtra("teamId4", teamIds[3]);
                    // The match id is taken from the intent that started the host activity.
                    leagueDetailsIntent.putExtra("Match_Id", activity.getIntent().getStringExtra("MatchId"));
                    leagueDetailsIntent.putExtra("Leagues_Id", leaguesBeen.get(position).getLeagueId());
                    leagueDetailsIntent.putExtra("isM", leaguesBeen.get(position).isM());
                    leagueDetailsIntent.putExtra("isC", leaguesBeen.get(position).isC());
                    activity.startActivity(leagueDetailsIntent);

                }
            }
        });
    }

    /**
     * Shows a blocking dialog and POSTs the league id with the token; on success it fills
     * winningBreakupBeanList from the "LeaugeDetails" array, with Title as the rank and Amount as
     * the amount, then shows WinningsBreakUpDialog. The activity parameter hides the field of the
     * same name, and the callbacks use the parameter.
     */
    private void getWinningBreakUpDetails(String leagueId, Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The token is read once, when the request is built.
        final String token = new PrefManager(activity).getToken();
        // Cleared before sending, so tiers from an earlier tap are not shown again.
        winningBreakupBeanList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.winningBreakUpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Winning breakup ", "onResponse: " + response);
                // Dismissed before parsing, so a parse failure, which is only printed, does not
                // leave the blocking dialog on screen.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("Success");
                    // A false "Success" shows a toast; a missing key throws and is only printed.
                    if (status) {
                        JSONArray jsonArray = jsonObject.getJSONArray("LeaugeDetails");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            WinningBreakupBean winningBreakupBean = new WinningBreakupBean();
                            winningBreakupBean.setRanks(jsonObject1.getString("Title"));
                            winningBreakupBean.setAmount(jsonObject1.getString("Amount"));
                            winningBreakupBeanList.add(winningBreakupBean);
                        }
                        WinningsBreakUpDialog winningsBreakUpDialog = new WinningsBreakUpDialog(winningBreakupBeanList, activity);
                        winningsBreakUpDialog.show();

                    } else {
                        Toast.makeText(activity, "Unable to fetch my leagues data... Try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the dialog is dismissed and Volley's error text is
                // shown.
                progressDialog.dismiss();
                Toast.makeText(activity, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Token", token);
                map.put("LeagueId", leagueId);
                return map;
            }
        };

        // The app's one request queue.
        RequestQueue requestQueue = VolleyQueue.get(activity);
        requestQueue.add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return leaguesBeen.size();
    }

    /**
     * Caches each row's view lookups so a bind does not repeat findViewById; the adapter also
     * reads joinBtn, mStatus, cStatus and w_status directly, since an outer class can reach a
     * nested class's private fields.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        private LinearLayout joinBtn;
        private TextView winAmountText, joinBtnText, teamJoinedStatus, joinText;
        private RelativeLayout parentLayout;
        private ProgressBar teamJoinedProgress;
        private ImageView mStatus, cStatus, w_status;


        public DataObjectHolder(@NonNull View itemView) {
            super(itemView);
            joinBtn = itemView.findViewById(R.id.league_join_btn);
            winAmountText = itemView.findViewById(R.id.league_win_amount_text);
            joinBtnText = itemView.findViewById(R.id.join_amt_text);
            joinText = itemView.findViewById(R.id.join_text);
            teamJoinedStatus = itemView.findViewById(R.id.progress_text);
            teamJoinedProgress = itemView.findViewById(R.id.league_team_progress);
            parentLayout = itemView.findViewById(R.id.leagues_fragment_recyclerview_layout);
            mStatus = itemView.findViewById(R.id.m_status);
            cStatus = itemView.findViewById(R.id.c_status);
            w_status = itemView.findViewById(R.id.w_status);
        }

        public ImageView getmStatus() {
            return mStatus;
        }

        public ImageView getcStatus() {
            return cStatus;
        }

        public TextView getJoinText() {
            return joinText;
        }

        public TextView getJoinBtnText() {
            return joinBtnText;
        }

        public LinearLayout getJoinBtn() {
            return joinBtn;
        }

        public TextView getWinAmountText() {
            return winAmountText;
        }

        public TextView getTeamJoinedStatus() {
            return teamJoinedStatus;
        }

        public ProgressBar getTeamJoinedProgress() {
            return teamJoinedProgress;
        }

        public RelativeLayout getParentLayout() {
            return parentLayout;
        }
    }

    /**
     * Static, so any caller holding an activity can use it; it reads the token and user id from
     * PrefManager and the match id from the activity's intent, then POSTs them with the team and
     * league ids.
     */
    public static void saveJoinLeaguesAPI(String leagueId, String teamId, Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Leagues...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PrefManager prefManager = new PrefManager(activity);
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();
        // Read while the request is built, from whichever activity was passed in.
        final String matchId = activity.getIntent().getStringExtra("MatchId");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.joinLeagueUrl,
                new Response.Listener<String>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response) {
                        Log.e("League Fragment Adapter ", "onResponse: " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("Success");
                            String errorMessage = jsonObject.getString("ErrorMessage");
                            if (status) {
                                // Success needs both a true flag and an ErrorMessage equal to the
                                // text "null", which is what org.json's getString returns for a
                                // JSON null; any other message is shown as a toast even when the
                                // flag is true.
                                if (errorMessage.equals("null")) {
                                    Toast.makeText(activity, "League Joined Successfully!", Toast.LENGTH_SHORT).show();
                                    // Finishes the activity and restarts it with the same intent,
                                    // so the league lists reload with the new join.
                                    activity.finish();
                                    activity.startActivity(activity.getIntent());

                                } else {
                                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Token", token);
                map.put("MatchDetail_ID", matchId);
                map.put("UserId", userId);
                map.put("TeamId", teamId);
                map.put("LeagueId", leagueId);

                return map;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(activity);
        requestQueue.add(stringRequest);
    }

    /**
     * First step of joining: fetches the user's balances, stores their net sum, then picks the
     * next step from the team count and the league's M flag and join count.
     */
    private void getAcoountDetails(final String leagueId, final int position) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Account Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PrefManager prefManager = new PrefManager(activity);
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.ammountDetailsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Account Details ", "onResponse: " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("Success");
                            String errorMessage = jsonObject.getString("ErrorMessage");
                            if (status) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("UserAccountBalanceVM");
                                String winningAmmount = jsonObject1.getString("WinningAmount");
                                String WithdrawalAmount = jsonObject1.getString("WithdrawalAmount");
                                WalletAmount = jsonObject1.getString("WalletAmount");
                                // Net balance: for example, winnings 50, withdrawn 20 and wallet
                                // 100 give 130.0, stored as the text "130.0"; any field that is
                                // not numeric throws, and the exception is only printed.
                                float totalAmount = Float.parseFloat(winningAmmount) - Float.parseFloat(WithdrawalAmount) + Float.parseFloat(WalletAmount);
                                prefManager.setUserAmount(String.valueOf(totalAmount));

                                // No team leads to a prompt to create one; exactly one team joins
                                // with that team after a check; several teams go through the
                                // team-status fetch.
                                if (teamDetails.size() > 0) {
                                    if (teamDetails.size() == 1) {
                                        // With one team, a league without the M flag can be joined
                                        // only once; with the flag, the confirm dialog opens
                                        // however often the league was joined.
                                        if (!leaguesBeen.get(position).isM() && leaguesBeen.get(position).getJoined() > 0) {
                                            Toast.makeText(activity, "You can't join this league multiple times!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The confirm dialog receives the only team's id and
                                            // the league fee; the activity fills both of the
                                            // constructor's activity arguments.
                                            ConfirmLeagueDialog confirmLeagueDialog = new ConfirmLeagueDialog(activity, leagueId,
                                                    teamDetails.get(0).getTeamId(), leaguesBeen.get(position).getLeagueFees(), activity);
                                            confirmLeagueDialog.show();
                                            confirmLeagueDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        }
                                    } else {
                                        // With several teams, an M league is refused after more
                                        // than three joins, so 4 is refused and 3 proceeds; a
                                        // league without the flag always goes on to the status
                                        // fetch.
                                        if (teamDetails.size() > 1 && leaguesBeen.get(position).isM() && leaguesBeen.get(position).getJoined()
                                                > 3) {
                                            Toast.makeText(activity, "You have already joined this league multiple times.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            getJoinTeamsStatus(leagueId, leaguesBeen.get(position).isM());
                                        }
                                    }
                                } else {
                                    // With no team, offers to open CreateTeamScreen with the match
                                    // data; after starting it, the current screen is finished.
                                    new AlertDialog.Builder(activity).setMessage("Step 1: Create your fantasy cricket team. Step2: Join a league.").setPositiveButton("Create Team", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(activity, CreateTeamScreen.class);
                                            intent.putExtra("MatchId", activity.getIntent().getStringExtra("MatchId"));
                                            intent.putExtra("Team1", team1);
                                            intent.putExtra("Team2", team2);
                                            intent.putExtra("TeamName1", teamName1);
                                            intent.putExtra("TeamName2", teamName2);
                                            intent.putExtra("fromPage", "LeaguesScreen");
                                            intent.putExtra("leaguesCount", leaguesCount);
                                            intent.putExtra("Timer", timer);
                                            activity.startActivity(intent);
                                            activity.finish();
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        // Cancel only closes the prompt.
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                                }
                            } else {
                                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Token", token);
                map.put("UserId", userId);
                // The app version is sent as the text "8".
                String appVersion = String.valueOf(8);
                map.put("AppVersion", appVersion);
                return map;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(activity);
        requestQueue.add(stringRequest);
    }

    /**
     * Clears the status list, shows a dialog, and POSTs the user, league and match ids; on success
     * it builds one JoinTeamStatusBean per "jointeam" entry and opens SelectTeamDialog with all
     * teams, this list and the M flag.
     */
    private void getJoinTeamsStatus(final String leagueId, boolean isM) {
        joinTeamStatusBeenList.clear();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Checking team status...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PrefManager prefManager = new PrefManager(activity);
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();
        final String matchId = activity.getIntent().getStringExtra("MatchId");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.joinedTeamStatusUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Join team status Details ", "onResponse: " + response);
                        // Dismissed first, so the dialog closes even if parsing throws.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("Success");
                            if (status) {
                                JSONArray teamsJoinedStatus = jsonObject.getJSONArray("jointeam");
                                for (int i = 0; i < teamsJoinedStatus.length(); i++) {
                                    JoinTeamStatusBean joinTeamStatusBean = new JoinTeamStatusBean();
                                    JSONObject teamStatus = teamsJoinedStatus.getJSONObject(i);
                                    joinTeamStatusBean.setTeamId(teamStatus.getString("TeamID"));
                                    joinTeamStatusBean.setMessage(teamStatus.getString("Message"));
                                    joinTeamStatusBean.setShow(teamStatus.getString("show"));
                                    joinTeamStatusBean.setTreamNumber(teamStatus.getString("TeamNumber"));
                                    joinTeamStatusBeenList.add(joinTeamStatusBean);
                                }
                                // The picker receives both the team list and the status list; how
                                // the two are shown is up to the dialog.
                                SelectTeamDialog popUpSelectTeam = new SelectTeamDialog(
                                        activity,
                                        teamDetails
                                        , leagueId, activity, joinTeamStatusBeenList, isM);
                                popUpSelectTeam.show();
                                popUpSelectTeam.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            } else {
                                // A false "Success" leaves the picker closed and shows a retry
                                // toast.
                                Toast.makeText(activity, "Unable to fetch team status details! Try again!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is dismissed and Volley's error text is shown, as in the
                // other requests.
                progressDialog.dismiss();
                Toast.makeText(activity, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Token", token);
                map.put("UserId", userId);
                map.put("LeaugeId", leagueId);
                map.put("MatchId", matchId);
                return map;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(activity);
        requestQueue.add(stringRequest);
    }
}
