/*
 * Shows the user's ordered items in a grid backed by RecentItemAdapter and opens the detail screen
 * for a tapped row. The adapter starts empty, so the grid fills only when a message reaches the
 * static Handler, which is replaced each time the view is created. Each handled message clears the
 * list and requests page 1; the messages differ only in where the item number comes from.
 */
package com.obvavo.starcomaintenance.SearchItem.RecentItem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class RecentItemFragment extends Fragment {

    RecentItemAdapter adapter;

    /**
     * Static so other screens can post to it; only the handler from the most recent onCreateView
     * is reachable.
     */
    public static Handler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Uses the same layout as the item search screen, including its item_gv grid.
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        configureDesign(view);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // 2001 lists all ordered items with an empty item number. 2000 filters by msg.obj,
                // which must be a String or null. 2005 and 2006 filter by the text currently in
                // MainActivity's search view.
                if (msg.what == 2001) {
                    adapter.clearItems();
                    adapter.getUserOrderedItems("");
                } else if (msg.what == 2000) {
                    String query = (String) msg.obj;

                    adapter.clearItems();
                    adapter.getUserOrderedItems(query);
                } else if (msg.what == 2005) {
                    adapter.clearItems();
                    adapter.getUserOrderedItems(MainActivity.searchView.getQuery().toString());
                } else if (msg.what == 2006) {
                    adapter.clearItems();
                    adapter.getUserOrderedItems(MainActivity.searchView.getQuery().toString());
                }
            }
        };

        return view;
    }

    private void configureDesign(View view)
    {
        GridView gridView = view.findViewById(R.id.item_gv);

        // The adapter sends no request here; the first page waits for a handler message.
        adapter = new RecentItemAdapter(getActivity());

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> object = (HashMap<String, Object>) adapter.getItem(position);

                Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                // Set before startActivity so the row map is in place when the detail activity
                // starts.
                ItemDetailActivity.itemObj = object;
                startActivity(intent);
            }
        });
    }
}
