/*
 * Shows one offer history entry's name and currency amount, filled by setModel from a Transaction.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.offers.model.Transaction;

/**
 * Offer history row (root of adscend_list_item_transaction): offer name and currency earned.
 */
public class TransactionView extends LinearLayout {

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children are found by id on each call, so the row must already hold the inflated
     * layout's views, or the lookups return null.
     */
    public void setModel(Transaction transaction) {
        ((TextView) findViewById(R.id.adscend_list_item_transaction_name)).setText(transaction.getOfferName());
        ((TextView) findViewById(R.id.adscend_list_item_transaction_amount)).setText(transaction.getCurrencyAdjustment());
    }
}
