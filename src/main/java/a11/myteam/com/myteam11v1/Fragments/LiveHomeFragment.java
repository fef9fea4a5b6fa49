/*
 * Shows the live matches handed to its constructor, together with a next-match bean, in a recycler
 * view, and makes no network request of its own. The list and the bean are kept in fields and the
 * instance is retained, and each new view wraps them in a fresh adapter.
 */
package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Adapters.LiveHomeFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;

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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LiveHomeFragment extends Fragment {

    List<MatchesHomeBean> liveDataList = new ArrayList<>();
    private RecyclerView rv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    private TextView nullMsgText;
    private MatchesHomeBean nextMatch;

    public LiveHomeFragment() {
    }

    @SuppressLint("ValidFragment")
    public LiveHomeFragment(List<MatchesHomeBean> liveDataList, MatchesHomeBean nextMatch) {
        this.liveDataList = liveDataList;
        this.nextMatch = nextMatch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app's handler as the process-wide default for uncaught exceptions, and does so
        // again each time a fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        // Only the constructor hands in the list and the bean, so the same instance is kept when
        // the screen turns.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_home_fragment, container, false);
        rv = (RecyclerView) view.findViewById(R.id.recyclerview_home_screen);
        nullMsgText = (TextView) view.findViewById(R.id.live_null_msg);

        // The adapter receives the list even when it is null; only the visibility check below
        // tests for null.
        mAdapter = new LiveHomeFragmentAdapter(liveDataList, getActivity(), nextMatch);
        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);

        // A null list shows the empty message and a non-empty list hides it; an empty non-null
        // list leaves the message as the layout inflated it.
        if (liveDataList != null) {
            if (liveDataList.size() > 0) {
                nullMsgText.setVisibility(View.GONE);
            }
        } else {
            nullMsgText.setVisibility(View.VISIBLE);
        }

        return view;
    }

}
