/*
 * Lists the user's joined leagues as cards showing the league title, winning info, rank, league id
 * and team name. Tapping a card opens the league details screen. It passes that league's id, the
 * match id given to the constructor and the entry's team id. A click-listener interface is kept in
 * a static field through a setter, and the holder's onClick forwards to it with the holder's
 * position.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.MyLeaguesBean;
import a11.myteam.com.myteam11v1.LeagueDetailsScreen;
import a11.myteam.com.myteam11v1.R;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class MyLeaguesAdapter extends RecyclerView.Adapter<MyLeaguesAdapter.MyViewHolder> {
    private List<MyLeaguesBean> myLeaguesBeen;
    /**
     * matchId stays fixed for the adapter, while teamId and id are overwritten with the tapped
     * entry's values on each card tap.
     */
    String matchId;
    String teamId;
    String id;
    /**
     * Static, so setting it through any instance replaces it for all of them.
     */
    private static MyClickListener myClickListener;
    private Context mContext;

    public MyLeaguesAdapter(List<MyLeaguesBean> myLeaguesBeen, String matchId,Context mContext) {
        this.myLeaguesBeen = myLeaguesBeen;
        this.mContext = mContext;
        this.matchId = matchId;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        MyLeaguesAdapter.myClickListener = myClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                . inflate(R.layout.my_leagues_recyclerview_item_list, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each bind fills five text views from the bean at this position, using the holder's
        // getters for its cached views.
        holder.getLeagueName().setText(myLeaguesBeen.get(position).getWinning_Detail_Title());
        holder.getLeagueWinningStat().setText(myLeaguesBeen.get(position).getLeagueWinningStat());
        holder.getLeagueRank().setText(myLeaguesBeen.get(position).getLeagueRank());
        holder.getMy_league_leagueid().setText(myLeaguesBeen.get(position).getLeaugeId());
        holder.gettextview_team_name().setText(myLeaguesBeen.get(position).getTeamname());

        holder.cardview_allcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at tap time using the position captured when the card was bound.
                teamId = myLeaguesBeen.get(position).getTeam_id();

                Intent intent = new Intent(mContext, LeagueDetailsScreen.class);
                // The assignment inside putExtra also stores the league id in the id field.
                intent.putExtra("Leagues_Id",id = myLeaguesBeen.get(position).getLeaugeId());
                intent.putExtra("Match_Id",matchId);
                intent.putExtra("TeamId",teamId);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return myLeaguesBeen.size();
    }

    /**
     * The callback receives the adapter position and the clicked view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * An inner class, so each instance is tied to its adapter; it looks up the card's views once
     * per inflated item.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView leagueName;
        private TextView leagueWinningStat;
        private TextView leagueRank;
        private TextView my_league_leagueid;
        private TextView textview_team_name;
        private CardView cardview_allcontent;


        public MyViewHolder(View itemView) {
            super(itemView);

            leagueName = (TextView)itemView.findViewById(R.id.my_league_league_name);
            leagueWinningStat = (TextView)itemView.findViewById(R.id.my_league_winning_info);
            leagueRank = (TextView)itemView.findViewById(R.id.my_league_rank_text);
            my_league_leagueid = (TextView)itemView.findViewById(R.id.my_league_leagueid);
            textview_team_name = (TextView)itemView.findViewById(R.id.textview_team_name);
            cardview_allcontent = (CardView) itemView.findViewById(R.id.cardview_allcontent);
        }

        public void onClick(View v) {
            // Needs setOnItemClickListener to have been called first, because it dereferences the
            // static listener directly.
            myClickListener.onItemClick(getPosition(), v);
        }

        public TextView getLeagueName() {
            return leagueName;
        }

        public TextView getLeagueWinningStat() {
            return leagueWinningStat;
        }

        public TextView getLeagueRank() {
            return leagueRank;
        }

        public TextView getMy_league_leagueid() {
            return my_league_leagueid;
        }

        public TextView gettextview_team_name() {
            return textview_team_name;
        }
    }
}
