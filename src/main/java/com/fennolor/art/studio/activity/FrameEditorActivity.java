/*
 * Edits one photo: decodes it from the launching intent, shows it alone or inside a chosen frame,
 * lets the user move, pinch, rotate, flip, crop, blur and adjust it, layers stickers and text over
 * it, and saves the result. The inner EditorView holds the geometry: imageMatrix maps the photo,
 * displayMatrix and cropMatrix map the frame, and each change to imageMatrix is pushed to the
 * sticker container through getStickerMatrix and applyMatrixToStickers. Tool buttons switch
 * ViewFlipper pages or open fragments whose listeners write results into sourceBitmap or
 * editedBitmap. Saving redraws the same content off screen in a background task, then quits,
 * shares or opens the save screen.
 */
package com.fennolor.art.studio.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.adapter.StickerAdapter;
import com.fennolor.art.studio.pattern.PatternManager;
import com.fennolor.art.studio.ads.AdConfig;
import com.fennolor.art.studio.ads.AdErrorCallback;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.collection.AdjustFragment;
import com.fennolor.art.studio.collection.BlurFragment;
import com.fennolor.art.studio.collection.EffectFragment;
import com.fennolor.art.studio.collection.StickerFrameFragment;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helper.TutorialHelper;
import com.fennolor.art.studio.crop.CropFragment;
import com.fennolor.art.studio.helpers.EditSettings;
import com.fennolor.art.studio.helpers.image.BitmapDecoder;
import com.fennolor.art.studio.model.ResourcePaths;
import com.fennolor.art.studio.sticker.FavouriteDemoStickers;
import com.fennolor.art.studio.sticker2.BrushDialog;
import com.fennolor.art.studio.sticker2.EditorHost;
import com.fennolor.art.studio.sticker2.EraserView;
import com.fennolor.art.studio.sticker2.ImageSticker;
import com.fennolor.art.studio.sticker2.ItemCallback;
import com.fennolor.art.studio.sticker2.StickerFragmentController;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.task.BaseAsyncTask;
import com.fennolor.art.studio.sticker3.BaseSticker;
import com.fennolor.art.studio.sticker3.DecorableView;
import com.fennolor.art.studio.sticker3.LayerHelper;
import com.fennolor.art.studio.sticker3.TextOverlayData;
import com.fennolor.art.studio.sticker3.TextOverlayManager;
import com.fennolor.art.studio.sticker3.TransformMatrix;
import com.fennolor.art.studio.utils.AdUtils;
import com.fennolor.art.studio.utils.AppConfig;
import com.fennolor.art.studio.utils.DialogHelper;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.widget.RotationGestureDetector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edit picture in Frame mode.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class FrameEditorActivity extends FragmentActivity implements ItemCallback {

	/**
	 * Request codes for the shop screen: the pattern code marks a frame-shop visit and the other a
	 * sticker-shop visit, and onActivityResult tells the two results apart by them.
	 */
	private static final int REQUEST_CODE_DOWNLOAD_PATTERN_FRAME = 2312;
	private static final int REQUEST_CODE_DOWNLOAD_FRAME = 2311;

	/**
	 * Normal icons for the six footer tool buttons, indexed like toolButtons (0 overlay, 1 frame,
	 * 2 tool, 3 sticker, 4 blend, 5 blur); highlightToolButton puts one back when its button loses
	 * the highlight.
	 */
	private static final int[] pinkToolIcons = {	R.drawable.ic_overlay,
			R.drawable.ic_frame_pink, R.drawable.ic_tool_pink,
			R.drawable.ic_sticker_pink, R.drawable.ic_blend_pink,
			R.drawable.collage_blur_pink };

	/**
	 * Highlighted icons in the same index order as pinkToolIcons; the range check in
	 * highlightToolButton uses this array's length, 6.
	 */
	private static final int[] whiteToolIcons = {
			R.drawable.ic_overlay_white, R.drawable.ic_frame_white,
				R.drawable.ic_tool_white,
				R.drawable.ic_sticker_white,
				R.drawable.ic_blend_white,
				R.drawable.ic_blur_white };

	// Height of the footer tool bar, measured after layout.
	private int footerHeight;

	// Maximum size of the loaded image.
	int maxSize = 600;
	/**
	 * Orientation extra from the launching intent, passed to BitmapDecoder.decodeFile together
	 * with maxSize when the photo is loaded.
	 */
	private int imageOrientation;
	// Actions after saving photo.
	int saveQuitAction = 4, saveShareAction = 5, saveNormalAction = 3;
	// Host activity.
	FragmentActivity host = this;
	Context appContext = this;
	
	/** view flipper */
	ViewFlipper toolFlipper;
	/** current selected tool button Id */
	private int selectedToolId;
	/**
	 * Every branch that chooses between editedBitmap and sourceBitmap takes editedBitmap when this
	 * is 0 or 2; no code in this class assigns it, so it keeps its initial 2.
	 */
	int bitmapMode = 2;

	// Bitmap for photo(s).
	Bitmap sourceBitmap;
	/**
	 * Solid black mask the size of the current frame, drawn first into a layer so the photo,
	 * painted with SRC_IN, shows across the frame's rectangle; null until a frame is first
	 * applied.
	 */
	Bitmap frameBitmap;
	/**
	 * Current frame image, drawn over the photo with cropMatrix; this activity owns it, so
	 * setTransformedBitmaps and onDestroy recycle the previous one.
	 */
	Bitmap overlayBitmap;
	
	// Base matrices for photo.
	Matrix imageMatrix, cropMatrix, displayMatrix;

	// Matrices for touch manipulation.
	Matrix baseMatrix = new Matrix();
	/**
	 * Reset to identity in getStickerMatrix right before it is concatenated, so it adds no
	 * transform to the sticker matrix there.
	 */
	Matrix extraMatrix = new Matrix();

	private Animation slideInLeft, slideOutLeft;
	private Animation slideInRight, slideOutRight;

	/**
	 * Result of the adjust, effect or blur steps; drawing, crop and blur prefer it over
	 * sourceBitmap while it is neither null nor recycled.
	 */
	Bitmap editedBitmap;

	// PiP main Layout.
	RelativeLayout mainLayout;
	// PiP editor.
	EditorView editorView;

	// Sticker editor.
	StickerFragmentController stickerTouchHelper;
	// Text overlay fragment controller.
	TextOverlayManager textOverlayManager;

	// Screen size.
	int screenHeight = 0;
	int screenWidth = 0;

	// Height reserved below the image.
	float bottomBarHeight;

	private StickerFrameFragment shopFragment;
	private EffectFragment effectFragment;

	private AdjustFragment adjustFragment;

	private CropFragment cropFragment;

	// Index of selected stock frame.
	int selectedOverlayIndex = -1;

	// Container for stickers and text.
	FrameLayout stickerContainer;

	// Default stickers
	Bitmap removeIcon;
	Bitmap scaleIcon;

	// Color picker widgets.
	private LinearLayout patternContainer;
	private LinearLayout colorContainer;
	private RecyclerView patternRecycler;
	private RecyclerView colorRecycler;
	private TextView blurValueText;
	private EditSettings effectParams;

	/**
	 * Empty body; onCreate calls it once with the freshly decoded photo.
	 */
	public void onBitmapApplied(Bitmap bitmap) {
	}

	/**
	 * Receives pattern picks from PatternManager and turns them into the overlay and mask pair
	 * EditorView draws; only onPatternApplied has a body.
	 */
	class PatternSelectListener implements
			PatternManager.PatternManagerListener {

		@Override
		public void onPatternApplied(int position, Bitmap overlayBitmap) {
			// A null bitmap means no frame, so selectedOverlayIndex returns to -1 and the frame
			// transparency panel is hidden. Otherwise the pattern becomes the overlay, a same-size
			// black mask is built for it, and the panel is shown.
			if (overlayBitmap == null) {
				setTransformedBitmaps(position, null, null);
				setTransparentLayout(true);
			} else {
				setTransformedBitmaps(position, overlayBitmap,
						createBlackBitmap(overlayBitmap));
				setTransparentLayout(false);
			}
		}

		@Override
		public void onPatternsReset() {
		}

		@Override
		public void onImageApplied(Bitmap bitmap) {
		}

		@Override
		public void onCategoryChanged(int position) {
		}

	}

	// Height of the ad banner.
	private float adHeight;

	//Seekbar background
	private LinearLayout transparentPhotoLayout;
	private TextView transparentText;

	// Frame Color and Pattern 
	private StickerAdapter overlayAdapter = null;
	/**
	 * Rebuilt by initColorPatterns, also after a frame download, so the pattern RecyclerView must
	 * be given its mainAdapter again afterwards.
	 */
	private PatternManager patternAdapter;
	// Currently selected tool button index
	private int selectedButtonIndex = -1;

	/**
	 * Container that text-editing fragments go into; passed to TextOverlayManager for adding,
	 * editing and restoring text.
	 */
	int containerId = R.id.pip_text_view_fragment_container;
	// Tool panel buttons.
	Button[] toolButtons;

	private LinearLayout stickerEditOptions, stickerEditEraser, stickerEditTransparent;
	private FrameLayout stickerEditLayout, eraserContainer;
	private SeekBar opacitySeekBar;

	private EraserView eraserView;
	/**
	 * Sticker currently in edit mode, set and cleared by stickerEditListener; the eraser and
	 * transparency buttons assume it is not null.
	 */
	private EditorHost selectedSticker;
	private BlurFragment blurFragment;

	/**
	 * Loads the banner and the interstitial used by openSaveScreen; destroyed in onDestroy.
	 */
	private AdLoader adBannerHelper = new AdLoader();

	private void showBlurFragment() {

		// The container is raised first so the blur editor draws above the editor and tool panels.
		// A fragment found under the tag blur_fragment is reused, but still gets the listener and
		// a fresh source because the shown image may have changed since it was added.
		FrameLayout main = (FrameLayout) findViewById(R.id.blur_fragment_container);
		main.bringToFront();
		blurFragment = (BlurFragment) getSupportFragmentManager().findFragmentByTag("blur_fragment");

		if (blurFragment == null) {
			blurFragment = BlurFragment.newInstance();
			blurFragment.setListener(blurListener);

			// Same choice as drawContent: with bitmapMode 0 or 2 a live editedBitmap is blurred,
			// otherwise the photo in sourceBitmap.
			if (editedBitmap != null && !editedBitmap.isRecycled()) {
				if (bitmapMode == 0 || bitmapMode == 2) {
					blurFragment.setSourceBitmap(editedBitmap);
				} else {
					blurFragment.setSourceBitmap(sourceBitmap);
				}
			} else {
				blurFragment.setSourceBitmap(sourceBitmap);
			}

			// The launching intent's extras are forwarded as the fragment's arguments.
			Bundle extras = getIntent().getExtras();
			blurFragment.setArguments(extras);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.blur_fragment_container, blurFragment,
					"blur_fragment");
			transaction.commit();

		} else {
			blurFragment.setListener(blurListener);

			if (editedBitmap != null && !editedBitmap.isRecycled()) {
				if (bitmapMode == 0 || bitmapMode == 2) {
					blurFragment.setSourceBitmap(editedBitmap);
				} else {
					blurFragment.setSourceBitmap(sourceBitmap);
				}
			} else {
				blurFragment.setSourceBitmap(sourceBitmap);
			}
		}
	}

	// Crop listener.
	CropFragment.CropListener cropListener = new CropFragment.CropListener() {
		@Override
		public void onCancel() {
			// Removes the crop fragment without touching the image; commitAllowingStateLoss lets
			// this run even after the activity state has been saved.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(cropFragment);
			transaction.commitAllowingStateLoss();
		}

		@Override
		public void onCrop(int left, int top, int right, int bottom) {
			// cropImage replaces sourceBitmap and recycles the previous one when a new bitmap is
			// produced, so the fragment's reference is dropped right after.
			editorView.cropImage(left, top, right, bottom);
			cropFragment.setBitmap(null);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(cropFragment);
			transaction.commitAllowingStateLoss();
		}
	};

	/**
	 * Creates the adjust fragment once, working on sourceBitmap; every bitmap it reports replaces
	 * editedBitmap and posts a redraw. It is not added to the fragment manager here; cropImage,
	 * setSourceBitmap and the overlay list later push photos and modes into it.
	 */
	private void initAdjustFragment() {
		if (adjustFragment == null) {
			adjustFragment = new AdjustFragment();
			adjustFragment.setSourceBitmap(sourceBitmap);
			adjustFragment.setNavVisible(true);
			adjustFragment.attachActivity(this);
			adjustFragment.setOverlayReady(true);
			adjustFragment.setListener(new AdjustFragment.AdjustBitmapListener() {

				@Override
				public void onBitmapReady(Bitmap result) {
					editedBitmap = result;
					editorView.postInvalidate();
				}
			});
		}
	}

	/**
	 * Asks for confirmation and finishes the activity only when the positive button is pressed.
	 */
	private void showDiscardDialog() {
		DialogHelper.showConfirmDialog(this, null,
				getString(R.string.discard_unsave_change),
				getString(R.string.discard), true, true,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	/*
	 * Change pip bitmap.
	 */
	private void setTransformedBitmaps(int position, Bitmap frameOverlay,
			Bitmap blackOverlay) {
		// A negative position is stored as 0. If either bitmap is null the frame is dropped by
		// setting selectedOverlayIndex to -1 and the previous bitmaps stay in place. Otherwise the
		// old overlay and mask are recycled before the new ones are kept, so callers hand over
		// ownership and must not reuse the old ones. Either way the editor recomputes its layout,
		// because the frame size decides scale and offsets.
		if (position < 0) {
			position = 0;
		}

		if (frameOverlay == null || blackOverlay == null) {
			selectedOverlayIndex = -1;
			if (editorView != null) {
				editorView.resetLayout();
				editorView.invalidate();
			}
		} else {
			selectedOverlayIndex = position;
			if (overlayBitmap != null) {
				overlayBitmap.recycle();
			}
			overlayBitmap = frameOverlay;
			if (frameBitmap != null) {
				frameBitmap.recycle();
			}
			frameBitmap = blackOverlay;
			if (editorView != null) {
				editorView.resetLayout();
				editorView.invalidate();
			}

			ImageUtils.doNothing(appContext);
		}
	}

	/*
	 * Create a pure black bitmap to use with frame bitmap.
	 */
	public Bitmap createBlackBitmap(Bitmap bitmap) {
		// Only the width and height of the argument are read; a 600 by 800 frame yields a new
		// opaque 600 by 800 black ARGB_8888 bitmap, which drawContent uses as the destination for
		// the SRC_IN photo.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.BLACK);
		return result;
	}

	// Enable or disable the eraser undo and redo buttons.
	private EraserView.EraserListener eraserListener = new EraserView.EraserListener() {
		@Override
		public void onUndoEmpty() {
			findViewById(R.id.btn_eraser_undo).setEnabled(false);
		}

		@Override
		public void onRedoAvailable() {
			findViewById(R.id.btn_eraser_redo).setEnabled(true);
		}

		@Override
		public void onRedoEmpty() {
			findViewById(R.id.btn_eraser_redo).setEnabled(false);
		}

		@Override
		public void onUndoAvailable() {
			findViewById(R.id.btn_eraser_undo).setEnabled(true);
		}
	};
	/**
	 * One listener serves the sticker opacity bar, the two frame alpha bars and the blur bar,
	 * telling them apart by view id.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		// Track seek bar progress changes to update image in real-time
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			// Opacity and both alpha bars react to every progress step for live feedback; the blur
			// bar acts only when the drag stops, because each change builds a new blurred bitmap.
			if (seekBar.getId() == R.id.seekbar_sticker_opacity) {
				if (selectedSticker != null) {
					selectedSticker.setBitmapAlpha(progress);
				}
			} else if (seekBar.getId() == R.id.skb_pip_background) {
				// framePaint draws the black mask; since the photo is composited SRC_IN, its alpha
				// follows the mask's alpha, so this bar fades the photo inside the frame.
				editorView.framePaint.setAlpha(progress);
				editorView.postInvalidate();
			} else if (seekBar.getId() == R.id.skb_pip_foreground) {
				// bitmapPaint draws the frame overlay in frame mode and the photo when no frame is
				// selected.
				editorView.bitmapPaint.setAlpha(progress);
				editorView.postInvalidate();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int id = seekBar.getId();
			int progress = seekBar.getProgress();
			if (id == R.id.pip_blur_seek_bar) {
				// Apply blur effect to bitmap.
				float radius = progress / 4.0F;
				// Progress is divided by 4 and clamped to 0..25; progress 60 gives radius 15 and
				// progress 120 gives 30, clamped to 25. The integer part is both shown and
				// applied.
				if (radius > 25.0F) {
					radius = 25.0F;
				}
				if (radius < 0.0F) {
					radius = 0.0F;
				}
				blurValueText.setText(((int) radius) + "");
				editorView.setBlurRadius((int) radius);
			}
		}

	};

	// Listen edit events.
	private EditorHost.StickerEditModeListener stickerEditListener = new EditorHost.StickerEditModeListener() {

		@Override
		public void onEditModeEntered(EditorHost stickerView) {
			// Entering sticker edit mode returns the flipper to the main bar, clears the selected
			// tool and raises the edit options panel, with the eraser and transparency panels
			// hidden.
			showToolPage(7);
			selectedToolId = -1;
			selectedSticker = stickerView;
			stickerEditLayout.setVisibility(View.VISIBLE);
			stickerEditOptions.setVisibility(View.VISIBLE);
			stickerEditEraser.setVisibility(View.GONE);
			stickerEditTransparent.setVisibility(View.GONE);
			stickerEditLayout.bringToFront();
		}

		@Override
		public void onEditModeExited(EditorHost stickerView) {
			// Exit only hides the edit layout; an open eraser is closed separately through
			// closeEraser.
			selectedSticker = null;
			stickerEditLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Opens an eraser view over the selected sticker, which must not be null. The sticker itself
	 * is made fully transparent so only the eraser's copy is visible while editing, and
	 * closeEraser later restores its alpha from the eraser. Undo and redo start disabled and
	 * eraserListener enables them as history builds up.
	 */
	private void openStickerEraser() {
		eraserView = new EraserView(this, selectedSticker);
		eraserView.setUndoRedoStageChangeListener(eraserListener);
		eraserContainer.addView(eraserView);
		selectedSticker.setBitmapAlpha(0);
		stickerEditEraser.setVisibility(View.VISIBLE);
		stickerEditOptions.setVisibility(View.GONE);
		findViewById(R.id.btn_eraser_undo).setEnabled(false);
		findViewById(R.id.btn_eraser_redo).setEnabled(false);
		// The header is raised last so it stays above the eraser container.
		findViewById(R.id.pip_header).bringToFront();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A sticker-shop result refreshes the shop list when a download finished and selects the
		// returned sticker name if any. A frame-shop result rebuilds the pattern manager,
		// reattaches its adapter and selects the returned pattern by name. Results other than
		// RESULT_OK are ignored.
		if (REQUEST_CODE_DOWNLOAD_FRAME == requestCode && RESULT_OK == resultCode) {
			if (data != null) {
				boolean isDownloadCompleted = data.getBooleanExtra("is_download_completed", false);
				if (isDownloadCompleted) {
					if (shopFragment != null) {
						shopFragment.refresh();
					}
				}
				String stickerName = data.getStringExtra("is_use_sticker");
				if (stickerName != null && !stickerName.equals("")) {
					if (shopFragment != null) {
						shopFragment.selectSticker(stickerName);
					}
				}
			}
		} else if (REQUEST_CODE_DOWNLOAD_PATTERN_FRAME == requestCode && RESULT_OK == resultCode) {
			if (data != null) {
				boolean isDownloadCompleted = data.getBooleanExtra("is_download_completed", false);
				if (isDownloadCompleted) {
					initColorPatterns();
					patternRecycler.setAdapter(patternAdapter.mainAdapter);
					patternAdapter.mainAdapter.notifyDataSetChanged();
				}
				String stickerName = data.getStringExtra("is_use_sticker");
				if (stickerName != null && !stickerName.equals("")) {
					selectedOverlayIndex = -1;
					patternAdapter.selectPatternByName(stickerName);
				}
			}
		}
	}

	// Handle system Back key.
	@Override
	public void onBackPressed() {
		// While the eraser container shows, Back steps back through sticker editing: transparency
		// panel to options, eraser closed without applying, or options ended by deselecting the
		// sticker. Otherwise it closes, in order, crop, blur, text editing, the effect fragment
		// and the colour list, then returns a tool page to the main bar, then closes text or
		// sticker fragments, and only when none applied asks whether to discard.
		if (eraserContainer.isShown()) {
			if (stickerEditTransparent.isShown()) {
				stickerEditOptions.setVisibility(View.VISIBLE);
				stickerEditTransparent.setVisibility(View.GONE);
			} else if (stickerEditEraser.isShown()) {
				closeEraser(false);
			} else if (stickerEditOptions.isShown()) {
				if (selectedSticker != null) {
					selectedSticker.setViewSelected( false);
				}
			}

		} else {

			// The helpers are created if missing so the checks below can call them.
			if (stickerTouchHelper == null) {
				stickerTouchHelper = new StickerFragmentController();
			}
			if (textOverlayManager == null) {
				textOverlayManager = new TextOverlayManager();
			}

			// Each branch ends the handling; the empty bodies exist because the condition itself
			// closes something and returns true when it did.
			if (cropFragment != null && cropFragment.isVisible()) {
				cropFragment.cancel();
			} else if (blurFragment != null && blurFragment.isVisible()) {
				blurFragment.cancelEdit();
			} else if (textOverlayManager != null
					&& textOverlayManager.dismissEditing(host)) {
			} else if (effectFragment != null && effectFragment.isVisible()) {
				if (!effectFragment.handleBack()) {
					toggleEffectFragment(false);
				}
			} else if (toolFlipper.getDisplayedChild() == 0
					&& colorContainer.getVisibility() == View.VISIBLE) {
				// hide the color container.
				hideColorContainer();
			} else {
				// Other cases.
				if (toolFlipper.getDisplayedChild() != 7) {
					// Any page other than 7 goes back to the main bar first.
					showToolPage(7);
					selectedToolId = -1;
				} else if (textOverlayManager != null
						&& textOverlayManager.tryClose(host)) {
				} else if (stickerTouchHelper != null
						&& stickerTouchHelper.closeStickerFragment()) {

				} else if (textOverlayManager != null
						&& stickerContainer != null
						&& TextOverlayManager
								.hasTextOverlays(stickerContainer)) {
				} else {
					// When the container still holds text overlays the branch above consumes Back
					// with no dialog; only otherwise is the user asked to discard.
					showDiscardDialog();
				}
			}
		}
	}

	// Screen-specific activity entry.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Make full screen (no scroll bar).
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		// The no-title feature and fullscreen flag are set before setContentView, as the platform
		// requires window features to be requested before content is added.
		setContentView(R.layout.activity_frame);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 140 dp reserved below the image, in pixels; at density 3 it is 420. updateScaleLimits
		// subtracts it from the screen height.
		bottomBarHeight = metrics.density * 140.0F;

		// Load source bitmap.
		Bundle extras = getIntent().getExtras();
		// The extras must carry selectedImagePath; MAX_SIZE and orientationImage are passed with
		// it to BitmapDecoder.decodeFile.
		String imagePath = extras.getString("selectedImagePath");
		maxSize = extras.getInt("MAX_SIZE");
		imageOrientation = extras.getInt("orientationImage");
		sourceBitmap = BitmapDecoder.decodeFile(imagePath, maxSize,
				imageOrientation);

		// If decoding fails the user sees a centred toast and the activity ends before any view
		// work, since EditorView reads sourceBitmap's size in its constructor.
		if (sourceBitmap == null) {
			Toast imageErrorToast = Toast.makeText(appContext,
					getString(R.string.save_image_lib_loading_error_message),
					Toast.LENGTH_LONG);
			imageErrorToast.setGravity(Gravity.CENTER,
					imageErrorToast.getXOffset() / 2,
					imageErrorToast.getYOffset() / 2);
			imageErrorToast.show();
			finish();
			return;
		}
		onBitmapApplied(sourceBitmap);

		// Measure screen.
		WindowManager wm = getWindowManager();
		// Screen size must be known before EditorView is built because its constructor and
		// resetLayout read screenWidth and screenHeight; API 13 and above use getSize, older ones
		// the deprecated getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			Display d = wm.getDefaultDisplay();
			screenWidth = d.getWidth();
			screenHeight = d.getHeight();
		}

		// initialize
		mainLayout = (RelativeLayout) findViewById(R.id.layout_pip_main);

		// adHeight enters resetLayout's available height and vertical centring, so it is set
		// before the EditorView is created. The AdMob network uses the smart banner height in
		// pixels, any other network a fixed dimension.
		if (AdConfig.getInstance().isAdMobNetwork()) {
			adHeight = com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(this);
		} else {
			adHeight = getResources().getDimension(
					R.dimen.facebook_ads_height_50);
		}

		// Add editor element.
		editorView = new EditorView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The editor view is centred in the main layout; its drawing places content with screen
		// coordinates from the matrices.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mainLayout.addView(editorView, params);

		toolFlipper = (ViewFlipper) findViewById(R.id.pip_view_flipper);

		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		slideOutLeft = AnimationUtils
				.loadAnimation(this, R.anim.slide_out_left);
		slideInRight = AnimationUtils
				.loadAnimation(this, R.anim.slide_in_right);
		slideOutRight = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right);

		// The adjust fragment is created before the overlay list below, whose item clicks call
		// into it.
		initAdjustFragment();
		// Ads
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.ll_frame_sponsored);
		// Verified devices hide the ad container; others load a banner into it and prepare the ads
		// used later by openSaveScreen.
		if (AppPrefs.isDeviceVerified(this)) {
			adContainer.setVisibility(View.GONE);
		} else {
			adBannerHelper.loadBanner(this, adContainer, 1);
			adBannerHelper.initAds(this);
		}

		patternRecycler = (RecyclerView) findViewById(R.id.recyclerView_pattern);
		RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(
				this.appContext);
		((LinearLayoutManager) layoutmanager)
				.setOrientation(LinearLayoutManager.HORIZONTAL);
		colorContainer = (LinearLayout) findViewById(R.id.color_container);
		patternRecycler.setLayoutManager(layoutmanager);
		// initColorPatterns needs colorContainer, looked up just above; it builds patternAdapter,
		// whose mainAdapter feeds the pattern list.
		initColorPatterns();
		patternRecycler.setAdapter(patternAdapter.mainAdapter);
		patternRecycler.setItemAnimator(new DefaultItemAnimator());

		colorRecycler = (RecyclerView) findViewById(R.id.recyclerView_color);
		RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(
				this.appContext);
		((LinearLayoutManager) linearLayoutManager)
				.setOrientation(LinearLayoutManager.HORIZONTAL);
		colorRecycler.setLayoutManager(linearLayoutManager);

		// init sticker container
		stickerContainer = (FrameLayout) findViewById(R.id.sticker_view_container);
		// The sticker container is raised above the editor and listens for added children so each
		// one gets a touch-up handler from StickerHierarchyListener.
		stickerContainer.bringToFront();
		stickerContainer
				.setOnHierarchyChangeListener(new StickerHierarchyListener());

		RecyclerView rcvFrameOverlayList;
		SeekBar skbFrameOverlayTransparent;
		LinearLayoutManager frameLinearManager = null;
		// The overlay tool is offered only when the shared overlayStickers list is non-empty; its
		// list, click handling and opacity bar are wired only then, so overlayAdapter stays null
		// otherwise.
		boolean hasOverlayImages = FavouriteDemoStickers.overlayStickers != null
				&& FavouriteDemoStickers.overlayStickers.size() > 0;
		if (hasOverlayImages) {
			Button btnOverlay = (Button) findViewById(R.id.button_frame_overlay);
			btnOverlay.setVisibility(View.VISIBLE);

			overlayAdapter = new StickerAdapter(
					FavouriteDemoStickers.overlayStickers, this,
					R.layout.item_overlay_pattern);
			overlayAdapter.setRoundCorners(false);
			overlayAdapter.setColorPlaceholder(true);
			overlayAdapter.setItemClickListener(new StickerAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(StickerItem item, int position) {
					// Tapping the item already selected does nothing; a new item puts the adjust
					// fragment in resource mode with the item's type and refreshes its preview.
					if (overlayAdapter.getSelectedPosition() != position) {
						adjustFragment.setResourceMode(true, item.type);
						adjustFragment.refreshPreview();
						overlayAdapter.setSelectedPosition(position);
					}
				}
			});

			frameLinearManager = new LinearLayoutManager(this,
					LinearLayoutManager.HORIZONTAL, false);

			rcvFrameOverlayList = (RecyclerView) findViewById(R.id.rcv_frame_overlay_list);

			rcvFrameOverlayList.setLayoutManager(frameLinearManager);

			rcvFrameOverlayList.setAdapter(overlayAdapter);
			// setup seek bar transparent
			skbFrameOverlayTransparent = (SeekBar) findViewById(R.id.skb_frame_overlay_transparent);
			ImageUtils.tintSeekBar(this, skbFrameOverlayTransparent);
			// Opacity reaches the adjust fragment only when the drag ends, not on every progress
			// step.
			skbFrameOverlayTransparent
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							int progress = seekBar.getProgress();
							adjustFragment.setOpacity(progress);

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
						}
					});
		}
		
		// Sticker shop container
		FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.fml_sticker_shop_container);
		ViewGroup.LayoutParams layoutParams = fragmentContainer
				.getLayoutParams();

		Resources resources = getResources();
		// The shop container is two grid rows tall plus half a row for the collection name, the
		// sticker frame header and the action bar; 80 px items, a 40 px header and a 56 px action
		// bar give 160 + 40 + 40 + 56 = 296 px.
		float itemHeight = resources.getDimension(R.dimen.sticker_gllery_grid_item_image_size);
		int actionBarHeight = ImageUtils.getActionBarHeight(this);
		float collectionNameHeight = itemHeight / 2.0F;
		int numberLineInAGroupsticker = 2;
		float heightOfHeaderStickerFrame = resources.getDimension(R.dimen.height_header_sticker_frame);

		layoutParams.height =(int) ((itemHeight * numberLineInAGroupsticker) + collectionNameHeight + heightOfHeaderStickerFrame + actionBarHeight);

		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		fragmentContainer.setLayoutParams(layoutParams);

		toolFlipper.bringToFront();

		findViewById(R.id.rlt_pip_decoration_line).bringToFront();
		final HorizontalScrollView footer = (HorizontalScrollView) findViewById(R.id.pip_footer);
		// The footer's height is read once after its first layout and the listener removes itself;
		// until then resetLayout falls back to the header_height dimension. The API 16 check picks
		// the current or the deprecated removal method.
		footer.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							footer.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							footer.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
						footerHeight = footer.getHeight();
					}
				});
		footer.bringToFront();
		findViewById(R.id.pip_header).bringToFront();

		findViewById(R.id.rlt_collage_decoration).bringToFront();
		findViewById(containerId).bringToFront();

		textOverlayManager = new TextOverlayManager();
		stickerTouchHelper = new StickerFragmentController();

		// After recreation, text overlays are restored into the sticker container and the sticker
		// fragment is hidden.
		if (savedInstanceState != null) {
			if (textOverlayManager != null) {
				textOverlayManager.restoreState(host, stickerContainer, containerId);
			}

			if (stickerTouchHelper != null) {
				stickerTouchHelper.hideStickerFragment(host,stickerContainer);
			}
		}

		SeekBar skb;
		// Configure seek bars.
		skb = (SeekBar) findViewById(R.id.skb_pip_foreground);
		skb.setOnSeekBarChangeListener(seekBarListener);
		// The foreground bar is tinted by hand with SRC_IN in red_main; the thumb is tinted only
		// on API 16 and above, where getThumb exists.
		PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
		skb.getProgressDrawable().setColorFilter(
				ContextCompat.getColor(this, R.color.red_main), mode);
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
		skb.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.red_main), mode);
		}

		skb = (SeekBar) findViewById(R.id.skb_pip_background);
		skb.setOnSeekBarChangeListener(seekBarListener);
		ImageUtils.tintSeekBar(this, skb);

		skb = (SeekBar) findViewById(R.id.pip_blur_seek_bar);
		skb.setOnSeekBarChangeListener(seekBarListener);
		ImageUtils.tintSeekBar(this, skb);

		transparentPhotoLayout = (LinearLayout) findViewById(R.id.ll_frame_transparent_photo);
		transparentText = (TextView) findViewById(R.id.txt_frame_transparent_frame);
		blurValueText = (TextView) findViewById(R.id.pip_blur_text_view);

		effectParams = new EditSettings();
		// Both fragments are added now so later taps only show or hide them; effectParams is
		// created first because initEffectFragment passes it on.
		initShopFragment();
		initEffectFragment();

		// Meme mode hides the frame button, adds top and bottom text when no sticker is named, and
		// stays on the main bar. Otherwise a named sticker opens the overlay or sticker page, and
		// without one selectedFrameType picks the frame: 0 by pack and resource id, 2 by pack
		// name, -2 no frame with the transparency panel hidden, anything else the pattern at the
		// current selectedOverlayIndex.
		if (extras.getBoolean("meme", false)) {
			findViewById(R.id.button_pip).setVisibility(View.GONE);
			String memeSticker = extras.getString("selectedSticker", null);
			if (TextUtils.isEmpty(memeSticker)) {
				addMemeText("TOP TEXT", true);
				addMemeText("BOTTOM TEXT", false);
			}
			showToolPage(7);
		} else {
			String stickerName = extras.getString("selectedSticker", null);
			if (stickerName != null && !stickerName.equals("")) {
				// _default_overlay opens the overlay page and, when selectedStickerPos lies inside
				// the shared overlay list, selects that item as a tap would and scrolls the list
				// to it.
				if (stickerName.equals("_default_overlay")) {
					showToolPage(0);
					if (overlayAdapter != null) {
						int selectedFramePos = extras.getInt("selectedStickerPos", -1);
						if (selectedFramePos >= 0 && FavouriteDemoStickers.overlayStickers != null && FavouriteDemoStickers.overlayStickers.size() > selectedFramePos) {
							StickerItem primaryItem = FavouriteDemoStickers.overlayStickers.get(selectedFramePos);
							adjustFragment.setResourceMode(true, primaryItem.type);
							adjustFragment.refreshPreview();
							overlayAdapter.setSelectedPosition(selectedFramePos);
							if (frameLinearManager != null) {
								frameLinearManager.scrollToPosition(selectedFramePos);
							}
						}
					}
				} else {
					showToolPage(3);
				}
				if (colorContainer.getVisibility() == View.VISIBLE) {
					// hide the color container.
					hideColorContainer();
				}
			} else {
				int frameType = extras.getInt("selectedFrameType", -1);
				String framePackName = extras.getString("selectedPackFrame", null);
				if (frameType == 0) {
					int resId = extras.getInt("selectedFrameRes", 0);
					patternAdapter.selectPatternByNameAt(framePackName, resId);
					selectFrameTool();
				} else if (frameType == 2) {
					patternAdapter.selectPatternByName(framePackName);
					selectFrameTool();
				} else if (frameType == -2) {
					showToolPage(7);
					if (colorContainer.getVisibility() == View.VISIBLE) {
						// hide the color container.
						hideColorContainer();
					}
					setTransparentLayout(true);
				} else {
					patternAdapter.selectPatternAt(selectedOverlayIndex, 0);
					selectFrameTool();
				}
			}
		}

		// When tryIncrementOpenEditor returns true and the sticker-tab tutorial was already seen,
		// the footer scrolls right by the measured width of child 0, or child 1 when no overlay
		// stickers exist, after 500 ms and back to the left edge at 1500 ms.
		boolean tipShownTab = AppPrefs.isTutorialStickerTabShown(this);
		if (AppPrefs.tryIncrementOpenEditor(this) && tipShownTab) {
			final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.square_footer_inner_container);
			final int firstButtonIndex = hasOverlayImages ? 0 : 1;
			footer.postDelayed(new Runnable() {
				@Override
				public void run() {
					footer.scrollTo(
							contentLayout.getChildAt(firstButtonIndex).getMeasuredWidth(),
							0);
				}
			}, 500);
			footer.postDelayed(new Runnable() {
				@Override
				public void run() {
					footer.fullScroll(View.FOCUS_LEFT);
				}
			}, 1500);
		}
		// On a first run the sticker-tab tutorial is shown after one second instead and recorded
		// as shown, so it appears once.
		if (!tipShownTab) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					TutorialHelper.showTutorial(FrameEditorActivity.this,
							findViewById(R.id.button_pip_sticker),
							getString(R.string.tutorial_select_sticker_tab_title),
							getString(R.string.tutorial_select_sticker_tab),
							true);
					AppPrefs.setTutorialStickerTabShown(FrameEditorActivity.this, true);
				}
			}, 1000L);
		}

		// The sticker edit panels are looked up last; only listeners that fire after onCreate
		// returns use them.
		stickerEditLayout = (FrameLayout) findViewById(R.id.fl_sticker_edit);
		eraserContainer = (FrameLayout) findViewById(R.id.fl_eraser_sticker);
		stickerEditOptions = (LinearLayout) findViewById(R.id.ll_sticker_edit_option);
		stickerEditEraser = (LinearLayout) findViewById(R.id.ll_sticker_edit_eraser);
		stickerEditTransparent = (LinearLayout) findViewById(R.id.ll_sticker_edit_transparent);

		opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_sticker_opacity);
		ImageUtils.tintSeekBar(this, opacitySeekBar);
		opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
	}

	/**
	 * Marks the frame button as the selected tool and shows page 1, so a second tap on it returns
	 * to the main bar.
	 */
	private void selectFrameTool() {
		selectedToolId = R.id.button_pip;
		showToolPage(1);
	}

	// Hide the color list and show the pattern list again.
	private void hideColorContainer() {
		// colorContainer is looked up again if still null, then hidden while the pattern list is
		// shown.
		if (colorContainer == null){
			colorContainer = (LinearLayout) findViewById(R.id.color_container);
		}
		colorContainer.setVisibility(View.INVISIBLE);
		patternContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Applying a blur replaces the photo through setSourceBitmap, which also resets the layout,
	 * and then removes the fragment; cancel only removes it.
	 */
	private BlurFragment.BlurListener blurListener = new BlurFragment.BlurListener() {
		@Override
		public void onApply(Bitmap result) {
			editorView.setSourceBitmap(result);
			blurFragment.setSourceBitmap(null);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(blurFragment);
			transaction.commitAllowingStateLoss();
		}

		@Override
		public void onCancel() {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(blurFragment);
			transaction.commitAllowingStateLoss();
		}
	};

	/**
	 * Any open eraser is closed without applying and the sticker is deselected before dispatch. A
	 * tap on the tool already selected returns to the main bar. Tool buttons switch flipper pages
	 * and set selectedToolId; crop, adjust, text and blur open their editors over the main bar;
	 * geometry buttons call rotateOrFlip; shop buttons need a network and loaded resource paths;
	 * unmatched ids go to a visible effect fragment.
	 */
	public void myClickHandler(View view) {
		// Handle button tap events.
		closeEraser(false);
		if (selectedSticker != null) {
			selectedSticker.setViewSelected( false);
		}
		int buttonId = view.getId();
		if (selectedToolId == buttonId) {
			// currently selected button, fall back to photo editor mode
			showToolPage(7);
			selectedToolId = -1;
		} else if (buttonId == R.id.button_frame_overlay) {// Overlay
			showToolPage(0);
			selectedToolId = buttonId;

			ScreenAnalytics.trackScreenExit(this, "Frame-Overlay");
		} else if (buttonId == R.id.button_pip_sticker) {// Sticker
			showToolPage(3);
			selectedToolId = buttonId;

			boolean tipShownSticker = AppPrefs.isTutorialStickerShown(this);
			if (!tipShownSticker) {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// The sticker tutorial points at shopFragment's item view at (0, 6) and is
						// marked shown only if that view exists, so it is tried again on a later
						// visit otherwise.
						View viewStickerTab = shopFragment.getItemView(0, 6);
						if (viewStickerTab != null) {
							TutorialHelper.showTutorial(FrameEditorActivity.this,
									viewStickerTab,
									getString(R.string.tutorial_select_sticker_title),
									getString(R.string.tutorial_select_sticker),
									true);
							AppPrefs.setTutorialStickerShown(FrameEditorActivity.this, true);
						}
					}
				}, 1000L);
			}

			ScreenAnalytics.trackScreenExit(this, "Frame-Sticker");
		} else if (buttonId == R.id.button_pip_text) {// Text
			showToolPage(7);
			if (textOverlayManager != null) {
				// Text editing starts directly in the sticker container; selectedToolId stays -1
				// so no tool page is active.
				textOverlayManager.startEditing(host,stickerContainer, containerId);
			}
			selectedToolId = -1;

			ScreenAnalytics.trackScreenExit(this, "Frame-Text");
		} else if (buttonId == R.id.button_pip_adj) {// Adjustments
			showToolPage(7);
			showEffectFragment();

			selectedToolId = -1;
			ScreenAnalytics.trackScreenExit(this, "Frame-Adjustment");
		} else if (buttonId == R.id.button_pip) {// Frames
			showToolPage(1);
			selectedToolId = buttonId;

			ScreenAnalytics.trackScreenExit(this, "Frame-FrameBtn");
		} else if (buttonId == R.id.button_save_pip_image) {// Save
			// Saving is routed through FrameEditorPermissions with saveNormalAction;
			// onRequestPermissionsResult forwards the answer to the same helper.
			FrameEditorPermissions.runWithStoragePermission(this, saveNormalAction);
		} else if (buttonId == R.id.button_cancel_pip_image) {// Cancel
			showDiscardDialog();
		} else if (buttonId == R.id.button_pip_layout) {// Adjust
			showToolPage(2);
			selectedToolId = buttonId;

			ScreenAnalytics.trackScreenExit(this, "Frame-Tool");
		} else if (buttonId == R.id.button_straighten_rotate_left) {
			// Geometry codes for rotateOrFlip: 3 rotates by -90, 2 by +90, 4 mirrors horizontally,
			// 5 vertically and 0 resets the layout.
			editorView.rotateOrFlip(3);
		} else if (buttonId == R.id.button_straighten_rotate_right) {
			editorView.rotateOrFlip(2);
		} else if (buttonId == R.id.button_straighten_flip_horizontal) {
			editorView.rotateOrFlip(4);
		} else if (buttonId == R.id.button_straighten_flip_vertical) {
			editorView.rotateOrFlip(5);
		} else if (buttonId == R.id.nocrop_center) {
			editorView.rotateOrFlip(0);
		} else if (buttonId == R.id.button_pip_crop) {// Crop
			showToolPage(7);
			showCropFragment();

			selectedToolId = -1;
			ScreenAnalytics.trackScreenExit(this, "Frame-Crop");
		} else if (buttonId == R.id.button_pip_blur) {// Blur
			showToolPage(7);
			showBlurFragment();
			selectedToolId = buttonId;
			ScreenAnalytics.trackScreenExit(this, "Frame-Blur");
		} else if (buttonId == R.id.button_pip_blender) {// Blend
			showToolPage(4);
			selectedToolId = buttonId;
			ScreenAnalytics.trackScreenExit(this, "Frame-Transparent");
		} else if (buttonId == R.id.button_collage_pattern_download) {
			// The frame shop opens only with a network and loaded secondary items; the
			// is_frame_shop flag and request code let onActivityResult tell this result from the
			// sticker shop's.
			if (ImageUtils.isNetworkAvailable(this) && AppConfig.resourcePaths != null && AppConfig.resourcePaths.getSecondaryItems() != null) {
				ScreenAnalytics.trackScreenExit(this, "Frame-FrameShop");
				Intent it = new Intent(this, ShopActivity.class);
				it.putExtra("is_frame_shop", true);
				startActivityForResult(it, REQUEST_CODE_DOWNLOAD_PATTERN_FRAME);
			} else {
				Toast.makeText(this, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
			}
		} else if (buttonId == R.id.rlt_fragment_sticker_shop) {
			if (ImageUtils.isNetworkAvailable(this) && AppConfig.resourcePaths != null && AppConfig.resourcePaths.getPrimaryItems() != null) {
				ScreenAnalytics.trackScreenExit(this, "Frame-StickerShop");
				Intent it = new Intent(this, ShopActivity.class);
				it.putExtra("is_frame_shop", false);
				startActivityForResult(it, REQUEST_CODE_DOWNLOAD_FRAME);
			} else {
				Toast.makeText(this, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
			}

		} else if (buttonId == R.id.hide_color_container) {
			hideColorContainer();
		} else {
			// Ids not matched above go to the effect fragment's own click handler while it is
			// visible.
			if (effectFragment != null && effectFragment.isVisible()) {
				effectFragment.myClickHandler(view);
			}
		}
	}

	// Clean up resources.
	@Override
	public void onDestroy() {
		// Recycles and nulls the bitmaps this activity owns, then the pattern cache, then tears
		// down ads; editedBitmap and sticker bitmaps are not recycled here.
		if (frameBitmap != null) {
			frameBitmap.recycle();
		}
		frameBitmap = null;
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
		}
		overlayBitmap = null;
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		sourceBitmap = null;

		if (patternAdapter != null) {
			if (patternAdapter.cachedBitmap != null) patternAdapter.cachedBitmap.recycle();
		}
		if (adBannerHelper != null) {
			adBannerHelper.destroyAds();
		}

		super.onDestroy();
	}

	/**
	 * Eraser undo, redo, hardness and size assume an eraser view is open; transparency assumes a
	 * selected sticker and starts the opacity bar at its current alpha.
	 */
	public void onEditStickerBtnClick(View view) {
		switch (view.getId()) {
			case R.id.btn_sticker_eraser:
				openStickerEraser();
				break;

			case R.id.btn_eraser_sticker_done:
				closeEraser(true);
				break;

			case R.id.btn_eraser_undo:
				eraserView.undo();
				break;

			case R.id.btn_eraser_redo:
				eraserView.redo();
				break;
			case R.id.btn_sticker_transparent:
				stickerEditOptions.setVisibility(View.GONE);
				stickerEditTransparent.setVisibility(View.VISIBLE);
				opacitySeekBar.setProgress(selectedSticker.getBitmapAlpha());
				break;
			case R.id.btn_transparent_sticker_done:
				stickerEditOptions.setVisibility(View.VISIBLE);
				stickerEditTransparent.setVisibility(View.GONE);
				break;
			case R.id.btn_sticker_eraser_hardness:
				// The brush dialog starts from the eraser's current blur radius or stroke width,
				// cast to int, and writes the chosen value back.
				BrushDialog.showBrushDialog(FrameEditorActivity.this,
						BrushDialog.BrushType.HARDNESS, (int) eraserView.getBlurRadius(), new BrushDialog.BrushListener() {
							@Override
							public void onBrushSelected(int progress) {
								eraserView.setBlurRadius(progress);
							}
						});
				break;

			case R.id.btn_sticker_eraser_size:
				BrushDialog.showBrushDialog(FrameEditorActivity.this,
						BrushDialog.BrushType.SIZE, (int) eraserView.getStrokeWidth(), new BrushDialog.BrushListener() {
							@Override
							public void onBrushSelected(int progress) {
								eraserView.setStrokeWidth(progress);
							}
						});
				break;

			default:
				break;
		}
	}

	/**
	 * With no eraser open this returns at once, which myClickHandler relies on when calling it on
	 * every tap. With isCut the erased bitmap replaces the sticker's bitmap; either way the
	 * sticker gets the eraser's alpha back, replacing the 0 set by openStickerEraser, and the
	 * options panel returns.
	 */
	private void closeEraser(boolean isCut) {
		if (eraserView == null)
			return;
		if (isCut) selectedSticker.stickerBitmap = eraserView.getErasedBitmap();
		selectedSticker.setBitmapAlpha(eraserView.getBitmapAlpha());
		eraserContainer.removeView(eraserView);
		eraserView = null;
		stickerEditEraser.setVisibility(View.GONE);
		stickerEditOptions.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLabelChanged(String overlayLabel) {
	}

	@Override
	public void onLevelChanged(int level) {
	}

	/*
	 * Permission APIs
	 */

	// Handle user response to permission requests.
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// The permission answer is forwarded to FrameEditorPermissions together with this
		// activity.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		FrameEditorPermissions.onPermissionResult(this, requestCode, grantResults);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// The helpers and the sticker container are created or looked up when still null, then
		// text overlays are restored from the bundle.
		super.onRestoreInstanceState(savedInstanceState);
		if (textOverlayManager == null) {
			textOverlayManager = new TextOverlayManager();
		}
		if (stickerTouchHelper == null) {
			stickerTouchHelper = new StickerFragmentController();
		}
		if (stickerContainer == null) {
			stickerContainer = (FrameLayout) findViewById(R.id.sticker_view_container);
			stickerContainer.bringToFront();
		}
		if (textOverlayManager != null) {
			textOverlayManager.restoreInstanceState(host, savedInstanceState,
					stickerContainer, containerId, null);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Text overlays are written into the bundle before super saves view and fragment state.
		if (textOverlayManager != null) {
			textOverlayManager.saveInstanceState(outState, stickerContainer, null);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * The rationale dialog cannot be cancelled, so the request is only resolved through its two
	 * buttons, proceed or cancel.
	 */
	public void showPermissionDialog(final permissions.dispatcher.PermissionRequest callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setPositiveButton(R.string.positive_dialog_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.proceed();
			}
		});
		builder.setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.cancel();
			}
		});
		builder.setTitle(R.string.permission_education_title);
		builder.setCancelable(false);
		builder.setMessage(R.string.permission_write_storage_rationale);

		builder.show();
	}

	// Highlight the tool button at the given index and reset the previous one.
	private void highlightToolButton(int index) {
		// Buttons are looked up on first use, in the same index order as the icon arrays.
		if (toolButtons == null) {
			toolButtons = new Button[6];
			toolButtons[0] = (Button) findViewById(R.id.button_frame_overlay);
			toolButtons[1] = (Button) findViewById(R.id.button_pip);
			toolButtons[2] = (Button) findViewById(R.id.button_pip_layout);
			toolButtons[3] = (Button) findViewById(R.id.button_pip_sticker);
			toolButtons[4] = (Button) findViewById(R.id.button_pip_blender);
			toolButtons[5] = (Button) findViewById(R.id.button_pip_blur);
		}
		// The previously highlighted button, if any, gets the footer background, its pink icon and
		// the dimmed text colour back.
		if (selectedButtonIndex >= 0) {
			Button button = toolButtons[selectedButtonIndex];
			button.setBackgroundResource(R.drawable.collage_footer_button);
			button.setCompoundDrawablesWithIntrinsicBounds(null,
					ContextCompat.getDrawable(this, pinkToolIcons[selectedButtonIndex]), null, null);
			button.setTextColor(ContextCompat.getColor(this, R.color.black_30));
		}
		// Indexes 0..5 get the red background, white icon and light text; -1, used for the main
		// bar, highlights nothing but is still stored.
		if (index >= 0 && index < whiteToolIcons.length) {
			toolButtons[index].setBackgroundResource(R.color.red_main);
			toolButtons[index].setCompoundDrawablesWithIntrinsicBounds(null,
					ContextCompat.getDrawable(this, whiteToolIcons[index]), null, null);
			toolButtons[index].setTextColor(ContextCompat.getColor(this, R.color.white_fa));
		}
		selectedButtonIndex = index;
	}

	// Switch the tool panel; page 7 shows the main tool bar.
	void showToolPage(int page) {
		// Pages map to flipper children: 0 overlay, 1 frames, 2 to 5 tool, sticker, blend and
		// blur, 7 the main bar; other values such as 6 change nothing. The highlight is updated
		// even when the page is already shown. Going to 0 always slides in from the left and going
		// to 7 from the right; pages 1 to 5 pick a direction from the child currently shown.
		if (toolFlipper != null) {
			int displayedChild = toolFlipper.getDisplayedChild();
			if (page == 0) {
				highlightToolButton(0);
				if (displayedChild == 0) {
					return;
				}
				toolFlipper.setInAnimation(slideInLeft);
				toolFlipper.setOutAnimation(slideOutRight);
				toolFlipper.setDisplayedChild(0);
			} else if (page == 1) {
				highlightToolButton(1);
				if (displayedChild == 1) {
					return;
				}
				if (displayedChild == 0) {
					toolFlipper.setInAnimation(slideInRight);
					toolFlipper.setOutAnimation(slideOutLeft);
				} else {
					toolFlipper.setInAnimation(slideInLeft);
					toolFlipper.setOutAnimation(slideOutRight);
				}
				toolFlipper.setDisplayedChild(1);
			} else if (page >= 2 && page <= 5) {
				highlightToolButton(page);
				if (displayedChild == page) {
					return;
				}
				if (displayedChild == 7) {
					toolFlipper.setInAnimation(slideInLeft);
					toolFlipper.setOutAnimation(slideOutRight);
				} else {
					toolFlipper.setInAnimation(slideInRight);
					toolFlipper.setOutAnimation(slideOutLeft);
				}
				toolFlipper.setDisplayedChild(page);
			} else if (page == 7) {
				highlightToolButton(-1);
				if (displayedChild != 7) {
					toolFlipper.setInAnimation(slideInRight);
					toolFlipper.setOutAnimation(slideOutLeft);
					toolFlipper.setDisplayedChild(7);
				}
			}
		}
	}

	/**
	 * Finds the effect fragment under the tag FULL_FRAGMENT or adds a new one, then hides it at
	 * once; transaction exceptions are ignored. A found fragment gets the current photo and
	 * parameters now, a new one in showEffectFragment. The listener stores an applied bitmap and
	 * parameters before hiding it, and cancel hides it.
	 */
	void initEffectFragment() {
		if (effectFragment == null) {
			effectFragment = (EffectFragment) getSupportFragmentManager().findFragmentByTag(
					"FULL_FRAGMENT");
			if (effectFragment == null) {
				effectFragment = new EffectFragment();
				Bundle extras = getIntent().getExtras();
				effectFragment.setArguments(extras);
				try {
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.add(R.id.pip_effect_fragment_container,
							effectFragment, "FULL_FRAGMENT");
					transaction.commit();
				} catch (Exception e) {
				}
			} else {
				effectFragment.setSource(sourceBitmap, effectParams);
			}
			try {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.hide(effectFragment);
				transaction.commit();
			} catch (Exception e) {
			}
			effectFragment.setListener(new EffectFragment.EffectListener() {
				// Set effect bitmap and close effect fragment.
				@Override
				public void onApply(Bitmap destBitmap, EditSettings params) {
					editedBitmap = destBitmap;
					editorView.setEffectParams(params);
					editorView.postInvalidate();
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.hide(effectFragment);
					transaction.commit();
					editorView.postInvalidate();
				}

				// Cancel effect fragment.
				@Override
				public void onCancel() {
					toggleEffectFragment(false);
					editorView.postInvalidate();
				}

			});
			findViewById(R.id.pip_effect_fragment_container).bringToFront();
		}
	}

	/*
	 * Sticker shop UI APIs
	 */
	void initShopFragment() {
		// The sticker shop fragment is added once under ShopFragmentTab; after recreation the
		// existing one is found by tag and reused.
		if (shopFragment == null) {
			shopFragment = (StickerFrameFragment) getSupportFragmentManager().findFragmentByTag(
					"ShopFragmentTab");
			if (shopFragment == null) {
				shopFragment = new StickerFrameFragment();
				Bundle extras = getIntent().getExtras();
				shopFragment.setArguments(extras);
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.fml_sticker_shop_container,
						shopFragment, "ShopFragmentTab");
				transaction.commitAllowingStateLoss();
			}
		}
	}

	void applyMatrixToStickers(Matrix matrix) {
		// The argument is only checked for null; the concatenation below reads the baseMatrix
		// field, which callers fill through getStickerMatrix. Every child must be a DecorableView
		// or the cast throws.
		if (matrix == null || stickerContainer == null
				|| stickerContainer.getChildCount() <= 0) {
			return;
		}
		int count = stickerContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			DecorableView child = (DecorableView) stickerContainer.getChildAt(i);
			BaseSticker data = child.getData();

			// Children without an origin matrix are left as they are.
			TransformMatrix svmatrix = data.getOriginMatrix();
			if (svmatrix != null) {
				child.setMatrix(svmatrix);

				// Apply matrix so sticker size and scroll position match image.
				TransformMatrix smatrix = new TransformMatrix(data.getMatrix());
				// The sticker's own matrix followed by the photo transform, so stickers keep their
				// place and size relative to the photo when it moves, scales or rotates.
				smatrix.postConcat(baseMatrix);
				child.setMatrix(smatrix);
				child.postInvalidate();
			}
		}
	}

	/**
	 * Deselects every EditorHost in the container, then selects the given view, which need not be
	 * added yet; onItemAction calls this just before adding a new sticker.
	 */
	void selectStickerView(EditorHost selectedView) {
		if (stickerContainer != null && stickerContainer.getChildCount() > 0) {
			for (int i = 0; i < stickerContainer.getChildCount(); i++) {
				View child = stickerContainer.getChildAt(i);
				if (child != null && child instanceof EditorHost) {
					((EditorHost) child).setViewSelected( false);
				}
			}
		}
		selectedView.setViewSelected( true);
	}

	// Compute sticker matrix.
	Matrix getStickerMatrix() {
		// Copies imageMatrix and appends the identity extraMatrix, so the result equals
		// imageMatrix. The returned object is the shared field, so the next call changes what
		// earlier callers hold.
		baseMatrix.reset();
		extraMatrix.reset();
		baseMatrix.set(imageMatrix);
		baseMatrix.postConcat(extraMatrix);
		return baseMatrix;
	}

	/*
	 * Sticker manipulation APIs
	 */
	// Holds the image and implements editing operations.
	class EditorView extends View {
		/**
		 * Full-screen view that draws the photo, frame and guides and turns touches into changes
		 * of imageMatrix. Its layout state (scale, offsets, available height) comes from
		 * resetLayout and is reused by saveEditedImage so the saved bitmap matches the screen.
		 */
		private static final int INVALID_POINTER_ID = -1;

		/**
		 * Screen height left for the image after padding, ad, header and footer; decides between
		 * width fit and height fit.
		 */
		private float availableHeight;
		private float fitScale;
		private float fitOffsetY;
		private float fitOffsetX;
		private float scaledHeight;
		float lastTouchX;
		float lastTouchY;
		float offsetX;
		float offsetY;
		float viewHeight, viewWidth;
		/**
		 * Scale from frame pixels, or photo pixels without a frame, to the screen; set by
		 * resetLayout.
		 */
		private float scale;
		// Longest edge of the saved image.
		int outputSize = 1280;
		RectF sourceRect = new RectF();
		RectF displayRect = new RectF();
		private int activePointerId = INVALID_POINTER_ID;
		RectF frameRect = new RectF();
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		/**
		 * SRC_IN paint for the photo in frame mode, so it keeps only the pixels over the mask
		 * drawn first into the layer.
		 */
		Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// Reuse arrays for matrix operations.
		float[] pointBuffer = new float[2];
		RectF clipRect = new RectF();
		/**
		 * Set on each ACTION_DOWN; a drag that starts outside the frame rectangle does not move
		 * the photo.
		 */
		boolean touchOutsideFrame = true;
		/**
		 * Paint for the black mask; the background bar sets its alpha.
		 */
		Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		float[] pointBuffer2 = new float[2];
		PointF centerPoint = new PointF();
		// Alignment guides.
		Path transformedVertical = new Path(), transformedHorizontal = new Path();
		boolean showGuides = false;
		private RectF visibleRect = new RectF();
		/**
		 * Gesture angle already applied during the current rotation; reset to 0 when a pointer
		 * lifts.
		 */
		float rotationAngle = 0.0F;
		// Leave this unit in px not dp.
		float snapThreshold = 4.0F;
		/**
		 * Turns the gesture angle into an incremental rotation about the photo centre, snapping
		 * within snapThreshold of 0, 90, 180, -180 or -90 for the sum sourceAngle - rotationAngle
		 * + newAngle. Example: sourceAngle 87, rotationAngle 0, newAngle 2 sums to 89, within 4 of
		 * 90, so newAngle becomes 0 + 90 - 87 = 3, the matrix turns by 0 - 3 = -3 degrees and
		 * rotationAngle becomes 3.
		 */
		RotationGestureDetector.RotationListener rotationListener = new RotationGestureDetector.RotationListener() {
			@Override
			public void onRotate(RotationGestureDetector detector) {
				float newAngle = detector.getAngle();
				float sourceAngle = getRotationAngle(getActivity().imageMatrix);

				// An axis-aligned image keeps the guides while the gesture stays near its start.
				if (sourceAngle == 0.0F || sourceAngle == 90.0F
						|| sourceAngle == 180.0F || sourceAngle == -180.0F
						|| sourceAngle == -90.0F) {
					// When the photo is already at a right angle and the gesture has moved less
					// than snapThreshold from the last applied angle, nothing rotates and only the
					// guides are shown.
					if (Math.abs(rotationAngle - newAngle) < snapThreshold) {
						showGuides = true;
						return;
					}
				}

				if (Math.abs(sourceAngle - rotationAngle + newAngle) < snapThreshold) {
					newAngle = rotationAngle - sourceAngle;
					showGuides = true;
				} else if (Math.abs(90.0F - (sourceAngle - rotationAngle + newAngle)) < snapThreshold) {
					newAngle = rotationAngle + 90.0F - sourceAngle;
					showGuides = true;
				} else if (Math.abs(180.0F - (sourceAngle - rotationAngle + newAngle)) < snapThreshold) {
					newAngle = rotationAngle + 180.0F - sourceAngle;
					showGuides = true;
				} else if (Math.abs(-180.0F - (sourceAngle - rotationAngle + newAngle)) < snapThreshold) {
					newAngle = rotationAngle - 180.0F - sourceAngle;
					showGuides = true;
				} else if (Math.abs(-90.0F - (sourceAngle - rotationAngle + newAngle)) < snapThreshold) {
					newAngle = rotationAngle - 90.0F - sourceAngle;
					showGuides = true;
				} else {
					showGuides = false;
				}

				PointF center = getCenterPoint();
				getActivity().imageMatrix.postRotate(rotationAngle - newAngle,
						center.x, center.y);
				rotationAngle = newAngle;
				invalidate();
			}
		};
		/**
		 * Dashed guide paint, set up in the constructor from the screen width.
		 */
		Paint guidePaint = new Paint();

		/** for blur image */
		public int blurRadius = 0;

		private int rotationDegrees = 0;
		Path verticalGuide = new Path();
		Path horizontalGuide = new Path();
		float baseWidth;
		private ScaleGestureDetector scaleDetector;
		float imageWidth, imageHeight;
		private RotationGestureDetector rotationDetector;

		public EditorView(Context context) {
			super(context);
			// The SRC_IN mode set here is what lets drawContent clip the photo to the frame mask.
			overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			baseWidth = screenWidth;

			// resetLayout runs before imageWidth and imageHeight are set; it reads sourceBitmap
			// directly, not those fields.
			this.updateScaleLimits();

			this.resetLayout();

			this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

			imageWidth = sourceBitmap.getWidth();
			imageHeight = sourceBitmap.getHeight();

			this.rotationDetector = new RotationGestureDetector(rotationListener);
			visibleRect.set(0, 0, imageWidth, imageHeight);
			// Dash length is a fortieth of the screen width and the stroke a sixth of that; 1080
			// px gives 27 px dashes with a 4.5 px stroke. The fallback 5 applies when a computed
			// value is not positive.
			float guideStroke = screenWidth / 40f;
			if (guideStroke <= 0) 
				guideStroke = 5;
			float guideInterval = guideStroke / 6f;
			if (guideInterval <= 0)  
				guideInterval = 5;
			guidePaint.setStrokeWidth(guideInterval);
			guidePaint.setPathEffect(new DashPathEffect(
					new float[] { guideStroke, guideStroke }, 0));
			guidePaint.setStyle(Paint.Style.STROKE);
			this.updateGuideLines();
		}

		/**
		 * Recomputes the photo's mapped bounds after a move or pinch and reapplies the transform
		 * to the stickers.
		 */
		private void updateTransform() {
			sourceRect.set(0, 0, sourceBitmap.getWidth(),
					sourceBitmap.getHeight());
			imageMatrix.mapRect(sourceRect);
			displayRect.set(0, 0, sourceBitmap.getWidth(),
					sourceBitmap.getHeight());
			applyMatrixToStickers(getStickerMatrix());
		}

		// Render the photo, frame, stickers and text to a file and return its path.
		private String saveEditedImage() {

			// endSize is the output long edge from ImageUtils.getMaxImageDimension for a requested
			// 1280. The output covers the photo's on-screen area without a frame, otherwise the
			// frame's. The canvas first shifts that area's top-left to the origin, then scales by
			// endSize over its longest edge, so content is drawn in screen coordinates. A 1080 by
			// 720 area with endSize 1280 gives factor about 1.185 and a 1280 by 853 bitmap.
			int endSize = ImageUtils.getMaxImageDimension(appContext,
					(float) outputSize);

			float outputLeft, outputTop;
			Bitmap result;
			float factor;
			Canvas canvas;

			if (selectedOverlayIndex == -1) {
				// Without a frame the output covers the photo.
				float w = sourceBitmap.getWidth();
				float h = sourceBitmap.getHeight();

				float photoScale;
				// Width-fit or height-fit scale and offsets are recomputed from the photo size
				// exactly as resetLayout does without a frame.
				if (isPortraitFit(sourceBitmap)) {
					photoScale = baseWidth / sourceBitmap.getWidth();
					outputLeft = (int) ((screenWidth - viewWidth) / 2.0F);
				} else {
					photoScale = availableHeight / sourceBitmap.getHeight();
					outputLeft = (screenWidth / 2.0f) - (sourceBitmap.getWidth()
							* photoScale / 2.0F);
				}

				outputTop = (screenHeight + adHeight) / 2.0f
						- (sourceBitmap.getHeight() * photoScale / 2.0F);

				int locW = (int) (w * photoScale);
				int locH = (int) (h * photoScale);

				// createBitmap rejects a zero dimension, so a scaled size of 0 falls back to the
				// unscaled one.
				factor = (float) endSize / Math.max(locH, locW);
				int outW = (int) (locW * factor);
				int outH = (int) (locH * factor);

				// Create output bitmap.
				result = Bitmap.createBitmap(outW > 0 ? outW : locW,
						outH > 0 ? outH : locH, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(result);

				Matrix matrix = new Matrix();
				matrix.reset();
				matrix.postTranslate(-outputLeft, -outputTop);
				matrix.postScale(factor, factor);
				canvas.setMatrix(matrix);
			} else {

				// In frame mode the output origin is the layout offset where the frame is drawn
				// and the size is the overlay at its screen scale.
				outputLeft = offsetX;
				outputTop = offsetY;
				float w = overlayBitmap.getWidth();
				float h = overlayBitmap.getHeight();

				// Compute output size.
				float f;
				if (isPortraitFit(overlayBitmap)) {
					f = Math.min(viewWidth / w, viewHeight / h);
				} else {
					f = scale;
				}
				int outw = (int) (w * f), outh = (int) (h * f);

				factor = (float) endSize / Math.max(outh, outw);
				int scaledW = (int) (outw * factor);
				int scaledH = (int) (outh * factor);

				// Create output bitmap.
				result = Bitmap.createBitmap(scaledW > 0 ? scaledW : outw,
						scaledH > 0 ? scaledH : outh, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(result);

				final Matrix matrix = new Matrix();
				matrix.reset();
				matrix.postTranslate(-outputLeft, -outputTop);
				matrix.postScale(factor, factor);
				canvas.setMatrix(matrix);
			}

			// Draw PiP elements.
			drawContent(canvas);

			// Becomes 1 when either paint is partly transparent, which picks PNG over JPEG so the
			// transparency survives.
			int isTransparent = 0;

			// Draw stickers and text (scaled for replicated output).
			for (int i = 0; i < stickerContainer.getChildCount(); i++) {
				// Each layer is drawn with its own matrix followed by the same shift and scale as
				// the content, replacing the canvas matrix.
				Matrix localMat = new Matrix();

				View childComponent = stickerContainer.getChildAt(i);

				if (childComponent instanceof EditorHost) {
					EditorHost stickerView = (EditorHost) childComponent;
					ImageSticker sticker = stickerView.getStickerData();

					// The sticker's matrix places its bitmap on screen; translateX and translateY
					// offset the bitmap within it.
					localMat.set(sticker.getMatrix());
					localMat.postTranslate(-outputLeft, -outputTop);
					localMat.postScale(factor, factor);
					canvas.setMatrix(localMat);

					if (null != stickerView.stickerBitmap
							&& !stickerView.stickerBitmap.isRecycled()) {
						canvas.drawBitmap(stickerView.stickerBitmap,
								sticker.translateX, sticker.translateY,
								stickerView.stickerPaint);
					}
				} else if (childComponent instanceof LayerHelper) {
					TextOverlayData textOverlay = ((LayerHelper) childComponent).getTextData();
					// Fixed text keeps the identity matrix, so it gets only the output shift and
					// scale.
					if (!textOverlay.isFixed()) {
						localMat.set(textOverlay.getMatrix());
					}
					localMat.postTranslate(-outputLeft, -outputTop);
					localMat.postScale(factor, factor);
					canvas.setMatrix(localMat);

					TextOverlayManager.drawText(canvas, textOverlay, screenWidth);
				}
			}

			if (editorView.bitmapPaint.getAlpha() < 255
					|| editorView.framePaint.getAlpha() < 255) {
				isTransparent = 1;
			}

			// Create output file.
			String path = Environment.getExternalStorageDirectory()
					.toString()
					+ getString(R.string.directory)
					+ String.valueOf(System.currentTimeMillis())
					+ (isTransparent != 0 ? ".png" : ".jpg");
			// The file name is the current time in milliseconds, under the external storage
			// directory plus the directory string resource; missing parent folders are created.
			File file = new File(path);
			file.getParentFile().mkdirs();

			// Write bitmap to file.
			try {
				// A false return from compress becomes an IOException so it joins the failure
				// path: the partial file is deleted and null is returned, which SaveImageTask
				// reports as a failed save.
				FileOutputStream fout = new FileOutputStream(path);
				boolean written;
				if (isTransparent != 0) {
					written = result.compress(Bitmap.CompressFormat.PNG, 100, fout);
				} else {
					written = result.compress(Bitmap.CompressFormat.JPEG, 90, fout);
				}
				fout.flush();
				fout.close();
				if (!written) {
					throw new IOException("Bitmap compression failed");
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				file.delete();
				path = null;
			} catch (IOException e1) {
				e1.printStackTrace();
				file.delete();
				path = null;
			}
			// The output bitmap is recycled whether or not writing succeeded.
			result.recycle();
			return path;
		}

		/**
		 * Guides are built in photo pixels through the centre and reach a fifth beyond each edge;
		 * for 600 by 400 the vertical line runs at x 300 from y -80 to 480. drawContent maps them
		 * with imageMatrix.
		 */
		private void updateGuideLines() {
			verticalGuide.reset();
			horizontalGuide.reset();
			verticalGuide.moveTo(imageWidth / 2.0f, -imageHeight / 5.0f);
			verticalGuide.lineTo(imageWidth / 2.0f, imageHeight * 6.0f / 5.0f);
			horizontalGuide.moveTo(-imageWidth / 5.0f, imageHeight / 2.0f);
			horizontalGuide.lineTo(imageWidth * 6.0f / 5.0f, imageHeight / 2.0f);
		}

		/**
		 * The view area is the full screen width by the screen height minus bottomBarHeight;
		 * fitMatrix fills this area.
		 */
		void updateScaleLimits() {
			viewWidth = screenWidth;
			viewHeight = screenHeight - bottomBarHeight;

			this.updateGuideLines();
		}

		// Draw the bitmap.
		@Override
		public void onDraw(Canvas canvas) {
			this.drawContent(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Both gesture detectors see every event before the mode check below.
			scaleDetector.onTouchEvent(event);
			rotationDetector.onTouchEvent(event);
			int action = event.getAction();

			// Without a frame the view declines the event; returning false for ACTION_DOWN means
			// the rest of that gesture is not delivered to this view.
			if (selectedOverlayIndex == -1) {
				return false;
			}

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				float x1 = event.getX();
				float y1 = event.getY();
				lastTouchX = x1;
				lastTouchY = y1;
				activePointerId = event.getPointerId(0);

				// frameRect holds the frame's on-screen bounds, set in resetLayout.
				if (x1 >= frameRect.left && x1 <= frameRect.right
						&& y1 >= frameRect.top && y1 <= frameRect.bottom) {
					touchOutsideFrame = false;
				} else {
					touchOutsideFrame = true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				activePointerId = INVALID_POINTER_ID;
				showGuides = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				if (touchOutsideFrame)
					return false;

				// The move follows the tracked pointer, so after one finger lifts the drag
				// continues with the other without a jump.
				int pointerIndex = event.findPointerIndex(activePointerId);
				float x1 = event.getX(pointerIndex);
				float y1 = event.getY(pointerIndex);
				// Apply translation to image.
				imageMatrix.postTranslate(x1 - lastTouchX, y1 - lastTouchY);
				updateTransform();
				// Remember position for next event.
				lastTouchX = x1;
				lastTouchY = y1;

				invalidate();
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				activePointerId = INVALID_POINTER_ID;
				showGuides = false;
				break;
			case MotionEvent.ACTION_POINTER_UP: {
				rotationAngle = 0.0F;
				showGuides = false;

				// The lifting pointer's index comes from the action bits; if it was the tracked
				// one, the other of the first two pointers takes over and its position becomes the
				// new reference.
				int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				if (event.getPointerId(pointerIndex) == activePointerId) {
					// This was our active pointer going up; choose a new one.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					lastTouchX = event.getX(newPointerIndex);
					lastTouchY = event.getY(newPointerIndex);
					activePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
			default:
				break;
			}

			// After any handled event the stickers follow imageMatrix and a redraw is posted.
			applyMatrixToStickers(getStickerMatrix());
			postInvalidate();

			return true;
		}

		void setEffectParams(EditSettings params) {
			// Stores a copy in the activity's effectParams, which showEffectFragment hands back to
			// the fragment next time.
			effectParams = new EditSettings(params);
		}

		/**
		 * Replaces the photo, for example with a blurred result, without recycling the previous
		 * bitmap, pushes it to the adjust fragment and resets the layout through rotateOrFlip(0).
		 */
		public void setSourceBitmap(Bitmap bmp) {
			sourceBitmap = bmp;
			adjustFragment.setSourceBitmap(sourceBitmap);
			adjustFragment.refreshPreview();
			imageHeight = sourceBitmap.getHeight();
			imageWidth = sourceBitmap.getWidth();
			rotateOrFlip(0);
		}

		public void resetLayout() {
			// Rebuilds all layout state from the photo, frame and screen sizes: scale and offsets,
			// imageMatrix, cropMatrix, displayMatrix and frameRect, then moves the stickers.
			if (sourceBitmap == null) {
				return;
			}

			updateScaleLimits();

			rotationDegrees = 0;
			baseWidth = screenWidth;

			float frameWidth, frameHeight;
			// Without a mask the frame size falls back to the photo size, so scalefactor is then
			// 1.
			if (frameBitmap == null) {
				frameWidth = sourceBitmap.getWidth();
				frameHeight = sourceBitmap.getHeight();
			} else {
				frameWidth = frameBitmap.getWidth();
				frameHeight = frameBitmap.getHeight();
			}
			float sourceWidth = sourceBitmap.getWidth();
			float sourceHeight = sourceBitmap.getHeight();
			// Cover scale: the larger ratio makes the photo fill the frame in both directions. A
			// 600 by 400 photo in a 600 by 600 frame gives max(1, 1.5) = 1.5, a 900 by 600 photo.
			float scalefactor = Math.max(frameWidth / sourceWidth, frameHeight / sourceHeight);

			float headerHeight;
			// footerHeight is 0 until the footer's first layout, so the header_height dimension
			// stands in until then.
			if (footerHeight == 0) {
				headerHeight = getResources().getDimension(R.dimen.header_height);
			} else {
				headerHeight = footerHeight;
			}

			// Example: 1920 px screen, 16 px padding, a 150 px ad and 150 px for each header term
			// leave 1920 - 16 - 150 - 150 - 150 = 1454 px.
			availableHeight = screenHeight 
					- getResources().getDimension(R.dimen.frame_editor_padding_bitmap)
					- adHeight 
					- getResources().getDimension(R.dimen.header_height)
					- headerHeight;

			// The frame overlay decides the layout when present, otherwise the photo.
			boolean portraitFit;
			int widthBase, heightBase;
			if (overlayBitmap == null) {
				portraitFit = this.isPortraitFit(sourceBitmap);
				widthBase = sourceBitmap.getWidth();
				heightBase = sourceBitmap.getHeight();
			} else {
				portraitFit = this.isPortraitFit(overlayBitmap);
				widthBase = overlayBitmap.getWidth();
				heightBase = overlayBitmap.getHeight();
			}

			// Width fit scales to baseWidth with offsetX 0, since viewWidth equals screenWidth;
			// height fit scales to availableHeight and centres horizontally. A 1000 by 2000 frame
			// with 1454 px available on a 1080 screen is height-fit: scale 0.727, width 727,
			// offsetX about 176.
			if (portraitFit) {
				scale = baseWidth / widthBase;
				offsetX = (int) ((screenWidth - viewWidth) / 2.0f);
			} else {
				scale = availableHeight / heightBase;
				offsetX = (screenWidth / 2.0f) - (widthBase * scale / 2.0F);
			}

			scaledHeight = heightBase * scale;

			// Vertical centring uses (screenHeight + adHeight) / 2, so the image centre sits half
			// the ad height below the screen centre.
			offsetY = (screenHeight + adHeight) / 2.0f - scaledHeight / 2.0F;

			// Without a frame imageMatrix fits and centres the photo directly; with a frame it
			// starts as the cover scale and is completed below.
			if (selectedOverlayIndex == -1) {
				if (imageMatrix == null) {
					imageMatrix = new Matrix();
				}
				imageMatrix.reset();
				if (this.isPortraitFit(sourceBitmap)) {
					fitScale = baseWidth / sourceBitmap.getWidth();
					fitOffsetX = (int) ((screenWidth - viewWidth) / 2.0f);
				} else {
					fitScale = availableHeight / sourceBitmap.getHeight();
					fitOffsetX = (screenWidth / 2.0f) - (sourceBitmap.getWidth() * fitScale / 2.0F);
				}
				fitOffsetY = (screenHeight + adHeight) / 2.0f - (sourceBitmap.getHeight() * fitScale / 2.0F);
				imageMatrix.postScale(fitScale, fitScale);
				imageMatrix.postTranslate(fitOffsetX, fitOffsetY);
			} else {
				if (imageMatrix == null) {
					imageMatrix = new Matrix();
				}
				imageMatrix.reset();
				imageMatrix.postScale(scalefactor, scalefactor);
			}

			// Centring offsets of the covered photo inside the frame, in frame pixels; the 900 by
			// 600 photo in a 600 by 600 frame gives ex0 -150 and ey0 0.
			float ex0 = -(sourceWidth * scalefactor - frameWidth) / 2.0F;
			float ey0 = -(scalefactor * sourceHeight - frameHeight) / 2.0F;

			// cropMatrix and displayMatrix end up equal, scale then translate to the offsets; the
			// first draws the overlay, the second the mask, frameRect and the pinch pivot.
			cropMatrix = new Matrix();
			cropMatrix.reset();
			cropMatrix.postScale(scale, scale);
			cropMatrix.postTranslate(offsetX, offsetY);

			displayMatrix = new Matrix();
			displayMatrix.reset();
			displayMatrix.postScale(scale, scale);
			// In frame mode, imageMatrix is built as cover scale, then layout scale, then
			// translation to the frame origin plus the centring offset, which is in frame pixels
			// and so takes the layout scale too. The order matters because each post operation
			// applies after the previous ones.
			if (selectedOverlayIndex != -1) {
				imageMatrix.postScale(scale, scale);
			}
			displayMatrix.postTranslate(offsetX, offsetY);
			if (selectedOverlayIndex != -1) {
				// The frame-pixel offsets are multiplied by scale because they are added after the
				// layout scale; frameRect becomes the mask mapped to the screen for touch hit
				// testing.
				imageMatrix.postTranslate(offsetX + ex0 * scale, offsetY + ey0 * scale);
				frameRect.set(0, 0, frameBitmap.getWidth(),
						frameBitmap.getHeight());
				displayMatrix.mapRect(frameRect);
			}
			applyMatrixToStickers(getStickerMatrix());
		}

		/** Returns the bitmap rotation in degrees. */
		float getRotationAngle(Matrix m) {
			// Reads the first row of the matrix and converts atan2 of its skew and scale entries
			// from radians to degrees, rounded to whole degrees; an unrotated matrix gives 0, and
			// uniform scaling does not change the result.
			float[] values = new float[9];
			m.getValues(values);
			return Math.round(Math.atan2(values[1], values[0]) * 57.29577951308232);
		}

		public void setBlurRadius(int radius) {
			// Negative radii become 0. A new blurred copy of sourceBitmap replaces editedBitmap
			// only when the radius changes; the previous editedBitmap is not recycled here.
			if (radius < 0) {
				radius = 0;
			}
			if (blurRadius != radius) {
				jp.wasabeef.blurry.internal.BlurFactor blurParams = new jp.wasabeef.blurry.internal.BlurFactor();
				blurParams.width = sourceBitmap.getWidth();
				blurParams.height = sourceBitmap.getHeight();
				blurParams.radius = radius;
				editedBitmap = jp.wasabeef.blurry.internal.Blur.of(appContext, sourceBitmap, blurParams);
				blurRadius = radius;
				postInvalidate();
			}
		}

		// Rotate 90 degrees, flip horizontally or vertically, or reset the image position.
		public void rotateOrFlip(int operation) {
			// Codes: 0 reset layout, 1 fit to the frame size, 2 rotate +90, 3 rotate -90, 4 mirror
			// horizontally, 5 mirror vertically, all about the photo's current on-screen centre;
			// rotationDegrees counts the right-angle turns. Other codes only refresh stickers and
			// redraw. Code 1 needs a frame mask.
			PointF center = getCenterPoint();

			if (operation == 0) {
				// Reset the image position.
				resetLayout();

			} else if (operation == 1) {
				fitMatrix(imageMatrix, frameBitmap.getWidth(),
						frameBitmap.getHeight());

			} else if (operation == 3) {
				rotationDegrees -= 90;
				imageMatrix.postRotate(-90, center.x, center.y);

			} else if (operation == 2) {
				rotationDegrees += 90;
				imageMatrix.postRotate(90, center.x, center.y);

			} else if (operation == 4) {
				imageMatrix.postScale(-1, 1, center.x, center.y);

			} else if (operation == 5) {
				imageMatrix.postScale(1, -1, center.x, center.y);
			}

			applyMatrixToStickers(getStickerMatrix());
			postInvalidate();
		}

		void fitMatrix(Matrix toFit, float sourceWidth, float sourceHeight) {
			// Resets to a cover fit of the given size in the view area, centred and shifted by the
			// layout offsets; 600 by 600 in a 1080 by 1500 area gives scale 2.5 and dx = offsetX +
			// (1080 - 1500) / 2 = offsetX - 210.
			toFit.reset();
			float scalefactor = Math.max(viewWidth / sourceWidth, viewHeight
					/ sourceHeight);
			float dx = offsetX + ((viewWidth - (sourceWidth * scalefactor)) / 2.0F);
			float dy = offsetY + ((viewHeight - (sourceHeight * scalefactor)) / 2.0F);
			toFit.postScale(scalefactor, scalefactor);
			toFit.postTranslate(dx, dy);
		}

		public void cropImage(int left, int top, int right, int bottom) {
			// Crops sourceBitmap in bitmap pixels; right and bottom are clamped to the image size,
			// and an empty or negative width or height returns without change.
			Bitmap old = sourceBitmap;
			if (right > imageWidth)
				right = (int) imageWidth;

			if (bottom > imageHeight)
				bottom = (int) imageHeight;

			int w = right - left;
			int h = bottom - top;
			if (w <= 0 || h <= 0) {
				return;
			}
			sourceBitmap = Bitmap.createBitmap(old, left, top, w, h);
			adjustFragment.setSourceBitmap(sourceBitmap);
			adjustFragment.refreshPreview();
			
			// createBitmap may return the same instance when the rectangle covers the whole
			// bitmap, so the old one is recycled only when a new one was made.
			if (old != sourceBitmap) {
				old.recycle();
			}
			imageHeight = sourceBitmap.getHeight();
			imageWidth = sourceBitmap.getWidth();
			visibleRect.set(0, 0, imageWidth, imageHeight);

			updateScaleLimits();
			this.updateGuideLines();
			// Size, visible rectangle and guides follow the new bitmap before the layout is reset.
			rotateOrFlip(0);
		}

		// compute center point of the frame for scaling
		float[] getMappedCenter() {
			// Frame centre mapped to the screen by displayMatrix, used as the pinch pivot; a mask
			// must exist. The shared pointBuffer is returned, so its values change on the next
			// call.
			float[] point = pointBuffer;
			point[0] = frameBitmap.getWidth() / 2.0f;
			point[1] = frameBitmap.getHeight() / 2.0f;
			displayMatrix.mapPoints(point);
			return point;
		}

		PointF getCenterPoint() {
			// Photo centre in screen coordinates through imageMatrix; every call returns the same
			// reused PointF.
			if (centerPoint == null) {
				centerPoint = new PointF();
			}
			if (pointBuffer2 == null) {
				pointBuffer2 = new float[2];
			}

			pointBuffer2[0] = imageWidth / 2.0f;
			pointBuffer2[1] = imageHeight / 2.0f;
			imageMatrix.mapPoints(pointBuffer2);
			centerPoint.set(pointBuffer2[0], pointBuffer2[1]);
			return centerPoint;
		}

		// Whether the bitmap fits the available height when scaled to the full width.
		public boolean isPortraitFit(Bitmap bm) {
			// True when the bitmap scaled to baseWidth is no taller than availableHeight; 600 by
			// 400 on a 1080 wide screen scales by 1.8 to 720 high, which fits in 1454, so it is
			// width-fit.
			float scalefactor = baseWidth / bm.getWidth();
			return availableHeight >= bm.getHeight() * scalefactor;
		}

		private void drawContent(Canvas canvas) {
			// With overlay mode, draw the photo inside the frame.
			if (selectedOverlayIndex != -1) {
				// Prepare background layer.
				clipRect.set(0, 0, screenWidth, screenHeight);
				// Frame mode composites in an off-screen layer: the black mask first, then the
				// photo with SRC_IN so only pixels over the mask survive, then the layer merges
				// back. The overlay is drawn afterwards, outside the layer, on top of the photo.
				// No photo is drawn while the mask is missing or recycled.
				if (frameBitmap != null && !frameBitmap.isRecycled()) {
					int counter = canvas.saveLayer(clipRect, null,
							Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
									| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
									| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
									| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
					canvas.drawBitmap(frameBitmap, displayMatrix, framePaint);
					
					if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
						if (editedBitmap != null && !editedBitmap.isRecycled()) {
							if (bitmapMode == 0 || bitmapMode == 2)
								canvas.drawBitmap(editedBitmap, imageMatrix,
										overlayPaint);
							else 
								canvas.drawBitmap(sourceBitmap, imageMatrix,
										overlayPaint);
						} else {
							canvas.drawBitmap(sourceBitmap, imageMatrix,
									overlayPaint);
						}
					}
					canvas.restoreToCount(counter);
				}

				// Prepare foreground layer.
				if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
					// The overlay uses cropMatrix and bitmapPaint, whose alpha the foreground bar
					// controls.
					canvas.drawBitmap(overlayBitmap, cropMatrix, bitmapPaint);
				}
			} else {
				// Background-only mode.
				if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
					if (editedBitmap != null && !editedBitmap.isRecycled()) {
						if (bitmapMode == 0 || bitmapMode == 2)
								canvas.drawBitmap(editedBitmap, imageMatrix,
										bitmapPaint);
						else 
							canvas.drawBitmap(sourceBitmap, imageMatrix,
									bitmapPaint);
					} else {
						canvas.drawBitmap(sourceBitmap, imageMatrix,
								bitmapPaint);
					}
				}
			}

			// Guides show only while a rotation snaps and are mapped through imageMatrix so they
			// turn with the photo.
			if (showGuides) {
				verticalGuide.transform(imageMatrix, transformedVertical);
				horizontalGuide.transform(imageMatrix, transformedHorizontal);
				canvas.drawPath(transformedVertical, guidePaint);
				canvas.drawPath(transformedHorizontal, guidePaint);
			}
		}

		/**
		 * Pinch zoom about the frame centre; each step's factor is clamped to 0.1..5 and applied
		 * on top of imageMatrix, then the stickers follow through updateTransform.
		 */
		private class ScaleListener extends
				ScaleGestureDetector.SimpleOnScaleGestureListener {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				if (detector.isInProgress()) {
					// Scale factor around center point.
					float[] cp = getMappedCenter();
					factor = Math.max(0.1f, Math.min(factor, 5.0f));
					imageMatrix.postScale(factor, factor, cp[0], cp[1]);
				} else {
					// Scale factor around center point.
					float[] cp = getMappedCenter();
					factor = Math.max(0.1f, Math.min(factor, 5.0f));
					imageMatrix.postScale(factor, factor, cp[0], cp[1]);
				}

				updateTransform();

				invalidate();

				return true;
			}
		}

		final FrameEditorActivity getActivity() {
			return FrameEditorActivity.this;
		}
	}

	/**
	 * Starts the background save with the action code; only normal and quit saves are tracked.
	 */
	public void saveImage(int action) {
		new SaveImageTask().execute(action);
		if (action == saveNormalAction) {
			ScreenAnalytics.trackScreenExit(this, "Frame-SaveNormal");
		} else if(action == saveQuitAction) {
			ScreenAnalytics.trackScreenExit(this, "Frame-SaveQuit");
		}
	}

	// Save image and do action.
	private class SaveImageTask extends BaseAsyncTask<Object, Object, Object> {
		/**
		 * Background save: the view renders to a file off the main thread, and the resulting path
		 * decides what happens next on the main thread.
		 */
		ProgressDialog progressDialog;
		int action = 0;
		String savedPath = null;

		@Override
		protected Object doInBackground(Object... arg0) {
			// The first parameter is the action code, which saveImage always passes.
			if (arg0 != null) {
				action = (Integer) arg0[0];
			}
			savedPath = editorView.saveEditedImage();
			return null;
		}

		@Override
		protected void onPreExecute() {

			if (progressDialog != null) {
				progressDialog = null;
			}

			// The progress dialog uses the activity context and is shown before the work starts.
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage("Saving image ...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			} catch (Exception e) {

			}

			// A failed write only shows a toast; no action runs.
			if (savedPath == null) {
				Toast.makeText(appContext, "Unable to save image",
						Toast.LENGTH_LONG).show();
				return;
			}

			// Quit announces the folder, adds the file to the media index and finishes. Share
			// sends the image with the hashtag text to a fixed app package, granting read access
			// on Android N and above, and falls back to the save screen if that cannot start.
			// Normal opens the save screen.
			if (action == saveQuitAction) {
				super.onPostExecute(result);
				Toast imageToast = Toast.makeText(
						appContext,
						String.format(
								getString(R.string.save_image_message),
								getString(R.string.directory)),
						Toast.LENGTH_LONG);
				imageToast.setGravity(Gravity.CENTER,
						imageToast.getXOffset() / 2,
						imageToast.getYOffset() / 2);
				imageToast.show();
				new MediaScanner(getApplicationContext(), new File(savedPath),
						null);
				finish();
			} else if (action == saveShareAction) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getShareUri(FrameEditorActivity.this, new File(savedPath), false));
					intent.putExtra(Intent.EXTRA_TEXT,
							getString(R.string.hashtag_twitter) + " ");
					intent.setPackage("com.instagram.android");
					startActivity(intent);
				} catch (Exception e) {
					Toast imageToast = Toast.makeText(
							appContext,
							getString(R.string.no_instagram_app_install),
							Toast.LENGTH_LONG);
					imageToast.setGravity(Gravity.CENTER,
							imageToast.getXOffset() / 2,
							imageToast.getYOffset() / 2);
					imageToast.show();
					openSaveScreen(savedPath);
				}

			} else if(action == saveNormalAction){
				openSaveScreen(savedPath);
			}
			// Every successful save is passed to the media scanner here, including the quit case,
			// which already started one above.
			new MediaScanner(getApplicationContext(), new File(savedPath), null);
		}

	}

	final class MediaScanner implements
			MediaScannerConnection.MediaScannerConnectionClient {
		/**
		 * Connects to the media scanner, scans one file once connected and disconnects when that
		 * scan completes; the instance lives only through these callbacks.
		 */
		private String mimeType;
		private String filePath;
		private MediaScannerConnection scanner;

		public MediaScanner(Context context, File f, String mimeType) {
			filePath = f.getAbsolutePath();

			scanner = new MediaScannerConnection(context, this);
			scanner.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			scanner.scanFile(filePath, mimeType);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			scanner.disconnect();
		}
	}

	// Show the interstitial ad, then open the save screen for the given image.
	void openSaveScreen(final String path) {
		// The save screen is started from the interstitial callback's onFailure, carrying the
		// path, folder, hashtag text, ad flag and the launching intent's saveMessage; a non-empty
		// saveMessage is also logged as a meme.
		adBannerHelper.showInterstitial(this, new AdErrorCallback() {

			@Override
			public void onFailure() {
				Intent it = new Intent(appContext, SaveActivity.class);
				// A null path starts nothing.
				if (path != null) {
					it.putExtra("imagePath", path);
					it.putExtra("is_save_image", true);
					it.putExtra("folder", getString(R.string.directory));
					it.putExtra("twitter_message",
							getString(R.string.hashtag_twitter) + " ");
					it.putExtra("should_show_ads", !AdUtils.isAdFree(appContext));
					if (getIntent() != null && getIntent().getExtras() != null)
					{
						it.putExtra("saveMessage", getIntent().getExtras().getString("saveMessage"));
						if (!TextUtils.isEmpty(getIntent().getExtras().getString("saveMessage")))
						ScreenAnalytics.logMakeMeme(FrameEditorActivity.this, false, true, false);
					}
					it.putExtra("show_inter_ad", true);
					startActivity(it);
				}
			}
		});
	}

	// Re-applies the image matrix to a sticker or text view when it is touched up.
	class StickerHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
		/**
		 * Every view added to the sticker container must be a DecorableView; on touch-up its data
		 * receives the current sticker matrix, the shared baseMatrix.
		 */
		@Override
		public void onChildViewAdded(View parent, View child) {
			((DecorableView) child).setOnDecorateViewTouchUp(
					new DecorateTouchListener());
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
		}
		
		class DecorateTouchListener implements DecorableView.DecorateTouchUpListener {
			@Override
			public void onTouchUp(BaseSticker stickerData) {
				stickerData.setMatrix(getStickerMatrix());
			}
		}
	}

	void initColorPatterns() {
		// Each call creates a new PatternManager over the pattern and colour lists, replacing the
		// previous one, using white_fa and red_main; the colour list is set up here if onCreate
		// has not done so yet.
		if (colorRecycler == null) {
			colorRecycler = (RecyclerView) findViewById(R.id.recyclerView_color);
			RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(
					appContext);
			((LinearLayoutManager) layoutmanager)
					.setOrientation(LinearLayoutManager.HORIZONTAL);
			colorRecycler.setLayoutManager(layoutmanager);
		}
		int whiteColor = getResources().getColor(R.color.white_fa);
		int primaryColor = getResources().getColor(R.color.red_main);
		patternContainer = (LinearLayout) findViewById(R.id.pattern_container);
		patternAdapter = new PatternManager(this,
				new PatternSelectListener(), patternContainer, colorContainer,
				colorRecycler, whiteColor, primaryColor);
		patternAdapter.init(this, whiteColor, primaryColor, true);
	}

	public void showEffectFragment() {
		// The fragment gets the current photo and last applied parameters before it is shown;
		// initEffectFragment must have run first.
		effectFragment.setSource(sourceBitmap, effectParams);
		toggleEffectFragment(true);
	}

	void showCropFragment() {
		// Same find-or-create steps as the blur editor, under the tag crop_fragment, with the
		// shown image as the crop source.
		FrameLayout main = (FrameLayout) findViewById(R.id.crop_fragment_container);
		main.bringToFront();
		cropFragment = (CropFragment) getSupportFragmentManager().findFragmentByTag("crop_fragment");
		if (cropFragment == null) {
			cropFragment = new CropFragment();
			cropFragment.setListener(cropListener);
			if (editedBitmap != null && !editedBitmap.isRecycled()) {
				if (bitmapMode == 0 || bitmapMode == 2) {
					cropFragment.setBitmap(editedBitmap);
				} else {
					cropFragment.setBitmap(sourceBitmap);
				}
			} else {
				cropFragment.setBitmap(sourceBitmap);
			}

			Bundle extras = getIntent().getExtras();
			cropFragment.setArguments(extras);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.crop_fragment_container, cropFragment,
					"crop_fragment");
			transaction.commit();
		} else {
			cropFragment.setListener(cropListener);
			if (editedBitmap != null && !editedBitmap.isRecycled()) {
				if (bitmapMode == 0 || bitmapMode == 2) {
					cropFragment.setBitmap(editedBitmap);
				} else {
					cropFragment.setBitmap(sourceBitmap);
				}
			} else {
				cropFragment.setBitmap(sourceBitmap);
			}
		}
	}

	// Show or hide the effect fragment.
	void toggleEffectFragment(boolean isShow) {
		// Shows only when hidden and hides only when visible, so repeated calls add no
		// transactions; the container is raised either way.
		if (isShow) {
			if (effectFragment.isHidden()) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(effectFragment);
				transaction.commit();
			}
		}
		if (!isShow) {
			if (effectFragment.isVisible()) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.hide(effectFragment);
				transaction.commit();
			}
		}
		findViewById(R.id.pip_effect_fragment_container).bringToFront();
	}

	@Override
	public void onItemAction(StickerItem item, int position ) {

		// Kind 0 decodes a drawable resource by item.type, kind 2 an asset by item.name, other
		// kinds add nothing. The remove and scale icons are decoded once and shared by all
		// stickers; a decode failure shows a toast instead.
		if (removeIcon == null) {
			removeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.remove_text);
		}

		if (scaleIcon == null) {
			scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scale_text);
		}
		
		if (item.getKind() == 0) {
			Bitmap loadedBitmap = BitmapDecoder.decodeResource(getResources(), item.type, -1);
			if (loadedBitmap != null) {

				EditorHost stickerImage = new EditorHost(this, loadedBitmap, null, removeIcon, scaleIcon,
						item.type, null);
				stickerImage.setTextAndStickerSelectedListner(
						StickerFragmentController.createLayerListener(stickerContainer));
				stickerImage.setStickerViewEditModeListener(stickerEditListener);
				// The sticker is selected before it is added, and adding it makes
				// StickerHierarchyListener attach its touch-up handler.
				selectStickerView(stickerImage);
				stickerContainer.addView(stickerImage);
			} else {	
				Toast.makeText(
						this,
						getString(R.string.sticker_loading_error_message),
						Toast.LENGTH_LONG).show();
			}
		} else if (item.getKind() == 2) {
			Bitmap loadedBitmap = BitmapDecoder.decodeAsset(item.name, -1);
			if (loadedBitmap != null) {
				
				EditorHost stickerImage = new EditorHost(this, loadedBitmap, null,
						removeIcon, scaleIcon, item.type, item.name);
				stickerImage.setTextAndStickerSelectedListner(
						StickerFragmentController.createLayerListener(stickerContainer));
				stickerImage.setStickerViewEditModeListener(stickerEditListener);
				selectStickerView(stickerImage);
				stickerContainer.addView(stickerImage);
			} else {	
				Toast.makeText(
						this,
						getString(R.string.sticker_loading_error_message),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void addMemeText(String text, boolean isTop) {
		// Padding is a fourteenth of the screen width and x is passed as -1. The top expression
		// reduces to imageTop + bounds height + padding / 2, and the bottom line sits padding / 2
		// above the image bottom. At 1080 px wide, padding is 77.1, so 60 px tall text gets y
		// imageTop + 98.6 on top and imageTop + scaledHeight - 38.6 at the bottom.
		TextOverlayData textData = new TextOverlayData(getResources().getDimension(R.dimen.frame_make_meme));
		textData.setFont("fonts/impact.ttf", this);
		textData.text = text;

		float imageTop = editorView.offsetY;
		float padding = getResources().getDisplayMetrics().widthPixels / 14.0F;
		Rect bounds = new Rect();

		textData.paint.getTextBounds(textData.text, 0, textData.text.length(), bounds);

		float topTextSpan = imageTop + padding - (imageTop - bounds.height() - padding);
		float y = isTop ? imageTop + (topTextSpan - padding * 3.0F / 2.0F) : imageTop + (editorView.scaledHeight - padding / 2.0F);
		textOverlayManager.addText(host, stickerContainer, textData, containerId, -1.0F, y);
	}


	private void setTransparentLayout(boolean isTransparentLayout) {
		// Without a frame the transparency panel is hidden and the label reads transparent photo;
		// with a frame the panel shows and the label reads transparent frame.
		if (isTransparentLayout) {
			transparentPhotoLayout.setVisibility(View.GONE);
			transparentText.setText(getString(R.string.transparent_photo));
		} else {
			transparentPhotoLayout.setVisibility(View.VISIBLE);
			transparentText.setText(getString(R.string.transparent_frame));
		}
	}
}
