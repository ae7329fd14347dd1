package com.privinex.sdk.prefs;

import java.util.ArrayList;
import java.util.Map;

public interface CompletedOffersListener {
    void onSuccess(ArrayList<Map<String, String>> list);

    void onFailure(Object error);
}
