package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Explains the C badge of a league: a confirmed league, played even if not all places are filled.
 */
public class GStatusDialog extends Dialog {

    public GStatusDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.g_status_dialog);

        ImageView imageviewback = (ImageView) findViewById(R.id.imageview_back);
        imageviewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
