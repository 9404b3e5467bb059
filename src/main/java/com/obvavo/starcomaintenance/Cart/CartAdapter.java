/*
 * Shows the cart kept in the shared UserData list as one row per item, plus a final row with the
 * total and a checkout button. Each item row is bound to the live item map, so editing its
 * quantity writes straight into the cart and recalculates the total. Typing exactly "0" asks for
 * confirmation: Yes deletes the map from the shared list, while No restores the last count that
 * was not empty. Both answers call notifyDataSetChanged, which rebuilds every row. Prices and the
 * total are hidden when isPriceShowIn is false.
 */
package com.obvavo.starcomaintenance.Cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvavo.starcomaintenance.CustomerDetail.CustomerDetailActivity;
import com.obvavo.starcomaintenance.R;
import com.obvavo.starcomaintenance.Util.UserData;
import com.obvavo.starcomaintenance.Util.Util;

import java.util.HashMap;

public class CartAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to own the removal dialog and to start the checkout screen.
     */
    Activity activity;

    @Override
    public int getCount() {
        // The extra position is the summary row. For example, 3 cart items give 4 rows, and
        // position 3 is the summary.
        return UserData.getInstance().cartItemArr.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Rows read the shared list by position, so no item object or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView;
        // The row after the last cart item shows the total and the checkout button
        if(i == UserData.getInstance().cartItemArr.size()){
            rowView = inflater.inflate(R.layout.item_cart_summary, viewGroup, false);
            configureSummaryItem(rowView);
        }
        else {
            rowView = inflater.inflate(R.layout.item_cart, viewGroup, false);
            configureItem(rowView, i);
        }
        return rowView;
    }

    private void configureItem(View rowView, final int i){

        // This is the map stored in the shared list, not a copy, so every put below changes the
        // cart itself.
        final HashMap<String, Object> itemObj = UserData.getInstance().cartItemArr.get(i);

        ImageView itemIv = rowView.findViewById(R.id.imageView9);
        TextView itemNo = rowView.findViewById(R.id.textView9);
        final TextView priceTv = rowView.findViewById(R.id.textView31);
        TextView description = rowView.findViewById(R.id.textView10);
        TextView aptNoTv = rowView.findViewById(R.id.textView67);

        final EditText countEt = rowView.findViewById(R.id.editText);

        // The cast unboxes the value, so every item map needs a Boolean IsDummyItem entry.
        if((boolean)itemObj.get("IsDummyItem"))
            itemIv.setImageResource(R.drawable.not_available);
        else {
            String image = (String) itemObj.get("ImagePath");
            ImageLoader.getInstance().displayImage(image, itemIv, Util.optionsImg);
        }


        itemNo.setText(String.format("%s", itemObj.get("ItemNo")));
        priceTv.setText(String.format("%s%s", "$", itemObj.get("Price")));
        description.setText(String.format("%s", itemObj.get("Description")));
        aptNoTv.setText(String.format("Apt #: %s", itemObj.get("AptNo")));

        // %d only accepts integral values, so Count must hold an Integer here.
        countEt.setText(String.format("%d", itemObj.get("Count")));
        // The count shown is the one that "No" in removeItem puts back.
        itemObj.put("OriginalCount", itemObj.get("Count"));

        if(UserData.getInstance().isPriceShowIn){
            priceTv.setVisibility(View.VISIBLE);
        }else{
            priceTv.setVisibility(View.INVISIBLE);
        }

        // The listener is attached after the count is filled in, so that initial setText does not
        // fire it.
        countEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String countTxt = countEt.getText().toString();
                // Only the literal text "0" opens the dialog. "00" parses to 0 and is stored as a
                // count of 0 without asking.
                if(countTxt.equals("0")){
                    removeItem(itemObj);
                    return;
                }
                // Empty or non-numeric text fails to parse and leaves the count at 0.
                int count = 0;
                try {
                    count = Integer.parseInt(countTxt);
                } catch (Exception ex){
                }

                itemObj.put("Count", count);
                // After the field is cleared, OriginalCount keeps the last typed value, so
                // answering No can restore it.
                if(!countTxt.equals("")){
                    itemObj.put("OriginalCount", count);
                }
                updateSummary();
            }
        });
    }

    private void removeItem(final HashMap<String, Object> itemObj){

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setMessage(String.format("Are you sure want to remove %s?", itemObj.get("ItemNo")));
        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {

                // The map is removed from the shared list. The refresh then shifts every later row
                // up by one position.
                UserData.getInstance().cartItemArr.remove(itemObj);
               CartAdapter.this.notifyDataSetChanged();
                dialog.cancel();
            }
        });

        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {

                // The refresh rebuilds this row, so the text field shows the restored count again.
                itemObj.put("Count", itemObj.get("OriginalCount"));
                CartAdapter.this.notifyDataSetChanged();
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Set only when the summary row is bound. Until then updateSummary has nothing to write to;
     * the row computes the total itself when it is built.
     */
    TextView itemTotalTv;
    private void configureSummaryItem(View summaryView){

        // Storing the view lets later edits in item rows update the total in place.
        itemTotalTv = summaryView.findViewById(R.id.textView19);

        updateSummary();

        Button checkoutBtn = summaryView.findViewById(R.id.button4);
        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, CustomerDetailActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Multiplies each price by its count and adds the results. For example, 2.5×3 plus 1.0×2 gives
     * 9.5, shown as "$9.50".
     */
    private void updateSummary(){
        if(itemTotalTv == null)
            return;
        double total = 0.0;
        for(int i=0; i<UserData.getInstance().cartItemArr.size(); i++){

            final HashMap<String, Object> itemObj = UserData.getInstance().cartItemArr.get(i);
            // These casts need Price to be a Double and Count an Integer in every item map.
            double price = (double)itemObj.get("Price");
            total += price * (int)itemObj.get("Count");
        }
        itemTotalTv.setText(String.format("%s%.2f", "$",total));
        if(UserData.getInstance().isPriceShowIn){
            itemTotalTv.setVisibility(View.VISIBLE);
        }else{
            itemTotalTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The activity must stay alive while the adapter is used, because dialogs and intents are
     * built from it.
     */
    public CartAdapter(Activity activity){

       this.activity = activity;
    }
}
