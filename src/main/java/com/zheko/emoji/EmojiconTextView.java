/*
 * Its three constructors pass their arguments unchanged to AppCompatTextView, matching the
 * framework signatures so the view can be built in code or inflated from layout XML with
 * attributes and a default style.
 */
package com.zheko.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that shows emoji text, such as an {@link com.zheko.emoji.icons.Emojicon}, with the
 * system emoji font.
 */
public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
