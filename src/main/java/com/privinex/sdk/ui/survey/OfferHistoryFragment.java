/*
 * Lists the user's transaction history fetched through AdwallApi. onCreateView inflates the list
 * and progress bar, then calls loadTransactions right away. loadTransactions shows the bar and
 * requests the history with AdwallApi's static sessionToken, sessionId and subId. The callback
 * hides the bar on success or failure. On success with a non-empty list, the ListView gets a
 * TransactionAdapter that binds each Transaction to a recycled or newly inflated TransactionView.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.promo.model.ResponseCallback;
import com.privinex.sdk.offers.model.Transaction;
import com.privinex.sdk.prefs.SdkUtils;
import com.privinex.sdk.ui.TransactionView;

import java.util.List;

public class OfferHistoryFragment extends Fragment {

    private ListView listView;
    private ProgressBar progressBar;

    /**
     * The log tag is the class's simple name passed through SdkUtils.withPrefix.
     */
    private final String tag = SdkUtils.withPrefix(getClass().getSimpleName());

    /**
     * Takes no arguments; the fragment reads nothing from getArguments.
     */
    public static OfferHistoryFragment newInstance() {
        OfferHistoryFragment fragment = new OfferHistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.adscend_fragment_offer_history, container, false);

        listView = (ListView) view.findViewById(R.id.fragment_offer_history_list);
        progressBar = (ProgressBar)
                view.findViewById(R.id.fragment_offer_history_progressbar);

        Log.d(tag, "onCreateView");
        loadTransactions();

        return view;
    }

    /**
     * Must run after onCreateView has set listView and progressBar, since both are used here and
     * in the callback.
     */
    public void loadTransactions() {
        progressBar.setVisibility(View.VISIBLE);
        AdwallApi.getInstance().getHistory(AdwallApi.sessionToken,
                AdwallApi.sessionId,
                AdwallApi.subId,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int responseCode, Object responseObject) {

                        // The unchecked cast expects the response object to be a List of
                        // Transaction.
                        List<Transaction> transactions =
                                (List<Transaction>) responseObject;
                        // getActivity() returns null once the fragment is detached, so the adapter
                        // is set only while attached; a null or empty list leaves any earlier
                        // adapter in place.
                        if (getActivity() != null && transactions != null && transactions.size() > 0) {
                            listView.setAdapter(new TransactionAdapter(getActivity(), 0,
                                    transactions));
                        }
                        // INVISIBLE rather than GONE, so the bar keeps its layout space.
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFailure(int responseCode, Object message) {
                        Log.d(tag, "loadTransactionHistory onFailure()");
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * A textViewResourceId of 0 is passed because getView builds every row itself instead of using
     * ArrayAdapter's default text row.
     */
    private class TransactionAdapter extends ArrayAdapter<Transaction> {
        public TransactionAdapter(Context context, int textViewResourceId,
                List<Transaction> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // reuse the recycled view if there is one, so it need not be inflated again
            TransactionView transactionView = (TransactionView) convertView;

            if (null == transactionView) {

                // Inflate the custom view
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // The cast requires the root of the item layout to be a TransactionView.
                transactionView = (TransactionView) inflater.inflate(
                        R.layout.adscend_list_item_transaction, parent, false);
            }

            // Retrieve the data item.
            Transaction transaction = getItem(position);
            transactionView.setModel(transaction);

            return transactionView;
        }
    }

}
