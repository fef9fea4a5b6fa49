/*
 * Displays a team's players in fixed on-screen slots: five batsmen, five bowlers, three other
 * players and one keeper. onCreate sets the toolbar title, binds every slot through
 * setLayoutViews, hides them all, and then starts getOtherTeamPlayers. That method posts a request
 * with Volley. Its response callback parses the JSON rows into PlayersBean objects and groups them
 * by category into shared list and counter fields. It then reveals and labels one slot per player,
 * marking captain and vice-captain. getPlayers runs the same pipeline against a different URL,
 * with an extra UserId parameter and no role marking.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Beans.PlayersBean;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both network callbacks write into the fields below. The lists and counters are only ever added
 * to, so they start empty for the single fetch that onCreate starts.
 */
public class Best11GraphicalScreen extends AppCompatActivity {
	/////////////// Setting the Calculation Variables ///////////////

	private List<PlayersBean> previewPlayers = new ArrayList<PlayersBean>();
	/**
	 * Each counter is updated together with its list, so batsmenCount equals batsmanList.size(),
	 * bowlerCount equals bowlersList.size() and arCount equals fielderList.size(). wkCount counts
	 * keeper rows, which have no list of their own.
	 */
	private int batsmenCount = 0;
	private int bowlerCount = 0;
	private int wkCount = 0;
	private int arCount = 0;
	/**
	 * The display loops read these lists. Entry i of a list goes into slot i+1 of its category, as
	 * far as slots exist.
	 */
	private List<PlayersBean> batsmanList = new ArrayList<PlayersBean>();
	private List<PlayersBean> bowlersList = new ArrayList<PlayersBean>();
	/**
	 * Takes every row whose category is none of Batsmen, WK or Bowlers, compared
	 * case-insensitively.
	 */
	private List<PlayersBean> fielderList = new ArrayList<PlayersBean>();

	/**
	 * Fixed slots, bound in setLayoutViews. Each ImageView pairs with the TextView of the same
	 * category and number.
	 */
	private ImageView batsmanView1, batsmanView2, batsmanView3, batsmanView4, batsmanView5;
	private ImageView bowlerView1, bowlerView2, bowlerView3, bowlerView4, bowlerView5;
	private ImageView fielderView1, fielderView2, fielderView3;
	private ImageView wkView1;
	private TextView wkTextView1;
	private TextView batsmanTextView1, batsmanTextView2, batsmanTextView3 , batsmanTextView4, batsmanTextView5;
	private TextView bowlerTextView1, bowlerTextView2, bowlerTextView3, bowlerTextView4, bowlerTextView5;
	private TextView fielderTextView1, fielderTextView2, fielderTextView3;

	/**
	 * Each fetch replaces this dialog. Both listeners dismiss whichever dialog the field holds
	 * when they run.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Opened in onCreate from the private preferences file named by mypreference.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Filled from the "TeamName" preference only when the intent carries no team name. The toolbar
	 * title in that case comes from PrefManager instead.
	 */
	String teamName;
	public static final String mypreference = "mypref";

	private Toolbar toolbar;
	/**
	 * The "TeamName" intent extra. When it is non-null it is used as the toolbar title as is.
	 */
	String teamNameFromAdapters;
	SharedPreferences.Editor editor ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById call here or in setLayoutViews.
		// Before that the lookups find no views and return null.
		setContentView(R.layout.activity_best11_graphical_screen);
		//Setting the Exception Handler
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

		// Reading the stored team name below depends on this handle being set first.
		sharedPreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
		teamNameFromAdapters = getIntent().getStringExtra("TeamName");
		// Setting the Title with Team Name
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Makes the toolbar the action bar, so the getSupportActionBar calls below return it
		// rather than null.
		setSupportActionBar(toolbar);
		// The built-in title is hidden and blanked because the name is shown in the custom
		// toolbar_title TextView inside the toolbar.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setTitle("");
		toolbar.setSubtitle("");
		TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		PrefManager prefManager = new PrefManager(this);
		// The intent extra wins when present. Otherwise the title shows PrefManager's team name,
		// and the preference value is only kept in teamName.
		if (teamNameFromAdapters !=null)
			mTitle.setText(teamNameFromAdapters);
		else{
			teamName = sharedPreferences.getString("TeamName", null);
			mTitle.setText(prefManager.getTeamName());

		}

