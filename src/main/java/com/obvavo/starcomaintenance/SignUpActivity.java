/*
 * Registers a new account from first name, last name, email and password fields. The button
 * handler copies all four fields and stops at the first empty one with a toast. Otherwise it calls
 * signUp, which registers a callback on the shared APIManager, shows a progress dialog, packs the
 * values into a JSON object and sends it. The callback hides the dialog, shows the server's
 * Message, and closes the screen only when Status is 1.
 */
package com.obvavo.starcomaintenance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvavo.starcomaintenance.Util.APIManager;
import com.obvavo.starcomaintenance.Util.APIManagerCallback;
import com.obvavo.starcomaintenance.Util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {

    EditText fNameEt, lNameEt, emailEt, pwdEt;
    /**
     * Filled on each click and read by signUp when it builds the request body.
     */
    String fName, lName, email, pwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        configureDesign();
    }

    private void configureDesign() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Sign Up");

        fNameEt = findViewById(R.id.editText1);
        lNameEt = findViewById(R.id.editText2);
        emailEt = findViewById(R.id.editText3);
        pwdEt = findViewById(R.id.editText4);

        Button signUpBtn = findViewById(R.id.button);
        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fName = fNameEt.getText().toString();
                lName = lNameEt.getText().toString();
                email = emailEt.getText().toString();
                pwd = pwdEt.getText().toString();

                // The checks run in field order, so only the first missing value is reported; a
                // blank last name and a blank email yield just the last-name toast.
                if (fName.equals("")) {
                    Util.showToast("Please input first name.", SignUpActivity.this);
                    return;
                }
                if (lName.equals("")) {
                    Util.showToast("Please input last name.", SignUpActivity.this);
                    return;
                }
                if (email.equals("")) {
                    Util.showToast("Please input email.", SignUpActivity.this);
                    return;
                }
                if (pwd.equals("")) {
                    Util.showToast("Please input password.", SignUpActivity.this);
                    return;
                }

                signUp();
            }
        });
    }

    private void signUp() {
        APIManagerCallback callback = new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject response) {
                // Hidden first, so every outcome, including a null response or a parse failure,
                // dismisses the dialog.
                Util.hideProgressDialog();
                if (response == null) {
                    Util.showToast("Failed and try again", SignUpActivity.this);
                    return;
                }
                try {
                    // A missing Status or Message key throws JSONException and ends in the generic
                    // toast.
                    int status = response.getInt("Status");
                    if (status == 1) {
                        Util.showToast(response.getString("Message"), SignUpActivity.this);
                        // Finishing on success returns to the screen that started this one, such
                        // as LoginActivity.
                        finish();
                    } else {
                        Util.showToast(response.getString("Message"), SignUpActivity.this);
                    }
                } catch (JSONException e) {
                    Util.showToast("Failed and try again", SignUpActivity.this);
                    e.printStackTrace();
                }
            }
        };

        APIManager apiManager = APIManager.getInstance();
        apiManager.setCallback(callback);

        Util.showProgressDialog(this);

        // Each key is added once to a fresh object, so accumulate stores it as a plain value; a
        // key would only become an array if it were added twice.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.accumulate("FirstName", fName);
            jsonData.accumulate("LastName", lName);
            jsonData.accumulate("Email", email);
            jsonData.accumulate("Password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiManager.signUp(jsonData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The action bar's up arrow closes this screen without sending anything.
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
