/*
 * Binds league standings rows (position, team name, points, rank) into RecyclerView items and
 * turns a tap on a row into a launch of Best11GraphicalScreen for that team. The match id given to
 * the constructor goes with every launch, while the team id and team name come from the tapped
 * row. When matchStatus is true, a tap opens the screen only if the row's team name equals the
 * team name stored in PrefManager; other rows show a toast instead.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.LeagueDetailsBean;
import a11.myteam.com.myteam11v1.Best11GraphicalScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class LeagueDetailsAdapter extends RecyclerView.Adapter<LeagueDetailsAdapter.DataObjectHolder>{
    /**
     * One bean per row; getItemCount returns its size, and each bind and click reads the entry at
     * the bound position.
     */
    private List<LeagueDetailsBean> leagueDetailsBeen;
    private Context mContext;
    private String matchId, teamId;
    /**
     * Selects the click behaviour: true lets only the user's own team row open the team screen,
     * false lets any row open it.
     */
    private Boolean matchStatus;

    /**
     * Looks up the four text views and the clickable row layout once per inflated item, so each
     * bind only has to set text.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView teamNameText, teamNamePosition, teamPoints, teamRank;
        private RelativeLayout league_details_item_layout;

        public DataObjectHolder(View itemView) {
            super(itemView);
            teamNameText = (TextView) itemView.findViewById(R.id.league_details_team_name);
            teamNamePosition = (TextView) itemView.findViewById(R.id.league_details_team_position);
            teamPoints = (TextView) itemView.findViewById(R.id.league_details_team_points_text);
            teamRank = (TextView) itemView.findViewById(R.id.league_details_team_rank_text);
            league_details_item_layout = (RelativeLayout) itemView.findViewById(R.id.league_details_item_layout);
        }

        public RelativeLayout getLeague_details_item_layout() {
            return league_details_item_layout;
        }

        public TextView getTeamNameText() {
            return teamNameText;
        }

        public TextView getTeamNamePosition() {
            return teamNamePosition;
        }

        public TextView getTeamPoints() {
            return teamPoints;
        }

        public TextView getTeamRank() {
            return teamRank;
        }
    }

    public LeagueDetailsAdapter(Context mContext, String matchId, String teamId, List<LeagueDetailsBean> leagueDetailsBeen, Boolean matchStatus) {
        this.leagueDetailsBeen = leagueDetailsBeen;
        this.mContext = mContext;
        this.matchId = matchId;
        this.teamId = teamId;
        this.matchStatus = matchStatus;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.league_details_recyclerview_list_item, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // Fills the row from the bean at this position, sending position, name, points and rank
        // each to its own text view.
        holder.getTeamNamePosition().setText(leagueDetailsBeen.get(position).getTeamPostion());
        holder.getTeamNameText().setText(leagueDetailsBeen.get(position).getTeamName());
        holder.getTeamPoints().setText(leagueDetailsBeen.get(position).getTeamPoints());
        holder.getTeamRank().setText(leagueDetailsBeen.get(position).getTeamRank());

        // The listener captures the position passed to this bind, and the click reads that index
        // of the list.
        holder.getLeague_details_item_layout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (matchStatus){
                    // The stored team name is read again on every click, so a change in
                    // preferences applies to the next tap.
                    PrefManager prefManager = new PrefManager(mContext);
                    String myTeamName = prefManager.getTeamName();
                    // The match is by exact string, e.g. a stored name "Tigers" opens only the row
                    // named "Tigers", while a row named "tigers" gets the toast.
                    if (myTeamName.equals(leagueDetailsBeen.get(position).getTeamName())) {
                        Intent graph = new Intent(mContext, Best11GraphicalScreen.class);
                        graph.putExtra("MatchId", matchId);
                        graph.putExtra("TeamID", leagueDetailsBeen.get(position).getTeam_id());
                        graph.putExtra("TeamName", leagueDetailsBeen.get(position).getTeamName());
                        mContext.startActivity(graph);
                    }
                    else
                        Toast.makeText(mContext, "You cant see another players until match starts.", Toast.LENGTH_SHORT).show();
                }else {
                    // With matchStatus false, every row opens the screen with the same three
                    // extras as the own-team branch.
                    Intent graph = new Intent(mContext, Best11GraphicalScreen.class);
                    graph.putExtra("MatchId", matchId);
                    graph.putExtra("TeamID", leagueDetailsBeen.get(position).getTeam_id());
                    graph.putExtra("TeamName", leagueDetailsBeen.get(position).getTeamName());
                    mContext.startActivity(graph);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return leagueDetailsBeen.size();
    }
}
