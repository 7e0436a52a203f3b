package com.fennolor.art.studio.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that spreads its letters apart: a no-break space goes between each pair of letters,
 * scaled to (spacing + 1) / 10 of its width, so a spacing of 0 keeps the letters close and 10
 * leaves about one space between them.
 */
public class LetterSpacingTextView extends TextView {

    private float spacing;
    private CharSequence originalText;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLetterSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The unspaced text is kept so a spacing change rebuilds from it instead of spacing the
        // inserted spaces again.
        originalText = text;
        applySpacing();
    }

    private void applySpacing() {
        CharSequence text = originalText == null ? "" : originalText;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            // No space goes after the last letter, so "ab" becomes three characters with the space
            // at index 1.
            if (i + 1 < text.length()) {
                builder.append('\u00A0');
            }
        }
        SpannableString spaced = new SpannableString(builder.toString());
        // Letters sit at even indexes, so odd indexes are exactly the inserted spaces.
        for (int i = 1; i < builder.length(); i += 2) {
            // Spacing 0 scales each space to 0.1 of its width; spacing 9 gives it its full width.
            spaced.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Calls the parent directly so this override is not entered again; getText then returns
        // the spaced text, not originalText.
        super.setText(spaced, BufferType.SPANNABLE);
    }
}
