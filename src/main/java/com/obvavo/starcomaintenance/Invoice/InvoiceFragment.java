/*
 * Hosts the invoice-history list. Creating the InvoiceAdapter starts the fetch. Tapping a row
 * stores that row's map in InvoiceActivity's static invoiceObj and opens InvoiceActivity to show
 * the full invoice.
 */
package com.obvavo.starcomaintenance.Invoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvavo.starcomaintenance.R;

import java.util.HashMap;

public class InvoiceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice, container, false);

        configureDesign(view);

        return view;
    }

    private void configureDesign(View view) {
        ListView invoiceLv = view.findViewById(R.id.invoice_lv);
        // getActivity() is passed in here, so the adapter's request and progress dialog are tied
        // to the host activity.
        final InvoiceAdapter invoiceAdapter = new InvoiceAdapter(getActivity());
        invoiceLv.setAdapter(invoiceAdapter);
        invoiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                HashMap<String, Object> invoiceObj = (HashMap<String, Object>)invoiceAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), InvoiceActivity.class);
                // The static must be assigned before startActivity, because InvoiceActivity reads
                // it in onCreate.
                InvoiceActivity.invoiceObj = invoiceObj;

                startActivity(intent);
            }
        });
    }
}
