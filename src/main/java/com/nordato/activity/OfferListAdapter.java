/*
 * Shows a list of offer names, one row per array entry, each with the name in bold and a start
 * label in semibold. The row count and text both come from the same string array passed to the
 * constructor.
 */
package com.nordato.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.uento.R;

public class OfferListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] webItems;

    public OfferListAdapter(Activity context, String[] web) {
        super(context, R.layout.offer_custome_list, web);
        activity = context;
        webItems = web;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the offered recycled view is ignored, so each
        // row starts from the layout's defaults.
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater
                .inflate(R.layout.offer_custome_list, null, false);

        //Load custom fonts
        Typeface tfNormal = Typeface.createFromAsset(getContext().getAssets(), "fonts/ProximaNova-Regular.ttf");
        Typeface tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/ProximaNova-Bold.ttf");
        Typeface tfSemiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/ProximaNova-Semibold.ttf");


        TextView txtTitle = (TextView) rowView.findViewById(R.id.appName);
        TextView startBtn = (TextView) rowView.findViewById(R.id.startButton);

        //assign custom fonts
        txtTitle.setTypeface(tfBold);
        startBtn.setTypeface(tfSemiBold);


        // The title is read straight from the array at this position.
        txtTitle.setText(webItems[position]);
        return rowView;
    }

}
