// Stand-in for the video player SDK's view, which no registry serves: a WebView that loads a
// video's embedded player page. The page reports player events, such as
// "fullscreen_toggle_requested", through the JavaScript interface "player".
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;

public class PlayerWebView extends WebView {
    private EventListener eventListener;

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onEvent(final String event) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onEvent(event, new HashMap<String, String>());
                        }
                    }
                });
            }
        }, "player");
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void load(String videoId) {
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId);
    }

    /** The stand-in's page draws no fullscreen button of its own, so there is nothing to set. */
    public void setFullscreenButton(boolean fullscreen) {
    }

    public void release() {
        eventListener = null;
        destroy();
    }

    public interface EventListener {
        void onEvent(String event, HashMap<String, String> parameters);
    }
}
