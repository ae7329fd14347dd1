package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;

/**
 * FAQ row (root of adscend_list_item_faq): a question whose answer expands and collapses.
 */
public class FAQView extends LinearLayout {

    public FAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String question, String answer) {
        ((TextView) findViewById(R.id.adscend_list_item_faq_question)).setText(question);
        ((TextView) findViewById(R.id.adscend_list_item_faq_answer)).setText(answer);
    }

    public void collapse() {
        findViewById(R.id.adscend_list_item_faq_answer).setVisibility(View.GONE);
    }

    public void toggle() {
        View answer = findViewById(R.id.adscend_list_item_faq_answer);
        answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
