/*
 * Shows a list for picking a captain in one match, built by ChooseCaptainFragmentAdapter from six
 * match and team values plus the shared Constant.selectedPlayers. The six values pass through the
 * fragment's argument Bundle. The constructor writes them and onCreate reads them back into
 * fields, so setAdaptersRecyclerView relies on onCreate having run. onCreateView inflates the
 * layout and builds the first adapter. The isFragmentVisible flag, set there and cleared in
 * onDestroyView, decides whether a later visibility hint rebuilds the list.
 */
package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Adapters.ChooseCaptainFragmentAdapter;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.Constant;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
public class ChooseCaptainFragment extends Fragment {
    /**
     * Replaced together with layoutManager on each setAdaptersRecyclerView call; only the latest
     * pair is attached to rv.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rv;
    private String matchId;
    private String team1;
    private String team2;
    private String teamName1;
    private String teamName2;
    private String timer;
    /**
     * True only between onCreateView and onDestroyView, that is, while rv belongs to a live view.
     */
    private boolean isFragmentVisible = false;

    /** The framework restores the fragment through this one; the values come back as arguments. */
    public ChooseCaptainFragment() {
    }

    /**
     * Each key here must match the one onCreate reads; a mismatched key makes getString return
     * null for that field.
     */
    public ChooseCaptainFragment(String matchId, String team1, String team2, String teamName1, String teamName2, String timer) {
        Bundle args = new Bundle();
        args.putString("MatchId", matchId);
        args.putString("Team1", team1);
        args.putString("Team2", team2);
        args.putString("TeamName1", teamName1);
        args.putString("TeamName2", teamName2);
        args.putString("Timer", timer);
        setArguments(args);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: arguments must be set, because getArguments() returns null for a fragment
        // built with the no-argument constructor and no setArguments call.
        this.matchId = getArguments().getString("MatchId");
        this.team1 = getArguments().getString("Team1");
        this.team2 = getArguments().getString("Team2");
        this.teamName1 = getArguments().getString("TeamName1");
        this.teamName2 = getArguments().getString("TeamName2");
        this.timer = getArguments().getString("Timer");
        System.out.println("=======onCreate fragment=======");
    }

    @SuppressLint("LongLogTag")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("=======onCreateView fragment=======", "");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.choose_captain_fragment,
                container, false);
        rv = (RecyclerView) view.findViewById(R.id.choose_captain_recyclerview);
        // Every new view fills its list: onDestroyView clears the flag.
        if (!isFragmentVisible)
            setAdaptersRecyclerView();
        isFragmentVisible = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rv is gone with the view: no hint rebuilds it, and the next view gets its own adapter.
        isFragmentVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("isVIsible to user: " + isVisibleToUser);
        // The hint can arrive while there is no view (rv null or gone), so the flag gates the
        // rebuild. It rebuilds on both show and hide.
        if (isFragmentVisible) {
            setAdaptersRecyclerView();
        }
    }

    private void setAdaptersRecyclerView() {
        // Constant.selectedPlayers is passed as it stands at each call, so a rebuild on a
        // visibility hint sees its current contents.
        mAdapter = new ChooseCaptainFragmentAdapter(matchId, team1, team2, teamName1, teamName2, timer, getActivity(), Constant.selectedPlayers);
        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);
    }
}
