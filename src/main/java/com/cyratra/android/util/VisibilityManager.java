/*
 * Tracks whether a widget view is on screen and reports each check to a VisibilityListener and as
 * a broadcast. checkVisibility, called directly or from the scroll listener added by
 * subscribeForScrollEvents, posts one shared runnable to a Handler. The runnable computes
 * visibility, sends onVisible with a JSON description of the widget and root bounds or else
 * onHidden, and broadcasts the result. release drops the handler, runnable and widget, after which
 * checks do nothing.
 */
package com.cyratra.android.util;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyratra.android.TaboolaWidget;

import org.json.JSONException;
import org.json.JSONObject;

public class VisibilityManager {

    private TaboolaWidget widget;
    private VisibilityListener listener = null;
    private boolean scrollSubscribed = false;
    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs this
     * manager; that thread must have one.
     */
    private Handler handler = new Handler();
    private Runnable layoutFinishedRunnable;
    /**
     * visibleBoundsJson and rectsJson are reused across checks, so each check overwrites the same
     * keys in the same objects.
     */
    private JSONObject visibleBoundsJson;
    private JSONObject rectsJson;
    private JSONObject rectJson;

    public VisibilityManager(TaboolaWidget widget) {

        // Reads the widget field at run time, and with no listener set nothing is reported, the
        // broadcast included.
        layoutFinishedRunnable = new Runnable() {
            public void run() {
                if (isViewLaidOut(VisibilityManager.this.widget) && listener != null) {
                    boolean isVisible = isWidgetVisible();
                    if (isVisible) {
                        listener.onVisible(createVisibleBoundsJson().toString());
                    } else {
                        listener.onHidden();
                    }
                    Logger2.debug("TaboolaSDK :: TaboolaVisibilityManager", "mLayoutFinishedRunnable :: isVisible " + isVisible);
                    sendVisibilityBroadcast(isVisible);
                }
            }
        };

        if (widget == null) {
            throw new IllegalArgumentException("TaboolaWidget must not be null");
        }
        this.widget = widget;

        visibleBoundsJson = new JSONObject();
        rectsJson = new JSONObject();
        rectJson = new JSONObject();

    }

