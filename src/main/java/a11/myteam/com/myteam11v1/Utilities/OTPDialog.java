/*
 * Shows a title-less dialog with one OTP field. On submit it refuses an empty entry with a toast.
 * Otherwise it saves the entry in the "mypref" preferences, closes itself and opens
 * ResetPasswordDialog stretched to the screen width.
 */
package a11.myteam.com.myteam11v1.Utilities;

import a11.myteam.com.myteam11v1.Dialogs.ResetPasswordDialog;
import a11.myteam.com.myteam11v1.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Forgot password: keeps the typed OTP under "OTP" for ResetPasswordDialog, whose reset request
 * carries it to the server, which checks it.
 */
public class OTPDialog extends Dialog {

    private EditText edittextotp;
    private Button buttonsubmitotp;

    public OTPDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_popup);

        edittextotp = (EditText) findViewById(R.id.edittext_otp);
        buttonsubmitotp = (Button) findViewById(R.id.button_submit_otp);

        buttonsubmitotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edit_otp = edittextotp.getText().toString();

                // Only emptiness is checked here; any non-empty text, of any length, is passed on.
                if (TextUtils.isEmpty(edit_otp)) {
                    Toast.makeText(getContext(), "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    // apply() updates the in-memory preferences at once and writes the file in the
                    // background, so the next dialog can already read the value.
                    getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString("OTP", edit_otp).apply();
                    dismiss();
                    ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog(getContext());
                    resetPasswordDialog.show();
                    resetPasswordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }
}
