/*
 * Edits the ship-to address kept in CustomerDetailActivity's static fields. On creation it binds
 * the text fields and fills them from those statics. The save button copies each field back into
 * the same statics, closes this screen and sends message 2003 to CustomerDetailActivity's static
 * handler. Data moves only through that shared static state, not through intent extras or an
 * activity result.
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

public class ShipToAddressActivity extends AppCompatActivity {
    public static HashMap<String, Object> customerObj;
    EditText firstNameEt, lastNameEt, addressLine1Et, addressLine2Et, countryEt, stateEt, cityEt, zipCodeEt, phoneNumberEt, contactEt, emailEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before configureDesign runs, because every findViewById call
        // there depends on it.
        setContentView(R.layout.activity_ship_to_address);

        configureDesign();
    }

    private void configureDesign() {
        // These calls require a theme that provides a support action bar; getSupportActionBar
        // returns null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Ship To Address");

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
            public void onClick(View v) {
                // Values are read when the button is clicked. An empty field is stored as an empty
                // string, never as null.
                CustomerDetailActivity.shipToAddress1 = addressLine1Et.getText().toString();
                CustomerDetailActivity.shipToAddress2 = addressLine2Et.getText().toString();
                CustomerDetailActivity.shipToCountry = countryEt.getText().toString();
                CustomerDetailActivity.shipToState = stateEt.getText().toString();
                CustomerDetailActivity.shipToCity = cityEt.getText().toString();
                CustomerDetailActivity.shipToPostalCode = zipCodeEt.getText().toString();
                CustomerDetailActivity.shipToTelephone = phoneNumberEt.getText().toString();
                CustomerDetailActivity.shipToContact = contactEt.getText().toString();
                CustomerDetailActivity.shipToEmail = emailEt.getText().toString();

                // finish() does not end this method, so the message below is still sent. The
                // statics are written before it, so the handler sees the new values.
                finish();
                CustomerDetailActivity.handler.sendEmptyMessage(2003);
            }
        });

        // Prefilling happens once per creation. TextView shows a null static as empty text.
        addressLine1Et.setText(CustomerDetailActivity.shipToAddress1);
        addressLine2Et.setText(CustomerDetailActivity.shipToAddress2);
        countryEt.setText(CustomerDetailActivity.shipToCountry);
        stateEt.setText(CustomerDetailActivity.shipToState);
        cityEt.setText(CustomerDetailActivity.shipToCity);
        zipCodeEt.setText(CustomerDetailActivity.shipToPostalCode);
        phoneNumberEt.setText(CustomerDetailActivity.shipToTelephone);
        contactEt.setText(CustomerDetailActivity.shipToContact);
        emailEt.setText(CustomerDetailActivity.shipToEmail);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen without writing anything back, which discards any edits.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
