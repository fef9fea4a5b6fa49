/*
 * Drives the captain and vice-captain picker. Each row is a player, and the ChooseCaptainScreen
 * tab decides which role a tap assigns: tab 0 is captain, tab 1 is vice-captain. Tapping a plain
 * row moves the role to that player in both mDataset and the parallel Constant.jsonBean list. The
 * tap is refused if the other role holds a same-named player, and once both roles are set jsonBean
 * is serialized into selectedPlayersJson. Because role state, team details and the dialog are
 * static, saveSelectedPlayersToServer posts whatever the last taps and the last constructed
 * adapter left behind.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.PlayersBean;
import a11.myteam.com.myteam11v1.ChooseCaptainScreen;
import a11.myteam.com.myteam11v1.CreateTeamScreen;
import a11.myteam.com.myteam11v1.LeaguesScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ChooseCaptainFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are static, so they outlive the adapter and are shared by all instances. They are
     * cleared only by resetCaptainVariables or by tapping the highlighted row.
     */
    private static boolean captainSelected = false;
    private static boolean vcSelected = false;
    /**
     * Built by setSelectedPlayersJson only when both flags are true; it is sent as the players
     * field of the save request.
     */
    private static String selectedPlayersJson = null;
    private static Gson gson = new Gson();
    /**
     * One dialog is shared. Each save call replaces it, and both response callbacks dismiss
     * whichever dialog is stored at that moment.
     */
    private static ProgressDialog progressDialog;
    /**
     * Names of the current picks, compared ignoring case to keep the two roles on different
     * players; null means no pick.
     */
    private static String captainName;
    private static String vcName;
    /**
     * Set by the constructor and forwarded as extras to the leagues screen after a successful
     * save; a newer adapter overwrites them.
     */
    private static String team1;
    private static String team2;
    private static String teamName1;
    private static String teamName2;
    private static String timer;
    /**
     * View types returned by getItemViewType. ITEM_SELECTED marks the player holding the current
     * tab's role.
     */
    public static final int ITEM_SELECTED = 0;
    public static final int ITEM_UNSELECTED = 1;
    private String matchId;
    private List<PlayersBean> mDataset;
    private Context mContext;

    /**
     * Clears the role choices. The team names, timer and selectedPlayersJson are kept, but saving stays
     * blocked until both roles are picked again, and that rebuilds selectedPlayersJson.
     */
    public static void resetCaptainVariables() {
        captainSelected = false;
        vcSelected = false;
        gson = new Gson();
        captainName = null;
        vcName = null;
    }

    /**
     * myDataset is kept by reference and must line up index by index with Constant.jsonBean,
     * because every role change writes both lists at the same position. The team and timer values
     * go into static fields shared by all instances.
     */
    public ChooseCaptainFragmentAdapter(String matchId, String team1, String team2, String teamName1, String teamName2, String timer, Context context, List<PlayersBean> myDataset) {
        mDataset = myDataset;
        mContext = context;
        this.matchId = matchId;
        ChooseCaptainFragmentAdapter.team1 = team1;
        ChooseCaptainFragmentAdapter.team2 = team2;
        ChooseCaptainFragmentAdapter.teamName1 = teamName1;
        ChooseCaptainFragmentAdapter.teamName2 = teamName2;
        ChooseCaptainFragmentAdapter.timer = timer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns ITEM_SELECTED or ITEM_UNSELECTED, so one of the two
        // branches always sets vh.
        RecyclerView.ViewHolder vh = null;
        if (viewType == ITEM_SELECTED) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.choose_captain_fragment_recyclerview_item_selected, parent, false);
            vh = new DataObjectHolderSelected(v);
        } else if (viewType == ITEM_UNSELECTED) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.choose_captain_fragment_recyclerview_item, parent, false);
            vh = new DataObjectHolderUnSelected(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case ITEM_SELECTED:
                DataObjectHolderSelected selectedViewHolder = (DataObjectHolderSelected) holder;
                selectedViewHolder.getPlayerNameText().setText(mDataset.get(position).getPlayerName());
                selectedViewHolder.getPlayerPointsText().setText(mDataset.get(position).getPoints());
                selectedViewHolder.getPlayerPriceText().setText(mDataset.get(position).getCredits());
                selectedViewHolder.getPlayerTeamNameText().setText(mDataset.get(position).getTeam_ShortCode());

                // Only these four type strings, matched ignoring case, set an icon. Any other type
                // leaves whatever image the layout or a recycled holder already shows.
                if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.batsman_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.bwl_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.ar_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.wk_info);
                }

                // A tap on the highlighted row clears the current tab's role. position is captured
                // at bind time; notifyDataSetChanged rebinds every row, so the listeners are
                // replaced after each change.
                selectedViewHolder.getMainLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 0) {
                            // jsonBean gets 0 alongside the bean flag, so the JSON saved later
                            // matches what the screen shows.
                            if (mDataset.get(position).isCaptain()) {
                                mDataset.get(position).setCaptain(false);
                                Constant.jsonBean.get(position).setCaptainId(0);
                                // selectedPlayersJson is not rebuilt here; the false flag is what
                                // blocks saving until a new captain is chosen.
                                captainSelected = false;
                                captainName = null;
                            }
                            ChooseCaptainScreen.setCaptainText("");
                        } else if (ChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 1) {
                            if (mDataset.get(position).isViceCaptain()) {
                                mDataset.get(position).setViceCaptain(false);
                                Constant.jsonBean.get(position).setViceCaptain(0);
                                vcSelected = false;
                                vcName = null;
                            }
                            ChooseCaptainScreen.setVCText("");
                        }

                        // Rebinding switches this row back to the plain layout, because
                        // getItemViewType reads the cleared flag again.
                        notifyDataSetChanged();
                    }
                });
                break;
            case ITEM_UNSELECTED:
                DataObjectHolderUnSelected unSelectedViewHolder = (DataObjectHolderUnSelected) holder;
                unSelectedViewHolder.getPlayerNameText().setText(mDataset.get(position).getPlayerName());
                unSelectedViewHolder.getPlayerPointsText().setText(mDataset.get(position).getPoints());
                unSelectedViewHolder.getPlayerPriceText().setText(mDataset.get(position).getCredits());
                unSelectedViewHolder.getPlayerTeamNameText().setText(mDataset.get(position).getTeam_ShortCode());

                if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                    unSelectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.batsman_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                    unSelectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.bwl_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                    unSelectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.ar_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                    unSelectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.wk_info);
                }

                unSelectedViewHolder.getMainLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 0) {
                            if (captainName == null) {
                                captainName = mDataset.get(position).getPlayerName();
                            }

                            // Players are compared by name, ignoring case, so a tap on "a" in tab
                            // 0 is refused when vcName is "A". A null vcName never matches, so the
                            // first captain pick always passes this check.
                            if (!mDataset.get(position).getPlayerName().equalsIgnoreCase(vcName)) {
                                // Clears the previous captain in both lists so that only the
                                // tapped player holds the role afterwards. For example, with the
                                // captain at index 2 and a tap on index 5, index 2 drops to 0 and
                                // index 5 gets 1.
                                for (int i = 0; i < mDataset.size(); i++) {
                                    if (mDataset.get(i).isCaptain()) {
                                        mDataset.get(i).setCaptain(false);
                                        Constant.jsonBean.get(i).setCaptainId(0);
                                    }
                                }

                                // Setting 1 at the same index in jsonBean marks this player as
                                // captain in the JSON sent later.
                                mDataset.get(position).setCaptain(true);
                                Constant.jsonBean.get(position).setCaptainId(1);

                                notifyDataSetChanged();
                                captainSelected = true;
                                captainName = mDataset.get(position).getPlayerName();
                                ChooseCaptainScreen.setCaptainText(mDataset.get(position).getPlayerName());
                                // Moves the user straight on to picking the vice-captain;
                                // getTabAt(1) needs the layout to have at least two tabs.
                                ChooseCaptainScreen.tabLayout.getTabAt(1).select();
                            } else {
                                // No captain yet: the name filled in above goes with the refusal.
                                if (!captainSelected) {
                                    captainName = null;
                                }
                                Toast.makeText(mContext, "Captain & Vice-Captain can't be same!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (ChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 1) {
                            // Mirrors the captain branch: the tapped name fills vcName until the
                            // check below, and is cleared again on refusal if no vice-captain was
                            // set.
                            if (vcName == null) {
                                vcName = mDataset.get(position).getPlayerName();
                            }

                            // The same check the other way round: the tap is refused if the
                            // player's name equals captainName, ignoring case. Unlike the captain
                            // branch, a success stays on tab 1.
                            if (!mDataset.get(position).getPlayerName().equalsIgnoreCase(captainName)) {
                                for (int i = 0; i < mDataset.size(); i++) {
                                    if (mDataset.get(i).isViceCaptain()) {
                                        mDataset.get(i).setViceCaptain(false);
                                        Constant.jsonBean.get(i).setViceCaptain(0);
                                    }
                                }

                                mDataset.get(position).setViceCaptain(true);
                                Constant.jsonBean.get(position).setViceCaptain(1);

                                notifyDataSetChanged();
                                vcSelected = true;
                                vcName = mDataset.get(position).getPlayerName();
                                ChooseCaptainScreen.setVCText(mDataset.get(position).getPlayerName());
                            } else {
                                if (!vcSelected) {
                                    vcName = null;
                                }
                                Toast.makeText(mContext, "Captain & Vice-Captain can't be same!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Runs after every tap, even a refused one, once both roles are set, so
                        // the stored JSON reflects the latest jsonBean values.
                        if (captainSelected && vcSelected) {
                            setSelectedPlayersJson();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * The view type depends on the selected tab, so after a tab change the rows only switch layout
     * once the adapter is rebound. A tab position other than 0 or 1 gives ITEM_UNSELECTED.
     */
    @Override
    public int getItemViewType(int position) {
        if (ChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 0) {
            return mDataset.get(position).isCaptain() ? ITEM_SELECTED : ITEM_UNSELECTED;
        } else {
            if (ChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 1) {
                return mDataset.get(position).isViceCaptain() ? ITEM_SELECTED : ITEM_UNSELECTED;
            }
        }
        return ITEM_UNSELECTED;
    }

    /**
     * Holds the highlighted row. Both holders look up the same view ids, so both row layouts must
     * contain them.
     */
    public static class DataObjectHolderSelected extends RecyclerView.ViewHolder {
        private TextView playerNameText;
        private TextView playerPriceText;
        private TextView playerPointsText;
        private TextView playerTeamNameText;
        private ImageView playerProfilePic;
        private LinearLayout mainLayout;

        public DataObjectHolderSelected(View itemView) {
            super(itemView);

            playerNameText = (TextView) itemView.findViewById(R.id.choose_captain_player_name);
            playerPriceText = (TextView) itemView.findViewById(R.id.choose_captain_player_price);
            playerPointsText = (TextView) itemView.findViewById(R.id.choose_captain_player_points);
            playerTeamNameText = (TextView) itemView.findViewById(R.id.choose_captain_team_name);
            playerProfilePic = (ImageView) itemView.findViewById(R.id.choose_captain_player_profile);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_choose_captain_layout);
        }

        public LinearLayout getMainLayout() {
            return mainLayout;
        }

        public ImageView getPlayerProfilePic() {
            return playerProfilePic;
        }

        public TextView getPlayerNameText() {
            return playerNameText;
        }

        public TextView getPlayerPriceText() {
            return playerPriceText;
        }

        public TextView getPlayerPointsText() {
            return playerPointsText;
        }

        public TextView getPlayerTeamNameText() {
            return playerTeamNameText;
        }
    }

    /**
     * Makes the same lookups as DataObjectHolderSelected, against the plain row layout.
     */
    public static class DataObjectHolderUnSelected extends RecyclerView.ViewHolder {
        private TextView playerNameText;
        private TextView playerPriceText;
        private TextView playerPointsText;
        private TextView playerTeamNameText;
        private ImageView playerProfilePic;
        private LinearLayout mainLayout;

        public DataObjectHolderUnSelected(View itemView) {
            super(itemView);

            playerNameText = (TextView) itemView.findViewById(R.id.choose_captain_player_name);
            playerPriceText = (TextView) itemView.findViewById(R.id.choose_captain_player_price);
            playerPointsText = (TextView) itemView.findViewById(R.id.choose_captain_player_points);
            playerTeamNameText = (TextView) itemView.findViewById(R.id.choose_captain_team_name);
            playerProfilePic = (ImageView) itemView.findViewById(R.id.choose_captain_player_profile);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_choose_captain_layout);
        }

        public LinearLayout getMainLayout() {
            return mainLayout;
        }

        public ImageView getPlayerProfilePic() {
            return playerProfilePic;
        }

        public TextView getPlayerNameText() {
            return playerNameText;
        }

        public TextView getPlayerPriceText() {
            return playerPriceText;
        }

        public TextView getPlayerPointsText() {
            return playerPointsText;
        }

        public TextView getPlayerTeamNameText() {
            return playerTeamNameText;
        }
    }

    /**
     * Serializes the whole Constant.jsonBean list, with its 1/0 captain and vice-captain values,
     * into the static string that the save request sends, and logs it.
     */
    @SuppressLint("LongLogTag")
    private void setSelectedPlayersJson() {
        gson = new Gson();
        selectedPlayersJson = gson.toJson(Constant.jsonBean);
        Log.e("SelectedPlayersAdapter JSON: ", selectedPlayersJson);
    }

    /**
     * Posts the stored JSON only when both roles are set; otherwise it shows a toast naming the
     * missing role or roles. leaguesCount is passed through unchanged to the leagues screen.
     */
    public static void saveSelectedPlayersToServer(final String Timer, final Activity activity, final String leaguesCount) {

        if (captainSelected && vcSelected) {
            // The dialog cannot be cancelled, so it stays up while the request runs; both
            // callbacks dismiss it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Saving Players...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            PrefManager prefManager = new PrefManager(activity);
            // The match id comes from the launching intent's "MatchId" extra, not from the
            // adapter's matchId field.
            final String token = prefManager.getToken();
            final String matchId = activity.getIntent().getStringExtra("MatchId");
            final String user_id = prefManager.getUserId();

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    URLHandler.saveSelectedPlayersUrl,
                    new Response.Listener<String>() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onResponse(String response) {
                            Log.e("CreateTeamSaveScreen ", "onResponse: " + response);
                            // The dialog is dismissed before parsing, so a malformed body that
                            // throws below still closes it.
                            progressDialog.dismiss();

                            try {
                                // The body must be a JSON object with a boolean "Success". A
                                // missing key or a non-JSON body throws, is printed, and shows the
                                // user no message.
                                boolean status = new JSONObject(response).getBoolean("Success");

                                if (status) {
                                    Toast.makeText(activity, "Players saved successfully!", Toast.LENGTH_SHORT).show();

                                    // Open League Screen
                                    Intent leaguesIntent = new Intent(activity, LeaguesScreen.class);
                                    // The match id is read from this activity's intent again, so
                                    // the leagues screen gets the same value the request sent.
                                    leaguesIntent.putExtra("MatchId", activity.getIntent().getStringExtra("MatchId"));
                                    leaguesIntent.putExtra("Team1", team1);
                                    leaguesIntent.putExtra("Team2", team2);
                                    leaguesIntent.putExtra("TeamName1", teamName1);
                                    leaguesIntent.putExtra("TeamName2", teamName2);
                                    leaguesIntent.putExtra("Timer", timer);
                                    leaguesIntent.putExtra("leaguesCount", leaguesCount);
                                    activity.startActivity(leaguesIntent);
                                    // After the leagues screen starts, the create-team screen and
                                    // this activity are both closed, so back navigation from the
                                    // leagues screen skips them.
                                    ChooseCaptainScreen.isClearCreateTeam = true;
                                    CreateTeamScreen.getCreateTeamScreen().finish();
                                    activity.finish();
                                } else {
                                    Toast.makeText(activity, "Unable to save player details! Try again!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Network errors and timeouts land here once the retry policy runs out; the
                    // dialog closes and the error text is shown.
                    Toast.makeText(activity, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sent as form fields. The players JSON goes under the key "PaylerName",
                    // exactly as spelled here.
                    Map<String, String> params = new HashMap<>();
                    params.put("Token", token);
                    params.put("MatchId", matchId);
                    params.put("UserId", user_id);
                    params.put("PaylerName", selectedPlayersJson);
                    return params;
                }
            };

            RequestQueue requestQueue = VolleyQueue.get(activity);
            // Each attempt gets a 30-second timeout, with Volley's default retry count and backoff
            // multiplier, so a slow server can receive the same save more than once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } else if (vcSelected) {
            Toast.makeText(activity, "Please select Captain!", Toast.LENGTH_SHORT).show();
        } else if (captainSelected) {
            Toast.makeText(activity, "Please select Vice-Captain!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Please select Captain & Vice-Captain!", Toast.LENGTH_SHORT).show();
        }
    }
}
