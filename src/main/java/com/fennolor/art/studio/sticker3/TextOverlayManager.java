/*
 * Keeps the host activity, the sticker container and the editor container id passed to attach, and
 * uses them to add LayerHelper views and to show or remove TextEditFragment. An editor opened for
 * an existing text remembers that view in editingView; when SubmitListener gets the result it
 * either updates that view in place or adds and selects a new one, then closes the editor. The
 * texts in the container can be saved into a Bundle and rebuilt from it. The static measuring and
 * drawing code is shared with LayerHelper, so drawn text, hit box and handles use one layout.
 */
package com.fennolor.art.studio.sticker3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.fennolor.art.studio.sticker2.StickerFragmentController;

import java.util.ArrayList;

/**
 * Adds text stickers (LayerHelper views) to the sticker container and runs the text editor
 * (TextEditFragment) for a new text or for a text that is tapped again.
 */
public class TextOverlayManager {

    /** Asset paths of the fonts offered in the text editor, in grid order. */
    public static final String[] fontPaths = {
            "fonts/impact.ttf",
            "fonts/arial.ttf",
            "fonts/georgia.ttf",
            "fonts/courier.ttf",
            "fonts/verdana.ttf",
            "fonts/times.ttf",
    };

    /**
     * Tag used by showEditor and by the close and restore paths to find the editor fragment.
     */
    static final String EDITOR_TAG = "text_edit_fragment";
    /**
     * Default Bundle key for saved texts when no key is given.
     */
    static final String STATE_KEY = "text_overlays";

    private FragmentActivity host;
    private ViewGroup container;
    private int containerId;
    // The text being edited again, or null while a new text is typed.
    private LayerHelper editingView;

    /**
     * The entry points that open, add or restore texts call this first, so later callbacks use the
     * most recent activity and containers.
     */
    private void attach(FragmentActivity host, ViewGroup container, int containerId) {
        this.host = host;
        this.container = container;
        this.containerId = containerId;
    }

    /** Opens the text editor for a new text. */
    public void startEditing(FragmentActivity host, ViewGroup container, int containerId) {
        attach(host, container, containerId);
        showEditor(null);
    }

    void editText(LayerHelper view) {
        // Before any attach there is no activity to show the editor in, so the tap is ignored.
        if (host != null) {
            showEditor(view);
        }
    }

    private void showEditor(LayerHelper view) {
        editingView = view;
        TextEditFragment fragment = new TextEditFragment();
        Bundle args = new Bundle();
        // A new text gets empty arguments; an existing one passes its current data.
        if (view != null) {
            args.putSerializable("text_data", view.getTextData());
        }
        fragment.setArguments(args);
        fragment.setListener(new SubmitListener());
        FragmentManager manager = host.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment old = manager.findFragmentByTag(EDITOR_TAG);
        // Any old editor is removed in the same transaction that adds the new one, so the two are
        // never shown together.
        if (old != null) {
            transaction.remove(old);
        }
        transaction.add(containerId, fragment, EDITOR_TAG);
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
        View editorContainer = host.findViewById(containerId);
        if (editorContainer != null) {
            // bringToFront raises the editor's container above its siblings, such as the sticker
            // views.
            editorContainer.bringToFront();
        }
    }

    /** Adds a text view; an x of -1 centres the text across the container. */
    public void addText(FragmentActivity host, ViewGroup container, TextOverlayData data, int containerId,
                        float x, float y) {
        attach(host, container, containerId);
        // Example: a 1000 px container and a 400 px widest line give x = 300; before layout the
        // container's width is 0, so the screen width is used.
        if (x == -1.0F) {
            int screenWidth = host.getResources().getDisplayMetrics().widthPixels;
            int width = container.getWidth() > 0 ? container.getWidth() : screenWidth;
            x = (width - blockWidth(data)) / 2.0F;
        }
        data.positionX = x;
        data.positionY = y;
        addView(data);
    }

    private LayerHelper addView(TextOverlayData data) {
        // The manager itself is passed in so a tap on the selected text comes back to editText.
        LayerHelper view = new LayerHelper(host, data, this);
        view.setLayerListener(StickerFragmentController.createLayerListener(container));
        container.addView(view);
        return view;
    }

    /** Closes the text editor if it is open; returns whether it was. */
    public boolean dismissEditing(FragmentActivity host) {
        Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(EDITOR_TAG);
        // An editor already being removed counts as closed, so a second call returns false.
        if (fragment == null || fragment.isRemoving()) {
            return false;
        }
        closeEditor(host, fragment);
        return true;
    }

