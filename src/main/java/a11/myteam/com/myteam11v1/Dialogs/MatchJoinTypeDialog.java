/*
 * Shows a fixed information layout with two status badge images, each picked from a constructor
 * flag: true shows the full badge and false the faded one. The flags are stored in the constructor
 * and applied once in onCreate. Tapping the back image closes the dialog.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MatchJoinTypeDialog extends Dialog {

    private LinearLayout infotextlayout2, infotextlayout1;
    private ImageView withdrwaaddacct, imageviewback, leaguedetailscstatus, leaguedetailsmstatus;
    private Toolbar toolbar;
    private TextView toolbartitle;

    /**
     * Set only by the constructor and read once in onCreate; ism picks the m badge and isc the g
     * badge.
     */
    boolean ism, isc;

    /**
     * isM and isC are independent, so all four combinations of full and faded badges are possible.
     */
    public MatchJoinTypeDialog(Context context, boolean isM, boolean isC) {
        super(context);
        this.ism=isM;
        this.isc=isC;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.match_join_type_dialog);

        withdrwaaddacct=(ImageView)findViewById(R.id.withdrwa_add_acct);
        imageviewback=(ImageView)findViewById(R.id.imageview_back);
        infotextlayout2=(LinearLayout)findViewById(R.id.info_text_layout2);
        leaguedetailscstatus=(ImageView)findViewById(R.id.league_details_c_status);
        infotextlayout1=(LinearLayout)findViewById(R.id.info_text_layout1);
        leaguedetailsmstatus=(ImageView)findViewById(R.id.league_details_m_status);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbartitle=(TextView)findViewById(R.id.toolbar_title);

        // The back arrow in the toolbar only closes the dialog.
        imageviewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The faded drawable marks a false flag, so both states always show a badge and never hide
        // it.
        if(ism){
            leaguedetailsmstatus.setImageResource(R.drawable.m_badge);
        }else{
            leaguedetailsmstatus.setImageResource(R.drawable.m_badge_fade);
        }

        if(isc){
            leaguedetailscstatus.setImageResource(R.drawable.g_badge);
        }else {
            leaguedetailscstatus.setImageResource(R.drawable.g_badge_fade);
        }

    }

}