		// Shows the up arrow. A tap on it arrives in onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		//Binding the views from XML
		setLayoutViews();

		// Hiding all views until the players are loaded
		wkView1.setVisibility(View.INVISIBLE);
		// INVISIBLE rather than GONE keeps each slot's space in the layout, so the field positions
		// stay fixed however many players arrive.
		batsmanView1.setVisibility(View.INVISIBLE);
		batsmanView2.setVisibility(View.INVISIBLE);
		batsmanView3.setVisibility(View.INVISIBLE);
		batsmanView4.setVisibility(View.INVISIBLE);
		batsmanView5.setVisibility(View.INVISIBLE);
		bowlerView1.setVisibility(View.INVISIBLE);
		bowlerView2.setVisibility(View.INVISIBLE);
		bowlerView3.setVisibility(View.INVISIBLE);
		bowlerView4.setVisibility(View.INVISIBLE);
		bowlerView5.setVisibility(View.INVISIBLE);
		fielderView1.setVisibility(View.INVISIBLE);
		fielderView2.setVisibility(View.INVISIBLE);
		fielderView3.setVisibility(View.INVISIBLE);
		// The labels are hidden too. Slots the response never fills stay hidden: with three
		// bowlers, for example, bowler slots 4 and 5 remain invisible.
		wkTextView1.setVisibility(View.INVISIBLE);
		batsmanTextView1.setVisibility(View.INVISIBLE);
		batsmanTextView2.setVisibility(View.INVISIBLE);
		batsmanTextView3.setVisibility(View.INVISIBLE);
		batsmanTextView4.setVisibility(View.INVISIBLE);
		batsmanTextView5.setVisibility(View.INVISIBLE);
		bowlerTextView1.setVisibility(View.INVISIBLE);
		bowlerTextView2.setVisibility(View.INVISIBLE);
		bowlerTextView3.setVisibility(View.INVISIBLE);
		bowlerTextView4.setVisibility(View.INVISIBLE);
		bowlerTextView5.setVisibility(View.INVISIBLE);
		fielderTextView1.setVisibility(View.INVISIBLE);
		fielderTextView2.setVisibility(View.INVISIBLE);
		fielderTextView3.setVisibility(View.INVISIBLE);

