// Stand-in for the Mobile Ads SDK's AdView: loadAd shows a plain "Test Ad" banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private TextView banner;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs no ad size or unit id here, unlike the SDK, which requires both first.
     */
    public void loadAd(AdRequest request) {
        if (banner != null) {
            return;
        }
        banner = new TextView(getContext());
        banner.setText("Test Ad");
        banner.setTextColor(0xFF212121);
        banner.setBackgroundColor(0xFFE0E0E0);
        banner.setGravity(Gravity.CENTER);
        banner.setPadding(16, 16, 16, 16);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