    public void subscribeForScrollEvents() {
        // The flag keeps repeated calls from adding more than one scroll listener.
        if (!scrollSubscribed && widget != null) {
            widget.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkVisibility();
                }
            });
            scrollSubscribed = true;
            Logger2.debug("TaboolaSDK :: TaboolaVisibilityManager", "subscribeForScrollEvents ::");
        }
    }

    public void checkVisibility() {
        // Each call queues another run of the same runnable; repeated posts from fast scrolling
        // are not merged.
        if (isViewLaidOut(widget) && handler != null) {
            handler.post(layoutFinishedRunnable);
        }
    }

    public void release() {
        // Must run before handler and runnable are nulled, since removing the queued callbacks
        // needs both.
        removeLayoutCallbacks();
        scrollSubscribed = false;
        handler = null;
        layoutFinishedRunnable = null;
        widget = null;
        Logger2.debug("TaboolaSDK :: TaboolaVisibilityManager", "startVisibilityCheck ::");
    }

    public void setVisibilityListener(VisibilityListener pVisibilityListener) {
        listener = pVisibilityListener;
    }

    /**
     * Remove SDK's visibility callbacks from the main views callback queue
     */
    private void removeLayoutCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(layoutFinishedRunnable);
        }
    }

    private boolean isWidgetVisible() {

        View lRootView = widget.getRootView();

        // All four conditions must hold; getVisiblePercent returns -1 when the widget is not shown
        // or has no visible rect, which fails the first test.
        return getVisiblePercent() > 0 && widget.isShown() && isViewLaidOut(lRootView) && isViewLaidOut(widget);
    }

    private boolean isViewLaidOut(View pView) {
        // Null, or a view of zero width or height, counts as not laid out.
        return pView != null && pView.getWidth() != 0 && pView.getHeight() != 0;
    }

    private int getVisiblePercent() {

        if (widget.isShown()) {
            Rect lVisibleBounds = new Rect();
            boolean lIsVisible = widget.getGlobalVisibleRect(lVisibleBounds);
            if (lIsVisible) {
                // Example: a 1000 by 400 widget with a visible rect of 1000 by 100 gives 100 *
                // 100000 / 400000 = 25; the int cast drops any fraction.
                double lVisibleBoundsArea = lVisibleBounds.width() * lVisibleBounds.height();
                double lTotalViewArea = widget.getWidth() * widget.getHeight();
                int lVisiblePercentage = (int) (100 * lVisibleBoundsArea / lTotalViewArea);
                Logger2.debug("TaboolaSDK :: TaboolaVisibilityManager", "getVisiblePercent :: " + lVisiblePercentage);
                return lVisiblePercentage;
            }
        }

        return -1;
        
    }

    private JSONObject createVisibleBoundsJson() {

        try {
            rectsJson.put("boundingClientRect", getWidgetBoundsJson());
            rectsJson.put("rootBounds", getScreenBoundsJson());
            visibleBoundsJson.put("rects", rectsJson);
            // Always true here because this JSON is built only on the visible path of the
            // runnable.
            visibleBoundsJson.put("intersection", true);
            visibleBoundsJson.put("placement", widget.getPlacement());
        } catch (JSONException pE) {
            Logger2.error("TaboolaSDK :: TaboolaVisibilityManager", "createVisibleBoundsJsonObject :: " + pE.toString());
        }
        Logger2.debug("TaboolaSDK :: TaboolaVisibilityManager", "createVisibleBoundsJsonObject :: " + visibleBoundsJson.toString());
        return visibleBoundsJson;
    }

    /*
    * The bottom value is the widget's height plus the root view's height,
    * minus the visible height of the widget.
    * */
    private JSONObject getWidgetBoundsJson() {

        Rect lWidgetRect = new Rect();

        widget.getGlobalVisibleRect(lWidgetRect);
        // Example: widget height 400, root height 1920 and visible height 100 give bottom 400 +
        // 1920 - 100 = 2220; createRectJson then derives height from this new bottom.
        lWidgetRect.bottom = widget.getHeight() +
                widget.getRootView().getHeight() - lWidgetRect.height();

        return createRectJson(lWidgetRect);
    }

    private JSONObject getScreenBoundsJson() {
        Rect lScreenRect = new Rect();
        widget.getRootView().getGlobalVisibleRect(lScreenRect);
        return createRectJson(lScreenRect);
    }

    private JSONObject createRectJson(Rect pRect) {

        JSONObject lRectJson;
        // A new object per call, so the widget and screen rects stored by createVisibleBoundsJson
        // are separate objects; x and y repeat left and top.
        rectJson = new JSONObject();
        try {
            rectJson.put("bottom", pRect.bottom);
            rectJson.put("height", pRect.height());
            rectJson.put("left", pRect.left);
            rectJson.put("right", pRect.right);
            rectJson.put("top", pRect.top);
            rectJson.put("width", pRect.width());
            rectJson.put("x", pRect.left);
            rectJson.put("y", pRect.top);
            lRectJson = rectJson;
        } catch (JSONException pE) {
            Logger2.error("TaboolaSDK :: TaboolaVisibilityManager", "createRectJSON :: " + pE.toString());
            lRectJson = new JSONObject();
        }
        return lRectJson;
    }

    private void sendVisibilityBroadcast(boolean visible) {
        // Carries the boolean result and the widget's view id, so receivers can tell widgets
        // apart.
        final Intent viewIntent = new Intent("action_taboola_visibility_event");
        viewIntent.putExtra("arg_taboola_visibility_event_val", visible);
        viewIntent.putExtra("ARG_taboola_id", widget.getId());
        widget.getContext().sendBroadcast(viewIntent);
    }

    public interface VisibilityListener {
        void onVisible(String pVisibilityParams);

        void onHidden();
    }
}
