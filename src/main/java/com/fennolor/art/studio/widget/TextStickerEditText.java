/*
 * An EditText that adds nothing; each of its three standard constructors passes its arguments
 * straight to EditText, so it can be built in code or inflated from layout XML.
 */
package com.fennolor.art.studio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the text editor panel.
 */
public class TextStickerEditText extends EditText {

    public TextStickerEditText(Context context) {
        super(context);
    }

    public TextStickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextStickerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
