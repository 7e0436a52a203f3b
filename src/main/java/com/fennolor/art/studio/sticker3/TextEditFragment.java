/*
 * Lets the user edit one text overlay. The working copy is a TextOverlayData held in textSticker,
 * and the EditText is kept in step with it. onCreateView builds the whole screen and must run
 * before the other callbacks and listeners, which read the fields it assigns. The "text_data"
 * argument seeds the working copy; when that argument is absent from the arguments Bundle, a new
 * overlay is placed on screen instead. Toolbar clicks switch between the keyboard, the font grid
 * and the two color panels, and cycle the alignment. The OK button hands textSticker to the
 * TextSubmitListener once real text has been entered.
 */
package com.fennolor.art.studio.sticker3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;
import com.fennolor.art.studio.widget.TextStickerEditText;

public class TextEditFragment extends Fragment {


    ImageView keyboardIcon;
    /**
     * These values index toolbarButtons and must match the order filled in onCreateView(...): keyboard 0,
     * font 1, color 2, background 3.
     */
    int TAB_KEYBOARD = 0;
    int TAB_BACKGROUND_COLOR = 3;
    int TAB_COLOR = 2;
    int TAB_FONT = 1;
    /**
     * Holds the current alignment as setAlignment maps it: 0 is left, 1 is center and 2 is right.
     * The align button advances it modulo 3.
     */
    int alignMode = 0;
    ImageView fontIcon;
    ImageView colorIcon;
    ImageView bgColorIcon;
    ImageView alignIcon;
    ImageView okIcon;
    /**
     * Holds only the four tab buttons, indexed by the TAB_ values. The align and OK icons are not
     * in this array, so they are never highlighted.
     */
    View[] toolbarButtons = new View[4];
    View.OnClickListener toolbarClickListener = new ToolbarClickListener();
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener();
    Activity activity;
    GridView fontGrid;
    FontListAdapter fontAdapter;
    /**
     * This is the working overlay that every listener below writes into. When the arguments Bundle
     * is present, onCreateView creates it as a copy of either a new overlay or the passed one. OK
     * passes this same object to the listener.
     */
    TextOverlayData textSticker;
    GridView colorGrid;
    GridView backgroundColorGrid;
    View colorContainer;
    View backgroundColorContainer;
    TextSubmitListener listener;
    TextStickerEditText editText;

