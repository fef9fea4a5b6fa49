/*
 * Lists a match's players for building a team, through CreateTeamFragmentAdapter. The player list,
 * both team names and the match id are given to the constructor and kept only in fields.
 * onCreateView builds an adapter for each new view and sets isFragmentLoaded. From then on, every
 * visibility hint builds a fresh adapter into rv.
 */
package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Adapters.CreateTeamFragmentAdapter;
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

public class CreateTeamFragment extends Fragment {

    List<PlayersBean> playersDataList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Not read in the shown code.
     */
    boolean firstTime;
    private RecyclerView rv;
    String teamName1, teamName2, matchId;
    /**
     * Set by the first onCreateView and never cleared, so hints received before any view exists do
     * nothing.
     */
    private boolean isFragmentLoaded = false;
    private boolean isCreateView = false;

    public CreateTeamFragment() {
    }

    @SuppressLint("ValidFragment")
    public CreateTeamFragment(List<PlayersBean> playersDataList, String teamName1, String teamName2, String matchId) {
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
        // Set just before the check below, so that condition holds on every call and each inflated
        // view gets its own adapter.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on both show and hide. Before the first view, rv is null, and this flag keeps the
        // rebuild from being reached.
        if (isFragmentLoaded)
            setAdaptersRecyclerView();
    }

    private void setAdaptersRecyclerView() {
        // Each new adapter receives the same playersDataList object given to the constructor.
        mAdapter = new CreateTeamFragmentAdapter(playersDataList, getActivity(), teamName1, teamName2, matchId);
        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);
    }
}
