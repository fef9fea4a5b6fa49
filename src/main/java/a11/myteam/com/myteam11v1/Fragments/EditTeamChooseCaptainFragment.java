package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Adapters.EditTeamChooseCaptainFragmentAdapter;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.Constant;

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

@SuppressLint("ValidFragment")
public class EditTeamChooseCaptainFragment extends Fragment {
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rv;
    private String teamId, matchId;
    private boolean isFragmentLoaded = false;

    /** The framework restores the fragment through this one; the values come back as arguments. */
    public EditTeamChooseCaptainFragment() {
    }

    public EditTeamChooseCaptainFragment(String matchId, String teamId) {
        Bundle args = new Bundle();
        args.putString("MatchId", matchId);
        args.putString("TeamID", teamId);
        setArguments(args);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.matchId = getArguments().getString("MatchId");
        this.teamId = getArguments().getString("TeamID");


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_captain_fragment,
                container, false);
        rv = (RecyclerView) view.findViewById(R.id.choose_captain_recyclerview);
        // Every new view fills its list directly: onDestroyView clears the flag.
        if (!isFragmentLoaded)
            setAdaptersRecyclerView();
        isFragmentLoaded = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rv is gone with the view: no hint rebuilds it, and the next view gets its own adapter.
        isFragmentLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without a view (rv null or gone) the flag gates the rebuild. It runs on show and hide
        // alike.
        if (isFragmentLoaded)
            setAdaptersRecyclerView();
    }

    /**
     * Picks up Constant.selectedPlayers as it is at call time.
     */
    private void setAdaptersRecyclerView() {
        mAdapter = new EditTeamChooseCaptainFragmentAdapter(matchId, teamId, getActivity(), Constant.selectedPlayers);
        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);
    }
}
