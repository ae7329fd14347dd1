/*
 * Shows one survey's title and currency amount in a grid cell, filled by setModel from an
 * OfferSummary.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.offers.model.OfferSummary;

/**
 * Survey grid cell (root of adscend_surveys_list_item): title and currency; the whole cell is
 * clickable.
 */
public class SurveyView extends LinearLayout {

    /**
     * Points at the cell itself, so a click listener set on it covers the whole cell.
     */
    public View clickableView = this;

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the child views by id on every call. It works only once the layout's children are
     * attached, because before that the lookups return null.
     */
    public void setModel(OfferSummary survey) {
        ((TextView) findViewById(R.id.adscend_surveys_list_item_title)).setText(survey.title);
        ((TextView) findViewById(R.id.adscend_surveys_list_item_currency)).setText(survey.currencyCount);
    }
}
