/*
 * Signs a user in, either from saved credentials or from the form, and opens MainActivity on
 * success. onCreate runs initValue first, because the preference reads and the logo display need
 * pref and ImageLoader ready. It then runs configureDesign to bind the views. If a saved email and
 * password both exist, it fills the fields, ticks remember me and calls login without waiting for
 * a click. login registers a callback on the shared APIManager, shows a progress dialog and sends
 * the credentials. On Status 1 the callback copies the profile and feature flags into the UserData
 * singleton, which later screens read, and saves the credentials and logo URL when the box is
 * checked.
 */
package com.obvavo.starcomaintenance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvavo.starcomaintenance.Util.APIManager;
import com.obvavo.starcomaintenance.Util.APIManagerCallback;
import com.obvavo.starcomaintenance.Util.UserData;
import com.obvavo.starcomaintenance.Util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    SharedPreferences pref;
    EditText emailEt, pwdEt;
    String email, pwd;
    CheckBox rememberMeCb;
    ImageView logoIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initValue();
        configureDesign();

        String tmpEmail = pref.getString("Email", "");
        String tmpPwd = pref.getString("Password", "");
        // A logo URL saved by an earlier remembered login lets the logo appear before any network
        // call; with none saved, the image view is left as it is.
        String logoUrl = pref.getString("LogoUrl", "");
        if (!logoUrl.equals("")) {
            ImageLoader.getInstance().displayImage(logoUrl, logoIv, Util.optionsLogo);
        }

        // Both values must be non-empty, so a saved email alone does not start an automatic login.
        if (!tmpEmail.equals("") && !tmpPwd.equals("")) {
            email = tmpEmail;
            pwd = tmpPwd;
            emailEt.setText(email);
            pwdEt.setText(pwd);
            // rememberMeCb is already bound by configureDesign at this point; ticking it makes a
            // successful login save the values again.
            rememberMeCb.setChecked(true);
            login();
        }
    }

    private void initValue() {
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // ImageLoader is initialised here, before onCreate calls displayImage for the saved logo;
        // MainActivity later uses the same singleton.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }

    private void configureDesign() {
        logoIv = findViewById(R.id.logo_iv);
        emailEt = findViewById(R.id.editText1);
        pwdEt = findViewById(R.id.editText2);

        // These reads capture the fields' initial contents; both the click handler and the
        // auto-login path overwrite email and pwd before login uses them.
        email = emailEt.getText().toString();
        pwd = pwdEt.getText().toString();

        Button loginBtn = findViewById(R.id.button);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                email = emailEt.getText().toString();
                pwd = pwdEt.getText().toString();

                // The checks run in order, so a form with both fields blank reports only the
                // missing email.
                if (email.equals("")) {
                    Util.showToast("Please input email.", LoginActivity.this);
                    return;
                }
                if (pwd.equals("")) {
                    Util.showToast("Please input password.", LoginActivity.this);
                    return;
                }

                login();
            }
        });

        Button forgetBtn = findViewById(R.id.button2);
        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginActivity.this, ForgotPwdActivity.class);
                startActivity(intent);

            }
        });

        rememberMeCb = findViewById(R.id.checkBox);

        TextView signUpTv = findViewById(R.id.sign_up_tv);
        signUpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(intent);

            }
        });
    }

    private void login() {
        APIManagerCallback callback = new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject response) {
                Util.hideProgressDialog();
                if (response == null) {
                    Util.showToast("Failed and try again", LoginActivity.this);
                    return;
                }
                try {
                    int status = response.getInt("Status");
                    if (status == 1) {
                        // email comes from the typed field and every other value comes from the
                        // JSON. A missing key throws at that point, so fields already assigned
                        // keep their new values.
                        UserData.getInstance().email = email;
                        UserData.getInstance().userId = response.getInt("UserID");
                        UserData.getInstance().firstName = response.getString("FirstName");
                        UserData.getInstance().lastName = response.getString("LastName");
                        UserData.getInstance().isPriceShowIn = response.getBoolean("IsPriceShowInApplication");
                        UserData.getInstance().isShippingCharges = response.getBoolean("IsShippingChargesInPercentage");
                        UserData.getInstance().isShowBillToAddress = response.getBoolean("IsShowBillToAddress");
                        UserData.getInstance().isShowCreateOrder = response.getBoolean("IsShowCreateOrder");
                        UserData.getInstance().isShowInvoiceHistory = response.getBoolean("IsShowInvoiceHistory");
                        UserData.getInstance().isShowSalesOrderHistory = response.getBoolean("IsShowSalesOrderHistory");
                        UserData.getInstance().logoUrl = response.getString("LogoUrl");

                        // When the box is unchecked nothing is written, so values saved by an
                        // earlier login stay in preferences. The three values are saved in three
                        // separate edits, each applied on its own.
                        if (rememberMeCb.isChecked()) {
                            pref.edit().putString("Email", email).apply();
                            pref.edit().putString("Password", pwd).apply();
                            pref.edit().putString("LogoUrl", UserData.getInstance().logoUrl).apply();
                        }

                        // LoginActivity is not finished here, so it stays below MainActivity in
                        // the back stack.
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        // For any status other than 1, the server's message is shown and the
                        // fields keep their contents for a retry.
                        Util.showToast(response.getString("Message"), LoginActivity.this);
                    }
                } catch (JSONException e) {
                    Util.showToast("Failed and try again", LoginActivity.this);
                    e.printStackTrace();
                }
            }
        };

        APIManager apiManager = APIManager.getInstance();
        apiManager.setCallback(callback);

        Util.showProgressDialog(this);
        apiManager.authenticateCustomer(email, pwd);
    }
}
