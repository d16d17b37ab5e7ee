package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsOnTheStartPageWithTheBridge() throws Exception {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.activity_main_webview);
        assertEquals("file:///android_asset/www/index.html#/start", shadowOf(webView).getLastLoadedUrl());
        DatabaseHandler bridge = (DatabaseHandler) shadowOf(webView).getJavascriptInterface("AndroidApp");
        assertEquals(0, new JSONObject(bridge.getPlayer()).getInt("valid"));
    }
}
