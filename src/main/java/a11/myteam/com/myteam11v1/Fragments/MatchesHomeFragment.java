package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Adapters.MatchesHomeFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the upcoming matches handed in by HomeScreen; the list is complete before the adapter is
 * built, since the adapter sizes its lists in its constructor.
 */
public class MatchesHomeFragment extends Fragment {

    List<MatchesHomeBean> upcomingDataList = new ArrayList<>();
    private RecyclerView rv;

    public MatchesHomeFragment() {
    }

    @SuppressLint("ValidFragment")
    public MatchesHomeFragment(List<MatchesHomeBean> upcomingDataList) {
        this.upcomingDataList = upcomingDataList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the constructor hands in the list, so the same instance is kept when the screen
        // turns.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.matches_home_fragment, container, false);
        rv = (RecyclerView) view.findViewById(R.id.recyclerview_upcoming);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(new MatchesHomeFragmentAdapter(upcomingDataList, getActivity()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Taking the rows off the list cancels their countdowns.
        rv.setAdapter(null);
    }
}
