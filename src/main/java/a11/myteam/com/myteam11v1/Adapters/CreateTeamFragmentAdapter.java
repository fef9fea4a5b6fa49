/*
 * Drives a two-layout player list where tapping an unselected row tries to add that player to the
 * team being built and tapping a selected row removes it. A pick is checked in turn against squad
 * size, a cap of 7 per side, a per-role maximum, credits left, and the role shortfalls found by
 * checkMin and then checkMax. An accepted pick updates static counters, the shared Constant lists
 * and a Gson JSON snapshot, then calls notifyDataSetChanged so the row rebinds with the other
 * layout. The static state spans every adapter instance, so resetVariables must run before a new
 * team starts.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.PlayersBean;
import a11.myteam.com.myteam11v1.Beans.SelectedPlayersJsonBean;
import a11.myteam.com.myteam11v1.CreateTeamScreen;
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

public class CreateTeamFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Rows in display order. getItemViewType and both click listeners index into it by the bound
     * position, and taps flip the selected flag on these same bean objects, so the caller's list
     * reference sees every change.
     */
    private List<PlayersBean> mDataset;
    /**
     * Number of players picked so far. It is static, so it spans all adapter instances until
     * resetVariables runs. It feeds the total label and the header text, while the squad-size gate
     * counts Constant.selectedPlayers instead.
     */
    private static int selectedCount=0;
    /**
     * Budget left, starting at 100 and set back to 100 by resetVariables. A pick subtracts the
     * player's credits parsed as a float and a deselect adds them back. For example, a 9.5 credit
     * pick from 100 leaves 90.5, and the header then shows 90.5 followed by a slash and
     * Constant.totalCredits.
     */
    private static float availableCredits=100;
    /**
     * Picks per side, found by comparing the player's short code with teamName1 or teamName2
     * ignoring case. A player matching neither name moves neither counter. A click is refused once
     * the clicked player's side has reached 7; team1Count is public, the other counter is private.
     */
    public static int team1Count=0;
    private static int team2Count=0;
    private static Gson gson=new Gson();
    /**
     * Latest Gson serialization of Constant.jsonBean. It is rebuilt and logged after each accepted
     * pick; the deselect listener removes entries from the list but does not rebuild this string.
     */
    private static String selectedPlayersJson=null;
    /**
     * Min flags are set by checkMin when the open slots can no longer cover a role's minimum
     * outside the clicked role. Because checkMin returns at the first role it flags, flags after
     * that one keep their earlier values. A pinch path in the select listener accepts a pick only
     * while the clicked role's min flag is true.
     */
    private static boolean minBowlerCondition = false;
    private static boolean minBatsmanCondition = false;
    private static boolean minARCondition = false;
    private static boolean minWKCondition = false;
    /**
     * Max flags are set by checkMax for the roles other than the clicked one that still need
     * players, when the open slots are no more than their combined shortfall. A pinch path refuses
     * the clicked role while its own max flag is true.
     */
    private static boolean maxBowlerCondition = false;
    private static boolean maxBatsmanCondition = false;
    private static boolean maxARCondition = false;
    private static boolean maxWKCondition = false;
    /**
     * Short codes of the two sides supplied by the caller. They are only ever compared, ignoring
     * case, with PlayersBean.getTeam_ShortCode to decide which side counter moves.
     */
    private String teamName1;
    private String teamName2;
    /**
     * Per-instance shortfalls written by checkMin as a role minimum minus the clicked bean's count
     * for that role. checkMax clamps negatives to 0 before summing them, so checkMin must run
     * first on each click or checkMax reads values from an earlier click.
     */
    private int remainingWK;
    private int remainingBatsman;
    private int remainingBowler;
    private int remainingAR;
    private static ProgressDialog progressDialog;
    private String matchId;
    /**
     * Open squad slots: Constant.totalPlayers minus the four role counts of the clicked bean.
     * checkMin writes it, raising -1 to 0, and checkMax compares it with the summed shortfalls.
     */
    private int totalRemainingPlayers;
    /**
     * Results of the last checkMin and checkMax calls on a select click. If either is true the
     * pick goes through the pinch paths that test the flags; if both are false it takes the plain
     * path.
     */
    private static boolean minStatus = false;
    private static boolean maxStatus = false;
    private boolean firstTime;

    /**
     * Clears the shared selection so a new team starts from nothing. Credits return to 100, every
     * counter returns to 0, every min and max flag to false, and the selected list and JSON list
     * are emptied.
     */
    public static void resetVariables()
    {
        minBowlerCondition = false;
        minBatsmanCondition = false;
        minARCondition = false;
        minWKCondition = false;
        maxBowlerCondition = false;
        maxBatsmanCondition = false;
        maxARCondition = false;
        maxWKCondition = false;
        selectedPlayersJson=null;
        gson=new Gson();
        team2Count=0;
        team1Count=0;
        selectedCount=0;
        availableCredits=100;
        minStatus = false;
        maxStatus = false;
        // The shared lists and the Constant role counters are cleared here. The role counts the
        // click checks read are held on each PlayersBean, as is each bean's selected flag, and
        // this method does not touch either.
        Constant.selectedPlayers.clear();
        Constant.jsonBean.clear();
        Constant.selectedAR =0;
        Constant.selectedBatsmen =0;
        Constant.selectedBowler =0;
        Constant.selectedWK =0;
    }

    /**
     * Used only as the context for the Toast messages shown when a pick is refused or a shortfall
     * check fires.
     */
    private Context mContext;
    /**
     * View types returned by getItemViewType: 0 for a bean whose selected flag is set, 1
     * otherwise. onCreateViewHolder uses them to choose between the two row layouts and holder
     * classes.
     */
    public final static int ITEM_SELECTED = 0 ;
    public final static int ITEM_UNSELECTED = 1 ;

    /**
     * Keeps the list by reference together with the context and the match data. matchId must be a
     * string that Integer.parseInt accepts, because addIntoJsonBean parses it on every accepted
     * pick and would throw NumberFormatException otherwise.
     */
    public CreateTeamFragmentAdapter(List<PlayersBean> myDataset, Context context, String teamName1, String teamName2,String matchId) {
        mDataset = myDataset;
        this.mContext=context;
        this.teamName1=teamName1;
        this.teamName2=teamName2;
        this.matchId=matchId;
    }

    /**
     * Inflates the selected layout for ITEM_SELECTED and the plain layout for ITEM_UNSELECTED,
     * without attaching either to the parent so RecyclerView can add it itself. holder would stay
     * null only for some other view type, and getItemViewType returns no other.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder=null;
        if(viewType == ITEM_SELECTED) {
            v= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.create_team_recycler_list_item_selected, parent, false);
            holder=new DataObjectHolderSelected(v);
        } else if(viewType == ITEM_UNSELECTED) {
            v=LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.create_team_recycler_list_item, parent, false);
            holder=new DataObjectHolderUnselected(v);
        }
        return holder;
    }

    /**
     * Fills a row from its bean and attaches a click listener whose action depends on the row
     * type: a selected row undoes the pick, and an unselected row tries to make it. Each listener
     * captures the position it was bound with, so every change of selection calls
     * notifyDataSetChanged to rebind all rows and renew those captured positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch(holder.getItemViewType()) {

            case  ITEM_SELECTED:

                DataObjectHolderSelected selectedViewHolder = (DataObjectHolderSelected)holder ;
                // Credits are a string, as the later Float.parseFloat calls require. The same
                // string is shown here and later parsed for the budget, so a non-numeric value
                // displays fine but throws NumberFormatException when tapped.
                selectedViewHolder.getPlayerNameText().setText(mDataset.get(position).getPlayerName());
                selectedViewHolder.getPlayerPointsText().setText((mDataset.get(position).getPoints()));
                selectedViewHolder.getPlayerPriceText().setText(mDataset.get(position).getCredits());
                selectedViewHolder.getPlayerTeamNameText().setText(mDataset.get(position).getTeam_ShortCode());
                // Role strings are matched ignoring case against four labels. A type that matches
                // none leaves whatever icon the recycled view showed before.
                if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")){
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.batsman_info);
                }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")){
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.bwl_info);
                }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")){
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.ar_info);
                }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")){
                    selectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.wk_info);
                }

                // Deselect: reverses a pick. It lowers the side counter, the role counter on the
                // bean and in Constant, and selectedCount, drops the player from both shared
                // lists, refunds the credits and refreshes the labels. No limit is checked on this
                // path.
                selectedViewHolder.getMainLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The side is found by short code. A code matching neither team name
                        // leaves both side counters as they are.
                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                            team1Count--;
                            Log.e("Team1 count:",String.valueOf(team1Count));
                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                            team2Count--;
                            Log.e("Team2 count:",String.valueOf(team2Count));
                        }
                        // Cleared before notifyDataSetChanged so that getItemViewType reports
                        // ITEM_UNSELECTED on the rebind and the row switches to the plain layout.
                        mDataset.get(position).setSelected(false);
                        // Any type other than Batsmen, All-Rounders or WK is counted back as a
                        // bowler here, matching the final else of the select listener, which
                        // charges such types to the bowler counters.
                        if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")){
                            mDataset.get(position).removeBatsmenCount();
                            Constant.selectedBatsmen--;
                            selectedCount--;
                        }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")){
                            mDataset.get(position).removeAllRounderCount();
                            Constant.selectedAR--;
                            selectedCount--;
                        }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")){
                            mDataset.get(position).removeWKCount();
                            Constant.selectedWK--;
                            selectedCount--;
                        }else{
                            mDataset.get(position).removeBowlersCount();
                            Constant.selectedBowler--;
                            selectedCount--;
                        }

                        // Removal from selectedPlayers relies on the list's equality check against
                        // the same bean object that was added. The JSON list holds separate
                        // entries, so it is searched by player id below.
                        Constant.selectedPlayers.remove(mDataset.get(position));
                        // Compares the bean's string id with each entry's int id turned back into
                        // a string, ignoring case, and removes the matching entry by its index.
                        for(int j = 0; j< Constant.jsonBean.size(); j++){
                            if(mDataset.get(position).getPlayerId().equalsIgnoreCase(String.valueOf(Constant.jsonBean.get(j).getPlayerId()))){
                                Constant.jsonBean.remove(j);
                            }
                        }
                        // The refund uses the same parsed credit value that was deducted on
                        // selection. For example, 90.5 plus 9.5 returns the budget to 100.0.
                        availableCredits= availableCredits +(Float.parseFloat(mDataset.get(position).getCredits()));
                        // Every row is rebound because this row's view type has changed and
                        // because each row's listener holds the position it was bound with.
                        notifyDataSetChanged();
                        // The logged counts come from the clicked bean, the same counts that the
                        // role-maximum checks and checkMin read.
                        Log.e("Batsmen count: ",String.valueOf(mDataset.get(position).getBatsmenCount()));
                        Log.e("Bowler count: ",String.valueOf(mDataset.get(position).getBowlerCount()));
                        Log.e("WK count: ",String.valueOf(mDataset.get(position).getWkCount()));
                        Log.e("AR count: ",String.valueOf(mDataset.get(position).getAllRounderCount()));
                        // On the first tab the label shows the whole squad count. On any other tab
                        // it shows the clicked bean's count for that player's role, using the same
                        // four-way role split as above.
                        if(CreateTeamScreen.tabLayout.getSelectedTabPosition() == 0){
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(selectedCount));
                        }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")){
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getBatsmenCount()));
                        }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")){
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getAllRounderCount()));
                        }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")){
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getWkCount()));
                        }else{
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getBowlerCount()));
                        }

                        // The header strings are built as count, slash, limit. For example, 6
                        // picks against a limit of 11 give 6/11; credits print as a float, such as
                        // 90.5, followed by the total.
                        CreateTeamScreen.updateSelectedPlayersView(selectedCount+"/"+ Constant.totalPlayers);
                        CreateTeamScreen.updateCreditsView(availableCredits+"/"+Constant.totalCredits);
                    }
                });
                break;

            case ITEM_UNSELECTED:
                // Unselected rows are bound exactly like selected ones. Only the layout and the
                // click action differ.
                DataObjectHolderUnselected unselectedViewHolder = (DataObjectHolderUnselected)holder ;
                unselectedViewHolder.getPlayerNameText().setText(mDataset.get(position).getPlayerName());
                unselectedViewHolder.getPlayerPointsText().setText((mDataset.get(position).getPoints()));
                unselectedViewHolder.getPlayerPriceText().setText(mDataset.get(position).getCredits());
                unselectedViewHolder.getPlayerTeamNameText().setText(mDataset.get(position).getTeam_ShortCode());
                if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")){
                    unselectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.batsman_info);
                }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers")){
                    unselectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.bwl_info);
                }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")){
                    unselectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.ar_info);
                }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")){
                    unselectedViewHolder.getPlayerProfilePic().setImageResource(R.drawable.wk_info);
                }
                // Select: the checks run in a fixed order: squad size, side cap, role maximum on
                // the bean, credits, then the min and max shortfall checks. A refusal shows a
                // Toast and changes no counts or lists. Whatever the outcome, the logs and labels
                // at the end of the listener are refreshed.
                unselectedViewHolder.getMainLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Squad size is taken from the shared selectedPlayers list. When it
                        // already holds Constant.totalPlayers or more, control goes straight to
                        // the Max Players Allowed toast at the end.
                        if(Constant.selectedPlayers.size()<Constant.totalPlayers){

                            // The cap of 7 applies per side. A click is refused when the clicked
                            // player's side already has 7 or more, while picks from the other side
                            // are still allowed.
                            if((team1Count>=7 && mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1))
                                    || (team2Count>=7 && mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2))){

                                Toast.makeText(mContext,"You can select max 7 players from one team",Toast.LENGTH_SHORT).show();

                            }else{

                                // Four role branches follow, all with the same shape. The final
                                // else handles every type not matched above as a bowler.
                                if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")){

                                    // The role maximum compares the count held on the clicked bean
                                    // with Constant.maxBat. Equal already counts as full: with a
                                    // maximum of 5 and a count of 5, the click is refused.
                                    if(mDataset.get(position).getBatsmenCount()>=Constant.maxBat){
                                        Toast.makeText(mContext,"Max "+Constant.maxBat+" Batsmen Allowed",Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Equal credits are enough: with 9.0 left, a 9.0 credit
                                        // player is accepted and leaves 0.0. Float.parseFloat
                                        // throws NumberFormatException if the credits string is
                                        // not a number.
                                        if(availableCredits>=Float.parseFloat(mDataset.get(position).getCredits())){
                                            // checkMin must run before checkMax, because it writes
                                            // the shortfall and open-slot fields that checkMax
                                            // reads. checkMin skips the batsman minimum on a
                                            // batsman click, so minBatsmanCondition keeps what an
                                            // earlier click left. The batsman pinch path therefore
                                            // accepts only if an earlier non-batsman click set
                                            // that flag.
                                            minStatus = checkMin(position,mDataset.get(position).getBatsmenCount(),mDataset.get(position).getBowlerCount(),
                                                    mDataset.get(position).getWkCount(),mDataset.get(position).getAllRounderCount());
                                            maxStatus = checkMax(position);

                                            Log.e("miniumum Status : ", String.valueOf(minStatus));
                                            Log.e("maximum Status : ", String.valueOf(maxStatus));
                                            // If either check reports a pinch, the pick goes
                                            // through the flag tests below. When none of them
                                            // matches, the click adds nothing, and only the toasts
                                            // from the checks and the label refresh remain.
                                            if(minStatus || maxStatus)
                                            {
                                                // checkMax never writes the max flag of the clicked
                                                // role itself: a batsman click only touches the AR,
                                                // WK and bowler flags. So the maxBatsmanCondition
                                                // tested here keeps whatever an earlier click on
                                                // another role left in it. Like the plain path,
                                                // this path bumps the bean's role count and
                                                // Constant.selectedBatsmen.
                                                if(!maxBatsmanCondition && minBatsmanCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen"))
                                                {
                                                    mDataset.get(position).addBatsmenCount();
                                                    Constant.selectedBatsmen++;
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    // selectedPlayers is the list the squad-size gate
                                                    // counts, so this add is what eventually stops
                                                    // further picks at Constant.totalPlayers.
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    // The rebind reads only bean fields, so it does not
                                                    // matter that the JSON entry is appended after
                                                    // notifyDataSetChanged.
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    // The whole list is serialized on each accepted
                                                    // pick, so the logged string matches
                                                    // Constant.jsonBean right after the new entry is
                                                    // appended.
                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    // For a player of either named side, the earlier
                                                    // gate already keeps that side below 7, so this test
                                                    // passes. The counter then moves by short code, and
                                                    // a player of neither side moves neither counter.
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxBowlerCondition && minBowlerCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers"))
                                                {
                                                    // This branch and the WK and All-Rounders ones after
                                                    // it each test for a player type other than Batsmen.
                                                    // For the same player type, only the first inner
                                                    // branch can match under the outer Batsmen test.
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxWKCondition && minWKCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("WK"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxARCondition && minARCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // Plain path, used when neither check reports a
                                                // pinch. Like an accepted pinch pick, it bumps the
                                                // bean's role count and the Constant role counter,
                                                // which the deselect listener decrements.
                                                mDataset.get(position).addBatsmenCount();
                                                Constant.selectedBatsmen++;
                                                selectedCount++;
                                                availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                mDataset.get(position).setSelected(true);
                                                Constant.selectedPlayers.add(mDataset.get(position));
                                                notifyDataSetChanged();
                                                addIntoJsonBean(position);

                                                selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                if(team1Count<7 || team2Count<7){
                                                    if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                        team1Count++;
                                                        Log.e("Team1 count:",String.valueOf(team1Count));
                                                    }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                        team2Count++;
                                                        Log.e("Team2 count:",String.valueOf(team2Count));
                                                    }
                                                }
                                            }
                                        }else{
                                            // Reached when the player's credits exceed the credits
                                            // left. Nothing is changed; the labels are still
                                            // refreshed below.
                                            Toast.makeText(mContext,"Insufficient Credits",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")){
                                    // Same shape as the Batsmen branch, with Constant.maxAR as the
                                    // role limit. The toast text is built from the constant, so it
                                    // follows its value.
                                    if(mDataset.get(position).getAllRounderCount()>=Constant.maxAR){
                                        Toast.makeText(mContext,"Max "+Constant.maxAR+" All-Rounders Allowed",Toast.LENGTH_SHORT).show();
                                    }else{
                                        if(availableCredits>=Float.parseFloat(mDataset.get(position).getCredits())){

                                            // The counts come from the clicked All-Rounder's bean.
                                            // checkMin skips the All-Rounders minimum for it, so
                                            // minARCondition keeps the value an earlier click
                                            // left, and the All-Rounders pinch path depends on it.
                                            minStatus = checkMin(position,mDataset.get(position).getBatsmenCount(),mDataset.get(position).getBowlerCount(),
                                                    mDataset.get(position).getWkCount(),mDataset.get(position).getAllRounderCount());
                                            maxStatus = checkMax(position);
                                            if(minStatus || maxStatus)
                                            {
                                                if(!maxBatsmanCondition && minBatsmanCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxBowlerCondition && minBowlerCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxWKCondition && minWKCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("WK"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxARCondition && minARCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders"))
                                                {
                                                    // Accepted All-Rounder pinch pick. The bean and
                                                    // Constant All-Rounder counters go up together, and
                                                    // they are the same counters the deselect listener
                                                    // lowers.
                                                    mDataset.get(position).addAllRounderCount();
                                                    Constant.selectedAR++;
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // Plain All-Rounder path, taken when neither check
                                                // reported a pinch. It raises the same counters as
                                                // the pinch path above.
                                                mDataset.get(position).addAllRounderCount();
                                                Constant.selectedAR++;
                                                selectedCount++;
                                                availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                mDataset.get(position).setSelected(true);
                                                Constant.selectedPlayers.add(mDataset.get(position));
                                                notifyDataSetChanged();
                                                addIntoJsonBean(position);

                                                selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                if(team1Count<7 || team2Count<7){
                                                    if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                        team1Count++;
                                                        Log.e("Team1 count:",String.valueOf(team1Count));
                                                    }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                        team2Count++;
                                                        Log.e("Team2 count:",String.valueOf(team2Count));
                                                    }
                                                }

                                            }

                                        }else{
                                            // Not enough credits for this All-Rounder. No counts
                                            // change.
                                            Toast.makeText(mContext,"Insufficient Credits",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")){
                                    // Wicket-keeper branch, limited by Constant.maxWk on the
                                    // clicked bean's keeper count.
                                    if(mDataset.get(position).getWkCount()>=Constant.maxWk){
                                        Toast.makeText(mContext,"Max "+ Constant.maxWk+" Wicket Keeper Allowed",Toast.LENGTH_SHORT).show();
                                    }else{
                                        if(availableCredits>=Float.parseFloat(mDataset.get(position).getCredits())){
                                            // As for the other roles, checkMin skips the keeper
                                            // minimum on a keeper click, so only an earlier click
                                            // can have set minWKCondition for the pinch path
                                            // below.
                                            minStatus = checkMin(position,mDataset.get(position).getBatsmenCount(),mDataset.get(position).getBowlerCount(),
                                                    mDataset.get(position).getWkCount(),mDataset.get(position).getAllRounderCount());
                                            maxStatus = checkMax(position);
                                            if(minStatus || maxStatus)
                                            {
                                                if(!maxBatsmanCondition && minBatsmanCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxBowlerCondition && minBowlerCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxWKCondition && minWKCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("WK"))
                                                {
                                                    // Accepted keeper pinch pick. The keeper counters on
                                                    // the bean and in Constant rise together, so a later
                                                    // deselect lowers both.
                                                    mDataset.get(position).addWkCount();
                                                    Constant.selectedWK++;
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxARCondition && minARCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // Plain keeper path, taken when neither check
                                                // reported a pinch.
                                                mDataset.get(position).addWkCount();
                                                Constant.selectedWK++;
                                                selectedCount++;
                                                availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                mDataset.get(position).setSelected(true);
                                                Constant.selectedPlayers.add(mDataset.get(position));
                                                notifyDataSetChanged();
                                                addIntoJsonBean(position);

                                                selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                if(team1Count<7 || team2Count<7){
                                                    if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                        team1Count++;
                                                        Log.e("Team1 count:",String.valueOf(team1Count));
                                                    }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                        team2Count++;
                                                        Log.e("Team2 count:",String.valueOf(team2Count));
                                                    }
                                                }

                                            }

                                        }else{
                                            Toast.makeText(mContext,"Insufficient Credits",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }else{
                                    // Final else: every type not matched above, whether labelled
                                    // Bowlers or not, is limited by Constant.maxBowler.
                                    if(mDataset.get(position).getBowlerCount()>=Constant.maxBowler){
                                        Toast.makeText(mContext,"Max "+Constant.maxBowler+" Bowler Allowed",Toast.LENGTH_SHORT).show();
                                    }else{
                                        if(availableCredits>=Float.parseFloat(mDataset.get(position).getCredits())){
                                            minStatus = checkMin(position,mDataset.get(position).getBatsmenCount(),mDataset.get(position).getBowlerCount(),
                                                    mDataset.get(position).getWkCount(),mDataset.get(position).getAllRounderCount());
                                            maxStatus = checkMax(position);
                                            if(minStatus || maxStatus)
                                            {
                                                if(!maxBatsmanCondition && minBatsmanCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxBowlerCondition && minBowlerCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers"))
                                                {
                                                    // The bowler pinch path requires the type to equal
                                                    // Bowlers ignoring case. A type that falls into this
                                                    // else under another label can only take the plain
                                                    // path below, and a pinch click for it selects
                                                    // nothing.
                                                    mDataset.get(position).addBowlerCount();
                                                    Constant.selectedBowler++;
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxWKCondition && minWKCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("WK"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                } else if(!maxARCondition && minARCondition
                                                        && mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders"))
                                                {
                                                    selectedCount++;
                                                    availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                    mDataset.get(position).setSelected(true);
                                                    Constant.selectedPlayers.add(mDataset.get(position));
                                                    notifyDataSetChanged();
                                                    addIntoJsonBean(position);

                                                    selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                    Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                    if(team1Count<7 || team2Count<7){
                                                        if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                            team1Count++;
                                                            Log.e("Team1 count:",String.valueOf(team1Count));
                                                        }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                            team2Count++;
                                                            Log.e("Team2 count:",String.valueOf(team2Count));
                                                        }
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // Plain bowler path. It raises the bowler counters
                                                // for any type that reached this else, which matches
                                                // how the deselect listener lowers them.
                                                mDataset.get(position).addBowlerCount();
                                                Constant.selectedBowler++;
                                                selectedCount++;
                                                availableCredits=availableCredits - (Float.parseFloat(mDataset.get(position).getCredits()));

                                                mDataset.get(position).setSelected(true);
                                                Constant.selectedPlayers.add(mDataset.get(position));
                                                notifyDataSetChanged();
                                                addIntoJsonBean(position);

                                                selectedPlayersJson= gson.toJson(Constant.jsonBean);
                                                Log.e("SelectedPlayers JSON: ",selectedPlayersJson);
                                                if(team1Count<7 || team2Count<7){
                                                    if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName1)){
                                                        team1Count++;
                                                        Log.e("Team1 count:",String.valueOf(team1Count));
                                                    }else if(mDataset.get(position).getTeam_ShortCode().equalsIgnoreCase(teamName2)){
                                                        team2Count++;
                                                        Log.e("Team2 count:",String.valueOf(team2Count));
                                                    }
                                                }

                                            }

                                        }else{
                                            Toast.makeText(mContext,"Insufficient Credits",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }

                        }else{
                            // The squad is already full. The log and label refresh below still
                            // run.
                            Toast.makeText(mContext,"Max "+Constant.totalPlayers+" Players Allowed",Toast.LENGTH_SHORT).show();
                        }
                        // These logs and the label updates run after every select click, whether
                        // the pick was accepted or refused.
                        Log.e("Batsmen count: ",String.valueOf(mDataset.get(position).getBatsmenCount()));
                        Log.e("Bowler count: ",String.valueOf(mDataset.get(position).getBowlerCount()));
                        Log.e("WK count: ",String.valueOf(mDataset.get(position).getWkCount()));
                        Log.e("AR count: ",String.valueOf(mDataset.get(position).getAllRounderCount()));
                        if(CreateTeamScreen.tabLayout.getSelectedTabPosition() == 0){
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(selectedCount));
                        }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen")){
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getBatsmenCount()));
                        }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders")){
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getAllRounderCount()));
                        }else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("WK")){
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getWkCount()));
                        }else{
                            CreateTeamScreen.textview_playercounts1.setText(String.valueOf(mDataset.get(position).getBowlerCount()));
                        }
                        CreateTeamScreen.updateSelectedPlayersView(selectedCount+"/"+ Constant.totalPlayers);
                        CreateTeamScreen.updateCreditsView(availableCredits+"/"+Constant.totalCredits);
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
        // The view type follows the bean's selected flag, so changing that flag and calling
        // notifyDataSetChanged is how a row swaps layouts.
        return (mDataset.get(position).isSelected())  ? ITEM_SELECTED : ITEM_UNSELECTED  ;
    }

    // View Holder for Selected Items

    public static class DataObjectHolderSelected extends RecyclerView.ViewHolder
    {
        /**
         * Both holders look up the same ids, so each row layout must define them. mainLayout must
         * be a LinearLayout, or the cast throws ClassCastException.
         */
        private TextView playerNameText;
        private TextView playerPriceText;
        private TextView playerPointsText;
        private TextView playerTeamNameText;
        private ImageView playerProfilePic;
        private LinearLayout mainLayout;

        /**
         * The views are found once here and reused on every bind through the getters below.
         */
        public DataObjectHolderSelected(View itemView) {
            super(itemView);
            playerNameText=(TextView)itemView.findViewById(R.id.best11_player_name);
            playerPriceText=(TextView)itemView.findViewById(R.id.best11_player_price);
            playerPointsText=(TextView)itemView.findViewById(R.id.best11_player_points);
            playerTeamNameText=(TextView)itemView.findViewById(R.id.best11_team_name);
            playerProfilePic=(ImageView)itemView.findViewById(R.id.best11_player_profile);
            mainLayout=(LinearLayout) itemView.findViewById(R.id.main_best11_layout);
        }

        public LinearLayout getMainLayout(){
            return mainLayout;
        }

        public ImageView getPlayerProfilePic(){
            return playerProfilePic;
        }

        public TextView getPlayerNameText(){
            return playerNameText;
        }

        public TextView getPlayerPriceText(){
            return playerPriceText;
        }

        public TextView getPlayerPointsText(){
            return playerPointsText;
        }

        public TextView getPlayerTeamNameText(){
            return playerTeamNameText;
        }
    }

    // View Holder for Unselected Items

    public static class DataObjectHolderUnselected extends RecyclerView.ViewHolder
    {
        /**
         * Identical to the selected holder but built on the plain row layout. The separate class
         * lets onBindViewHolder cast by view type.
         */
        private TextView playerNameText;
        private TextView playerPriceText;
        private TextView playerPointsText;
        private TextView playerTeamNameText;
        private ImageView playerProfilePic;
        private LinearLayout mainLayout;

        /**
         * The lookups mirror the selected holder. A missing id gives a null view and fails at the
         * first bind that uses it.
         */
        public DataObjectHolderUnselected(View itemView) {
            super(itemView);
            playerNameText=(TextView)itemView.findViewById(R.id.best11_player_name);
            playerPriceText=(TextView)itemView.findViewById(R.id.best11_player_price);
            playerPointsText=(TextView)itemView.findViewById(R.id.best11_player_points);
            playerTeamNameText=(TextView)itemView.findViewById(R.id.best11_team_name);
            playerProfilePic=(ImageView)itemView.findViewById(R.id.best11_player_profile);
            mainLayout=(LinearLayout) itemView.findViewById(R.id.main_best11_layout);
        }

        public LinearLayout getMainLayout(){
            return mainLayout;
        }

        public ImageView getPlayerProfilePic(){
            return playerProfilePic;
        }

        public TextView getPlayerNameText(){
            return playerNameText;
        }

        public TextView getPlayerPriceText(){
            return playerPriceText;
        }

        public TextView getPlayerPointsText(){
            return playerPointsText;
        }

        public TextView getPlayerTeamNameText(){
            return playerTeamNameText;
        }
    }


    /**
     * Reports whether the open slots are no more than the combined shortfall of the three roles
     * other than the clicked one. If so, it sets the max flag of each of those roles that still
     * needs players, clears the rest, shows a Toast per set flag and returns true. Otherwise it
     * returns false and leaves every flag unchanged. Example for a batsman click: 2 open slots and
     * shortfalls of AR 1, keeper 0 and bowler 1 give 2 <= 2, so the AR and bowler flags are set
     * and the keeper flag is cleared.
     */
    private boolean checkMax(int position) {

        boolean blocked = false;

        // A role past its minimum has a negative shortfall. Clamping to 0 stops it from offsetting
        // another role's need in the sums below; for example, AR -2 and bowler 2 would otherwise
        // sum to 0.
        if(remainingWK<0)
        {
            remainingWK = 0;
        }

        if(remainingBowler < 0)
        { remainingBowler = 0; }

        if(remainingBatsman <0)
        { remainingBatsman = 0; }

        if(remainingAR<0)
        { remainingAR = 0;}

        // Each role block sums the shortfalls of the other three roles only. The clicked role's
        // own flag is never written here.
        if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen"))
        {
            if (totalRemainingPlayers <= (remainingAR + remainingBowler + remainingWK))
            {
                // maxStatus still holds the previous click's result here, because the caller
                // assigns the return value only after this method ends.
                Log.e("method maximum status: ", String.valueOf(maxStatus));
                if(remainingAR > 0)
                {
                    maxARCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 1 All-Rounder!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxARCondition = false;
                }
                if(remainingWK > 0)
                {
                    maxWKCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 1 Wicket-Keeper!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxWKCondition = false;
                }
                if(remainingBowler >0)
                {
                    maxBowlerCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 3 Bowlers!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxBowlerCondition = false;
                }
                blocked = true;
            }
            else
            {
                blocked = false;
            }
        }
        else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("WK"))
        {
            // Keeper click: the all-rounder, batsman and bowler shortfalls are summed and flagged.
            if (totalRemainingPlayers <= (remainingAR + remainingBowler + remainingBatsman))
            {
                Log.e("method maximum status: ", String.valueOf(maxStatus));
                if(remainingAR > 0)
                {
                    maxARCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 1 All-Rounder!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxARCondition = false;
                }
                if(remainingBatsman > 0)
                {
                    maxBatsmanCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 3 Batsmen!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxBatsmanCondition = false;
                }
                if(remainingBowler >0)
                {
                    maxBowlerCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 3 Bowlers!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxBowlerCondition = false;
                }
                blocked = true;
            }
            else
            {
                blocked = false;
            }
        }
        else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers"))
        {
            // Bowler click: the all-rounder, keeper and batsman shortfalls are summed and flagged.
            if(totalRemainingPlayers <= (remainingAR + remainingBatsman + remainingWK))
            {
                Log.e("method maximum status: ", String.valueOf(maxStatus));

                if(remainingAR > 0)
                {
                    maxARCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 1 All-Rounder!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxARCondition = false;
                }
                if(remainingWK > 0)
                {
                    maxWKCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 1 Wicket-Keeper!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxWKCondition = false;
                }
                if(remainingBatsman >0)
                {
                    maxBatsmanCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 3 Batsmen!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxBatsmanCondition = false;
                }
                blocked = true;
            }
            else
            {
                blocked = false;
            }
        }
        else if(mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders"))
        {
            // All-rounder click: the batsman, keeper and bowler shortfalls are summed and flagged.
            if (totalRemainingPlayers <= (remainingBatsman + remainingBowler + remainingWK))
            {
                Log.e("method maximum status: ", String.valueOf(maxStatus));

                if(remainingBatsman > 0)
                {
                    maxBatsmanCondition = true;
                    Toast.makeText(mContext,"You need to have atleast 3 Batsmen!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxBatsmanCondition = false;
                }
                if(remainingWK > 0)
                {
                    maxWKCondition = true;
                    Toast.makeText(mContext,"You need to have atleast a Wicket-Keeper!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxWKCondition = false;
                }
                if(remainingBowler >0)
                {
                    maxBowlerCondition = true;
                    Toast.makeText(mContext,"You need to have Bowlers!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    maxBowlerCondition = false;
                }
                blocked = true;
            }
            else
            {
                blocked = false;
            }
        }

        // The result is false for a player type that matches none of the four labels.
        return blocked;
    }

    /**
     * Computes each role's shortfall and the open slots from the clicked bean's counts, then tests
     * the roles other than the clicked one in the order batsman, all-rounder, bowler, keeper. At
     * the first role whose shortfall is at least the open slots, it shows a Toast, sets that
     * role's min flag and returns true. Otherwise it clears each flag it tested and returns false.
     * Example: total 11 with 2 batsmen, 3 bowlers, 1 keeper and 1 all-rounder leaves 4 slots; on a
     * bowler click, a batsman minimum of 3 gives shortfall 1, and 4 <= 1 fails.
     */
    private boolean checkMin(int position,int batmanCount, int bowlerCount, int wkCount, int allRounderCount) {

        boolean blocked = false;

        // A shortfall turns negative once a role passes its minimum. The tests below use it raw,
        // and a negative shortfall can only meet them if the open slots are negative too.
        remainingBatsman = Constant.minBat-batmanCount;
        remainingBowler = Constant.minBowler-bowlerCount;
        remainingAR = Constant.minAR-allRounderCount;
        remainingWK = Constant.minWk-wkCount;
        // The open slots are counted from the clicked bean's four role counts, not from
        // selectedCount or the Constant counters.
        totalRemainingPlayers = Constant.totalPlayers - (batmanCount + bowlerCount + wkCount + allRounderCount);

        // An overshoot of exactly one slot is treated as zero open slots. Larger overshoots stay
        // negative.
        if(totalRemainingPlayers ==-1)
        {
            totalRemainingPlayers = 0;
        }

        // The clicked role's own minimum is skipped, since picking a player of that role can only
        // reduce its own shortfall.
        if(!mDataset.get(position).getPlayerType().equalsIgnoreCase("Batsmen") )
        {
            // Equal counts as a pinch. With 2 open slots and 2 batsmen still needed, every
            // remaining slot must go to batsmen, so this non-batsman click is flagged.
            if (totalRemainingPlayers <=remainingBatsman)
            {
                // The message text is fixed and does not read Constant.minBat. The same holds for
                // the other three role messages.
                Toast.makeText(mContext,"Min 3 batsman required!",Toast.LENGTH_SHORT).show();
                minBatsmanCondition = true;
                // Returning here leaves the all-rounder, bowler and keeper flags as an earlier
                // call set them.
                return true;
            }
            else {

                // The chained assignment clears the flag and keeps blocked false in one step.
                blocked = minBatsmanCondition=false;
            }
        }

        // The all-rounder test is reached only if the batsman test did not return, so at most one
        // min flag is set per call.
        if(!mDataset.get(position).getPlayerType().equalsIgnoreCase("All-Rounders"))
        {
            if (totalRemainingPlayers <=remainingAR)
            {
                Toast.makeText(mContext,"Min 1 all rounders required!",Toast.LENGTH_SHORT).show();
                minARCondition = true;
                return true;
            }
            else {
                blocked = minARCondition=false;
            }
        }

        // The bowler test follows the same rule, skipped on a bowler click.
        if(!mDataset.get(position).getPlayerType().equalsIgnoreCase("Bowlers") )
        {
            if (totalRemainingPlayers <=remainingBowler)
            {
                Toast.makeText(mContext,"Min 3 bowlers required!",Toast.LENGTH_SHORT).show();
                minBowlerCondition = true;
                return true;
            }
            else {

                blocked = minBowlerCondition=false;
            }
        }

        // The keeper test is last. Passing it means no role other than the clicked one is in a
        // pinch.
        if(!mDataset.get(position).getPlayerType().equalsIgnoreCase("WK"))
        {
            if (totalRemainingPlayers <=remainingWK)
            {
                Toast.makeText(mContext,"Min 1 wicket keeper required!",Toast.LENGTH_SHORT).show();
                minWKCondition = true;
                return true;
            }
            else {

                blocked = minWKCondition=false;
            }
        }

        // The four flags are logged only when no early return fired.
        Log.e("min WK: ", String.valueOf(minWKCondition));
        Log.e("min Bowler: ", String.valueOf(minBowlerCondition));
        Log.e("min Batsmen: ", String.valueOf(minBatsmanCondition));
        Log.e("min AR: ", String.valueOf(minARCondition));

        // blocked is only ever assigned false in this method, so reaching here always returns
        // false; true comes only from the early returns.
        return blocked;
    }

    /**
     * Appends one JSON entry for the clicked player to Constant.jsonBean. The select listener
     * calls it after adding the bean to selectedPlayers and before serializing the list, so each
     * logged snapshot includes the new entry. The same matchId fills both match fields, and the
     * player id is parsed to an int, so a non-numeric id throws NumberFormatException before
     * anything is appended.
     */
    private void addIntoJsonBean(int position) {

        SelectedPlayersJsonBean selectedPlayersJsonBean=new SelectedPlayersJsonBean();
        selectedPlayersJsonBean.setMatchDetailId(Integer.parseInt(matchId));
        selectedPlayersJsonBean.setMatchScheduleId(Integer.parseInt(matchId));
        selectedPlayersJsonBean.setPlayerId(Integer.parseInt(mDataset.get(position).getPlayerId()));
        // The captain and vice-captain markers are copied as 1 or 0 from the bean's flags as they
        // stand when this method runs.
        if(mDataset.get(position).isViceCaptain())
        {
            selectedPlayersJsonBean.setViceCaptain(1);
        }
        else
        {
            selectedPlayersJsonBean.setViceCaptain(0);
        }

        if(mDataset.get(position).isCaptain())
        {
            selectedPlayersJsonBean.setCaptainId(1);
        }
        else
        {
            selectedPlayersJsonBean.setCaptainId(0);
        }
        // Entries built here always carry a user team number of 0.
        selectedPlayersJsonBean.setUserTeamNo(0);
        // The entry is appended at the end, so Constant.jsonBean keeps pick order. The deselect
        // listener removes entries by matching player id.
        Constant.jsonBean.add(selectedPlayersJsonBean);


    }
}
