/*
 * Reads the fantasy_points string array and splits each item on the pipe into a bean. It then
 * inflates one row per bean into a LinearLayout table. All beans are parsed before any view is
 * built, so the rows appear in resource order.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Beans.FantasyPointsSystemBean;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fantasy points table: one row a point type, with its value in T20, ODI and Test matches,
 * from the array resource fantasy_points (each item "type|T20|ODI|Test").
 */
public class FantasyPointSystemScreen extends AppCompatActivity {

    /**
     * Filled once per onCreate in resource order; each bean's id is the item's index.
     */
    private List<FantasyPointsSystemBean> pointsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fantasy_point_system_screen);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        setTitle("FANTASY POINTS SYSTEM");

        String[] rows = getResources().getStringArray(R.array.fantasy_points);
        for (int i = 0; i < rows.length; i++) {
            // split takes a regex, so the pipe must be escaped; an unescaped "|" would split
            // between every character. Trailing empty parts are dropped, so "Run|1|1|" gives three
            // parts and values[3] throws.
            String[] values = rows[i].split("\\|");
            FantasyPointsSystemBean bean = new FantasyPointsSystemBean();
            bean.setId(i);
            bean.setTypesOfPoints(values[0]);
            bean.setT20(values[1]);
            bean.setODI(values[2]);
            bean.setTest(values[3]);
            pointsList.add(bean);
        }

        LinearLayout table = (LinearLayout) findViewById(R.id.fantasy_points_table);
        for (FantasyPointsSystemBean bean : pointsList) {
            // Inflated against the table with attachToRoot false, so the row keeps its layout
            // params and is added explicitly below.
            View row = getLayoutInflater().inflate(R.layout.fantasy_points_row, table, false);
            ((TextView) row.findViewById(R.id.fantasy_points_type)).setText(bean.getTypesOfPoints());
            ((TextView) row.findViewById(R.id.fantasy_points_t20)).setText(bean.getT20());
            ((TextView) row.findViewById(R.id.fantasy_points_odi)).setText(bean.getODI());
            ((TextView) row.findViewById(R.id.fantasy_points_test)).setText(bean.getTest());
            table.addView(row);
        }
    }
}
