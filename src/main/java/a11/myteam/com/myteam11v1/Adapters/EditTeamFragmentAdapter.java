/*
 * Runs the player list of a team-building screen: each row is a player from one of two sides, and
 * taps select or drop that player under limits on team size, credits, players per side and players
 * per role. getItemViewType picks the selected or unselected layout from the player's isSelected
 * flag. onBindViewHolder attaches a click listener for that state. A tap on an unselected row runs
 * the size, side, role-maximum and credit checks, then checkMin and checkMax, and records the
 * player in Constant.selectedPlayers and Constant.jsonBean. A tap on a selected row reverses that
 * bookkeeping and refunds the credits. Both paths then refresh the EditPlayersScreen header
 * counters, and the running totals live in static fields that resetVariables and setVariables
 * reseed.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.PlayersBean;
import a11.myteam.com.myteam11v1.Beans.SelectedPlayersJsonBean;
import a11.myteam.com.myteam11v1.EditPlayersScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.Constant;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

/**
 * All selection state changes inside click listeners, which Android runs on the main thread, so
 * the static counters, the Constant lists and the bound rows are updated in one sequence per tap.
 * Each tap ends with notifyDataSetChanged, which rebinds every row so that layouts and captured
 * positions match the new flags.
 */
public class EditTeamFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static ProgressDialog progressDialog;
    /**
     * Number of players picked so far. Each add branch raises it by one and each deselect lowers
     * it by one. The header shows it as "selectedCount/Constant.totalPlayers". It is static, so
     * every instance of this adapter reads and writes the same value.
     */
    private static int selectedCount = 0;
    /**
     * Credits left to spend, as a float. An add subtracts Float.parseFloat(getCredits()) and a
     * deselect adds the same amount back. Example: with 100 and a player priced "9.5", one add
     * leaves 90.5, which the header prints as "90.5/" followed by Constant.totalCredits.
     */
    private static float availableCredits = 100;
    /**
     * Players taken from the side whose short code equals teamName1, ignoring case. The click
     * handler refuses a further player from that side once this reaches 7. The field is public
     * static, so code outside this class can read or overwrite it.
     */
    public static int team1Count = 0;
    /**
     * Counterpart of team1Count for the side matching teamName2, with the same limit of 7.
     */
    private static int team2Count = 0;
    /**
     * Shared Gson instance that serializes Constant.jsonBean after each add. resetVariables and
     * setVariables replace it with a new instance.
     */
    private static Gson gson = new Gson();
    /**
     * Holds the JSON text of the whole Constant.jsonBean list, rebuilt after each successful add
     * and logged. resetVariables sets it back to null.
     */
    private static String selectedPlayersJson = null;

    /**
     * Min flags are written by checkMin. Each one is true when picking a player of another role
     * would leave fewer open slots than that role still needs. checkMin returns at the first role
     * that blocks, so flags for roles it did not reach keep their values from an earlier tap.
     */
    private static boolean minBowlerCondition = false;
    private static boolean minBatsmanCondition = false;
    private static boolean minARCondition = false;
    private static boolean minWKCondition = false;
    /**
     * Max flags are written by checkMax. When the remaining slots are all needed by the other
     * three roles, each of those roles that still lacks players gets its flag set to true, and the
     * rest are set to false. The flag for the clicked player's own role is left untouched.
     */
    private static boolean maxBowlerCondition = false;
    private static boolean maxBatsmanCondition = false;
    private static boolean maxARCondition = false;
    private static boolean maxWKCondition = false;
    /**
     * Results of the latest checkMin and checkMax calls. The add branches read them right after
     * assigning them. Both are static and persist between taps until the next check or reset.
     */
    private static boolean minStatus = false, maxStatus = false;
    /**
     * Per-instance scratch values. checkMin sets each remaining* to its role minimum minus the
     * current count, and sets totalRemainingPlayers to the open team slots. checkMax then clamps
     * negative remaining* values to 0 and reads them, so checkMax gives correct results only right
     * after checkMin on the same tap.
     */
    private int remainingAR, remainingBatsman, remainingBowler, remainingWK, totalRemainingPlayers;

    /**
     * Starts a fresh team with no players, 100 credits and empty Constant lists and role counters.
     * The min* and max* flags, minStatus and maxStatus are cleared.
     */
    public static void resetVariables() {
        minBowlerCondition = false;
        minBatsmanCondition = false;
        minARCondition = false;
        minWKCondition = false;
        maxBowlerCondition = false;
        maxBatsmanCondition = false;
        maxARCondition = false;
        maxWKCondition = false;

        selectedPlayersJson = null;
        gson = new Gson();
        team1Count = 0;
        team2Count = 0;
        selectedCount = 0;
        availableCredits = 100;
        minStatus = false;
        maxStatus = false;

        // clear() empties the shared Constant lists in place. Any object holding a reference to
        // those lists sees them empty afterwards, and the four Constant role counters return to
        // zero with them.
        Constant.selectedPlayers.clear();
        Constant.jsonBean.clear();
        Constant.selectedAR = 0;
        Constant.selectedWK = 0;
        Constant.selectedBatsmen = 0;
        Constant.selectedBowler = 0;
    }

    /**
     * Seeds the shared totals from the given player count, per-side counts and credits, for
     * example 11, 6, 5 and 12.5. It clears only the min flags and minStatus. The max flags,
     * maxStatus, selectedPlayersJson, the Constant lists and the Constant role counters keep
     * whatever they held before. Call it before any row is tapped, so that the limit checks use
     * these numbers.
     */
    public static void setVariables(int player, int team1, int team2, float credits) {
        minBowlerCondition = false;
        minBatsmanCondition = false;
        minARCondition = false;
        minWKCondition = false;


        gson = new Gson();
        team1Count = team1;
        team2Count = team2;
        selectedCount = player;
        // The credits are taken as given, with no range check. A value below a player's price
        // makes the credit check refuse that player with an "Insufficient Credits" toast.
        availableCredits = credits;
        minStatus = false;

    }

    private boolean firstTime;
    private Context mContext;
    private List<PlayersBean> mDataset;
    public static final int ITEM_SELECTED = 0;
    public static final int ITEM_UNSELECTED = 1;
    private String teamName1, teamName2, matchId;

    /**
     * Keeps a reference to the caller's list, not a copy. The click handlers change isSelected and
     * the role counts on its elements directly, so the caller sees every change. teamName1 and
     * teamName2 are matched against each player's short code, ignoring case. matchId must parse as
     * a decimal int, because addIntoJsonBean passes it to Integer.parseInt.
     */
    public EditTeamFragmentAdapter(List<PlayersBean> myDataset, Context context, String team1, String team2, String matchId) {
        mDataset = myDataset;
        mContext = context;
        teamName1 = team1;
        teamName2 = team2;
        this.matchId = matchId;
    }


    /**
     * View holder for the unselected row layout. It looks up the name, price, points, side code,
     * picture and clickable container views once, so binds do not repeat findViewById.
     */
    public static class DataObjectHolderUnselected extends RecyclerView.ViewHolder {
        private TextView playerNameText, playerPriceText, playerPointsText, playerTeamNameText;
        private ImageView playerProfilePic;
        private LinearLayout mainLayout;

        public DataObjectHolderUnselected(View itemView) {
            super(itemView);
            this.playerNameText = (TextView) itemView.findViewById(R.id.best11_player_name);
            this.playerPriceText = (TextView) itemView.findViewById(R.id.best11_player_price);
            this.playerPointsText = (TextView) itemView.findViewById(R.id.best11_player_points);
            this.playerTeamNameText = (TextView) itemView.findViewById(R.id.best11_team_name);
            this.playerProfilePic = (ImageView) itemView.findViewById(R.id.best11_player_profile);
            this.mainLayout = (LinearLayout) itemView.findViewById(R.id.main_best11_layout);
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
     * View holder for the selected row layout. It looks up the same view ids as the unselected
     * holder, but in create_team_recycler_list_item_selected, so both layouts must define all six
     * ids or the getters return null.
     */
    public static class DataObjectHolderSelected extends RecyclerView.ViewHolder {
        private TextView playerNameText, playerPriceText, playerPointsText, playerTeamNameText;
        private ImageView playerProfilePic;
        private LinearLayout mainLayout;

        public DataObjectHolderSelected(View itemView) {
            super(itemView);
            this.playerNameText = (TextView) itemView.findViewById(R.id.best11_player_name);
            this.playerPriceText = (TextView) itemView.findViewById(R.id.best11_player_price);
            this.playerPointsText = (TextView) itemView.findViewById(R.id.best11_player_points);
            this.playerTeamNameText = (TextView) itemView.findViewById(R.id.best11_team_name);
            this.playerProfilePic = (ImageView) itemView.findViewById(R.id.best11_player_profile);
            this.mainLayout = (LinearLayout) itemView.findViewById(R.id.main_best11_layout);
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case ITEM_SELECTED:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_team_recycler_list_item_selected, parent, false);
                holder = new DataObjectHolderSelected(v);
                break;
            case ITEM_UNSELECTED:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_team_recycler_list_item, parent, false);
                holder = new DataObjectHolderUnselected(v);
                break;
            // An unknown viewType leaves holder null. getItemViewType only returns ITEM_SELECTED
            // or ITEM_UNSELECTED, so this adapter's own calls always get a holder.
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            // Selected row: shows the player's fields and attaches the listener that removes the
            // player from the team.
            case ITEM_SELECTED:
                DataObjectHolderSelected selectedViewHolder = (DataObjectHolderSelected) holder;
                selectedViewHolder.getPlayerNameText().setText(mDataset.get(position).getPlayerName());
                selectedViewHolder.getPlayerPointsText().setText(mDataset.get(position).getPoints());
                selectedViewHolder.getPlayerPriceText().setText(mDataset.get(position).getCredits());
                selectedViewHolder.getPlayerTeamNameText().setText(mDataset.get(position).getTeam_ShortCode());

                // Role icon, chosen by a case-insensitive match on the type string. A type
                // matching none of the four strings leaves the image view as it was.
                if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.batsman_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.bwl_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.ar_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.wk_info);
                }
                // Deselect path. It lowers the side and role counters, returns the player to the
                // unselected state, removes its entries from the Constant lists, refunds the
                // credits and then refreshes the header. It runs no minimum or maximum checks, so
                // any selected player can always be dropped.
                selectedViewHolder.getMainLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The side is found by comparing short codes, ignoring case. A player
                        // whose code matches neither teamName1 nor teamName2 leaves both side
                        // counts unchanged.
                        if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                            team1Count--;
                            Log.e("Team1 count:", String.valueOf(team1Count));
                        } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                            team2Count--;
                            Log.e("Team2 count:", String.valueOf(team2Count));
                        }

                        // The flag is cleared before notifyDataSetChanged below. That way
                        // getItemViewType reports ITEM_UNSELECTED during the rebind, and the row
                        // switches to the unselected layout.
                        mDataset.get(position).setSelected(false);

                        // Each deselect lowers three counters: the count kept on the player's
                        // bean, the matching Constant role counter and selectedCount. A type
                        // outside Batsmen, All-Rounders and WK is treated as a bowler here.
                        if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                            mDataset.get(position).removeBatsmenCount();
                            Constant.selectedBatsmen--;
                            selectedCount--;
                        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                            mDataset.get(position).removeAllRounderCount();
                            Constant.selectedAR--;
                            selectedCount--;
                        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                            mDataset.get(position).removeWKCount();
                            Constant.selectedWK--;
                            selectedCount--;
                        } else {
                            mDataset.get(position).removeBowlersCount();
                            Constant.selectedBowler--;
                            selectedCount--;
                        }
                        // Removes the player from the shared selection list. Its size is what the
                        // add path compares with Constant.totalPlayers.
                        Constant.selectedPlayers.remove(mDataset.get(position));
                        // Compares the player's string id with String.valueOf of each entry's int
                        // id, ignoring case, and removes matching entries by index. For "42" this
                        // removes the entry whose id is 42.
                        for (int i = 0; i < Constant.jsonBean.size(); i++) {
                            if (mDataset.get(position).getPlayerId().equalsIgnoreCase(String.valueOf(Constant.jsonBean.get(i).getPlayerId()))) {
                                Constant.jsonBean.remove(i);
                            }
                        }
                        // Refunds the price with the same Float.parseFloat used when the player
                        // was added. Example: 90.5 plus "9.5" gives back 100.0.
                        availableCredits = availableCredits + Float.parseFloat(mDataset.get(position).getCredits());
                        // Rebinds all rows. This moves the row to the unselected layout and
                        // refreshes the positions captured by every listener.
                        notifyDataSetChanged();


                        Log.e("Batsmen count: ", String.valueOf(mDataset.get(position).getBatsmenCount()));
                        Log.e("Bowler count: ", String.valueOf(mDataset.get(position).getBowlerCount()));
                        Log.e("WK count: ", String.valueOf(mDataset.get(position).getWkCount()));
                        Log.e("AR count: ", String.valueOf(mDataset.get(position).getAllRounderCount()));

                        // When the screen's first tab is selected, the header counter shows the
                        // sum of the four Constant role counters. On any other tab it shows the
                        // clicked player's role count as read from its bean, and a type outside
                        // the first three names shows the bowler count.
                        if (EditPlayersScreen.tabLayout.getSelectedTabPosition() == 0) {
                            int allplayer = Constant.selectedAR + Constant.selectedWK + Constant.selectedBowler + Constant.selectedBatsmen;
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(allplayer));
                        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getBatsmenCount()));
                        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getAllRounderCount()));
                        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getWkCount()));
                        } else {
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getBowlerCount()));
                        }

                        // Both header strings are built by concatenation. The credit part prints
                        // as a Java float, so 100 appears as "100.0".
                        EditPlayersScreen.updateSelectedPlayersView(selectedCount + "/" + Constant.totalPlayers);
                        EditPlayersScreen.updateCreditsView(availableCredits + "/" + Constant.totalCredits);
                    }
                });


                break;

            // Unselected row: shows the player's fields and attaches the listener that tries to
            // add the player.
            case ITEM_UNSELECTED:
                DataObjectHolderUnselected unselectedViewHolder = (DataObjectHolderUnselected) holder;
                unselectedViewHolder.getPlayerNameText().setText(mDataset.get(position).getPlayerName());
                unselectedViewHolder.getPlayerPointsText().setText(mDataset.get(position).getPoints());
                unselectedViewHolder.getPlayerPriceText().setText(mDataset.get(position).getCredits());
                unselectedViewHolder.getPlayerTeamNameText().setText(mDataset.get(position).getTeam_ShortCode());

                if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                    unselectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.batsman_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                    unselectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.bwl_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                    unselectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.ar_info);
                } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                    unselectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.wk_info);
                }
                unselectedViewHolder.getMainLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The overall cap uses the size of Constant.selectedPlayers, not
                        // selectedCount. With totalPlayers 11 and 11 entries in the list, the tap
                        // only shows the "Max 11 Players Allowed" toast.
                        if (Constant.selectedPlayers.size() < Constant.totalPlayers) {
                            // && binds tighter than ||, so this reads as (team1Count ≥ 7 and the
                            // player is from teamName1) or (team2Count ≥ 7 and the player is from
                            // teamName2). A player from the other side can still be added while
                            // one side has 7.
                            if (team1Count >= 7 && mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1) || team2Count >= 7 && mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                Toast.makeText(mContext, "You can select max 7 players from one team", Toast.LENGTH_SHORT).show();
                            } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                                // The role maximum is compared with the batsman count read from
                                // the clicked player's bean. At a count of Constant.maxBat the tap
                                // is refused with a toast.
                                if (mDataset.get(position).getBatsmenCount() >= Constant.maxBat) {
                                    Toast.makeText(mContext, "Max " + Constant.maxBat + " Batsmen Allowed", Toast.LENGTH_SHORT).show();
                                } else if (availableCredits >= Float.parseFloat(mDataset.get(position).getCredits())) {


                                    // checkMin must run before checkMax. checkMin fills the
                                    // remaining* and totalRemainingPlayers fields that checkMax
                                    // clamps and reads. Both are always called, so a tap can show
                                    // toasts from both checks.
                                    minStatus = checkMin(position, mDataset.get(position).getBatsmenCount(), mDataset.get(position).getBowlerCount(), mDataset.get(position).getWkCount(), mDataset.get(position).getAllRounderCount());
                                    maxStatus = checkMax(position);
                                    Log.e("miniumum Status : ", String.valueOf(minStatus));


                                    // This is the normal path: both checks passed, so the player
                                    // is added and the role counters are raised. The else-if
                                    // branches below add the player when the matching min flag is
                                    // set, the max flag is clear and the type matches. Those
                                    // branches do the same bookkeeping, role counters included.
                                    // If no branch matches, the click only shows the toasts that
                                    // checkMin or checkMax produced.
                                    if (!minStatus && !maxStatus) {
                                        mDataset.get(position).addBatsmenCount();
                                        Constant.selectedBatsmen++;
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        // The selected flag is set before notifyDataSetChanged.
                                        // The rebind then puts this row in the selected layout and
                                        // gives it the deselect listener.
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        // The JSON entry is appended after the player joins
                                        // Constant.selectedPlayers, and the whole jsonBean list is
                                        // then re-serialized. The logged text therefore lists
                                        // every selected player, not only this one.
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);
                                        // The side counter for this player goes up here, after the
                                        // earlier guard has refused players from a side already at
                                        // 7. A player whose short code matches neither name is
                                        // added without changing either side count.
                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxBatsmanCondition == false && minBatsmanCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                                        mDataset.get(position).addBatsmenCount();
                                        Constant.selectedBatsmen++;
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);
                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxBowlerCondition == false && minBowlerCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);
                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxWKCondition == false && minWKCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);
                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxARCondition == false && minARCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    }
                                } else {
                                    Toast.makeText(mContext, "Insufficient Credits", Toast.LENGTH_SHORT).show();
                                }
                            } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                                // Compares the clicked bean's all-rounder count with
                                // Constant.maxAR. The tap is refused once the count reaches that
                                // maximum.
                                if (mDataset.get(position).getAllRounderCount() >= Constant.maxAR) {
                                    Toast.makeText(mContext, "Max " + Constant.maxAR + " All-Rounders Allowed", Toast.LENGTH_SHORT).show();
                                } else if (availableCredits >= Float.parseFloat(mDataset.get(position).getCredits())) {
                                    minStatus = checkMin(position, mDataset.get(position).getBatsmenCount(), mDataset.get(position).getBowlerCount(), mDataset.get(position).getWkCount(), mDataset.get(position).getAllRounderCount());
                                    maxStatus = checkMax(position);
                                    // On this normal add the bean's all-rounder count,
                                    // Constant.selectedAR and selectedCount each go up by one, and
                                    // the price is deducted from availableCredits.
                                    if (!minStatus && !maxStatus) {
                                        mDataset.get(position).addAllRounderCount();
                                        Constant.selectedAR++;
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);


                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxBatsmanCondition == false && minBatsmanCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);
                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxBowlerCondition == false && minBowlerCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxWKCondition == false && minWKCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxARCondition == false && minARCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                                        mDataset.get(position).addAllRounderCount();
                                        Constant.selectedAR++;
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    }

                                } else {
                                    Toast.makeText(mContext, "Insufficient Credits", Toast.LENGTH_SHORT).show();
                                }
                            } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                                if (mDataset.get(position).getWkCount() >= Constant.maxWk) {
                                    Toast.makeText(mContext, "Max " + Constant.maxWk + " Wicket Keeper Allowed", Toast.LENGTH_SHORT).show();
                                } else if (availableCredits >= Float.parseFloat(mDataset.get(position).getCredits())) {

                                    minStatus = checkMin(position, mDataset.get(position).getBatsmenCount(), mDataset.get(position).getBowlerCount(), mDataset.get(position).getWkCount(), mDataset.get(position).getAllRounderCount());
                                    maxStatus = checkMax(position);
                                    // On the normal WK add, addWkCount and Constant.selectedWK go
                                    // up together, so the deselect path can lower both.
                                    if (!minStatus && !maxStatus) {
                                        mDataset.get(position).addWkCount();
                                        Constant.selectedWK++;
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);


                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxBatsmanCondition == false && minBatsmanCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxBowlerCondition == false && minBowlerCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxWKCondition == false && minWKCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                                        mDataset.get(position).addWkCount();
                                        Constant.selectedWK++;
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);
                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxARCondition == false && minARCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);
                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    }

                                } else {
                                    Toast.makeText(mContext, "Insufficient Credits", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (mDataset.get(position).getBowlerCount() >= Constant.maxBowler) {
                                    Toast.makeText(mContext, "Max " + Constant.maxBowler + " Bowler Allowed", Toast.LENGTH_SHORT).show();
                                } else if (availableCredits >= Float.parseFloat(mDataset.get(position).getCredits())) {

                                    minStatus = checkMin(position, mDataset.get(position).getBatsmenCount(), mDataset.get(position).getBowlerCount(), mDataset.get(position).getWkCount(), mDataset.get(position).getAllRounderCount());
                                    maxStatus = checkMax(position);
                                    // On the normal bowler add, addBowlerCount and
                                    // Constant.selectedBowler go up together. The deselect path's
                                    // final else lowers the same two counters.
                                    if (!minStatus && !maxStatus) {
                                        mDataset.get(position).addBowlerCount();
                                        Constant.selectedBowler++;
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);


                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }


                                    } else if (maxBatsmanCondition == false && minBatsmanCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxBowlerCondition == false && minBowlerCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
                                        mDataset.get(position).addBowlerCount();
                                        Constant.selectedBowler++;
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxWKCondition == false && minWKCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    } else if (maxARCondition == false && minARCondition == true && mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                                        selectedCount++;
                                        availableCredits = availableCredits - Float.parseFloat(mDataset.get(position).getCredits());
                                        mDataset.get(position).setSelected(true);
                                        Constant.selectedPlayers.add(mDataset.get(position));
                                        notifyDataSetChanged();
                                        addIntoJsonBean(position);
                                        selectedPlayersJson = gson.toJson(Constant.jsonBean);
                                        Log.e("SelectedPlayers JSON: ", selectedPlayersJson);

                                        if (team1Count < 7 || team2Count < 7) {
                                            if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)) {
                                                team1Count++;
                                                Log.e("Team1 count:", String.valueOf(team1Count));
                                            } else if (mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)) {
                                                team2Count++;
                                                Log.e("Team2 count:", String.valueOf(team2Count));
                                            }
                                        }

                                    }

                                } else {
                                    Toast.makeText(mContext, "Insufficient Credits", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Shown when the selection list has already reached
                            // Constant.totalPlayers. Nothing is added, but the header refresh
                            // below still runs.
                            Toast.makeText(mContext, "Max " + Constant.totalPlayers + " Players Allowed", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("Batsmen count: ", String.valueOf(mDataset.get(position).getBatsmenCount()));
                        Log.e("Bowler count: ", String.valueOf(mDataset.get(position).getBowlerCount()));
                        Log.e("WK count: ", String.valueOf(mDataset.get(position).getWkCount()));
                        Log.e("AR count: ", String.valueOf(mDataset.get(position).getAllRounderCount()));
                        // Unlike the deselect path, the first tab's counter here shows
                        // selectedCount rather than the sum of the Constant role counters. On
                        // other tabs it shows the clicked player's role count from its bean.
                        if (EditPlayersScreen.tabLayout.getSelectedTabPosition() == 0) {
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(selectedCount));
                        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getBatsmenCount()));
                        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getAllRounderCount()));
                        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getWkCount()));
                        } else {
                            EditPlayersScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getBowlerCount()));
                        }
                        // Runs on every tap, including refused ones, so the header always shows
                        // the current totals.
                        EditPlayersScreen.updateSelectedPlayersView(selectedCount + "/" + Constant.totalPlayers);
                        EditPlayersScreen.updateCreditsView(availableCredits + "/" + Constant.totalCredits);

                    }
                });
                break;

            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataset.get(position).isSelected()) {
            return ITEM_SELECTED;
        } else {
            return ITEM_UNSELECTED;
        }
    }

    /**
     * Reports whether adding one more player of the clicked type would use a slot that the other
     * three roles still need. It reads the remaining* and totalRemainingPlayers values left by
     * checkMin. For each other role that still lacks players it sets that role's max flag and
     * shows a toast. It returns true when blocked, and false for a type that matches none of the
     * four strings.
     */
    private boolean checkMax(int position) {
        boolean blocked = false;
        // checkMin stores minimum minus count, which goes negative once a role has more than its
        // minimum. Clamping to 0 keeps a surplus in one role from offsetting a shortage in
        // another. The clamped values stay in the fields until the next checkMin.
        if (remainingWK < 0) {
            remainingWK = 0;
        }
        if (remainingBowler < 0) {
            remainingBowler = 0;
        }
        if (remainingBatsman < 0) {
            remainingBatsman = 0;
        }
        if (remainingAR < 0) {
            remainingAR = 0;
        }
        // Example with totalPlayers 11 and minimums of 3 batsmen, 3 bowlers, 1 WK and 1 AR. With 6
        // batsmen, 2 bowlers, 1 WK and 0 AR, 2 slots are open. Remaining needs are bowler 1, AR 1
        // and WK 0, so 2 ≤ 2 blocks a seventh batsman. That sets the AR and bowler flags and
        // clears the WK flag.
        if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {
            if (totalRemainingPlayers <= (remainingAR + remainingBowler + remainingWK)) {
                Log.e("method maximum status: ", String.valueOf(maxStatus));
                if (remainingAR > 0) {
                    maxARCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 1 All-Rounder!", Toast.LENGTH_SHORT).show();
                } else {
                    maxARCondition = false;
                }
                if (remainingWK > 0) {
                    maxWKCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 1 Wicket-Keeper!", Toast.LENGTH_SHORT).show();
                } else {
                    maxWKCondition = false;
                }
                if (remainingBowler > 0) {
                    maxBowlerCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 3 Bowlers!", Toast.LENGTH_SHORT).show();
                } else {
                    maxBowlerCondition = false;
                }
                // Blocked whenever the open slots are no more than the combined needs of the other
                // roles, even when all of those needs are 0. With 0 open slots and needs 0, 0 ≤ 0
                // holds.
                blocked = true;
            } else {
                blocked = false;
            }
        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {
            if (totalRemainingPlayers <= (remainingAR + remainingBowler + remainingBatsman)) {
                Log.e("method maximum status: ", String.valueOf(maxStatus));
                if (remainingAR > 0) {
                    maxARCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 1 All-Rounder!", Toast.LENGTH_SHORT).show();
                } else {
                    maxARCondition = false;
                }
                if (remainingBatsman > 0) {
                    maxBatsmanCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 3 Batsmen!", Toast.LENGTH_SHORT).show();
                } else {
                    maxBatsmanCondition = false;
                }
                if (remainingBowler > 0) {
                    maxBowlerCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 3 Bowlers!", Toast.LENGTH_SHORT).show();
                } else {
                    maxBowlerCondition = false;
                }
                blocked = true;
            } else {
                blocked = false;
            }
        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {
            if (totalRemainingPlayers <= (remainingAR + remainingBatsman + remainingWK)) {
                Log.e("method maximum status: ", String.valueOf(maxStatus));
                if (remainingAR > 0) {
                    maxARCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 1 All-Rounder!", Toast.LENGTH_SHORT).show();
                } else {
                    maxARCondition = false;
                }
                if (remainingWK > 0) {
                    maxWKCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 1 Wicket-Keeper!", Toast.LENGTH_SHORT).show();
                } else {
                    maxWKCondition = false;
                }
                if (remainingBatsman > 0) {
                    maxBatsmanCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 3 Batsmen!", Toast.LENGTH_SHORT).show();
                } else {
                    maxBatsmanCondition = false;
                }
                blocked = true;
            } else {
                blocked = false;
            }
        } else if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {
            if (totalRemainingPlayers <= (remainingBatsman + remainingBowler + remainingWK)) {
                Log.e("method maximum status: ", String.valueOf(maxStatus));
                if (remainingBatsman > 0) {
                    maxBatsmanCondition = true;
                    Toast.makeText(mContext, "You need to have atleast 3 Batsmen!", Toast.LENGTH_SHORT).show();
                } else {
                    maxBatsmanCondition = false;
                }
                if (remainingWK > 0) {
                    maxWKCondition = true;
                    Toast.makeText(mContext, "You need to have atleast a Wicket-Keeper!", Toast.LENGTH_SHORT).show();
                } else {
                    maxWKCondition = false;
                }
                if (remainingBowler > 0) {
                    maxBowlerCondition = true;
                    Toast.makeText(mContext, "You need to have Bowlers!", Toast.LENGTH_SHORT).show();
                } else {
                    maxBowlerCondition = false;
                }
                blocked = true;
            } else {
                blocked = false;
            }
        }

        // blocked is false unless one of the four type branches found the open slots all spoken
        // for.
        return blocked;
    }

    /**
     * Checks, in the order batsman, all-rounder, bowler, wicket-keeper, whether a player of the
     * clicked type would leave too few slots for a role below its minimum. The clicked player's
     * own role is skipped. At the first role that blocks, it shows a toast, sets that role's min
     * flag and returns true. The counts come from the clicked player's bean.
     */
    private boolean checkMin(int position, int batmanCount, int bowlerCount, int wkCount, int allRounderCount) {
        boolean blocked = false;
        // Each remaining value is the role's Constant minimum minus the current count. It is
        // positive while the role is short and zero or negative once the minimum is met. These
        // fields are assigned before any early return, so checkMax always sees this tap's values.
        remainingBatsman = Constant.minBat - batmanCount;
        remainingBowler = Constant.minBowler - bowlerCount;
        remainingAR = Constant.minAR - allRounderCount;
        remainingWK = Constant.minWk - wkCount;

        // Open slots before this pick. Example: with totalPlayers 11 and 8 players counted, this
        // is 3.
        totalRemainingPlayers = Constant.totalPlayers - (batmanCount + bowlerCount + wkCount + allRounderCount);
        // Only exactly -1 becomes 0, so 12 counted players with totalPlayers 11 gives 0. A larger
        // overshoot stays negative, and then every role that is still short blocks.
        if (totalRemainingPlayers == -1) {
            totalRemainingPlayers = 0;
        }
        // The batsman requirement is not checked for a batsman, because picking one can only
        // reduce that need.
        if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")) {

        } else {
            // Uses ≤ because this pick uses up one of the open slots. Example: 0 batsmen, 6
            // bowlers, 1 WK and 1 AR leaves 3 slots, and with a minimum of 3 batsmen, 3 ≤ 3 blocks
            // a ninth non-batsman. With 1 batsman, 5 slots against a need of 2 passes.
            if (totalRemainingPlayers <= remainingBatsman) {
                Toast.makeText(mContext, "Min 3 batsman required!", Toast.LENGTH_SHORT).show();
                minBatsmanCondition = true;
                return true;
            } else {
                // When this role does not block, its flag is cleared and the check moves on to the
                // next role.
                blocked = false;
                minBatsmanCondition = false;
            }
        }

        // All-rounder requirement, checked for every type except "All-Rounders". It blocks when
        // the open slots are no more than the all-rounder need.
        if (mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")) {

        } else {
            if (totalRemainingPlayers <= remainingAR) {
                Toast.makeText(mContext, "Min 1 all rounders required!", Toast.LENGTH_SHORT).show();
                minARCondition = true;
                return true;
            } else {
                blocked = false;
                minARCondition = false;
            }
        }

        // Bowler requirement, skipped only for the exact type "Bowlers". Every other type,
        // including one that is neither of the four, is checked against it.
        if (mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")) {

        } else {
            if (totalRemainingPlayers <= remainingBowler) {
                Toast.makeText(mContext, "Min 3 bowlers required!", Toast.LENGTH_SHORT).show();
                minBowlerCondition = true;
                return true;
            } else {
                blocked = false;
                minBowlerCondition = false;
            }
        }

        // Wicket-keeper requirement, the last check. It is reached only when the batsman,
        // all-rounder and bowler checks have not returned.
        if (mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")) {

        } else {
            if (totalRemainingPlayers <= remainingWK) {
                Toast.makeText(mContext, "Min 1 wicket keeper required!", Toast.LENGTH_SHORT).show();
                minWKCondition = true;
                return true;
            } else {
                blocked = false;
                minWKCondition = false;
            }
        }


        Log.e("min WK: ", String.valueOf(minWKCondition));
        Log.e("min Bowler: ", String.valueOf(minBowlerCondition));
        Log.e("min Batsmen: ", String.valueOf(minBatsmanCondition));
        Log.e("min AR: ", String.valueOf(minARCondition));
        // blocked is never set to true, so this final return always yields false. A true result
        // comes only from one of the early returns above.
        return blocked;
    }

    /**
     * Builds the JSON record for the player at this position and appends it to Constant.jsonBean.
     * The add paths call it once per successful add, and the deselect path removes the record
     * again by player id.
     */
    private void addIntoJsonBean(int position) {
        SelectedPlayersJsonBean selectedPlayersJsonBean = new SelectedPlayersJsonBean();
        // matchId fills both the detail and the schedule field. matchId and the player's id string
        // must both be decimal integers, or Integer.parseInt throws NumberFormatException and no
        // record is added.
        selectedPlayersJsonBean.setMatchDetailId(Integer.parseInt(matchId));
        selectedPlayersJsonBean.setMatchScheduleId(Integer.parseInt(matchId));
        selectedPlayersJsonBean.setPlayerId(Integer.parseInt(mDataset.get(position).getPlayerId()));
        // The vice-captain and captain booleans are stored as 1 or 0. They are read at the moment
        // of the add, so later changes to the bean's flags are not reflected in this record.
        if (mDataset.get(position).isViceCaptain()) {
            selectedPlayersJsonBean.setViceCaptain(1);
        } else {
            selectedPlayersJsonBean.setViceCaptain(0);
        }
        if (mDataset.get(position).isCaptain()) {
            selectedPlayersJsonBean.setCaptainId(1);
        } else {
            selectedPlayersJsonBean.setCaptainId(0);
        }
        // Every record built here gets team number 0.
        selectedPlayersJsonBean.setUserTeamNo(0);

        // Appends without checking for an existing entry with the same player id. The deselect
        // loop is what takes entries for that id back out.
        Constant.jsonBean.add(selectedPlayersJsonBean);

    }


}
