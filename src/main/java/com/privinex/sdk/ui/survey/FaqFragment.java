/*
 * Shows a list of FAQ entries built from the support_questions and support_answers arrays, one
 * FAQView row per question. FaqAdapter fills each row with the question and answer at the same
 * position and collapses it, and a row click toggles that row open or closed.
 */
package com.privinex.sdk.ui.survey;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.ui.FAQView;

public class FaqFragment extends Fragment {

    @SuppressWarnings("unused")
    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_faq, container, false);

        ListView listView = (ListView) view.findViewById(R.id.fragment_faq_list);
        listView.setAdapter(new FaqAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FAQView faqView = (FAQView) view;
                faqView.toggle();
            }
        });

        return view;
    }

    private class FaqAdapter extends BaseAdapter {

        /**
         * Read as parallel arrays, so entry i of answers belongs to entry i of questions, and
         * answers needs at least as many entries.
         */
        private TypedArray questions;
        private TypedArray answers;

        public FaqAdapter() {
            questions = getResources().obtainTypedArray(R.array.support_questions);
            answers = getResources().obtainTypedArray(R.array.support_answers);
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, because rows are filled straight from the typed arrays.
            return position;
        }

        @Override
        public int getCount() {
            return questions.length();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are FAQView instances from earlier calls, so only new rows are inflated.
            FAQView faqView = (FAQView) convertView;
            if (faqView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                faqView = (FAQView) inflater.inflate(R.layout.adscend_list_item_faq, null);
            }

            String question = questions.getString(position);
            String answer = answers.getString(position);

            faqView.setContent(question, answer);
            // Collapsing every bound row resets recycled views, so a row that is scrolled out and
            // back in shows closed even if it was opened before.
            faqView.collapse();

            return faqView;
        }
    }
}
