/*
 * Binds match beans to cards showing both team names and logos, joined counts, the tournament name
 * and a live countdown to one hour before each match starts. Each bind parses the row's start time
 * and its supplied current timestamp, then runs a per-holder CountDownTimer on the gap between
 * them. When the timer finishes, it marks that row's slot in the creatable list false. Both card
 * buttons read that flag before opening the team-creation or leagues screen, passing the match's
 * ids and names as intent extras. The dataset and the last chosen row sit in static fields, so
 * they outlive any one adapter instance.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.CreateTeamScreen;
import a11.myteam.com.myteam11v1.HomeScreen;
import a11.myteam.com.myteam11v1.LeaguesScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.Constant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MatchesHomeFragmentAdapter extends RecyclerView.Adapter<MatchesHomeFragmentAdapter.DataObjectHolder> {
    /**
     * Static, so constructing a new adapter replaces the list seen through this field by every
     * instance.
     */
    public static List<MatchesHomeBean> mDataset;
    /**
     * Index into mDataset of the row whose leagues button was last used to open the leagues
     * screen.
     */
    public static int SELECTED_POSITION= 0;
    private Context mContext;
    /**
     * One flag per row, indexed by adapter position; a row stays true until its timer finishes.
     * Filled in the constructor using the dataset's size at that moment.
     */
    private List<Boolean> creatable = new ArrayList<>();

    /**
     * Caches the card's views plus the timer currently driving its text, so a rebind or detach can
     * cancel that timer.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView firstTeam;
        TextView secondTeam;
        TextView matchTimer;
        ImageView teamUrl1;
        ImageView teamUrl2;
        TextView teamsCountText;
        TextView leaguesCountText;
        TextView tournamentNameText;
        LinearLayout viewLeagueBtn;
        LinearLayout createTeamBtn;
        /**
         * Null until the first bind that parses both timestamps.
         */
        CountDownTimer countDownTimer;

        public DataObjectHolder(View itemView) {
            super(itemView);
            firstTeam = (TextView) itemView.findViewById(R.id.cardview_FirstTeamName);
            secondTeam = (TextView) itemView.findViewById(R.id.cardview_SecondTeamName);
            matchTimer = (TextView) itemView.findViewById(R.id.match_timer);
            teamsCountText = (TextView) itemView.findViewById(R.id.teams_count_text);
            leaguesCountText = (TextView) itemView.findViewById(R.id.leagues_joined_count_text);
            teamUrl1 = (ImageView)itemView.findViewById(R.id.team_url1);
            teamUrl2 = (ImageView)itemView.findViewById(R.id.team_url2);
            tournamentNameText = (TextView) itemView.findViewById(R.id.tournament_name) ;
            viewLeagueBtn = (LinearLayout) itemView.findViewById(R.id.button2) ;
            createTeamBtn = (LinearLayout) itemView.findViewById(R.id.button1) ;
        }

    }

    public MatchesHomeFragmentAdapter(List<MatchesHomeBean> myDataset, Context mContext) {
        this.mDataset = myDataset;
        this.mContext = mContext;
        // Every row starts out creatable; a list of 3 matches gives [true, true, true].
        for (int i=0;i<mDataset.size();i++){
            creatable.add(i,true);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MatchesHomeFragmentAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.matches_home_list_item, parent, false);
        MatchesHomeFragmentAdapter.DataObjectHolder dataObjectHolder = new MatchesHomeFragmentAdapter.DataObjectHolder(v);
        return dataObjectHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MatchesHomeFragmentAdapter.DataObjectHolder holder, final int position) {
        // Keeps this holder out of the recycled pool, so its timer and the position captured by
        // the listeners below are not handed to another row.
        holder.setIsRecyclable(false);
        holder.firstTeam.setText(mDataset.get(position).getTeamName1());
        holder.secondTeam.setText(mDataset.get(position).getTeamName2());
        holder.leaguesCountText.setText(mDataset.get(position).getLeaguesJoinedCount());
        holder.teamsCountText.setText(mDataset.get(position).getTeamsJoinedCount());
        holder.tournamentNameText.setText(mDataset.get(position).getTournamentName());
        final String dtStart = mDataset.get(position).getStartTime();
        // The start time and current timestamp both use day-month-year with 24-hour time. A string
        // in any other pattern throws ParseException, which skips the timer, so the row keeps its
        // default timer text and stays creatable.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date d2 = format.parse(dtStart);
            SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date d1 = f.parse(mDataset.get(position).getCurrentTimeStamp());
            // Example: a start of 18:00:00 and a current time of 15:30:00 on the same day give
            // 9,000,000 ms minus 3,600,000 = 5,400,000 ms, so the row locks at 17:00.
            long diff = d2.getTime() - d1.getTime() - DateUtils.HOUR_IN_MILLIS;

            // A zero or negative diff makes the timer finish at once, so a row less than an hour
            // from its start is locked immediately. A holder bound again drops its earlier timer.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // Ticks once per second with the milliseconds remaining.
            holder.countDownTimer = new CountDownTimer(diff, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Hours left within the current day: for 93,784,000 ms (1 day 2 h 3 min 4 s),
                    // toHours is 26 and toDays*24 is 24, leaving 2.
                    long hourTime = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)-TimeUnit.MILLISECONDS.toDays(millisUntilFinished)*24;
                    // Each field is the remainder of the next larger unit, so the example above
                    // renders "01:02:03:04".
                    String hms = String.format("%02d:%02d:%02d:%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished), hourTime,
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    holder.matchTimer.setText(hms);

                }

                public void onFinish() {
                    // Locks the row; from now on both buttons show a toast instead of opening a
                    // screen.
                    creatable.set(position,false);
                    holder.matchTimer.setText("TIME'S UP!!"); //On finish change timer text


                }
            }.start();
            } catch (ParseException e) {
            e.printStackTrace();
        }

        // Checks run in order: the row is still creatable, fewer than 4 teams are joined, and at
        // least one league exists. The team-creation screen opens only when all three pass.
        holder.createTeamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the currently selected home tab into a shared constant before leaving this
                // screen.
                Constant.tabPosition = HomeScreen.tabLayout.getSelectedTabPosition();
                if (creatable.get(position)) {
                    // The count string must be numeric; a joined count of 3 passes, while 4 shows
                    // the limit toast.
                    if (Integer.parseInt(mDataset.get(position).getTeamsJoinedCount()) < 4) {
                        if (Integer.parseInt(mDataset.get(position).getLeaguesCount()) > 0) {
                            Intent intent = new Intent(mContext, CreateTeamScreen.class);
                            intent.putExtra("MatchId", mDataset.get(position).getMatchId());
                            intent.putExtra("Team1", mDataset.get(position).getTeam1Id());
                            intent.putExtra("Team2", mDataset.get(position).getTeam2Id());
                            intent.putExtra("TeamName1", mDataset.get(position).getTeamName1());
                            intent.putExtra("TeamName2", mDataset.get(position).getTeamName2());
                            intent.putExtra("leaguesCount",mDataset.get(position).getLeaguesCount());
                            // "Timer" carries the raw start-time string, not the time remaining.
                            intent.putExtra("Timer", dtStart);
                            mContext.startActivity(intent);
                        }else{
                            // A non-cancelable dialog whose only OK button just dismisses it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setCancelable(false);
                            builder.setTitle("");
                            builder.setMessage("League Doesn't open till now for this match you can join this match");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) { }});
                            AlertDialog alert=builder.create();
                            alert.show();
                        }

                    }else{
                        Toast.makeText(mContext, "You can't create more than 4 teams!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext, "You can't create team at this moment.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Gated only by the creatable flag; no team or league count is checked here.
        holder.viewLeagueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.tabPosition = HomeScreen.tabLayout.getSelectedTabPosition();
                if (creatable.get(position)) {
                    SELECTED_POSITION = position;
                    Intent intent = new Intent(mContext, LeaguesScreen.class);
                    intent.putExtra("MatchId", mDataset.get(position).getMatchId());
                    intent.putExtra("Team1", mDataset.get(position).getTeam1Id());
                    intent.putExtra("Team2", mDataset.get(position).getTeam2Id());
                    intent.putExtra("TeamName1", mDataset.get(position).getTeamName1());
                    intent.putExtra("TeamName2", mDataset.get(position).getTeamName2());
                    intent.putExtra("Timer", dtStart);
                    intent.putExtra("CurrentTime",mDataset.get(position).getCurrentTimeStamp());
                    intent.putExtra("leaguesCount",mDataset.get(position).getLeaguesCount());
                    // Always false when the leagues screen is opened from this card.
                    intent.putExtra("isTeamCreated", false);
                    mContext.startActivity(intent);

                }else{
                    Toast.makeText(mContext, "You can't join any leagues at this moment.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Logos load asynchronously, showing the placeholder drawable until each URL resolves,
        // then cross-fading.
        Glide.with(mContext)
                .load(mDataset.get(position).getTeamName1Url())
                .placeholder(R.drawable.bowler)
                .crossFade()
                .into(holder.teamUrl1);

        Glide.with(mContext)
                .load(mDataset.get(position).getTeamName2Url())
                .placeholder(R.drawable.bowler)
                .crossFade()
                .into(holder.teamUrl2);
    }

    // Holders are never recycled, so one that leaves the list is not bound again.
    @Override
    public void onViewDetachedFromWindow(MatchesHomeFragmentAdapter.DataObjectHolder holder) {
        // Stops the ticks for a card that leaves the window.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
