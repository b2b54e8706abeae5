package com.zenneren.mobile.ta.android.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView that can also show a bundled drawable, which a plain one would clear on
 * layout because it has no url.
 */
public class CustomNetworkImageView extends NetworkImageView {

    public CustomNetworkImageView(Context context) {
        super(context);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomImageResource(int resId) {
        setDefaultImageResId(resId);
        setImageResource(resId);
    }
}
