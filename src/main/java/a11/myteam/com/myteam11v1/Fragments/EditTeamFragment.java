/*
 * Lists a match's players for editing a team, through EditTeamFragmentAdapter, reusing the
 * create-team layout and recycler view id. The player list, team names and match id come only
 * through the constructor and are kept in fields. onCreateView attaches an adapter to every new
 * view and sets isFragmentLoaded. After that, each visibility hint replaces the adapter with a new
 * one.
 */
package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Adapters.EditTeamFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.PlayersBean;
import a11.myteam.com.myteam11v1.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EditTeamFragment extends Fragment {
    String teamName1, teamName2, matchId;
    List<PlayersBean> playersDataList;
    /**
     * Not read in the shown code.
     */
    boolean firstTime;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rv;
    /**
     * Set by the first onCreateView and never reset, so only hints after that point rebuild the
     * list.
     */
    private boolean isFragmentLoaded = false;
    private boolean isCreateView = false;

    public EditTeamFragment() {
    }

    @SuppressLint("ValidFragment")
    public EditTeamFragment(List<PlayersBean> playersDataList, String teamName1, String teamName2, String matchId) {
        this.playersDataList = playersDataList;
        this.teamName1 = teamName1;
        this.teamName2 = teamName2;
        this.matchId = matchId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because this is set right before the check, the condition below is true on every call.
        isCreateView = true;
        View view = inflater.inflate(R.layout.create_team_fragment,
                container, false);
        rv = (RecyclerView) view.findViewById(R.id.create_team_recycle_view);
        if (!isFragmentLoaded || isCreateView) {
            setAdaptersRecyclerView();
        }
        isFragmentLoaded = true;
        return view;
    }

    private void setAdaptersRecyclerView() {
        // A new adapter over the same playersDataList object on each call; selection state held
        // only inside the old adapter is not carried over.
        mAdapter = new EditTeamFragmentAdapter(playersDataList, getActivity(), teamName1, teamName2, matchId);
        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on both show and hide, each time building a new adapter and layout manager.
        if (isFragmentLoaded)
            setAdaptersRecyclerView();
    }
}