    private void closeEditor(FragmentActivity host, Fragment fragment) {
        View focus = host.getCurrentFocus();
        // The keyboard is hidden through the focused view's window before the editor goes away.
        if (focus != null) {
            ((InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        // Clearing editingView makes the next submit add a new text unless an edit is started
        // again.
        editingView = null;
    }

    /** Deselects a selected text; returns whether one was selected. */
    public boolean tryClose(FragmentActivity host) {
        if (container == null) {
            return false;
        }
        // Only the first selected text found is deselected.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof LayerHelper && ((LayerHelper) child).isDecorateViewSelected()) {
                ((LayerHelper) child).setDecorateViewSelected(false);
                return true;
            }
        }
        return false;
    }

    /** After the activity is made again, the open editor reports to this manager. */
    public void restoreState(FragmentActivity host, ViewGroup container, int containerId) {
        attach(host, container, containerId);
        Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(EDITOR_TAG);
        // A restored editor fragment is given a new SubmitListener so its result reaches this
        // manager and its current container.
        if (fragment instanceof TextEditFragment) {
            ((TextEditFragment) fragment).setListener(new SubmitListener());
        }
    }

    public void saveInstanceState(Bundle outState, ViewGroup container, String key) {
        // Texts are saved in child order, and restoreInstanceState adds them back in that order.
        ArrayList<TextOverlayData> texts = new ArrayList<TextOverlayData>();
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof LayerHelper) {
                    texts.add(((LayerHelper) child).getTextData());
                }
            }
        }
        outState.putParcelableArrayList(key != null ? key : STATE_KEY, texts);
    }

    public void restoreInstanceState(FragmentActivity host, Bundle savedInstanceState, ViewGroup container,
                                     int containerId, String key) {
        attach(host, container, containerId);
        // Nothing is restored when the container already holds texts, so a repeated restore does
        // not duplicate them; attach still runs first.
        if (savedInstanceState == null || hasTextOverlays(container)) {
            return;
        }
        ArrayList<TextOverlayData> texts = savedInstanceState.getParcelableArrayList(key != null ? key : STATE_KEY);
        if (texts != null) {
            for (TextOverlayData data : texts) {
                addView(data);
            }
        }
    }

    public static boolean hasTextOverlays(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof LayerHelper) {
                return true;
            }
        }
        return false;
    }

    private static String[] lines(TextOverlayData data) {
        // The limit -1 keeps trailing empty strings, so a text ending in a newline gets an extra
        // empty last line that adds height.
        return data.text.split("\n", -1);
    }

    /**
     * Width of the widest line; an empty text measures 0.
     */
    private static float blockWidth(TextOverlayData data) {
        float width = 0;
        for (String line : lines(data)) {
            width = Math.max(width, data.paint.measureText(line));
        }
        return width;
    }

    /** The text's box in its own coordinates, with the background's padding. */
    static void getTextBounds(TextOverlayData data, int screenWidth, RectF out) {
        Paint.FontMetrics metrics = data.paint.getFontMetrics();
        // Padding scales with the screen: 1080 px wide gives 10 px.
        float padding = screenWidth / 108.0F;
        // ascent is negative, so this is the full height of one line.
        float lineHeight = metrics.descent - metrics.ascent;
        // Example: ascent -40, descent 10, three lines, positionY 200, padding 10 give top 150 and
        // bottom 200 + 2 * 50 + 10 + 10 = 320.
        out.set(data.positionX - padding,
                data.positionY + metrics.ascent - padding,
                data.positionX + blockWidth(data) + padding,
                data.positionY + (lines(data).length - 1) * lineHeight + metrics.descent + padding);
    }

    /**
     * Draws the text with its background. The first line's baseline is at positionY and the block
     * starts at positionX; each line is placed by the paint's alignment within the block.
     */
    public static void drawText(Canvas canvas, TextOverlayData data, int screenWidth) {
        int background = data.getBackgroundColor();
        // A colour of 0 draws no background.
        if (background != 0) {
            RectF bounds = new RectF();
            getTextBounds(data, screenWidth, bounds);
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(background);
            canvas.drawRect(bounds, backgroundPaint);
        }
        float width = blockWidth(data);
        Paint.FontMetrics metrics = data.paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float x = data.positionX;
        // Paint aligns each line around x, so the anchor moves to the block's centre or right edge
        // to align lines within the block.
        if (data.paint.getTextAlign() == Paint.Align.CENTER) {
            x += width / 2.0F;
        } else if (data.paint.getTextAlign() == Paint.Align.RIGHT) {
            x += width;
        }
        if (data.shadowRadius > 0) {
            // The shadow is a black glow of shadowRadius with no offset, set on the text's own
            // paint.
            data.paint.setShadowLayer(data.shadowRadius, 0, 0, 0xff000000);
        }
        String[] lines = lines(data);
        for (int i = 0; i < lines.length; i++) {
            // Each further line sits one line height lower, matching the box from getTextBounds.
            canvas.drawText(lines[i], x, data.positionY + i * lineHeight, data.paint);
        }
    }

    class SubmitListener implements TextEditFragment.TextSubmitListener {
        @Override
        public void onTextSubmitted(TextOverlayData text) {
            // The submitted data is copied into a new object before it is used.
            TextOverlayData data = new TextOverlayData();
            data.copyFrom(text);
            // An edited view that has since been removed from its parent is not updated; the text
            // is added as a new one instead.
            if (editingView != null && editingView.getParent() != null) {
                editingView.getTextData().copyFrom(data);
                editingView.invalidate();
            } else if (container != null) {
                addView(data).selectThis();
            }
            // Closing also clears editingView, so the next submit starts fresh.
            Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(EDITOR_TAG);
            if (fragment != null) {
                closeEditor(host, fragment);
            }
        }
    }
}
