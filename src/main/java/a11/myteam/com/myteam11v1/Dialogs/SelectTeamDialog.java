/*
 * Lets the user pick one of up to four of their teams for a league and, on confirmation, posts a
 * join request for that team. onCreate disables the radio buttons whose status entry reports show
 * "false", hides the buttons beyond the number of teams, and sets the flags that decide how the OK
 * button behaves. The radio group listener records the chosen team id. The OK handler then blocks
 * the join, warns, closes the dialog, or calls setJoinLeagueAPI. On success, that method's
 * callback restarts the hosting activity.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.Beans.JoinTeamStatusBean;
import a11.myteam.com.myteam11v1.Beans.LeaguesTeamBean;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;
import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectTeamDialog extends Dialog implements View.OnClickListener {

    private RadioGroup radioGroup;
    private RadioButton team1, team2, team3, team4;
    private TextView team1Txt, team2Txt, team3Txt, team4Txt;
    private Button okBtn;
    /**
     * Null until a radio button is checked; onClick treats null as "no team chosen".
     */
    private String teamId;
    private List<LeaguesTeamBean> teamDetails;
    private String leagueId;
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Indexed in parallel with the radio buttons: entry 0 governs team1 and so on up to entry 3,
     * and later entries are ignored by the switch in onCreate.
     */
    List<JoinTeamStatusBean> joinTeamStatusBeenList;
    /**
     * True when at least one status entry has show "true"; it decides whether pressing OK with no
     * selection warns the user or simply closes the dialog.
     */
    boolean isJoinTeam = false;
    /**
     * When false, any disabled team sets cantJoin; when true, disabled teams are only greyed out
     * and joining with another team stays possible.
     */
    private boolean isM;
    private boolean cantJoin = false;
    private Context mContext;

    public SelectTeamDialog(Context context, List<LeaguesTeamBean> teamDetails, String leagueId, Activity activity, List<JoinTeamStatusBean> joinTeamStatusBeenList, boolean isM) {
        super(context);
        this.mContext = context;
        this.teamDetails = teamDetails;
        this.leagueId = leagueId;
        this.activity = activity;
        this.joinTeamStatusBeenList = joinTeamStatusBeenList;
        this.isM = isM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.team_selection_popup);
        setLayoutViews();
        setListeners();
        // getShow is compared with exact string literals, so only "false" disables a button here
        // and only "true" counts below. Example: entries [true, false] with isM false disable
        // team2 and set cantJoin, and isJoinTeam becomes true.
        for (int j = 0; j < joinTeamStatusBeenList.size(); j++) {
            if (joinTeamStatusBeenList.get(j).getShow().equals("false")) {
                switch (j) {
                    case 0:
                        team1.setEnabled(false);
                        if (!isM)
                            cantJoin = true;
                        break;
                    case 1:
                        team2.setEnabled(false);
                        if (!isM)
                            cantJoin = true;
                        break;
                    case 2:
                        team3.setEnabled(false);
                        if (!isM)
                            cantJoin = true;
                        break;
                    case 3:
                        team4.setEnabled(false);
                        if (!isM)
                            cantJoin = true;
                        break;
                }
            }
        }

        for (int j = 0; j < joinTeamStatusBeenList.size(); j++) {
            if (joinTeamStatusBeenList.get(j).getShow().equals("true")) {
                isJoinTeam = true;
                break;
            }
        }

        // Hides the trailing buttons so the number of visible buttons equals the team count; with
        // four or more teams no case matches and all four stay visible. Example: two teams hide
        // team3 and team4.
        switch (teamDetails.size()) {
            case 0:
                team1.setVisibility(View.GONE);
                team2.setVisibility(View.GONE);
                team3.setVisibility(View.GONE);
                team4.setVisibility(View.GONE);
                break;
            case 1:
                team2.setVisibility(View.GONE);
                team3.setVisibility(View.GONE);
                team4.setVisibility(View.GONE);
                break;
            case 2:
                team3.setVisibility(View.GONE);
                team4.setVisibility(View.GONE);
                break;
            case 3:
                team4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Must run before setListeners and before the status loop, which both use these references.
     */
    private void setLayoutViews() {
        radioGroup = (RadioGroup) findViewById(R.id.select_team_radio_group);
        okBtn = (Button) findViewById(R.id.winnings_breakup_ok_btn);
        team1 = (RadioButton) findViewById(R.id.team1_check);
        team2 = (RadioButton) findViewById(R.id.team2_check);
        team3 = (RadioButton) findViewById(R.id.team3_check);
        team4 = (RadioButton) findViewById(R.id.team4_check);
    }

    private void setListeners() {
        // Each radio id maps to a fixed index into teamDetails (team1 to index 0, up to team4 to
        // index 3). Hidden buttons cannot be checked, so the index stays within the list size.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.team1_check) {
                    teamId = teamDetails.get(0).getTeamId();

                } else if (id == R.id.team2_check) {
                    teamId = teamDetails.get(1).getTeamId();

                } else if (id == R.id.team3_check) {
                    teamId = teamDetails.get(2).getTeamId();

                } else if (id == R.id.team4_check) {
                    teamId = teamDetails.get(3).getTeamId();

                }
            }
        });
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.winnings_breakup_ok_btn:
                // Order of decisions: with a selection, cantJoin blocks the join and otherwise the
                // request is sent. Without a selection, the user is warned only when some team can
                // still join; otherwise the dialog just closes.
                if (teamId != null) {
                    if (cantJoin) {
                        dismiss();
                        try {
                            // The toast is built on the application context obtained from
                            // FacebookSdk rather than on the dialog's context, and the catch shows
                            // the same toast a second time.
                            Toast.makeText(FacebookSdk.getApplicationContext(), "You can only join this league once.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(FacebookSdk.getApplicationContext(), "You can only join this league once.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        // The request is queued before the dialog closes. Its callbacks touch only
                        // progressDialog, activity and mContext, not this dialog's views.
                        setJoinLeagueAPI();
                        dismiss();
                    }
                } else {
                    if (isJoinTeam)
                        Toast.makeText(mContext, "Select Team First.", Toast.LENGTH_SHORT).show();
                    else {
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setJoinLeagueAPI() {
        // A new progress dialog is built on each call. It cannot be cancelled, so it stays up
        // until the response or error callback dismisses it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Fetching Leagues...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        PrefManager prefManager = new PrefManager(mContext);
        // Read once here and captured as finals for getParams.
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLHandler.joinLeagueUrl,
                new Response.Listener<String>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response) {
                        Log.e("League Fragment Adapter ", "onResponse: " + response);
                        progressDialog.dismiss();
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            boolean success = obj.getBoolean("Success");
                            String message = obj.getString("ErrorMessage");
                            if (success) {
                                // In Android's org.json, a JSON null ErrorMessage comes back from
                                // getString as the text "null", and that is the only case treated
                                // as a clean join. Any other text is shown as a toast, even when
                                // Success is true.
                                if (message.equals("null")) {
                                    Toast.makeText(activity, "League Joined Successfully!", Toast.LENGTH_SHORT).show();
                                    // Finishing and then restarting with the same intent reloads
                                    // the screen so it shows the joined league.
                                    activity.finish();
                                    activity.startActivity(activity.getIntent());
                                } else {
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(activity, "Unable to join the league! Try again!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(mContext, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Token", token);
                // The match id always comes from the first team entry, whichever team was chosen.
                params.put("MatchDetail_ID", teamDetails.get(0).getMatchDetailId());
                params.put("UserId", userId);
                params.put("TeamId", teamId);
                params.put("LeagueId", leagueId);
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(mContext);
        requestQueue.add(stringRequest);

    }
}
