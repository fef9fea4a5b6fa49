/*
 * Shows a list of winning breakup entries in a vertical RecyclerView inside a titleless popup that
 * its OK button closes. The list arrives through the constructor and is handed to
 * WinningBreakupDialogAdapter only in onCreate.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.Adapters.WinningBreakupDialogAdapter;
import a11.myteam.com.myteam11v1.Beans.WinningBreakupBean;
import a11.myteam.com.myteam11v1.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.List;

public class WinningsBreakUpDialog extends Dialog implements View.OnClickListener {

    private RecyclerView rv;
    private Button okBtn;
    private List<WinningBreakupBean> winningBreakupBeanList;
    //Layout Manager Declaration
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;

    public WinningsBreakUpDialog(List<WinningBreakupBean> winningBreakupBeanList, Context context) {
        super(context);
        this.winningBreakupBeanList = winningBreakupBeanList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.winnings_breakup_dialog);
        // Binds the views first, because setListeners and the RecyclerView setup below use these
        // references.
        setLayoutViews();
        setListeners();
        mAdapter = new WinningBreakupDialogAdapter(winningBreakupBeanList);
        layoutManager = new LinearLayoutManager(getContext());
        // LinearLayoutManager built with only a context lays items out in one vertical column.
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);
    }

    private void setLayoutViews() {
        rv = (RecyclerView) findViewById(R.id.winning_break_up_recyclerview);
        okBtn = (Button) findViewById(R.id.winnings_breakup_ok_btn);
    }

    private void setListeners() {
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.winnings_breakup_ok_btn:
                // Only closes the popup; nothing is reported back to the caller.
                dismiss();
                break;
            default:
                break;
        }
    }
}
