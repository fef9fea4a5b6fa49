/*
 * Drives the captain and vice-captain picker for a team being edited, and posts the result to the
 * server. The constructor reads the existing roles from the player list into static flags and
 * names, and shows them on EditTeamChooseCaptainScreen. getItemViewType uses the screen's current
 * tab to give each row a selected or unselected layout. Row clicks change the role in both
 * mDataset and Constant.jsonBean at the same position, then rebind the list.
 * saveSelectedPlayersToServer works only from the static fields, so an adapter must be built first
 * to set teamId, and resetCaptainVariables clears the roles between editing sessions.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.PlayersBean;
import a11.myteam.com.myteam11v1.EditPlayersScreen;
import a11.myteam.com.myteam11v1.EditTeamChooseCaptainScreen;
import a11.myteam.com.myteam11v1.LeaguesScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class EditTeamChooseCaptainFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the last constructed adapter's team id is the one saveSelectedPlayersToServer
     * sends as TeamId.
     */
    private static String teamId;
    /**
     * Shared by the save request and both of its callbacks, which dismiss it before any other
     * handling.
     */
    private static ProgressDialog progressDialog;
    /**
     * View-type codes returned by getItemViewType. Selected means the row's player holds the role
     * of the current tab: captain on tab 0, vice-captain on tab 1.
     */
    public static final int ITEM_SELECTED = 0;
    public static final int ITEM_UNSELECTED = 1;

    /**
     * Indexed in parallel with Constant.jsonBean; every role change writes the same position in
     * both lists, so they must list the same players in the same order.
     */
    private List<PlayersBean> mDataset;
    private Context mContext;
    private String matchId;
    /**
     * These role flags and names are static, so they outlive any adapter instance and are shared
     * with the static save method. The constructor and binding only ever set the flags to true, so
     * stale values persist until resetCaptainVariables or a click clears them.
     */
    private static boolean captainSelected = false;
    private static boolean vcSelected = false;
    private static String captainName;
    private static String vcName;
    /**
     * Holds the last serialization of Constant.jsonBean; the save request reads it for its
     * PaylerName parameter.
     */
    private static String selectedPlayersJson = null;

    /**
     * Returns every role flag and name to the no-selection state, so a new editing session does
     * not inherit the previous one's captain or vice-captain.
     */
    public static void resetCaptainVariables() {
        captainSelected = false;
        vcSelected = false;
        gson = new Gson();
        vcName = null;
        captainName = null;
    }

    /**
     * Holds the views of a row whose player already has the current tab's role. It is inflated
     * from the selected-item layout but looks up the same view ids as the unselected holder.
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

            playerNameText      = (TextView) itemView.findViewById(R.id.choose_captain_player_name);
            playerPriceText     = (TextView) itemView.findViewById(R.id.choose_captain_player_price);
            playerPointsText    = (TextView) itemView.findViewById(R.id.choose_captain_player_points);
            playerTeamNameText  = (TextView) itemView.findViewById(R.id.choose_captain_team_name);
            playerProfilePic    = (ImageView) itemView.findViewById(R.id.choose_captain_player_profile);

            mainLayout  = (LinearLayout) itemView.findViewById(R.id.main_choose_captain_layout);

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
     * Holds the views of a row that can be chosen for the current tab's role, inflated from the
     * plain item layout.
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

            playerNameText      = (TextView) itemView.findViewById(R.id.choose_captain_player_name);
            playerPriceText     = (TextView) itemView.findViewById(R.id.choose_captain_player_price);
            playerPointsText    = (TextView) itemView.findViewById(R.id.choose_captain_player_points);
            playerTeamNameText  = (TextView) itemView.findViewById(R.id.choose_captain_team_name);
            playerProfilePic    = (ImageView) itemView.findViewById(R.id.choose_captain_player_profile);

            mainLayout  = (LinearLayout) itemView.findViewById(R.id.main_choose_captain_layout);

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
     * Pre-seeds the static state from the team's saved roles. For example, if the player at index
     * 4 has isCaptain true, captainSelected becomes true and the screen's captain label shows that
     * name. If several players carry a flag, the last one scanned sets the name.
     */
    public EditTeamChooseCaptainFragmentAdapter(String matchId, String teamId,
                                                Context context, List<PlayersBean> myDataset) {
        mDataset = myDataset;
        mContext = context;
        EditTeamChooseCaptainFragmentAdapter.teamId = teamId;
        this.matchId = matchId;

        for(int i=0; i<mDataset.size(); i++) {
            if(mDataset.get(i).isCaptain()) {
                captainSelected = true;
                captainName = mDataset.get(i).getPlayerName();
                EditTeamChooseCaptainScreen.setCaptainText(mDataset.get(i).getPlayerName());
            }
            if(mDataset.get(i).isViceCaptain()) {
                vcSelected = true;
                vcName = mDataset.get(i).getPlayerName();
                EditTeamChooseCaptainScreen.setVCText(mDataset.get(i).getPlayerName());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;

        if(viewType == ITEM_SELECTED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.choose_captain_fragment_recyclerview_item_selected,
                            parent, false);

            holder = new DataObjectHolderSelected(view);
        }
        else if(viewType == ITEM_UNSELECTED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.choose_captain_fragment_recyclerview_item,
                            parent, false);

            holder = new DataObjectHolderUnSelected(view);
        }
        else {
            holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case ITEM_SELECTED:
                final DataObjectHolderSelected selectedViewHolder = (DataObjectHolderSelected)holder;

                selectedViewHolder.getPlayerNameText().setText(mDataset.get(position).getPlayerName());
                selectedViewHolder.getPlayerPointsText().setText(mDataset.get(position).getPoints());
                selectedViewHolder.getPlayerPriceText().setText(mDataset.get(position).getCredits());
                selectedViewHolder.getPlayerTeamNameText().setText(mDataset.get(position).getTeam_ShortCode());

                //check selected player type
                if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.batsman_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.bwl_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.ar_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.wk_info);
                }

                if(mDataset.get(position).isCaptain()) {
                    captainSelected = true;
                    EditTeamChooseCaptainScreen.setCaptainText(mDataset.get(position).getPlayerName());
                }

                if(mDataset.get(position).isViceCaptain()) {
                    vcSelected = true;
                    EditTeamChooseCaptainScreen.setVCText(mDataset.get(position).getPlayerName());
                }

                // Tapping an already-selected row clears that role for the current tab.
                selectedViewHolder.getMainLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tab decides which role the tap affects: tab 0 edits the captain, tab
                        // 1 the vice-captain.
                        if(EditTeamChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 0) {
                            if(mDataset.get(position).isCaptain()) {
                                mDataset.get(position).setCaptain(false);
                                Constant.jsonBean.get(position).setCaptainId(0);
                                captainSelected = false;
                                captainName = null;
                            }
                            // The label is cleared even if the player was not the captain.
                            EditTeamChooseCaptainScreen.setCaptainText("");
                        }
                        else if(EditTeamChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 1) {
                            if(mDataset.get(position).isViceCaptain()) {
                                mDataset.get(position).setViceCaptain(false);
                                Constant.jsonBean.get(position).setViceCaptain(0);
                                vcSelected = false;
                                vcName = null;
                            }
                            EditTeamChooseCaptainScreen.setVCText("");
                        }

                        // Rebinding is what moves the row into the unselected layout, because
                        // getItemViewType reads the changed flag.
                        EditTeamChooseCaptainFragmentAdapter.this.notifyDataSetChanged();
                    }
                });

                break;


            case ITEM_UNSELECTED:
                final DataObjectHolderUnSelected unSelectedViewHolder = (DataObjectHolderUnSelected)holder;

                unSelectedViewHolder.getPlayerNameText().setText(mDataset.get(position).getPlayerName());
                unSelectedViewHolder.getPlayerPointsText().setText(mDataset.get(position).getPoints());
                unSelectedViewHolder.getPlayerPriceText().setText(mDataset.get(position).getCredits());
                unSelectedViewHolder.getPlayerTeamNameText().setText(mDataset.get(position).getTeam_ShortCode());

                //check selected player type
                if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                    unSelectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.batsman_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                    unSelectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.bwl_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                    unSelectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.ar_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                    unSelectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.wk_info);
                }

                if(mDataset.get(position).isCaptain()) {
                    captainSelected = true;
                    EditTeamChooseCaptainScreen.setCaptainText(mDataset.get(position).getPlayerName());
                }

                if(mDataset.get(position).isViceCaptain()) {
                    vcSelected = true;
                    EditTeamChooseCaptainScreen.setVCText(mDataset.get(position).getPlayerName());
                }

                // Tapping an unchosen row tries to give this player the current tab's role. It is
                // refused when the player's name matches the holder of the other role.
                unSelectedViewHolder.getMainLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(EditTeamChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 0) {
                            // When no captain is set yet, captainName is filled before the
                            // comparison. It is then overwritten with the same name on success,
                            // and cleared again on refusal.
                            if(captainName == null)
                                captainName = mDataset.get(position).getPlayerName();

                            // Players are compared by name, ignoring case. When no vice-captain is
                            // set, vcName is null and equalsIgnoreCase returns false, so the
                            // assignment goes ahead.
                            if(!mDataset.get(position).getPlayerName().equalsIgnoreCase(vcName)) {
                                // Clears the old captain first so at most one player keeps the
                                // flag. Example: the captain at index 0 and a tap at index 2 set
                                // index 0 back to false with captainId 0, then give index 2 true
                                // with captainId 1.
                                for (int i = 0; i < mDataset.size(); i++) {
                                    if (mDataset.get(i).isCaptain()) {
                                        mDataset.get(i).setCaptain(false);
                                        Constant.jsonBean.get(i).setCaptainId(0);
                                    }
                                }
                                mDataset.get(position).setCaptain(true);
                                Constant.jsonBean.get(position).setCaptainId(1);

                                EditTeamChooseCaptainFragmentAdapter.this.notifyDataSetChanged();

                                captainSelected = true;
                                captainName = mDataset.get(position).getPlayerName();
                                EditTeamChooseCaptainScreen.setCaptainText(mDataset.get(position).getPlayerName());
                                // After a captain is chosen, the screen moves to the vice-captain
                                // tab so the user can pick the second role.
                                EditTeamChooseCaptainScreen.tabLayout.getTabAt(1).select();
                            } else {
                                // A refusal with no captain yet undoes the pre-fill above; an
                                // existing captain keeps its name.
                                if(!captainSelected)
                                    captainName = null;
                                Toast.makeText(mContext, "Captain & Vice-Captain can't be same!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if(EditTeamChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 1) {
                            // Mirrors the captain branch for the vice-captain, comparing against
                            // captainName. Unlike the captain branch, a successful pick does not
                            // change tabs.
                            if(vcName == null)
                                vcName = mDataset.get(position).getPlayerName();

                            if(!mDataset.get(position).getPlayerName().equalsIgnoreCase(captainName)) {
                                for (int i = 0; i < mDataset.size(); i++) {
                                    if (mDataset.get(i).isViceCaptain()) {
                                        mDataset.get(i).setViceCaptain(false);
                                        Constant.jsonBean.get(i).setViceCaptain(0);
                                    }
                                }
                                mDataset.get(position).setViceCaptain(true);
                                Constant.jsonBean.get(position).setViceCaptain(1);

                                EditTeamChooseCaptainFragmentAdapter.this.notifyDataSetChanged();

                                vcSelected = true;
                                vcName = mDataset.get(position).getPlayerName();
                                EditTeamChooseCaptainScreen.setVCText(mDataset.get(position).getPlayerName());
                            } else {
                                // Keeps an earlier vice-captain's name on refusal and drops only
                                // the pre-filled one.
                                if(!vcSelected)
                                    vcName = null;
                                Toast.makeText(mContext, "Captain & Vice-Captain can't be same!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Refreshes the cached JSON once both roles are set. The save method
                        // serializes again anyway, so this only keeps selectedPlayersJson current.
                        if(captainSelected && vcSelected)
                            setSelectedPlayersJson();
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        if(EditTeamChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 0) {
            if(mDataset.get(position).isCaptain()) {
                viewType = ITEM_SELECTED;
            } else {
                viewType = ITEM_UNSELECTED;
            }
        } else if(EditTeamChooseCaptainScreen.tabLayout.getSelectedTabPosition() == 1) {
            if(mDataset.get(position).isViceCaptain()) {
                viewType = ITEM_SELECTED;
            } else {
                viewType = ITEM_UNSELECTED;
            }
        } else {
            viewType = ITEM_UNSELECTED;
        }

        return viewType;
    }

    /**
     * Replaced with a new instance in resetCaptainVariables and on each serialization.
     */
    private static Gson gson = new Gson();

    @SuppressLint("LongLogTag")
    private static void setSelectedPlayersJson() {

        gson = new Gson();

        selectedPlayersJson = gson.toJson(Constant.jsonBean);
        Log.e("Edit Team SelectedPlayersAdapter JSON: ", selectedPlayersJson);

    }

    /**
     * Saves only when both roles are set. Otherwise it shows a toast naming the role still
     * missing, and no request is made.
     */
    public static void saveSelectedPlayersToServer(final Activity activity, final String time) {
        if (captainSelected && vcSelected) {
            // Serializes again here so the posted JSON reflects the latest clicks, whether or not
            // a click already refreshed it.
            setSelectedPlayersJson();
            if (selectedPlayersJson != null) {
                // The dialog cannot be cancelled, so the screen is blocked until one of the two
                // callbacks dismisses it.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Saving Players...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                PrefManager prefManager = new PrefManager(activity);
                final String token = prefManager.getToken();
                // The match id comes from the launching intent's "MatchId" extra, not from an
                // adapter instance, because this method is static.
                final String matchId = activity.getIntent().getStringExtra("MatchId");

                // Volley sends the map from getParams as form fields of the POST and delivers both
                // callbacks on the main thread.
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        URLHandler.editSelectedPlayersUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("CreateTeamSaveScreen ", "onResponse: " + response);
                                progressDialog.dismiss();

                                try {
                                    // The body must be a JSON object with a boolean "Success"
                                    // field. A body that does not parse lands in the catch, which
                                    // only prints the trace, so the user sees no message after the
                                    // dialog closes.
                                    boolean status = new JSONObject(response).getBoolean("Success");
                                    if (status) {
                                        Toast.makeText(activity, "Players saved successfully!", Toast.LENGTH_SHORT).show();

                                        // On success the user goes to the leagues screen. That
                                        // screen inherits every extra of the current intent, with
                                        // MatchId and Timer set explicitly.
                                        Intent leaguesIntent = new Intent(activity, LeaguesScreen.class);
                                        leaguesIntent.putExtras(activity.getIntent()); // the match's teams for CREATE TEAM
                                        leaguesIntent.putExtra("MatchId", matchId);
                                        leaguesIntent.putExtra("Timer", time);
                                        // LeaguesScreen parses it on CREATE TEAM; a saved team means the leagues are open
                                        leaguesIntent.putExtra("leaguesCount", "1");
                                        activity.startActivity(leaguesIntent);

                                        // Raises the screen's static clear flag, then closes both
                                        // the player-editing screen and this one so Back does not
                                        // return to the edit flow.
                                        EditTeamChooseCaptainScreen.isEditTeamClear = true;
                                        EditPlayersScreen.getEditPlayersScreen().finish();
                                        activity.finish();
                                    } else {
                                        Toast.makeText(activity, "Unable to save player details! Try again!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network failures and timeouts end here, after the retries set
                                // below, with the Volley error text shown in a toast.
                                progressDialog.dismiss();
                                Toast.makeText(activity, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    // Parameters are built when Volley sends the request, so they use the token
                    // and teamId captured or current at that moment.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("Token", token);
                        params.put("TeamId", teamId);
                        params.put("PaylerName", selectedPlayersJson);

                        return params;
                    }
                };

                RequestQueue requestQueue = VolleyQueue.get(activity);
                // Each attempt waits up to 30 seconds. Volley's default retry count and backoff
                // multiplier then govern any resends.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            }
        } else if(vcSelected) {
            Toast.makeText(activity, "Please select Captain!", Toast.LENGTH_SHORT).show();
        } else if(captainSelected) {
            Toast.makeText(activity, "Please select Vice-Captain!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Please select Captain & Vice-Captain!", Toast.LENGTH_SHORT).show();
        }
    }

}
