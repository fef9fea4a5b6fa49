/*
 * Landing screen offering login or registration: it styles its text with Roboto fonts loaded from
 * assets and opens LoginScreen or RegisterScreen from the matching button. It does not finish, so
 * back from either screen returns here.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LoginRegister extends AppCompatActivity {

    private TextView tvLoginReg;
    private Button btn_login, btn_register;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register);
        // Installs ExceptionHandler as the default handler for uncaught exceptions on threads
        // without their own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        // Hides the theme's action bar so the layout fills the screen.
        getSupportActionBar().hide();
        tvLoginReg = (TextView) findViewById(R.id.tv_login_reg_scr);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (Button) findViewById(R.id.btn_reg_login_register);

        // Light face for the heading text, bold face for both buttons.
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "Roboto-Light.ttf");
        tvLoginReg.setTypeface(custom_font);

        Typeface robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        btn_login.setTypeface(robotoBold);
        btn_register.setTypeface(robotoBold);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent(LoginRegister.this,LoginScreen.class);
                startActivity(login);
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent register = new Intent(LoginRegister.this,RegisterScreen.class);
                startActivity(register);
            }
        });

    }
}