    /**
     * Clears each cached typeface entry and drops the list before super.onDestroyView().
     */
    @Override
    public void onDestroyView() {
        if (fontAdapter != null) {
            if (fontAdapter.typefaces != null) {
                int count = fontAdapter.typefaces.size();
                for (int i = 0; i < count; i++) {
                    fontAdapter.typefaces.set(i, null);
                }
            }
            fontAdapter.typefaces = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // editText is assigned in onCreateView(...), so this relies on that having run first.
        editText.requestFocus();
    }

    public void setListener(TextSubmitListener l) {
        this.listener = l;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard is forced open only if the fragment is already visible at this point.
        // showSoftInput then asks for it on editText specifically.
        if (isVisible()) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
    }

    /**
     * Any mode other than 1 or 2 falls back to left, but the raw value is still stored. For
     * example, mode 5 gives left alignment, and the next align click computes (5 + 1) % 3 = 0,
     * which is still left. Center mode also centers the text vertically. Each call updates three
     * things together: the EditText gravity, the paint alignment and the icon.
     */
    void setAlignment(int mode) {
        alignMode = mode;
        Paint.Align align = Paint.Align.LEFT;
        int gravity = Gravity.LEFT;
        int newIcon = R.drawable.ic_text_lib_align_left;

        if (mode == 1) {
            align = Paint.Align.CENTER;
            gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            newIcon = R.drawable.ic_text_lib_align_center;
        }

        if (mode == 2) {
            align = Paint.Align.RIGHT;
            gravity = Gravity.RIGHT;
            newIcon = R.drawable.ic_text_lib_align_right;
        }

        editText.setGravity(gravity);
        textSticker.paint.setTextAlign(align);
        alignIcon.setImageResource(newIcon);
    }

    /**
     * buttonId must be 0 to 3, and every slot must already be filled by onCreateView(...). All slots are
     * reset first, so only one stays marked.
     */
    void highlightToolbarButton(int buttonId) {
        // This check always passes because the array is created with the field. The loop, however,
        // needs every slot to be non-null.
        if (toolbarButtons != null) {
            for (View button : toolbarButtons) {
                button.setBackgroundResource(R.drawable.text_lib_toolbar_button_selector);
            }

            //mark the selected button
            View selectedBtn = toolbarButtons[buttonId];
            selectedBtn.setBackgroundResource(R.color.text_toolbar_button_bg_pressed);
        }
    }

    /**
     * Each branch shows at most one panel and hides the others; the keyboard tab shows none of
     * them. A tabId that matches no TAB_ value changes nothing, including the highlight.
     */
    void showTab(int tabId) {
        if (tabId == TAB_KEYBOARD) {
            fontGrid.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            backgroundColorContainer.setVisibility(View.GONE);
            highlightToolbarButton(TAB_KEYBOARD);
        } else if (tabId == TAB_FONT) {
            fontGrid.setVisibility(View.VISIBLE);
            colorContainer.setVisibility(View.GONE);
            backgroundColorContainer.setVisibility(View.GONE);
            highlightToolbarButton(TAB_FONT);
        } else if (tabId == TAB_COLOR) {
            fontGrid.setVisibility(View.GONE);
            colorContainer.setVisibility(View.VISIBLE);
            backgroundColorContainer.setVisibility(View.GONE);
            highlightToolbarButton(TAB_COLOR);
        } else if (tabId == TAB_BACKGROUND_COLOR) {
            fontGrid.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            backgroundColorContainer.setVisibility(View.VISIBLE);
            highlightToolbarButton(TAB_BACKGROUND_COLOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_canvas_texview, container, false);

        // The activity is cached here for the listeners, which use it for system services, fonts
        // and the toast.
        this.activity = getActivity();

        SeekBar seekBarOpacity = (SeekBar) v.findViewById(R.id.seekbar_text_color_opacity);
        seekBarOpacity.setOnSeekBarChangeListener(seekBarListener);

        SeekBar seekBarOpacityBackground =
                (SeekBar) v.findViewById(R.id.seekbar_text_background_color_opacity);

        seekBarOpacityBackground.setOnSeekBarChangeListener(seekBarListener);

        keyboardIcon = (ImageView) v.findViewById(R.id.text_lib_keyboard);
        fontIcon = (ImageView) v.findViewById(R.id.text_lib_font);
        colorIcon = (ImageView) v.findViewById(R.id.text_lib_color);
        bgColorIcon = (ImageView) v.findViewById(R.id.text_lib_bg_color);
        alignIcon = (ImageView) v.findViewById(R.id.text_lib_align);
        okIcon = (ImageView) v.findViewById(R.id.text_lib_ok);

        // Slots are filled by TAB_ index so that highlightToolbarButton(tabId) marks the button
        // that belongs to each tab.
        toolbarButtons[TAB_KEYBOARD] = keyboardIcon;
        toolbarButtons[TAB_FONT] = fontIcon;
        toolbarButtons[TAB_COLOR] = colorIcon;
        toolbarButtons[TAB_BACKGROUND_COLOR] = bgColorIcon;

        keyboardIcon.setOnClickListener(toolbarClickListener);
        fontIcon.setOnClickListener(toolbarClickListener);
        colorIcon.setOnClickListener(toolbarClickListener);
        bgColorIcon.setOnClickListener(toolbarClickListener);
        alignIcon.setOnClickListener(toolbarClickListener);
        okIcon.setOnClickListener(toolbarClickListener);

        editText = (TextStickerEditText) v.findViewById(R.id.text_lib_edittext);
        // ORs the no-suggestions flag and the filter variation onto the EditText's existing input
        // type, so its current flags are kept.
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);

        Bundle args = getArguments();
        if (args != null) {
            TextOverlayData source = (TextOverlayData)
                    args.getSerializable("text_data");
            if (source == null) {
                // A new overlay takes its text size from a dimension resource rather than the
                // no-argument default.
                TextOverlayData newData = new TextOverlayData(activity.getResources().getDimension(R.dimen.myFontSize));

                float canvasWidth = getResources().getDisplayMetrics().widthPixels;
                float canvasHeight = getResources().getDisplayMetrics().heightPixels;

                Rect textBounds = new Rect();
                // Measures the 12-character placeholder with the new paint in order to center it.
                // For example, a 1080 px wide screen and a 300 px wide text give positionX = 540 -
                // 150 = 390. The integer half width truncates, so a 301 px text also subtracts
                // 150. positionY sits at one third of the height, for example 1920 / 3 = 640.
                newData.paint.getTextBounds("Preview Text", 0, 12, textBounds);

                newData.positionX = canvasWidth / 2 - textBounds.width() / 2;
                newData.positionY = canvasHeight / 3;

                editText.setText("");

                textSticker = new TextOverlayData();
                textSticker.copyFrom(newData);
            } else {
                // copyFrom builds a new matrix and a new paint. Changes made while editing
                // therefore do not alter the source object's matrix or paint.
                textSticker = new TextOverlayData();
                textSticker.copyFrom(source);

                if (!textSticker.text.equals("Preview Text"))
                    editText.setText(textSticker.text, TextView.BufferType.EDITABLE);

                // This call needs alignIcon, which is found earlier in this method, and
                // textSticker, which is set just above.
                setAlignment(SerializablePaint.alignToCode(textSticker.paint));
                editText.setTextColor(textSticker.paint.getColor());
                editText.setText(textSticker.text);

                // The saved font is reapplied to the copy's paint and to the EditText. If the
                // typeface fails to load, the EditText keeps its current typeface.
                if (textSticker.getFontPath() != null) {
                    textSticker.setFont(textSticker.getFontPath(), activity);

                    Typeface mFont =
                            TypefaceCache.loadTypeface(activity, textSticker.getFontPath());
                    if (mFont != null) {
                        editText.setTypeface(mFont);
                    }
                }

                // The seek-bar listeners are already attached, so these calls can run
                // SeekBarListener. That listener writes the same alpha values back into
                // textSticker and refreshes the EditText colors.
                seekBarOpacityBackground.setProgress(textSticker.getBackgroundAlpha());
                seekBarOpacity.setProgress(textSticker.paint.getAlpha());

                editText.setBackgroundColor(textSticker.getBackgroundColor());
            }

        }

        colorContainer = v.findViewById(R.id.gridViewColorContainer);

        backgroundColorContainer = v.findViewById(R.id.gridViewBackgroundColorContainer);

        fontGrid = (GridView) v.findViewById(R.id.gridview_font);

        // The grid lists TextOverlayManager.fontPaths, and FontItemClickListener indexes that same
        // array by position, so the two must stay in the same order.
        fontAdapter = new FontListAdapter(activity, R.layout.item_row_text_sticker, TextOverlayManager.fontPaths);

        fontGrid.setAdapter(fontAdapter);
        fontGrid.setOnItemClickListener(new FontItemClickListener());

        final RelativeLayout panelContainer = (RelativeLayout) v.findViewById(R.id.text_lib_container);
        final RelativeLayout mainLayout = (RelativeLayout) v.findViewById(R.id.text_lib_main_layout);

        // Treats any gap over 150 px between the layout height and the visible window frame as the
        // keyboard, and sizes the panel container to that gap. For example, a height of 1800 with
        // 1100 visible gives a panel height of 700. A gap of 150 or less leaves the last height in
        // place.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightView = mainLayout.getHeight();
                Rect r = new Rect();
                mainLayout.getWindowVisibleDisplayFrame(r);
                int heightDiff = heightView - (r.bottom - r.top);
                if (heightDiff > 150) {
                    // The early return when the height is unchanged avoids calling requestLayout
                    // again, since that would start another layout pass that calls back into this
                    // listener.
                    if (panelContainer.getLayoutParams().height == heightDiff) {
                        return;
                    }

                    panelContainer.getLayoutParams().height = heightDiff;
                    panelContainer.requestLayout();
                }
            }
        });

        editText.requestFocus();
        // The watcher is added after the arguments have been applied, so the earlier setText calls
        // do not pass through it.
        editText.addTextChangedListener(new TextChangeWatcher());

        editText.setFocusableInTouchMode(true);
        editText.setOnTouchListener(new EditTouchListener());

        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);

        backgroundColorGrid = (GridView) v.findViewById(R.id.gridViewBackgroundColor);

        // Grid items are read back with an int cast in the click listeners, so these adapters must
        // return Integer colors.
        backgroundColorGrid.setAdapter(new ColorGridAdapter(activity, TextOverlayData.NO_COLOR));
        backgroundColorGrid.setOnItemClickListener(new BackgroundItemClickListener());

        colorGrid = (GridView) v.findViewById(R.id.gridViewColor);

        colorGrid.setAdapter(new ColorGridAdapter(activity, Color.WHITE));
        colorGrid.setOnItemClickListener(new ColorItemClickListener());

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public interface TextSubmitListener {
        void onTextSubmitted(TextOverlayData text);
    }

    /**
     * Keeps textSticker.text equal to the EditText contents. Empty input is stored as the "Preview
     * Text" placeholder, so this watcher never leaves the text empty.
     */
    class TextChangeWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newText;
            if (s.toString().compareToIgnoreCase("") != 0)
                newText = s.toString();
            else
                newText = "Preview Text";

            textSticker.text = newText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class EditTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the EditText still handle the touch for focus and cursor.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showTab(TAB_KEYBOARD);
            }
            return false;
        }
    }

    /**
     * Font, color and background clicks hide the keyboard before showing their panel. The keyboard
     * click hides all panels and toggles the keyboard back.
     */
    class ToolbarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.text_lib_font) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                showTab(TAB_FONT);
            } else if (id == R.id.text_lib_keyboard) {
                showTab(TAB_KEYBOARD);
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else if (id == R.id.text_lib_color) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                showTab(TAB_COLOR);
            } else if (id == R.id.text_lib_bg_color) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                showTab(TAB_BACKGROUND_COLOR);
            } else if (id == R.id.text_lib_align) {
                // Cycles the alignment 0 to 1 to 2 and back to 0.
                int mode = (alignMode + 1) % 3;
                setAlignment(mode);
            } else if (id == R.id.text_lib_ok) {
                String value = textSticker.text;
                // The comparison ignores case, so typing "preview text" yourself is also rejected
                // as no text. Rejected input only shows a toast, and the fragment stays open.
                if (value.compareToIgnoreCase("Preview Text") == 0 || value.length() == 0) {
                    if (activity == null) {
                        activity = getActivity();
                    }
                    Toast toast = Toast.makeText(activity,
                            getString(R.string.canvas_text_enter_text), Toast.LENGTH_LONG);
                    // Halves the toast's default offsets so that it sits near the center of the
                    // screen.
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                } else {
                    if (value.length() == 0) {
                        textSticker.text = "Preview Text";
                    } else {
                        textSticker.text = value;
                    }

                    // The listener receives textSticker itself, not a copy. The keyboard is hidden
                    // whether or not a listener has been set.
                    if (listener != null) {
                        listener.onTextSubmitted(textSticker);
                    }

                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }

    }

    class ColorItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // applyTextColor keeps the paint's current alpha, stores the combined color and
            // returns it, so the EditText shows the same color the overlay will use.
            editText.setTextColor(textSticker.applyTextColor((int) colorGrid.getItemAtPosition(position)));
        }
    }

    class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The raw color is stored; getBackgroundColor applies the background alpha, or returns
            // 0 for NO_COLOR.
            textSticker.setBackgroundColor((int) backgroundColorGrid.getItemAtPosition(position));
            editText.setBackgroundColor(textSticker.getBackgroundColor());
        }
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int seekBarId = seekBar.getId();

            if (seekBarId == R.id.seekbar_text_color_opacity) {
                // Only values from 0 to 255, the paint alpha range, are applied; anything else is
                // ignored.
                if (progress >= 0 && progress <= 255) {
                    // setAlpha changes the alpha of the paint's color, so getColor returns the
                    // chosen color with the new alpha.
                    textSticker.paint.setAlpha(progress);
                    editText.setTextColor(textSticker.paint.getColor());
                }
            } else if (seekBarId == R.id.seekbar_text_background_color_opacity) {
                if (progress >= 0 && progress <= 255) {
                    textSticker.setBackgroundAlpha(progress);
                    editText.setBackgroundColor(textSticker.getBackgroundColor());
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class FontItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The EditText typeface changes only if loading succeeds, but setFont stores the path
            // even when no typeface can be loaded.
            Typeface mFont = TypefaceCache.loadTypeface(activity, TextOverlayManager.fontPaths[position]);
            if (mFont != null) {
                editText.setTypeface(mFont);
            }

            textSticker.setFont(TextOverlayManager.fontPaths[position], activity);
        }
    }
}
