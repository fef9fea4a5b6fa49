/*
 * Only inflates activity_sort_screen as its content view; the activity keeps no state of its own.
 */
package a11.myteam.com.myteam11v1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SortScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_screen);
    }
}
