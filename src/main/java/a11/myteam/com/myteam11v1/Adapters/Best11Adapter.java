/*
 * Binds a list of best-eleven player beans to RecyclerView rows. onCreateViewHolder inflates one
 * row layout per holder, MyViewHolder looks up the row's child views once, and onBindViewHolder
 * copies the bean at each position into them. The captain button shows only for players whose
 * status is Captain or Vice-Captain, in any case. getItemCount reads the current size of the list
 * given to the constructor.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.Best11Bean;
import a11.myteam.com.myteam11v1.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class Best11Adapter extends RecyclerView.Adapter<Best11Adapter.MyViewHolder> {

    /**
     * The list is held by reference, not copied, so changes the caller makes to it show up once
     * the adapter is notified.
     */
    private List<Best11Bean> best11Been;

    public Best11Adapter(List<Best11Bean> best11Been) {
        this.best11Been = best11Been;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it; the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.best11_recycler_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.getPlayerNameText().setText(best11Been.get(position).getPlayerName());
        holder.getPlayerPointsText().setText(best11Been.get(position).getPlayerPoints());
        holder.getPlayerPriceText().setText(best11Been.get(position).getPlayerPrice());
        holder.getPlayerTeamNameText().setText(best11Been.get(position).getPlayerTeamName());

        // Any other status, including an empty one, hides the button with GONE so it takes no
        // space. Both branches set visibility because a recycled holder keeps whatever it had at
        // its last bind. A null status throws.
        if (best11Been.get(position).getStatus().equalsIgnoreCase("Captain") || best11Been.get(position).getStatus().equalsIgnoreCase("Vice-Captain")) {
            holder.getPlayerStatusBtn().setVisibility(View.VISIBLE);
        } else {
            holder.getPlayerStatusBtn().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return best11Been.size();
    }

    /**
     * Caches the row's child views, so each bind is a field read instead of a findViewById search.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView playerNameText;
        private TextView playerPriceText;
        private TextView playerPointsText;
        private TextView playerTeamNameText;
        private Button playerStatusBtn;
        private ImageView playerProfilePic;

        public MyViewHolder(View itemView) {
            super(itemView);

            playerNameText = (TextView) itemView.findViewById(R.id.best11_player_name);
            playerPriceText = (TextView) itemView.findViewById(R.id.best11_player_price);
            playerPointsText = (TextView) itemView.findViewById(R.id.best11_player_points);
            playerTeamNameText = (TextView) itemView.findViewById(R.id.best11_team_name);
            playerStatusBtn = (Button) itemView.findViewById(R.id.captain_btn);
            playerProfilePic = (ImageView) itemView.findViewById(R.id.best11_player_profile);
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

        public Button getPlayerStatusBtn() {
            return playerStatusBtn;
        }
    }
}
