/*
 * Lists a winning breakup in a dialog, one row per bean showing its ranks and amount.
 * onCreateViewHolder inflates one row layout, MyViewHolder finds its two text views once, and
 * onBindViewHolder copies both values from the bean at each position.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.WinningBreakupBean;
import a11.myteam.com.myteam11v1.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class WinningBreakupDialogAdapter extends RecyclerView.Adapter<WinningBreakupDialogAdapter.MyViewHolder> {

    /**
     * The caller's list, kept by reference; its size is the row count, so a null list throws in
     * getItemCount.
     */
    private List<WinningBreakupBean> winningBreakupBeen;

    public WinningBreakupDialogAdapter(List<WinningBreakupBean> winningBreakupBeen) {
        this.winningBreakupBeen = winningBreakupBeen;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the layout's own size parameters apply
        // while RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.winnings_breakup_recyclerview_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind overwrites both views, so a recycled holder never keeps a previous row's
        // values.
        holder.getAmountText().setText(winningBreakupBeen.get(position).getAmount());
        holder.getRankText().setText(winningBreakupBeen.get(position).getRanks());
    }

    @Override
    public int getItemCount() {
        return winningBreakupBeen.size();
    }

    /**
     * Finds both views once at creation, so binding avoids repeated findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView rankText, amountText;

        public MyViewHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.winning_breakup_rank);
            amountText = (TextView) itemView.findViewById(R.id.winning_breakup_amount);
        }

        public TextView getRankText() {
            return rankText;
        }

        public TextView getAmountText() {
            return amountText;
        }
    }
}
