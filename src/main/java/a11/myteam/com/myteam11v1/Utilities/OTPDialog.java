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
 * Forgot password: checks the typed OTP against the one ForgetPasswordDialog stored under "OTP",
 * then opens ResetPasswordDialog.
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_popup);

        edittextotp = (EditText) findViewById(R.id.edittext_otp);
        buttonsubmitotp = (Button) findViewById(R.id.button_submit_otp);

        buttonsubmitotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("OTP", null);
                String edit_otp = edittextotp.getText().toString();

                if (TextUtils.isEmpty(edit_otp)) {
                    Toast.makeText(getContext(), "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else if (!edit_otp.equals(otp)) {
                    Toast.makeText(getContext(), "Wrong OTP", Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog(getContext());
                    resetPasswordDialog.show();
                    resetPasswordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }
}
