package com.privinex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.sdk.R;

/**
 * Shows a question and its answers ("data_source") with the current choice ("selected_answer",
 * -1 = none) marked. A tap returns RESULT_OK with the chosen position in "selected_answer"; Back
 * returns RESULT_CANCELED.
 */
public class AnswersListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_answers_list);

        ((TextView) findViewById(R.id.adscend_activity_answers_list_question)).setText(getIntent().getStringExtra("question"));

        ListView listView = (ListView) findViewById(R.id.adscend_activity_answers_list_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getIntent().getStringArrayListExtra("data_source")));
        int selected = getIntent().getIntExtra("selected_answer", -1);
        if (selected >= 0) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("selected_answer", position));
                finish();
            }
        });
    }
}
