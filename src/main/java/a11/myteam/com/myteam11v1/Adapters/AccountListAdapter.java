/*
 * Shows each bank account as a list row with its account number, bank name and a status line. The
 * status reads "Verified" when the bean's admin-verified value equals "true" in any case, and
 * shows the pending-request message otherwise.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.AccountlistBean;
import a11.myteam.com.myteam11v1.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AccountListAdapter extends ArrayAdapter<AccountlistBean> {


    Activity context;
    ArrayList<AccountlistBean> data = null;
    private TextView textview_accountnumber;
    private TextView textview_bankname;
    private TextView textview_bankverify_status;


    public AccountListAdapter(Activity context, ArrayList<AccountlistBean> data) {
        super(context, R.layout.custom_accountlist, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call, so the three TextView fields are reassigned every
        // time and only ever point at the row built most recently.
        View rowView = context.getLayoutInflater().inflate(R.layout.custom_accountlist, null, true);


        textview_accountnumber = (TextView) rowView.findViewById(R.id.textview_accountnumber);
        textview_bankname = (TextView) rowView.findViewById(R.id.textview_bankname);
        textview_bankverify_status = (TextView) rowView.findViewById(R.id.bank_verfy_status);

        AccountlistBean value = data.get(position);

        // Any value other than "true" in some case, such as "false" or an empty string, gets the
        // pending message; a null value throws here.
        if (value.getIsAdminVerified().equalsIgnoreCase("true")) {
            textview_bankverify_status.setText("Verified");
        } else {

           textview_bankverify_status.setText("Your request has been sent to admin. It will be processed with in 7 working days");

        }

        textview_accountnumber.setText(value.getAccountNumber());
        textview_bankname.setText(value.getBankName());


        return rowView;
    }
}
