/*
 * Shows the item search grid. It builds an ItemAdapter, which loads its first page at once, and
 * opens the detail screen for a tapped row. A static Handler, replaced each time the view is
 * created, lets other screens restart the search with the text currently in MainActivity's search
 * view.
 */
package com.obvavo.starcomaintenance.SearchItem.ItemSearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obvavo.starcomaintenance.MainActivity;
import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.SearchItem.ItemDetail.ItemDetailActivity;

import java.util.HashMap;

public class SearchFragment extends Fragment {

    ItemAdapter adapter;

    /**
     * Static so senders can reach it without a fragment reference; it holds the handler of the
     * most recently created view.
     */
    public static Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        configureDesign(view);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 2000 restarts the search with isFromSearch true, so an item number the server
                // rejects can still be offered for ordering. 2005 and 2006 do the same restart
                // without that dialog.
                if (msg.what == 2000) {
                    adapter.clearItems();
                    adapter.searchItem(MainActivity.searchView.getQuery().toString(), true);
                } else if (msg.what == 2005) {
                    adapter.clearItems();
                    adapter.searchItem(MainActivity.searchView.getQuery().toString(), false);
                } else if (msg.what == 2006) {
                    adapter.clearItems();
                    adapter.searchItem(MainActivity.searchView.getQuery().toString(), false);
                }
            }
        };

        return view;
    }

    private void configureDesign(View view)
    {
        GridView gridView = view.findViewById(R.id.item_gv);

        // Creating the adapter sends the first page request, with an empty item number.
        adapter = new ItemAdapter(getActivity());

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> object = (HashMap<String, Object>) adapter.getItem(position);

                Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                // The row map is passed through a static field. It is set before startActivity so
                // it is in place when the new activity starts.
                ItemDetailActivity.itemObj = object;
                startActivity(intent);
            }
        });
    }
}
