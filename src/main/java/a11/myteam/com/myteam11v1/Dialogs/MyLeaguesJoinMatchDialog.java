/*
 * Shows a match pop-up with the two team names and logos, a countdown and a play button. onCreate
 * binds the views, installs an app-wide uncaught exception handler and posts to GetDateTime for
 * the server's current time. From that time and the match time passed in, it starts a
 * CountDownTimer that ends one hour before the match and then disables the button. Clicking play
 * dismisses the dialog and, when teamsCount is below 4, opens CreateTeamScreen with the match
 * data; the host activity is finished either way.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.CreateTeamScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MyLeaguesJoinMatchDialog extends Dialog implements View.OnClickListener{

    private TextView teamName1Text, teamName2Text, timerText;
    private ImageView team1Img, team2Img;
    private Button playNowBtn;

    /**
     * timer is the match start time in "dd-MM-yyyy HH:mm:ss" form and teamsCount must be a decimal
     * integer string, because onClick parses it.
     */
    private String teamId, teamName1, teamName2, team1Url, team2Url, matchId,timer, teamId1, teamId2, teamsCount, current_time;
    private Activity activity;

    /**
     * Holds the server time once GetDateTime succeeds; it stays empty when that request fails.
     */
    private String CurrentTime="";

    /**
     * activity is the screen that onClick finishes, and context is the one the dialog is built on;
     * both are passed in separately.
     */
    public MyLeaguesJoinMatchDialog(Activity activity, Context context, String matchId, String teamId, String teamName1, String teamName2, String team1Url, String team2Url, String timer,String teamId1,String teamId2, String teamsCount, String current_time) {
        super(context);
        this.teamId = teamId;
        this.teamName1 = teamName1;
        this.teamName2 = teamName2;
        this.team1Url = team1Url;
        this.team2Url = team2Url;
        this.timer=timer;
        this.matchId=matchId;
        this.teamId1=teamId1;
        this.teamId2=teamId2;
        this.activity=activity;
        this.teamsCount=teamsCount;
        this.current_time=current_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This replaces the default handler for every thread in the process, not just this dialog,
        // and it runs again on each onCreate.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.leagues_not_joined_popup);

        setLayoutViews();
        setListeners();
        // The match time and the server time must both match this pattern; a mismatch makes parse
        // throw, and the catch below shows "Unable to fetch details! Try again!".
        final SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/Accounts/GetDateTime",
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String Message = jsonObject.getString("ErrorMessage");
                            boolean status = jsonObject.getBoolean("Success");

                            if (status) {
                                // The countdown is measured against the server clock rather than
                                // the device clock, so a wrong phone time does not shift it.
                                CurrentTime = jsonObject.getString("Datetime");
                                Date d2 = format1.parse(timer);
                                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                Date d1 = f.parse(CurrentTime);

                                // One hour is taken off the gap, so the countdown ends an hour
                                // before the match. Example: a match 3 hours after server time
                                // gives 10,800,000 − 3,600,000 = 7,200,000 ms, which shows as
                                // "00:02:00:00".
                                long diff = d2.getTime() - d1.getTime() - DateUtils.HOUR_IN_MILLIS;

                                // The button is enabled only once a valid server time is known;
                                // onFinish disables it again.
                                playNowBtn.setEnabled(true);

                                // Ticks every 1000 ms. If diff is zero or negative, which happens
                                // when the match is less than an hour away, CountDownTimer goes
                                // straight to onFinish.
                                new CountDownTimer(diff, 1000) {

                                    public void onTick(long millisUntilFinished) {

                                        // Shown as days:hours:minutes:seconds, with each unit
                                        // taking only the remainder after the larger one. Example:
                                        // 90,061,000 ms gives 1 day, 25 − 24 = 1 hour, 1501 − 1500
                                        // = 1 minute, 90061 − 90060 = 1 second, shown as
                                        // "01:01:01:01".
                                        String hms = String.format("%02d:%02d:%02d:%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished),
                                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.MILLISECONDS.toDays(millisUntilFinished) * 24,
                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                                        timerText.setText(hms);
                                    }

                                    // After the cutoff the button is disabled, so no new team can
                                    // start from this dialog.
                                    public void onFinish() {

                                        timerText.setText("TIME'S UP!!");
                                        playNowBtn.setEnabled(false);

                                    }
                                }.start();
                            } else {
                                Toast.makeText(FacebookSdk.getApplicationContext(),Message,Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Covers missing JSON keys and date-parse failures; the timer never
                            // starts, so the button keeps its state from the layout.
                            Toast.makeText(FacebookSdk.getApplicationContext(), "Unable to fetch details! Try again!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        RequestQueue requestQueue = VolleyQueue.get(getContext());
        requestQueue.add(stringRequest);

        // Names and logos are set right after the request is queued, without waiting for the
        // server time.
        teamName1Text.setText(teamName1);
        teamName2Text.setText(teamName2);

        // The bowler drawable shows while the logo loads and stays in place if the URL never
        // loads.
        Glide.with(getContext())
                .load(team1Url)
                .placeholder(R.drawable.bowler)
                .crossFade()
                .into(team1Img);

        Glide.with(getContext())
                .load(team2Url)
                .placeholder(R.drawable.bowler)
                .crossFade()
                .into(team2Img);
    }

    private void setLayoutViews(){

        teamName1Text = (TextView)findViewById(R.id.popup_team1_name);
        teamName2Text = (TextView)findViewById(R.id.popup_team2_name);
        team1Img = (ImageView)findViewById(R.id.popup_team1_icon);
        team2Img = (ImageView)findViewById(R.id.popup_team2_icon);
        timerText = (TextView)findViewById(R.id.popup_play_timer);
        playNowBtn = (Button)findViewById(R.id.popup_play_now_btn);
    }

    private void setListeners(){
        playNowBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.popup_play_now_btn:
                // The dialog closes first, whichever branch follows.
                dismiss();

                // parseInt throws on null or non-numeric input. Example: "3" opens team creation,
                // while "4" or more only shows the limit toast.
                if (Integer.parseInt(teamsCount) < 4){
                Intent i = new Intent(getContext(), CreateTeamScreen.class);
                i.putExtra("MatchId",matchId);
                i.putExtra("Team1",teamId1);
                i.putExtra("Team2",teamId2);
                i.putExtra("TeamName1",teamName1);
                i.putExtra("TeamName2",teamName2);
                // leaguesCount is sent as the fixed string "1" on every launch from this dialog.
                i.putExtra("leaguesCount","1");
                i.putExtra("Timer",timer);
                getContext().startActivity(i);
                // The host activity is finished after the new screen is started, so back from
                // CreateTeamScreen does not return to it.
                activity.finish();
            }else {
                Toast.makeText(activity,"You can't create more than 4 teams.",Toast.LENGTH_SHORT).show();
                // The host activity is also closed when the team limit is reached, after the toast
                // is queued.
                activity.finish();
            }

                break;

        }
    }
}
