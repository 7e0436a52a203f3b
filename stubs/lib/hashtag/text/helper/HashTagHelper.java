// Stand-in for HashTagHelper (lib.hashtag.text.helper.HashTagHelper): finds the #tags of a
// TextView's text as it changes, colours them, reports clicks on them and lists them.
package lib.hashtag.text.helper;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class HashTagHelper {

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    /**
     * Only the two-argument create exists here; the library's Creator also has an overload taking
     * extra characters allowed inside a tag.
     */
    public static final class Creator {
        private Creator() {
        }

        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    private final int hashTagWordColor;
    private final OnHashTagClickListener onHashTagClickListener;
    private TextView textView;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (text.length() > 0) {
                eraseAndColorizeAllText(text);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private HashTagHelper(int color, OnHashTagClickListener listener) {
        hashTagWordColor = color;
        onHashTagClickListener = listener;
    }

    /** Follows the view's text from now on: its tags are coloured, and clickable with a listener. */
    public void handle(TextView textView) {
        if (this.textView != null) {
            throw new RuntimeException("TextView is not null. You need to create a unique HashTagHelper for every TextView");
        }
        this.textView = textView;
        textView.addTextChangedListener(textWatcher);
        textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        if (onHashTagClickListener != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
        }
        eraseAndColorizeAllText(textView.getText());
    }

    private void eraseAndColorizeAllText(CharSequence text) {
        if (!(textView.getText() instanceof Spannable)) {
            return;
        }
        Spannable spannable = (Spannable) textView.getText();
        for (CharacterStyle span : spannable.getSpans(0, text.length(), CharacterStyle.class)) {
            spannable.removeSpan(span);
        }
        int index = 0;
        while (index < text.length() - 1) {
            int next = index + 1;
            if (text.charAt(index) == '#') {
                next = findEndOfHashTag(text, index);
                if (next > index + 1) {
                    spannable.setSpan(createSpan(), index, next, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            index = next;
        }
    }

    private int findEndOfHashTag(CharSequence text, int start) {
        int index = start + 1;
        while (index < text.length()
                && (Character.isLetterOrDigit(text.charAt(index)) || text.charAt(index) == '_')) {
            index++;
        }
        return index;
    }

    private CharacterStyle createSpan() {
        if (onHashTagClickListener == null) {
            return new ForegroundColorSpan(hashTagWordColor);
        }
        return new ClickableSpan() {
            @Override
            public void updateDrawState(android.text.TextPaint ds) {
                ds.setColor(hashTagWordColor);
            }

            @Override
            public void onClick(View widget) {
                Spannable text = (Spannable) ((TextView) widget).getText();
                int start = text.getSpanStart(this);
                int end = text.getSpanEnd(this);
                onHashTagClickListener.onHashTagClicked(text.subSequence(start + 1, end).toString());
            }
        };
    }

    /** The tags in the text, in order, without their '#'. */
    public List<String> getAllHashTags() {
        List<String> hashTags = new ArrayList<>();
        CharSequence text = textView.getText();
        if (!(text instanceof Spannable)) {
            return hashTags;
        }
        Spannable spannable = (Spannable) text;
        CharacterStyle[] spans = spannable.getSpans(0, text.length(), CharacterStyle.class);
        java.util.Arrays.sort(spans, (a, b) -> spannable.getSpanStart(a) - spannable.getSpanStart(b));
        for (CharacterStyle span : spans) {
            hashTags.add(text.subSequence(spannable.getSpanStart(span) + 1, spannable.getSpanEnd(span)).toString());
        }
        return hashTags;
    }
}
