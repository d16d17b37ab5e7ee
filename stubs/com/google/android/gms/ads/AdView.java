// Stand-in for Google Mobile Ads' AdView: not the real ad service. A plain View that keeps the
// last request it was given and loads nothing from the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.lastRequest = request;
    }
}
