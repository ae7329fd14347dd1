/*
 * Shows a grid of surveys for a host activity that must implement SurveyListListener. When the
 * view is created, a background task fetches the advertising ID first. A MarketResearchActivity
 * host with source "1" is then told the list is ready; otherwise surveys load through AdwallApi
 * with that ID and the optional parameters parsed in onCreate. Tapping a survey opens its click
 * URL for request code 1. On return, completed offers are fetched and announced, and the list is
 * cleared and reloaded. The loading flag blocks survey taps while a request is running.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.Resources2;
import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.promo.model.ResponseCallback;
import com.privinex.sdk.offers.model.OfferSummary;
import com.privinex.sdk.prefs.CompletedOffersListener;
import com.privinex.sdk.prefs.SdkUtils;
import com.privinex.sdk.ui.CompletedSurveysFetcher;
import com.privinex.sdk.ui.MarketResearchActivity;
import com.privinex.sdk.ui.SurveyListListener;
import com.privinex.sdk.ui.SurveyView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SurveyListFragment extends Fragment {

    /**
     * Set in onAttach and nulled in onDetach, so async callbacks check it before use.
     */
    protected SurveyListListener listener;
    private SurveyAdapter adapter;
    /**
     * True from the start of loadSurveys until its callback returns; survey taps are ignored while
     * it is set.
     */
    private boolean loading;
    private ProgressBar progressBar;
    private Button retryButton;
    private TextView emptyText,
            failedText;
    private ImageView whoopsImage;
    /**
     * Backing list shared with the adapter, so every change is followed by notifyDataSetChanged().
     */
    private ArrayList<OfferSummary> surveys;
    /**
     * Filled once in onCreate and merged into every survey request.
     */
    private Hashtable<String, String> optionalParams = new Hashtable<>();
    /**
     * A value of "1" sends the ready signal to the host instead of loading surveys.
     */
    private String source;
    private SurveyFetchTask fetchTask;
    /**
     * Written by the background task, empty when the lookup fails; loadSurveys reads its length,
     * so it must not run before the task has assigned it.
     */
    private String adId;
    private final String logTag = SdkUtils.withPrefix(getClass().getSimpleName());

    public SurveyListFragment() {
    }

    /**
     * Read only when the ad-ID task finishes, so it has to be set before then.
     */
    public void setSource(String from) {
        source = from;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the listener fails at attach time with a RuntimeException rather than
        // later in a callback.
        if (!(context instanceof SurveyListListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement SurveyListInteractionListener");
        }

        listener = (SurveyListListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

        // cancel(true) interrupts the background lookup, and a cancelled AsyncTask does not run
        // onPostExecute, so no load starts after detach.
        fetchTask.cancel(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(Resources2.layout.adscend_fragment_survey_list,
                container,
                false);

        // Setup SurveysListFragment's views.
        GridView gridView = (GridView) view.findViewById(
                Resources2.id.adscend_fragment_survey_list_collectionview);

        emptyText = (TextView) view.findViewById(
                Resources2.id.adscend_fragment_survey_list_not_available);

        progressBar = (ProgressBar) view.findViewById(
                Resources2.id.adscend_fragment_survey_list_progressbar);

        retryButton = (Button) view.findViewById(
                Resources2.id.adscend_fragment_survey_list_retrybtn);

        failedText = (TextView) view.findViewById(
                Resources2.id.adscend_fragment_survey_list_failed);

        whoopsImage = (ImageView) view.findViewById(
                Resources2.id.adscend_fragment_survey_list_whoops);

        ViewGroup footer = (ViewGroup) view.findViewById(Resources2.id.adscend_logo_root);
        // Tapping the footer opens a fixed web page through an ACTION_VIEW intent.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://sdk-vendor.example/publishers")));
            }
        });

        // Load model and update view.
        surveys = new ArrayList<>();
        // The resource id is unused because SurveyAdapter builds its own views; surveys is passed
        // so the adapter and the callbacks share one list.
        adapter = new SurveyAdapter(getContext(), 0, surveys);
        gridView.setAdapter(adapter);

        fetchTask = new SurveyFetchTask();

        // The task starts on every view creation, so a recreated view repeats both the ID lookup
        // and the load.
        fetchTask.execute(new Void[0]);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the ID from the first lookup instead of fetching it again.
                loadSurveys();
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads "request_optional_params" as a JSON object. Primitives keep their plain text,
        // arrays and objects keep their JSON text, and nulls are dropped, since Hashtable cannot
        // hold null. For {"age":30,"tags":["a"],"x":null}, this gives age→"30" and tags→["a"], and
        // x is skipped.
        if (getArguments() != null) {
            String optionalParamsString = getArguments().getString("request_optional_params");

            if (null != optionalParamsString) {
                Gson g = new Gson();
                JsonObject json = g.fromJson(optionalParamsString, JsonObject.class);
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    JsonElement value = entry.getValue();
                    if (!value.isJsonNull()) {
                        optionalParams.put(entry.getKey(),
                                value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                }
            }
        }
    }

    private void loadSurveys() {
        loading = true;

        Hashtable<String, String> options = new Hashtable<>();

        // An empty ID after a failed lookup means the device key is simply left out.
        if (adId.length() > 0) {
            options.put("device", adId);
        }

        // Added after the device entry, so an optional "device" key replaces the advertising ID.
        options.putAll(optionalParams);

        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        failedText.setVisibility(View.GONE);
        whoopsImage.setVisibility(View.GONE);

        AdwallApi.getInstance().getSurveys(
                getContext(),
                AdwallApi.sessionToken,
                AdwallApi.deviceId,
                AdwallApi.subId,
                options,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        // A 404 arrives as success and means no surveys; the list is left
                        // untouched and the listener decides what to show.
                        if (statusCode == 404) {
                            loading = false;
                            if (null != listener) {
                                listener.onSurveysNotFound();
                            }
                        } else {
                            // Results are appended, not swapped in, so callers that want a fresh
                            // list clear it first, as onActivityResult does.
                            surveys.addAll((List) response);
                            adapter.notifyDataSetChanged();

                            if (surveys.size() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                            } else {
                                emptyText.setVisibility(View.GONE);

                                if (getActivity() != null) {
                                    getActivity().setTitle("Choose From Available Surveys");
                                }
                            }
                        }

                        loading = false;
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int responseCode, Object errorResponse) {
                        // Any failure code shows the retry button, message and image together.
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                        failedText.setVisibility(View.VISIBLE);
                        whoopsImage.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used when a survey is opened; the result code and data
        // are ignored, so every return triggers a completed-survey check.
        if (requestCode == 1) {
            CompletedOffersListener completedOffersListener =
                    new CompletedOffersListener() {
                        @Override
                        public void onSuccess(final ArrayList<Map<String, String>> mapArrayList) {
                            if (mapArrayList != null) {
                                // Each entry produces a toast built from its key and value and is
                                // then removed from the map.
                                for (Map<String, String> map : mapArrayList) {
                                    Iterator it = map.entrySet().iterator();

                                    while (it.hasNext()) {
                                        Map.Entry pair = (Map.Entry) it.next();

                                        Toast.makeText(
                                                getContext(),
                                                pair.getKey() + " has been completed with currency "
                                                        + pair.getValue(),
                                                Toast.LENGTH_SHORT
                                        ).show();

                                        it.remove(); // avoids a ConcurrentModificationException
                                    }
                                }
                            }

                            // The list is emptied before reloading so surveys already finished do
                            // not stay visible alongside the new results.
                            surveys.clear();
                            adapter.notifyDataSetChanged();

                            loadSurveys();
                        }

                        @Override
                        public void onFailure(Object errorObject) {
                            // On failure the list is neither cleared nor reloaded.
                            Log.d("PriviNexWrapper", "getCompletedSurveys onFailure()");
                        }
                    };

            CompletedSurveysFetcher.getCompletedSurveys(
                    getContext(),
                    AdwallApi.sessionToken,
                    AdwallApi.sessionId,
                    AdwallApi.subId,
                    completedOffersListener
            );
        }
    }

    /**
     * The advertising ID lookup blocks and must not run on the main thread, so it runs in
     * doInBackground; onPostExecute then continues on the main thread.
     */
    private class SurveyFetchTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return fetchAdId(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onAdIdReady(result);
        }

        protected String fetchAdId(Void... params) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());

                adId = adInfo.getId();
            } catch (Exception e) {
                Log.d(logTag, "Could not retrieve Google Services AdID");

                adId = "";
            }

            return adId;
        }

        /**
         * Source matches "1" case-insensitively, and in that case the host must be a
         * MarketResearchActivity for the cast to work. Otherwise surveys load unless the task was
         * cancelled.
         */
        protected void onAdIdReady(String adID) {
            if (source != null
                    && source.equalsIgnoreCase("1")) {
                ((MarketResearchActivity) getActivity()).onSurveyListReady();
            } else {
                if (!isCancelled()) {
                    loadSurveys();
                }
            }
        }
    }

    // Private Classes

    private class SurveyAdapter extends ArrayAdapter<OfferSummary> {
        public SurveyAdapter (Context context,
                              int resource,
                              List<OfferSummary> objects) {

            super(context, resource, objects);
        }

        @Override
        public View getView(final int position,
                            View convertView,
                            ViewGroup parent) {
            // Reuses a recycled SurveyView when one is offered and inflates a new one only when
            // none is.
            SurveyView view = (SurveyView) convertView;

            if (null == view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());

                view = (SurveyView) inflater.inflate(Resources2.layout.adscend_surveys_list_item, null);
            }

            final OfferSummary survey = getItem(position);

            view.setModel(survey);

            // The listener is reset on every bind because recycled views would otherwise keep the
            // previous row's survey. The item is read again at tap time, and request code 1 ties
            // the return to onActivityResult.
            view.clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading) {
                        OfferSummary clickedSurvey = getItem(position);

                        Log.d("clicked url: ", clickedSurvey.clickUrl);

                        startActivityForResult(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(clickedSurvey.clickUrl)), 1);
                    }
                }
            });

            return view;
        }
    }
}
