/*
 * Shows finished-match results in a recycler view and pages in more on demand. The first page and
 * a next-match bean come through the constructor, and the instance is retained. When the adapter
 * asks for more rows, the fragment computes a min and max from the current row count and posts
 * them with the token to the results endpoint. It then appends each parsed match to the same list
 * the adapter shows and notifies the adapter. Failures dismiss the progress dialog and show a
 * toast.
 */
package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Adapters.ResultHomeFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.OnLoadMoreListener;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultHomeFragment extends Fragment {


    /**
     * Static, so this field points at the recycler view of whichever instance built its view last.
     */
    public static RecyclerView rv;
    /**
     * Shared with the adapter; it grows by appended pages and is never cleared here.
     */
    List<MatchesHomeBean> resultsDataList;
    private RecyclerView.LayoutManager layoutManager;
    private ResultHomeFragmentAdapter mAdapter;
    private ProgressDialog progressDialog;
    private MatchesHomeBean nextMatch;
    /**
     * Bounds of the next page, set in onLoadMore and sent as min and max.
     */
    private int index, end;

    public ResultHomeFragment() {
    }

    @SuppressLint("ValidFragment")
    public ResultHomeFragment(List<MatchesHomeBean> resultsDataList, MatchesHomeBean nextMatch) {
        this.resultsDataList = resultsDataList;
        this.nextMatch = nextMatch;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the constructor hands in the list and the bean, so the same instance is kept when
        // the screen turns.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.result_home_fragment, container, false);
        rv = (RecyclerView) view.findViewById(R.id.recyclerview_home_screen);

        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // The adapter is made before the listener is attached, because setOnLoadMoreListener is
        // called on it.
        mAdapter = new ResultHomeFragmentAdapter(resultsDataList, getActivity(), nextMatch);
        rv.setAdapter(mAdapter);

        // Called by the adapter; which scroll position triggers it is decided there.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint", "Load More");
                // The null placeholder is added and taken out again within this same call, so the
                // list size is back to the row count before index is read.
                resultsDataList.add(null);
                mAdapter.notifyItemInserted(resultsDataList.size() - 1);

                //remove progress item
                resultsDataList.remove(resultsDataList.size() - 1);
                mAdapter.notifyItemRemoved(resultsDataList.size());

                // next page: results from the current count up to 10 more
                index = resultsDataList.size();
                end = index + 10;

                loadMoreResults();

            }
        });

        return view;
    }

    private void loadMoreResults() {
        // A new dialog is made for each page and stored in the field that both reply handlers
        // dismiss.
        progressDialog = new ProgressDialog(getActivity());

        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The replies may come after the user has left, when getActivity() is null.
        final Context context = getActivity();
        // The token is read once, when the page request is built.
        final String token = new PrefManager(getActivity()).getToken();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.resultMatchesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("ResultHomeFragment Chunks ", "onResponse: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    boolean status = jsonObject.getBoolean("Success");
                    // A reply without success adds nothing and does not call setLoaded.
                    if (status) {
                        JSONArray matchesList = jsonObject.getJSONArray("match");
                        for (int i = 0; i < matchesList.length(); i++) {
                            MatchesHomeBean matchesHomeBean = new MatchesHomeBean();
                            JSONObject matchesObject = matchesList.getJSONObject(i);
                            matchesHomeBean.setTeamName1(matchesObject.getString("TeamName1"));
                            matchesHomeBean.setTeamName2(matchesObject.getString("TeamName2"));

                            matchesHomeBean.setTeamName2Url(matchesObject.getString("TeamFlag2"));

                            matchesHomeBean.setTeamName1Url(matchesObject.getString("TeamFlag1"));

                            matchesHomeBean.setStatus(matchesObject.getString("Match_Status"));
                            matchesHomeBean.setStartTime(matchesObject.getString("Start_Date"));
                            matchesHomeBean.setMatchId(matchesObject.getString("MatchDetailId"));
                            matchesHomeBean.setTeamsJoinedCount(matchesObject.getString("TotalTeam"));
                            matchesHomeBean.setLeaguesJoinedCount(matchesObject.getString("TotalJoinLeauge"));
                            matchesHomeBean.setTournamentName(matchesObject.getString("TName"));
                            // Rows go straight into the list the adapter displays. If a later
                            // entry fails to parse, the rows already added stay and are notified
                            // below.
                            resultsDataList.add(matchesHomeBean);
                        }
                        // Full refresh after the appends; setLoaded is called only on this path.
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setLoaded();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Unable to fetch match details! Try again!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                    // Rows parsed before the failure are already in the list, so the adapter is
                    // refreshed here too.
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "Unable to fetch match details! Try again!", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", token);
                // Read when Volley builds the body, from the fields set by the latest onLoadMore.
                params.put("min", String.valueOf(index));
                params.put("max", String.valueOf(end));
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }
}
