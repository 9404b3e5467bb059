/*
 * Collects an email address and asks the server, through the shared APIManager instance, to handle
 * a forgotten password. A button click reads the field into email and rejects an empty value with
 * a toast. Otherwise it calls retrievePassword, which registers a response callback, shows a
 * progress dialog and sends the request. The callback closes the dialog, shows the server's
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

public class ForgotPwdActivity extends AppCompatActivity {

    EditText emailEt;
    /**
     * Holds the last value read from emailEt; the click handler sets it before retrievePassword
     * reads it for the request.
     */
    String email;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        configureDesign();
    }

    private void configureDesign() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");

        emailEt = findViewById(R.id.editText3);

        Button retBtn = findViewById(R.id.button);
        retBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = emailEt.getText().toString();

                // Only an exactly empty string is rejected, so input made only of spaces still
                // goes to the server.
                if (email.equals("")) {
                    Util.showToast("Please input email.", ForgotPwdActivity.this);
                    return;
                }

                retrievePassword();
            }
        });

    }

    private void retrievePassword() {
        APIManagerCallback callback = new APIManagerCallback() {
            @Override
            public void APICallback(JSONObject response) {
                // Hidden before any other branch so the dialog shown in retrievePassword closes on
                // a null response, success, failure and parse errors alike.
                Util.hideProgressDialog();
                if (response == null) {
                    Util.showToast("Failed and try again", ForgotPwdActivity.this);
                    return;
                }
                try {
                    // A missing Status or Message key throws JSONException and ends in the generic
                    // toast in the catch block.
                    int status = response.getInt("Status");
                    if (status == 1) {
                        Util.showToast(response.getString("Message"), ForgotPwdActivity.this);
                        // On any status other than 1 the screen stays open with the typed email,
                        // so the user can retry.
                        finish();
                    } else {
                        Util.showToast(response.getString("Message"), ForgotPwdActivity.this);
                    }
                } catch (JSONException e) {
                    Util.showToast("Failed and try again", ForgotPwdActivity.this);
                    e.printStackTrace();
                }
            }
        };

        APIManager apiManager = APIManager.getInstance();
        // The callback is set on the shared instance before the request is sent, so the response
        // is handled by this screen's callback.
        apiManager.setCallback(callback);

        Util.showProgressDialog(this);
        apiManager.forgetPassword(email);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The action bar's up arrow closes this screen and returns to the one that started
                // it.
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
