/*
 * A confirmation dialog for joining a league. It shows the entry fee passed in and the user's
 * stored balance, and joins only when the balance covers the fee. The constructor keeps the league
 * id, team id, fee text and activity. onCreate fills in the two amounts, and onClick either closes
 * the dialog or hands the join to LeaguesFragmentAdapter.saveJoinLeaguesAPI with that activity.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.Adapters.LeaguesFragmentAdapter;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class ConfirmLeagueDialog extends Dialog implements View.OnClickListener {

    private TextView currentAmtText, joiningAmtText, cancelBtn;
    private Button joinBtn;
    private String leagueId, teamId;
    private String fees;
    private Activity activity;

    public ConfirmLeagueDialog(Context context, String leagueId, String teamId, String fees, Activity activity) {
        super(context);
        this.leagueId = leagueId;
        this.teamId = teamId;
        this.fees = fees;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_league_dialog);
        setLayoutViews();
        setListeners();
        PrefManager prefManager = new PrefManager(getContext());
        joiningAmtText.setText(fees);
        // This shows the balance stored when the dialog opens; onClick reads it again, so a join
        // is checked against the value stored at click time.
        currentAmtText.setText(prefManager.getUserAmt());
    }

    private void setLayoutViews() {
        currentAmtText = (TextView) findViewById(R.id.current_balance_text);
        joiningAmtText = (TextView) findViewById(R.id.joining_amt_text);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        joinBtn = (Button) findViewById(R.id.join_btn);
    }

    private void setListeners() {
        cancelBtn.setOnClickListener(this);
        joinBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.join_btn:
                PrefManager prefManager = new PrefManager(getContext());
                String userAmt = prefManager.getUserAmt();
                // Both amounts are strings parsed as doubles, and an equal amount is enough, so a
                // fee of "25" passes with a balance of "25.0". If either string is not a number,
                // parseDouble throws.
                if (Double.parseDouble(userAmt) >= Double.parseDouble(fees)) {
                    LeaguesFragmentAdapter.saveJoinLeaguesAPI(leagueId, teamId, activity);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "You don't have sufficient balance!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