		//Getting Players List
		getOtherTeamPlayers();

	}

	/**
	 * The up arrow behaves like the back button and returns true to mark the item handled. Any
	 * other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/////////// Retrieving Other Team Players List ////////////////

	private void getOtherTeamPlayers() {
		// The dialog cannot be cancelled, so the screen waits until one of the two listeners
		// dismisses it. Each listener dismisses it on its first step.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Fetching Players...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		PrefManager prefManager = new PrefManager(this);

		// The token, match id and team id are declared final so the anonymous getParams override
		// can capture them. They are read now, before the request is queued.
		final String token = prefManager.getToken();


		// Intent extras name the match and team. A missing extra yields null, which is put into
		// the parameter map as is.
		final String matchId = getIntent().getStringExtra("MatchId");
		final String teamId = getIntent().getStringExtra("TeamID");

		// Volley delivers onResponse or onErrorResponse on the main thread, so both callbacks
		// update views directly.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.otherPreviewPlayersUrl,
				new Response.Listener<String>() {
					@SuppressLint("LongLogTag")
					@Override
					public void onResponse(String response) {
						Log.e("PreviewPlayersScreen ", "onResponse: " + response);
						// The dialog is dismissed before parsing so it closes even when the JSON
						// is malformed and the catch below takes the error.
						progressDialog.dismiss();
						// The keeper is kept in locals rather than a list. Each WK row overwrites
						// them, so with two WK rows only the later one's name, points and role
						// appear. With no WK row they stay null.
						String wicketKeeperName = null, wicketKeeperRole = null , wicketKeeperPoint = null;
						try {
							// A reply that is not a JSON object throws here and goes to the catch
							// below.
							JSONObject jsonObject = new JSONObject(response);
							// getBoolean throws when "Success" is missing or not boolean. That
							// lands in the catch, which prints the trace and shows the same toast
							// as a failed reply.
							boolean status = jsonObject.getBoolean("Success");
							Log.e("Graphics Screen Response: ", response);
							if (status) {
								// getJSONArray throws when "UserTeamVM" is missing or not an
								// array, which also ends in the catch's toast. An empty array
								// leaves every slot hidden except the keeper's.
								JSONArray jsonArray = jsonObject.getJSONArray("UserTeamVM");
								Log.e("JSON Array: ", String.valueOf(jsonArray.length()));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject innerJsonObject = jsonArray.getJSONObject(i);

                                    /*************** Getting the Values ***************/
									PlayersBean playersBean = new PlayersBean();
									// getString throws on any missing key. A failure partway
									// through leaves the earlier rows in the lists and counters,
									// but reveals no slot, because the display loops only run
									// after the whole array has been read.
									playersBean.setPlayerId(innerJsonObject.getString("PlayerId"));
									playersBean.setPlayerName(innerJsonObject.getString("Player_ShortName"));
									playersBean.setPoints(innerJsonObject.getString("Player_Points"));
									playersBean.setPlayerType(innerJsonObject.getString("Player_Category"));
									playersBean.setPlayerRole(innerJsonObject.getString("PlayerRole"));
									// previewPlayers.get(i) below is the bean just added only
									// because the list was empty before this loop. Had rows been
									// added earlier, index i would point at an older row.
									previewPlayers.add(playersBean);

                                    /*************** Grouping According to Type of Player ***************/
									if (previewPlayers.get(i).getPlayerType().equalsIgnoreCase("Batsmen")) {
										batsmenCount = batsmenCount + 1;
										batsmanList.add(playersBean);
									} else if (previewPlayers.get(i).getPlayerType().equalsIgnoreCase("WK")) {
										wkCount = wkCount + 1;
										wicketKeeperName = previewPlayers.get(i).getPlayerName();
										wicketKeeperPoint = previewPlayers.get(i).getPoints();
										wicketKeeperRole = previewPlayers.get(i).getPlayerRole();
									} else if (previewPlayers.get(i).getPlayerType().equalsIgnoreCase("Bowlers")) {
										bowlerCount = bowlerCount + 1;
										bowlersList.add(playersBean);
									} else {
										arCount = arCount + 1;
										fielderList.add(playersBean);
									}

								}

								//Setting the Values to Player Views and TextViews
								for(int i=0; i<batsmenCount ; i++) {
									switch (i){
										case 0:
											batsmanView1.setVisibility(View.VISIBLE);
											batsmanTextView1.setVisibility(View.VISIBLE);
											// The label joins name and points with no space, e.g.
											// name "AB" and points "45" give "AB(45)".
											batsmanTextView1.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											// Roles are compared exactly and case-sensitively. "C"
											// marks the captain and "VC" the vice-captain; any
											// other value leaves the label with its default look.
											if (batsmanList.get(i).getPlayerRole().equals("C")) {
												// The arguments run left, top, right, bottom, so the
												// captain icon sits below the text while the
												// vice-captain icon sits to its left. The padding
												// value 5 is in pixels.
												batsmanTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												batsmanTextView1.setBackgroundColor(Color.GREEN);
												batsmanTextView1.setCompoundDrawablePadding(5);
												batsmanTextView1.setTextColor(Color.BLACK);

											}else if(batsmanList.get(i).getPlayerRole().equals("VC")){
												batsmanTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												batsmanTextView1.setBackgroundColor(Color.GRAY);
												batsmanTextView1.setCompoundDrawablePadding(5);
												batsmanTextView1.setTextColor(Color.BLACK);}
											break;

										case 1:
											batsmanView2.setVisibility(View.VISIBLE);
											batsmanTextView2.setVisibility(View.VISIBLE);
											batsmanTextView2.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											// Same styling as slot 1, applied to the second
											// batsman slot.
											if (batsmanList.get(i).getPlayerRole().equals("C")) {
												batsmanTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												batsmanTextView2.setBackgroundColor(Color.GREEN);
												batsmanTextView2.setCompoundDrawablePadding(5);
												batsmanTextView2.setTextColor(Color.BLACK);

											}else if(batsmanList.get(i).getPlayerRole().equals("VC")){
												batsmanTextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												batsmanTextView2.setBackgroundColor(Color.GRAY);
												batsmanTextView2.setCompoundDrawablePadding(5);
												batsmanTextView2.setTextColor(Color.BLACK);}

											break;

										case 2:
											batsmanView3.setVisibility(View.VISIBLE);
											batsmanTextView3.setVisibility(View.VISIBLE);
											batsmanTextView3.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											// Same captain and vice-captain marking for the third
											// batsman slot.
											if (batsmanList.get(i).getPlayerRole().equals("C")) {
												batsmanTextView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												batsmanTextView3.setBackgroundColor(Color.GREEN);
												batsmanTextView3.setCompoundDrawablePadding(5);
												batsmanTextView3.setTextColor(Color.BLACK);

											}else if(batsmanList.get(i).getPlayerRole().equals("VC")){
												batsmanTextView3.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.captain), null);
												batsmanTextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												batsmanTextView3.setBackgroundColor(Color.GRAY);
												batsmanTextView3.setCompoundDrawablePadding(5);
												batsmanTextView3.setTextColor(Color.BLACK);}

											break;

										case 3:
											batsmanView4.setVisibility(View.VISIBLE);
											batsmanTextView4.setVisibility(View.VISIBLE);
											batsmanTextView4.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											if (batsmanList.get(i).getPlayerRole().equals("C")) {
												batsmanTextView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												batsmanTextView4.setBackgroundColor(Color.GREEN);
												batsmanTextView4.setCompoundDrawablePadding(5);
												batsmanTextView4.setTextColor(Color.BLACK);

											}else if(batsmanList.get(i).getPlayerRole().equals("VC")){
												batsmanTextView4.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.captain), null);
												batsmanTextView4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												batsmanTextView4.setBackgroundColor(Color.GRAY);
												batsmanTextView4.setCompoundDrawablePadding(5);
												batsmanTextView4.setTextColor(Color.BLACK);}
											break;

										case 4:
											batsmanView5.setVisibility(View.VISIBLE);
											batsmanTextView5.setVisibility(View.VISIBLE);
											batsmanTextView5.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											if (batsmanList.get(i).getPlayerRole().equals("C")) {
												batsmanTextView5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												batsmanTextView5.setBackgroundColor(Color.GREEN);
												batsmanTextView5.setCompoundDrawablePadding(5);
												batsmanTextView5.setTextColor(Color.BLACK);

											}else if(batsmanList.get(i).getPlayerRole().equals("VC")){
												batsmanTextView5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												batsmanTextView5.setBackgroundColor(Color.GRAY);
												batsmanTextView5.setCompoundDrawablePadding(5);
												batsmanTextView5.setTextColor(Color.BLACK);}

											break;
									}
								}

								// Bowlers follow the batsman pattern across five slots, so a sixth
								// bowler is not shown.
								for(int i=0; i< bowlerCount; i++) {
									switch (i){
										case 0:
											bowlerView1.setVisibility(View.VISIBLE);
											bowlerTextView1.setVisibility(View.VISIBLE);
											bowlerTextView1.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											// Captain styling here matches the batsman slots: icon
											// below, green background, black text.
											if (bowlersList.get(i).getPlayerRole().equals("C")) {
												bowlerTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												bowlerTextView1.setBackgroundColor(Color.GREEN);
												bowlerTextView1.setCompoundDrawablePadding(5);
												bowlerTextView1.setTextColor(Color.BLACK);

											}else if(bowlersList.get(i).getPlayerRole().equals("VC")){
												bowlerTextView1.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.captain), null);
												bowlerTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												bowlerTextView1.setBackgroundColor(Color.GRAY);
												bowlerTextView1.setCompoundDrawablePadding(5);
												bowlerTextView1.setTextColor(Color.BLACK);}

											break;

										case 1:
											bowlerView2.setVisibility(View.VISIBLE);
											bowlerTextView2.setVisibility(View.VISIBLE);
											bowlerTextView2.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											if (bowlersList.get(i).getPlayerRole().equals("C")) {
												bowlerTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												bowlerTextView2.setBackgroundColor(Color.GREEN);
												bowlerTextView2.setCompoundDrawablePadding(5);
												bowlerTextView2.setTextColor(Color.BLACK);

											}else if(bowlersList.get(i).getPlayerRole().equals("VC")){
												bowlerTextView2.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.captain), null);
												bowlerTextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												bowlerTextView2.setBackgroundColor(Color.GRAY);
												bowlerTextView2.setCompoundDrawablePadding(5);
												bowlerTextView2.setTextColor(Color.BLACK);}

											break;

										case 2:
											bowlerView3.setVisibility(View.VISIBLE);
											bowlerTextView3.setVisibility(View.VISIBLE);
											bowlerTextView3.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											if (bowlersList.get(i).getPlayerRole().equals("C")) {
												bowlerTextView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												bowlerTextView3.setBackgroundColor(Color.GREEN);
												bowlerTextView3.setCompoundDrawablePadding(5);
												bowlerTextView3.setTextColor(Color.BLACK);

											}else if(bowlersList.get(i).getPlayerRole().equals("VC")){
												bowlerTextView3.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.captain), null);
												bowlerTextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												bowlerTextView3.setBackgroundColor(Color.GRAY);
												bowlerTextView3.setCompoundDrawablePadding(5);
												bowlerTextView3.setTextColor(Color.BLACK);}

											break;

										case 3:
											bowlerView4.setVisibility(View.VISIBLE);
											bowlerTextView4.setVisibility(View.VISIBLE);
											bowlerTextView4.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											if (bowlersList.get(i).getPlayerRole().equals("C")) {
												bowlerTextView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												bowlerTextView4.setBackgroundColor(Color.GREEN);
												bowlerTextView4.setCompoundDrawablePadding(5);
												bowlerTextView4.setTextColor(Color.BLACK);

											}else if(bowlersList.get(i).getPlayerRole().equals("VC")){
												bowlerTextView4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												bowlerTextView4.setBackgroundColor(Color.GRAY);
												bowlerTextView4.setCompoundDrawablePadding(5);
												bowlerTextView4.setTextColor(Color.BLACK);}

											break;

										case 4:
											bowlerView5.setVisibility(View.VISIBLE);
											bowlerTextView5.setVisibility(View.VISIBLE);
											bowlerTextView5.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											if (bowlersList.get(i).getPlayerRole().equals("C")) {
												bowlerTextView5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												bowlerTextView5.setBackgroundColor(Color.GREEN);
												bowlerTextView5.setTextColor(Color.BLACK);

											}else if(bowlersList.get(i).getPlayerRole().equals("VC")){
												bowlerTextView5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												bowlerTextView5.setBackgroundColor(Color.GRAY);
												bowlerTextView5.setCompoundDrawablePadding(5);
												bowlerTextView5.setTextColor(Color.BLACK);}

											break;
									}
								}

								// Only three fielder slots exist. With arCount of 4, for example,
								// slots 1 to 3 are filled and the fourth player is not shown.
								for(int i=0; i< arCount; i++) {
									switch (i){
										case 0:
											fielderView1.setVisibility(View.VISIBLE);
											fielderTextView1.setVisibility(View.VISIBLE);
											fielderTextView1.setText(fielderList.get(i).getPlayerName() + "(" + fielderList.get(i).getPoints() + ")");
											// Role marking for fielders uses the same exact "C"
											// and "VC" comparison as the other categories.
											if (fielderList.get(i).getPlayerRole().equals("C")) {
												fielderTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												fielderTextView1.setBackgroundColor(Color.GREEN);
												fielderTextView1.setCompoundDrawablePadding(5);
												fielderTextView1.setTextColor(Color.BLACK);

											}else if(fielderList.get(i).getPlayerRole().equals("VC")){
												fielderTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												fielderTextView1.setBackgroundColor(Color.GRAY);
												fielderTextView1.setCompoundDrawablePadding(5);
												fielderTextView1.setTextColor(Color.BLACK);}

											break;

										case 1:
											fielderView2.setVisibility(View.VISIBLE);
											fielderTextView2.setVisibility(View.VISIBLE);
											fielderTextView2.setText(fielderList.get(i).getPlayerName() + "(" + fielderList.get(i).getPoints() + ")");
											if (fielderList.get(i).getPlayerRole().equals("C")) {
												fielderTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												fielderTextView2.setBackgroundColor(Color.GREEN);
												fielderTextView2.setCompoundDrawablePadding(5);
												fielderTextView2.setTextColor(Color.BLACK);

											}else if(fielderList.get(i).getPlayerRole().equals("VC")){
												fielderTextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												fielderTextView2.setBackgroundColor(Color.GRAY);
												fielderTextView2.setCompoundDrawablePadding(5);
												fielderTextView2.setTextColor(Color.BLACK);}

											break;

										case 2:
											fielderView3.setVisibility(View.VISIBLE);
											fielderTextView3.setVisibility(View.VISIBLE);
											fielderTextView3.setText(fielderList.get(i).getPlayerName() + "(" + fielderList.get(i).getPoints() + ")");
											if (fielderList.get(i).getPlayerRole().equals("C")) {
												fielderTextView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
												fielderTextView3.setBackgroundColor(Color.GREEN);
												fielderTextView3.setTextColor(Color.BLACK);

											}else if(fielderList.get(i).getPlayerRole().equals("VC")){
												fielderTextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
												fielderTextView3.setBackgroundColor(Color.GRAY);
												fielderTextView3.setCompoundDrawablePadding(5);
												fielderTextView3.setTextColor(Color.BLACK);}
											break;
									}
								}

								// The keeper slot is made visible on any successful response,
								// whether or not a WK row was seen. Without one, the label reads
								// "null (null)" and no role is marked.
								wkView1.setVisibility(View.VISIBLE);
								wkTextView1.setVisibility(View.VISIBLE);
								// Unlike the other labels, the keeper label puts a space before
								// the parenthesis, e.g. "AB (45)".
								wkTextView1.setText(wicketKeeperName + " (" + wicketKeeperPoint + ")");
								// The constant is placed first so the comparison also works when
								// no keeper row set the role and it is still null.
								if("C".equals(wicketKeeperRole)){
									wkTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.captain);
									wkTextView1.setBackgroundColor(Color.GREEN);
									wkTextView1.setTextColor(Color.BLACK);
								}else if("VC".equals(wicketKeeperRole)){
									wkTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vicecaptain, 0, 0, 0);
									wkTextView1.setBackgroundColor(Color.GRAY);
									wkTextView1.setCompoundDrawablePadding(5);
									wkTextView1.setTextColor(Color.BLACK);
								}

							} else
								Toast.makeText(Best11GraphicalScreen.this, "Unable to fetch players info! Try again!", Toast.LENGTH_SHORT).show();
						} catch (Exception ex) {
							// Every parse or key failure inside the try ends here. The dialog is
							// already dismissed, so only the trace and the toast follow.
							ex.printStackTrace();
							Toast.makeText(Best11GraphicalScreen.this, "Unable to fetch players info! Try again!", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Runs for transport failures such as timeouts after the retries are used up, HTTP
				// error statuses or no connection. The dialog is closed and the VolleyError text
				// is shown.
				progressDialog.dismiss();
				Toast.makeText(Best11GraphicalScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
			}
		}) {
			// Volley calls this override when it builds the POST body and sends the pairs
			// form-encoded. The key names are what the server reads, so they must not change.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Token", token);
				params.put("MatchDetail_ID", matchId);
				params.put("TeamID", teamId);
				return params;
			}
		};

		// The app's one request queue carries it.
		RequestQueue requestQueue = VolleyQueue.get(this);
		// 30 seconds converts to 30000 ms per attempt, with Volley's default retry count and
		// backoff multiplier. The policy is set before the request is queued, so the first attempt
		// already uses it.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(stringRequest);

	}

	/////////// Retrieving Players List ////////////////

	private void getPlayers() {


		// Same fetch and layout flow as getOtherTeamPlayers, but against previewPlayersUrl and
		// with an added UserId parameter. It reads no player role, so no captain or vice-captain
		// marks appear. A parse failure shows no message.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Fetching Players...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		PrefManager prefManager = new PrefManager(this);

		// The same stored token authenticates this request.
		final String token = prefManager.getToken();


		final String matchId = getIntent().getStringExtra("MatchId");
		final String teamId = getIntent().getStringExtra("TeamID");

		// The stored user id is sent as the UserId parameter, along with the same match and team
		// extras.
		final String user_id = prefManager.getUserId();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.previewPlayersUrl,
				new Response.Listener<String>() {
					@SuppressLint("LongLogTag")
					@Override
					public void onResponse(String response) {
						Log.e("PreviewPlayersScreen ", "onResponse: " + response);
						progressDialog.dismiss();
						// No role local exists here, so the keeper shows only name and points.
						String wicketKeeperName = null, wicketKeeperPoint = null;
						try {
							JSONObject jsonObject = new JSONObject(response);
							// As in the other callback, a missing or non-boolean "Success" throws
							// and goes to the catch.
							boolean status = jsonObject.getBoolean("Success");
							Log.e("Graphics Screen Response: ", response);
							if (status) {
								JSONArray jsonArray = jsonObject.getJSONArray("UserTeamVM");
								Log.e("JSON Array: ", String.valueOf(jsonArray.length()));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject innerJsonObject = jsonArray.getJSONObject(i);

                                    /*************** Getting the Values ***************/
									PlayersBean playersBean = new PlayersBean();
									playersBean.setPlayerId(innerJsonObject.getString("PlayerId"));
									playersBean.setPlayerName(innerJsonObject.getString("Player_ShortName"));
									playersBean.setPoints(innerJsonObject.getString("Player_Points"));
									// PlayerRole is not read, so rows lacking that key still parse
									// here.
									playersBean.setPlayerType(innerJsonObject.getString("Player_Category"));
									previewPlayers.add(playersBean);

                                    /*************** Grouping According to Type of Player ***************/
									if (previewPlayers.get(i).getPlayerType().equalsIgnoreCase("Batsmen")) {
										batsmenCount = batsmenCount + 1;
										batsmanList.add(playersBean);
									} else if (previewPlayers.get(i).getPlayerType().equalsIgnoreCase("WK")) {
										wkCount = wkCount + 1;
										wicketKeeperName = previewPlayers.get(i).getPlayerName();
										wicketKeeperPoint = previewPlayers.get(i).getPoints();
									} else if (previewPlayers.get(i).getPlayerType().equalsIgnoreCase("Bowlers")) {
										bowlerCount = bowlerCount + 1;
										bowlersList.add(playersBean);
									} else {
										arCount = arCount + 1;
										fielderList.add(playersBean);
									}

								}

								//Setting the Values to Player Views and TextViews
								for(int i=0; i<batsmenCount ; i++) {
									switch (i){
										case 0:
											batsmanView1.setVisibility(View.VISIBLE);
											batsmanTextView1.setVisibility(View.VISIBLE);
											batsmanTextView1.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											break;

										case 1:
											batsmanView2.setVisibility(View.VISIBLE);
											batsmanTextView2.setVisibility(View.VISIBLE);
											batsmanTextView2.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											break;

										case 2:
											batsmanView3.setVisibility(View.VISIBLE);
											batsmanTextView3.setVisibility(View.VISIBLE);
											batsmanTextView3.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											break;

										case 3:
											batsmanView4.setVisibility(View.VISIBLE);
											batsmanTextView4.setVisibility(View.VISIBLE);
											batsmanTextView4.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											break;

										case 4:
											batsmanView5.setVisibility(View.VISIBLE);
											batsmanTextView5.setVisibility(View.VISIBLE);
											batsmanTextView5.setText(batsmanList.get(i).getPlayerName() + "(" + batsmanList.get(i).getPoints() + ")");
											break;
									}
								}

								// Five bowler slots; indices past 4 are skipped.
								for(int i=0; i< bowlerCount; i++) {
									switch (i){
										case 0:
											bowlerView1.setVisibility(View.VISIBLE);
											bowlerTextView1.setVisibility(View.VISIBLE);
											bowlerTextView1.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											break;

										case 1:
											bowlerView2.setVisibility(View.VISIBLE);
											bowlerTextView2.setVisibility(View.VISIBLE);
											bowlerTextView2.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											break;

										case 2:
											bowlerView3.setVisibility(View.VISIBLE);
											bowlerTextView3.setVisibility(View.VISIBLE);
											bowlerTextView3.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											break;

										case 3:
											bowlerView4.setVisibility(View.VISIBLE);
											bowlerTextView4.setVisibility(View.VISIBLE);
											bowlerTextView4.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											break;

										case 4:
											bowlerView5.setVisibility(View.VISIBLE);
											bowlerTextView5.setVisibility(View.VISIBLE);
											bowlerTextView5.setText(bowlersList.get(i).getPlayerName() + "(" + bowlersList.get(i).getPoints() + ")");
											break;
									}
								}

								// Three fielder slots; indices past 2 are skipped.
								for(int i=0; i< arCount; i++) {
									switch (i){
										case 0:
											fielderView1.setVisibility(View.VISIBLE);
											fielderTextView1.setVisibility(View.VISIBLE);
											fielderTextView1.setText(fielderList.get(i).getPlayerName() + "(" + fielderList.get(i).getPoints() + ")");
											break;

										case 1:
											fielderView2.setVisibility(View.VISIBLE);
											fielderTextView2.setVisibility(View.VISIBLE);
											fielderTextView2.setText(fielderList.get(i).getPlayerName() + "(" + fielderList.get(i).getPoints() + ")");
											break;

										case 2:
											fielderView3.setVisibility(View.VISIBLE);
											fielderTextView3.setVisibility(View.VISIBLE);
											fielderTextView3.setText(fielderList.get(i).getPlayerName() + "(" + fielderList.get(i).getPoints() + ")");
											break;
									}
								}

								// As in the other path, the keeper slot is shown on every
								// successful reply, reading "null (null)" when no WK row came.
								wkView1.setVisibility(View.VISIBLE);
								wkTextView1.setVisibility(View.VISIBLE);
								wkTextView1.setText(wicketKeeperName + " (" + wicketKeeperPoint + ")");

							} else
								Toast.makeText(Best11GraphicalScreen.this, "Unable to fetch players info! Try again!", Toast.LENGTH_SHORT).show();
						} catch (Exception ex) {
							// The dialog was already closed before parsing, so on a bad reply the
							// user sees no message and the slots stay hidden.
							ex.printStackTrace();

						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport errors are reported the same way as in getOtherTeamPlayers.
				progressDialog.dismiss();
				Toast.makeText(Best11GraphicalScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The same keys as the other request plus UserId. Volley sends them form-encoded.
				Map<String, String> params = new HashMap<String, String>();
				params.put("Token", token);
				params.put("MatchDetail_ID", matchId);
				params.put("UserId", user_id);
				params.put("TeamID", teamId);
				return params;
			}
		};

		// Uses the same shared queue and the same 30-second retry policy as getOtherTeamPlayers.
		RequestQueue requestQueue = VolleyQueue.get(this);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(stringRequest);


	}


	/**
	 * Binds every slot field to its view in activity_best11_graphical_screen. It must run after
	 * setContentView and before onCreate hides the slots. An id missing from the layout leaves its
	 * field null, and onCreate's first setVisibility call on it throws a NullPointerException.
	 */
	private void setLayoutViews() {

		// The index in each id matches the slot number that the display loops fill, e.g.
		// img_batsman1 takes batsmanList entry 0.
		batsmanView1 = (ImageView) findViewById(R.id.img_batsman1);
		batsmanView2 = (ImageView) findViewById(R.id.img_batsman2);
		batsmanView3 = (ImageView) findViewById(R.id.img_batsman3);
		batsmanView4 = (ImageView) findViewById(R.id.img_batsman4);
		batsmanView5 = (ImageView) findViewById(R.id.img_batsman5);
		bowlerView1 = (ImageView) findViewById(R.id.img_bowler1);
		bowlerView2 = (ImageView) findViewById(R.id.img_bowler2);
		bowlerView3 = (ImageView) findViewById(R.id.img_bowler3);
		bowlerView4 = (ImageView) findViewById(R.id.img_bowler4);
		bowlerView5 = (ImageView) findViewById(R.id.img_bowler5);
		fielderView1 = (ImageView) findViewById(R.id.img_fielder1);
		fielderView2 = (ImageView) findViewById(R.id.img_fielder2);
		fielderView3 = (ImageView) findViewById(R.id.img_fielder3);
		wkView1 = (ImageView) findViewById(R.id.wicketKeeper);

		// Each label pairs by number with the ImageView above. The keeper label and image use
		// their own id names.
		wkTextView1 = (TextView) findViewById(R.id.wk_name);
		batsmanTextView1 = (TextView) findViewById(R.id.text_batsman1);
		batsmanTextView2 = (TextView) findViewById(R.id.text_batsman2);
		batsmanTextView3 = (TextView) findViewById(R.id.text_batsman3);
		batsmanTextView4 = (TextView) findViewById(R.id.text_batsman4);
		batsmanTextView5 = (TextView) findViewById(R.id.text_batsman5);
		bowlerTextView1 = (TextView) findViewById(R.id.text_bowler1);
		bowlerTextView2 = (TextView) findViewById(R.id.text_bowler2);
		bowlerTextView3 = (TextView) findViewById(R.id.text_bowler3);
		bowlerTextView4 = (TextView) findViewById(R.id.text_bowler4);
		bowlerTextView5 = (TextView) findViewById(R.id.text_bowler5);
		fielderTextView1 = (TextView) findViewById(R.id.text_fielder1);
		fielderTextView2 = (TextView) findViewById(R.id.text_fielder2);
		fielderTextView3 = (TextView) findViewById(R.id.text_fielder3);

	}

}
