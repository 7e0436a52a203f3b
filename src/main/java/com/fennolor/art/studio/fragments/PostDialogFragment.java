/*
 * Builds the screen for composing a social post from a local image file. It previews the image,
 * shows the current user's avatar, and shows horizontal lists of hashtag categories and their
 * tags, both taken from RemoteConfig.config. Tapping a tag appends it to the text field, and the
 * same HashTagHelper later collects the tags for upload. Share checks the file size, shows a
 * loading overlay and hands the file, text and tags to PostManager. While the request runs,
 * isPosting blocks the discard dialog; on success the post goes into RemoteConfig.currentPost, the
 * fragment removes itself and the listener is notified.
 */
package com.fennolor.art.studio.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fennolor.art.studio.utils.DialogHelper;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.adapter2.HashTagCategoryAdapter;
import com.fennolor.art.studio.adapter2.HashtagAdapter;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.AppUtils;
import com.fennolor.art.studio.helper.LoadingOverlay;
import com.fennolor.art.studio.helper.PostManager;
import com.fennolor.art.studio.widget.GridSpacingDecoration2;
import com.fennolor.art.studio.social.model.HashTagCategory;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import lib.hashtag.text.helper.HashTagHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostDialogFragment extends Fragment implements HashtagAdapter.HashtagClickListener, HashTagCategoryAdapter.HashTagCategoryListener {

	private FragmentActivity activity;
	private LoadingOverlay loadingIndicator;
	private HashtagAdapter hashTagAdapter;
	private HashTagCategoryAdapter categoryAdapter;
	private TextView contentView;
	private ScrollView scrollView;
	/**
	 * Notified at most once, after a successful post and after the fragment has queued its own
	 * removal; may be null, in which case nothing is notified.
	 */
	private OnPostSavedListener listener;
	private HashTagHelper hashTagHighlighter;
	/**
	 * True from just before the share request is sent until either callback runs; confirmDiscard
	 * returns early while it is set, so the screen cannot be discarded mid-upload.
	 */
	private boolean isPosting;

	public void setListener(OnPostSavedListener listener) {
		this.listener = listener;
	}

	public interface OnPostSavedListener {
		void onPostSaved(User user);
	}

	/**
	 * The arguments are read back under the same keys in onCreateView. imagePath must be non-null
	 * there because it is passed to new File. logEvent and message may be null or empty, which
	 * skips the analytics event and the prefilled text.
	 */
	public static PostDialogFragment newInstance(String imagePath, String logEvent, String message) {
		Bundle args = new Bundle();
		args.putString("PostImagePath", imagePath);
		args.putString("PostLogEvent", logEvent);
		args.putString("PostMessage", message);

		PostDialogFragment fragment = new PostDialogFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_social_dialog_post, container, false);
		activity = getActivity();

		String imPath = getArguments().getString("PostImagePath");
		String logEvent = getArguments().getString("PostLogEvent");
		String message = getArguments().getString("PostMessage");

		// The preview is loaded only if the file exists, but Share still passes the same file to
		// the size check and to PostManager.
		final File file = new File(imPath);

		final ImageView previewImage = (ImageView) rootView.findViewById(R.id.imv_post_social_preview);
		final boolean isGif = AppUtils.isGifFile(imPath);
		if(file.exists()) {
			// GIFs are loaded through Glide as a single bitmap frame; other images are loaded
			// through Glide as well, scaled to the view off the main thread.
			if(isGif) {
				RequestBuilder<Bitmap> creator = Glide.with(this).asBitmap();
				creator.load(Uri.fromFile(file));
				creator.into(previewImage);
			} else {
				Glide.with(this).load(Uri.fromFile(file)).into(previewImage);
			}
		}

		loadAvatar(rootView);

		// The overlay is attached to the root view now but is only animated when Share passes the
		// size check; both post callbacks hide it again.
		loadingIndicator = new LoadingOverlay();
		loadingIndicator.show(
				activity, (ViewGroup) rootView, ContextCompat.getColor(activity, R.color.loading_background));

		rootView.findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtils.hideKeyboard(activity);
				confirmDiscard();
			}
		});

		scrollView = (ScrollView) rootView.findViewById(R.id.scv_create_post_container);
		// The returned index points into the full category list, not the filtered list the adapter
		// shows, so setupHashTagList can read the full list with it directly.
		int defaultIndex = setupCategoryList(rootView);
		setupHashTagList(rootView, defaultIndex);

		final LinearLayout hashTagPanel = (LinearLayout) rootView.findViewById(R.id.ll_create_post_hash_tag_panel);
		// The panel's height is only known after layout, so this listener runs on the first layout
		// pass and removes itself at once. It then pads the bottom of the scroll view by the panel
		// height plus the shade height. For example, a 120 px panel and a 24 px shade give 144 px
		// of padding.
		hashTagPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Below API 16 only removeGlobalOnLayoutListener exists;
				// removeOnGlobalLayoutListener replaces it from 16 on.
				if (Build.VERSION.SDK_INT < 16) {
					hashTagPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					hashTagPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				int hashTagPanelHeight = hashTagPanel.getMeasuredHeight();
				float shadeHeight = getResources().getDimension(R.dimen.create_pos_gradient_hash_tag);
				int padding = hashTagPanelHeight + (int) shadeHeight;
				scrollView.setPadding(0, 0, 0, padding);
			}
		});

		contentView = (TextView) rootView.findViewById(R.id.edt_post_dialog_content);
		int hashTagColor = getResources().getColor(R.color.hash_tag_highlight);
		// This helper instance is kept in a field because Share later asks it for every tag in the
		// text.
		hashTagHighlighter = HashTagHelper.Creator.create(hashTagColor, null);
		hashTagHighlighter.handle(contentView);
		if(!TextUtils.isEmpty(message)) {
			contentView.setText(message);
		}

		rootView.findViewById(R.id.txt_create_post_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the size check fails, nothing else happens: no overlay, no request and no
				// analytics.
				if(ImageUtils.isFileSizeAllowed(file, activity, isGif)) {
					loadingIndicator.startAnimation();
					ImageUtils.hideKeyboard(activity);

					String content = contentView.getText().toString();
					List<String> hashTags = AppUtils.normalizeTags(hashTagHighlighter.getAllHashTags());
					// Set before the request is sent so that a back press during the upload does
					// nothing.
					isPosting = true;
					PostManager.createPostWithServerTime(file, RemoteConfig.currentUser, content, hashTags, isGif, new PostManager.SinglePostCallback() {
						@Override
						public void onSuccess(Post post) {

							isPosting = false;
							RemoteConfig.currentPost = post;
							// Fragment.getString throws IllegalStateException once the fragment is
							// detached. The catch lets removeSelf and the listener still run in
							// that case.
							try {
								if (getActivity() != null && isAdded()) {
									loadingIndicator.hide();
								}
								Toast.makeText(activity, getString(R.string.post_feed_success), Toast.LENGTH_LONG).show();
							} catch (IllegalStateException ignored) {

							}

							// Uses the activity captured in onCreateView, so removal works even if
							// the fragment is already detached when the callback arrives.
							removeSelf();

							if (listener != null) {
								listener.onPostSaved(RemoteConfig.currentUser);
							}
						}

						@Override
						public void onFailure() {
							isPosting = false;
							// On failure the fragment stays open so Share can be pressed again;
							// the UI is only touched while the fragment is still attached.
							if (getActivity() != null && isAdded()) {
								Toast.makeText(activity, getString(R.string.connect_internet_problem), Toast.LENGTH_LONG).show();
								loadingIndicator.hide();
							}
						}
					});

					// Analytics are logged as soon as the request is sent, not when it succeeds.
					if (!TextUtils.isEmpty(logEvent)) {
						ScreenAnalytics.logEvent(activity, "PostSocial", logEvent);
					}

					// Only a prefilled message that is exactly one of these two tags counts; text
					// the user typed does not.
					if (!TextUtils.isEmpty(message)  && (message.equals("#troll") || message.equals("#meme"))) {
						ScreenAnalytics.logMakeMeme(activity, false, false, true);
					}
				}
			}
		});
		return rootView;
	}

	private void loadAvatar(View rootView) {
		ImageView avatarImage = (ImageView) rootView.findViewById(R.id.civ_create_post_avatar);
		// Assumes currentUser is non-null; a null user throws here. An empty avatar URL (a user
		// without a photo) loads nothing, so the placeholder shows.
		String avatarUrl = RemoteConfig.currentUser.avatarUrl;
		RequestCreator creator = Picasso.with(activity).load(TextUtils.isEmpty(avatarUrl) ? null : avatarUrl);
		// Placeholder and error use the same drawable, so a failed load looks the same as a
		// missing avatar.
		creator.placeholder(R.drawable.ic_avatar_user_2);
		creator.error(R.drawable.ic_avatar_user_2);
		creator.fit();
		creator.into(avatarImage);
	}

	/**
	 * Returns the index in RemoteConfig.config.hashTagCategory of the first category with a
	 * non-zero type, or -1 if there is none or no config. For example, types [0, 3, 5] show the
	 * last two categories, select the one at index 1 and return 1. The list is copied, but the
	 * HashTagCategory objects are shared with the config, so their selected flags change in the
	 * global config.
	 */
	private int setupCategoryList(final View rootView) {
		int defaultIndex = -1;
		RecyclerView rcvCategory = (RecyclerView) rootView.findViewById(R.id.rcv_create_post_category_list);
		if (RemoteConfig.config != null && RemoteConfig.config.hashTagCategory.size() > 0) {
			List<HashTagCategory> categories = new ArrayList<>(RemoteConfig.config.hashTagCategory);
			List<HashTagCategory> nonEmptyCategories = new ArrayList<>();
			// Only categories with a non-zero type are shown; the first of them is preselected
			for (int i = 0; i < categories.size(); i++) {
				HashTagCategory item = categories.get(i);
				if (item.type != 0) {
					nonEmptyCategories.add(item);
					if (defaultIndex == -1) {
						defaultIndex = i;
						item.setSelected(true);
					} else {
						item.setSelected(false);
					}
				}
			}
			rcvCategory.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
			categoryAdapter = new HashTagCategoryAdapter(activity);
			categoryAdapter.setCategories(nonEmptyCategories);
			categoryAdapter.setListener(this);
			rcvCategory.setAdapter(categoryAdapter);
			int itemOffset = (int) getResources().getDimension(R.dimen.sticker_gllery_grid_item_layout_padding);
			rcvCategory.addItemDecoration(new GridSpacingDecoration2(itemOffset, 1));
		} else {
			rcvCategory.setVisibility(View.GONE);
		}
		return defaultIndex;
	}

	private void setupHashTagList(View rootView, int defaultIndex) {
		RecyclerView rcvTagList = (RecyclerView) rootView.findViewById(R.id.rcv_create_post_hash_tag_list);
		// Same condition as the category list, so the two lists are shown or hidden together.
		if (RemoteConfig.config != null && RemoteConfig.config.hashTagCategory.size() > 0) {
			rcvTagList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
			hashTagAdapter = new HashtagAdapter(R.layout.item_feed_hash_tag_text);
			// If every category has type 0, defaultIndex stays -1 and the first category is used.
			hashTagAdapter.setHashtags(RemoteConfig.config.hashTagCategory.get(Math.max(defaultIndex, 0)).hashTagList);
			hashTagAdapter.setListener(this);
			rcvTagList.setAdapter(hashTagAdapter);
		} else {
			rcvTagList.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes this fragment with a commit that is allowed to run after the activity has saved its
	 * state.
	 */
	private void removeSelf() {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.remove(PostDialogFragment.this);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Does nothing while isPosting is true. Otherwise it shows a confirmation dialog and removes
	 * the fragment only from the dialog's confirm callback.
	 */
	public void confirmDiscard() {
		if(isPosting){
			return;
		}
		DialogHelper.showConfirmDialog(activity, null, getString(R.string.discard_unsave_change), getString(R.string.discard), true, true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeSelf();
			}
		});
	}

	@Override
	public void onHashtagClick(String hashtag) {
		if (contentView != null) {
			// Each tap adds a space and a '#'. For example, tapping "art" after "Hello" gives
			// "Hello #art". Tapping the same tag again adds it a second time.
			contentView.append(" #" + hashtag);
		}
	}

	@Override
	public void onCategoryClick(HashTagCategory item, int position) {
		// The adapter position indexes the filtered list, so the tags are looked up by name in the
		// full config list instead. If the name is not found, the tags stay unchanged but the
		// selection still moves.
		int index = indexOfCategory(item.name);
		if (index >= 0) {
			loadHashTags(index);
		}
		categoryAdapter.selectCategory(position);
	}

	/**
	 * index must be valid for the config list; the only caller passes a non-negative result of
	 * indexOfCategory.
	 */
	private void loadHashTags(int index) {
		if (RemoteConfig.config != null) {
			List<HashTagCategory> categories = RemoteConfig.config.hashTagCategory;
			if (categories != null && hashTagAdapter != null) {
				hashTagAdapter.setHashtags(categories.get(index).hashTagList);
				hashTagAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns the first category whose name matches, so if names repeat, the first one wins;
	 * returns -1 if there is no config or no match.
	 */
	private int indexOfCategory(String name) {
		if (RemoteConfig.config != null  && RemoteConfig.config.hashTagCategory!=null) {
			for (int i = 0; i < RemoteConfig.config.hashTagCategory.size(); i++) {
				if (RemoteConfig.config.hashTagCategory.get(i).name.equals(name)) {
					return i;
				}
			}
		}
		return -1;
	}
}
