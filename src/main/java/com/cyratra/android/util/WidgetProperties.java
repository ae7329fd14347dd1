/*
 * Moves known widget settings out of a string map onto a widget, and merges the top-level entries
 * of a JSON object into a string map.
 */
package com.cyratra.android.util;

import com.cyratra.android.TaboolaWidget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetProperties {

    public static void applyProperties(TaboolaWidget tbWidget, Map<String, String> widgetProperties) {
        // A missing key passes null to its setter; the chain relies on each setter returning the
        // widget.
        tbWidget.setPublisher(widgetProperties.get("publisher"))
         .setMode(widgetProperties.get("mode"))
         .setPlacement(widgetProperties.get("placement"))
         .setPageType(widgetProperties.get("page_type"))
         .setTargetType(widgetProperties.get("target_type"))
         .setPageUrl(widgetProperties.get("url"));
        String scrollEnabled=widgetProperties.get("scroll_enabled");
        String autoResizeHeight=widgetProperties.get("auto_resize_height");
        String itemClickEnabled=widgetProperties.get("item_click_enabled");
        // The three boolean settings are applied only when present; parseBoolean ignores case, so
        // "TRUE" gives true and "yes" gives false.
        if (scrollEnabled!=null) {
            tbWidget.setScrollEnabled(Boolean.parseBoolean(scrollEnabled));
        }
        if (autoResizeHeight!=null) {
            tbWidget.setAutoResizeHeight(Boolean.parseBoolean(autoResizeHeight));
        }
        if( itemClickEnabled != null){
            tbWidget.setItemClickEnabled(Boolean.parseBoolean(itemClickEnabled));
        }
        // The caller's map is changed in place: all nine recognised keys are removed, leaving only
        // entries this method did not consume.
        widgetProperties.remove("publisher");
        widgetProperties.remove("mode");
        widgetProperties.remove("placement");
        widgetProperties.remove("page_type");
        widgetProperties.remove("target_type");
        widgetProperties.remove("url");
        widgetProperties.remove("scroll_enabled");
        widgetProperties.remove("auto_resize_height");
        widgetProperties.remove("item_click_enabled");
    }


    public static void mergeJsonProperties(String jsonElements,HashMap<String, String> context){
        try {
            // Malformed JSON fails here, before any entry is added to the map.
            JSONObject custom=new JSONObject(jsonElements);
            Iterator<String> keys=custom.keys();
            while (keys.hasNext()) {
                String key=keys.next();
                String value=custom.getString(key);
                // Each key overwrites an existing entry of the same name in the target map.
                context.put(key,value);
            }
        } catch (JSONException e) {
            Logger2.error("ContentValues","invalid JSON passed in the \"serverParameter\"");
        }
    }

}
