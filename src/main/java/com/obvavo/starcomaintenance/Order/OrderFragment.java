/*
 * Hosts the sales order list: it attaches an OrderAdapter, which loads the orders itself, and
 * opens OrderActivity for the order that is tapped.
 */
package com.obvavo.starcomaintenance.Order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvavo.starcomaintenance.R;

import java.util.HashMap;

public class OrderFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        configureDesign(rootView);
        return rootView;
    }

    private void configureDesign(View rootView) {
        ListView orderLv = rootView.findViewById(R.id.order_lv);
        final OrderAdapter orderAdapter = new OrderAdapter(getActivity());
        orderLv.setAdapter(orderAdapter);
        orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The unchecked cast holds because OrderAdapter.getItem returns the map stored at
                // that position.
                HashMap<String, Object> orderObj = (HashMap<String, Object>) orderAdapter.getItem(i);
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                // The order is handed over through a static field rather than intent extras, so it
                // must be assigned before startActivity; OrderActivity reads it in onCreate.
                OrderActivity.orderObj = orderObj;
                startActivity(intent);
            }
        });
    }
}
