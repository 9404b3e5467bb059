/*
 * Edits the bill-to address, which lives in static fields of CustomerDetailActivity rather than in
 * this screen. When the screen is created, each field is filled from those statics. Save copies
 * the text back, closes the screen and sends message 2002 to CustomerDetailActivity.handler so the
 * details screen can react. The up arrow closes the screen without copying anything.
 */
package com.obvavo.starcomaintenance.CustomerDetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvavo.starcomaintenance.R;

import java.util.HashMap;

public class BillToAddressActivity extends AppCompatActivity {

    /**
     * The name fields are looked up but take no part in loading or saving.
     */
    EditText firstNameEt, lastNameEt, addressLine1Et, addressLine2Et, countryEt, stateEt, cityEt, zipCodeEt, phoneNumberEt,contactEt, emailEt;
    public static HashMap<String, Object> customerObj;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_to_address);

        configureDesign();
    }

    private void configureDesign(){

        // Enabling the home button shows the up arrow, which is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Bill To Address");

        firstNameEt = findViewById(R.id.f_name_et);
        lastNameEt = findViewById(R.id.l_name_et);
        addressLine1Et = findViewById(R.id.address_line1_et);
        addressLine2Et = findViewById(R.id.address_line2_et);
        countryEt = findViewById(R.id.country_et);
        stateEt = findViewById(R.id.state_et);
        cityEt = findViewById(R.id.city_et);
        zipCodeEt = findViewById(R.id.zip_et);
        phoneNumberEt = findViewById(R.id.phone_et);
        contactEt = findViewById(R.id.contact_et);
        emailEt = findViewById(R.id.email_et);

        Button saveBtn = findViewById(R.id.button5);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each value is stored exactly as typed, so a blank field overwrites the earlier
                // value with an empty string.
                CustomerDetailActivity.billToAddress1 = addressLine1Et.getText().toString();
                CustomerDetailActivity.billToAddress2 = addressLine2Et.getText().toString();
                CustomerDetailActivity.billToCountry = countryEt.getText().toString();
                CustomerDetailActivity.billToState = stateEt.getText().toString();
                CustomerDetailActivity.billToCity = cityEt.getText().toString();
                CustomerDetailActivity.billToPostalCode = zipCodeEt.getText().toString();
                CustomerDetailActivity.billToTelephone = phoneNumberEt.getText().toString();
                CustomerDetailActivity.billToContact = contactEt.getText().toString();
                CustomerDetailActivity.billToEmail = emailEt.getText().toString();

                finish();
                // This depends on CustomerDetailActivity.handler having been assigned beforehand.
                // The message is posted after finish is requested, so it is handled once this
                // click returns.
                CustomerDetailActivity.handler.sendEmptyMessage(2002);
            }
        });

        // The form is filled after the Save listener is set up. Reopening the screen therefore
        // shows the last saved values.
        addressLine1Et.setText(CustomerDetailActivity.billToAddress1);
        addressLine2Et.setText(CustomerDetailActivity.billToAddress2);
        countryEt.setText(CustomerDetailActivity.billToCountry);
        stateEt.setText(CustomerDetailActivity.billToState);
        cityEt.setText(CustomerDetailActivity.billToCity);
        zipCodeEt.setText(CustomerDetailActivity.billToPostalCode);
        phoneNumberEt.setText(CustomerDetailActivity.billToTelephone);
        contactEt.setText(CustomerDetailActivity.billToContact);
        emailEt.setText(CustomerDetailActivity.billToEmail);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving through the up arrow drops any unsaved edits and sends no message to the
                // details screen.
                this.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
