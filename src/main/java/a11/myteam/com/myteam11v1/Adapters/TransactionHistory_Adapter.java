/*
 * Renders transaction history rows for a list backed by ArrayAdapter, filling date, credit, debit
 * and description text from each bean in the given list.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.TransationHistory;
import a11.myteam.com.myteam11v1.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TransactionHistory_Adapter extends ArrayAdapter<TransationHistory> {
    Activity context;
    ArrayList<TransationHistory> data = null;
    /**
     * Shared across calls. After each getView they point at the views of the row just built, not
     * at any particular position.
     */
    private TextView textview_date, textview_camount, textview_damount, textview_description;

    public TransactionHistory_Adapter(Activity context, ArrayList<TransationHistory> transactions) {
        super(context, R.layout.custom_transactionhistory, transactions);
        this.context = context;
        this.data = transactions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // convertView is ignored, so every call inflates a new row. With a null parent, the
        // layout's root parameters are not applied during inflation.
        View rowView = inflater.inflate(R.layout.custom_transactionhistory, null, true);

        textview_date = (TextView) rowView.findViewById(R.id.textview_date);
        textview_camount = (TextView) rowView.findViewById(R.id.textview_camount);
        textview_damount = (TextView) rowView.findViewById(R.id.textview_damount);
        textview_description = (TextView) rowView.findViewById(R.id.textview_description);

        // Reads from data, the same list passed to the super constructor, so position matches the
        // count ArrayAdapter reports.
        final TransationHistory value = data.get(position);
        textview_date.setText(value.getDate());
        textview_camount.setText(value.getCreditAmount());
        textview_damount.setText(value.getDebitAmount());
        textview_description.setText(value.getDescription());

        return rowView;
    }
}
