/*
 * Feeds a RecyclerView from one mixed list of posts, ad objects, null entries and hashtag lists,
 * choosing a row layout from the runtime class of each element. getItemViewType maps a position to
 * an integer type. onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it.
 * Post rows load still images through Picasso and, on a tap, animated images through Glide. Taps
 * on posts, authors, likes, comments, follow, edit and hashtags are forwarded to the single
 * PostActionListener given to setListener. When showLoader is set, an extra footer row sits after
 * the last element, and finishLoading later hides it or removes it. The display flags are read at
 * bind time, so a setter affects only rows bound after it is called.
 */
package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fennolor.art.studio.ads.AdConfig;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.config.TimeFormatter;
import com.fennolor.art.studio.social.model.Comment;
import com.fennolor.art.studio.social.model.HashTagCategory;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.widget.GridSpacingDecoration2;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import lib.hashtag.text.helper.HashTagHelper;
import com.startapp.android.publish.ads.banner.Mrec;

import java.util.ArrayList;
import java.util.List;

import cas.sweet.snap.selfies.camera.R;

public class PostFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null. Every forwarding click handler checks it before calling, so taps made before
     * setListener are dropped. PostHolder receives the value current at holder creation for its
     * caption hashtag clicks, so holders created earlier keep the older reference.
     */
    private PostActionListener listener;

    /**
     * Can hold Post objects, AdView, Mrec, UnifiedNativeAd and NativeAd instances, null entries,
     * and lists of strings or of HashTagCategory. The list is kept by reference, so changes made
     * elsewhere reach the adapter but show on screen only after a notify call.
     */
    private List<Object> items;

    /**
     * Pixel size read from a dimension resource and truncated to int. It is used as the radius of
     * the RoundedCornersTransformation, with a margin of 0.
     */
    private int cornerRadius;
    public Context context;

    private boolean roundedCorners = true;
    private boolean fadeInEnabled = true;
    private boolean backgroundEnabled = true;
    private boolean alternateColors = true;
    /**
     * -1 matches no adapter position, so while it holds this value selectedIcon is hidden on every
     * post row.
     */
    private int highlightedPosition = -1;
    /**
     * When true, placeholder and error images are plain color resources; when false, they are
     * drawable resources.
     */
    private boolean useColorPlaceholders = true;

    private boolean showEditButton;
    private boolean hahaReaction;
    /**
     * showLoader adds one footer position after the last element. loadComplete, once set, makes
     * the footer's progress bar GONE on its next bind.
     */
    private boolean showLoader;
    private boolean loadComplete;

    /**
     * cornerRadius is resolved once here from the given context's resources, so changing the
     * dimension needs a new adapter.
     */
    public PostFeedAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
        this.cornerRadius = (int) context.getResources().getDimension(R.dimen.radius_item_main_list);
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    public void setFadeInEnabled(boolean fadeInEnabled) {
        this.fadeInEnabled = fadeInEnabled;
    }

    public void setHahaReaction(boolean hahaReaction) {
        this.hahaReaction = hahaReaction;
    }

    public void setAlternateColors(boolean alternateColors) {
        this.alternateColors = alternateColors;
    }

    public void setRoundedCorners(boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
    }

    public void setShowEditButton(boolean showEditButton) {
        this.showEditButton = showEditButton;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    /**
     * Only hides the view and leaves the Lottie animation state untouched, unlike stopLoader,
     * which also cancels the animation.
     */
    private void hideProgress(LottieAnimationView animationView) {
        if (animationView != null) {
            animationView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the loading.json asset on every call, loops it and makes it visible. A null view is
     * ignored, so layouts without the animation view still work.
     */
    private void startLoader(LottieAnimationView animationView) {
        if (animationView != null) {
            animationView.setAnimation("loading.json");
            animationView.loop(true);
            animationView.playAnimation();
            animationView.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoader(LottieAnimationView animationView) {
        if (animationView != null) {
            animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
        }
    }

    /**
     * When the footer is shown, clears showLoader and reports the footer slot at items.size() as
     * removed. Otherwise the last real item (items.size() - 1) is refreshed.
     */
    public void finishLoading() {
        // Set before any notify call, so if the footer is rebound its progress bar is hidden.
        loadComplete = true;
        if (showLoader) {
            showLoader = false;
            // With the footer shown, its index equals items.size(). showLoader is cleared first,
            // so getItemCount already reports one row fewer when RecyclerView handles the removal.
            // For example, with 10 items the footer at position 10 is removed and the count drops
            // from 11 to 10.
            notifyItemRemoved(items.size());
        } else {
            // Without a footer this rebinds position items.size() - 1. For an empty list that is
            // -1.
            notifyItemChanged(getLastPosition());
        }
    }

    private int getLastPosition() {
        // Depends on showLoader through getItemCount, so with a footer it is the footer's index.
        return getItemCount() - 1;
    }

    // View types: 1 post, 2 loading footer, 3 Facebook native ad, 4 AdMob native ad,
    // 5 AdMob banner, 6 StartApp Mrec, 7 hashtags, 8 hashtag categories
    private int getViewType(int position) {
        // A null element still gets an ad row type. Which ad layout it gets depends on the network
        // AdConfig reports at the moment of the call, so the same null can map to 4 or 3 at
        // different times.
        Object object = items.get(position);
        if (object == null) {
            if (AdConfig.getInstance().isAdMobNetwork()) {
                return 4;
            } else {
                return 3;
            }
        }
        // Banner and Mrec checks come before the native ad checks. Each class maps to exactly one
        // type.
        if (object instanceof AdView) {
            return 5;
        }
        if (object instanceof Mrec) {
            return 6;
        }
        if (object instanceof UnifiedNativeAd) {
            return 4;
        }
        if (object instanceof NativeAd) {
            return 3;
        }
        // Only the first element is inspected. A list whose first element is a HashTagCategory
        // gives 8, while a list of strings or an empty list gives 7. For example, ["#a", "#b"]
        // gives 7.
        if (object instanceof List) {
            List hashTagArrayList = (List) object;
            if (hashTagArrayList != null && hashTagArrayList.size() > 0 && hashTagArrayList.get(0) instanceof HashTagCategory) {
                return 8;
            } else {
                return 7;
            }
        }
        // Any other element, a Post included, gives 1. The bind step then casts it to Post.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 5 and 6 share the rectangle layout, and types 8 and 7 share one hashtag layout
        // with different holders. Type 1 and any unmatched value fall through to the post layout.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_social_bottom, parent, false);
            viewHolder = new LoadingHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_social_ads, parent, false);
            viewHolder = new FacebookAdHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_social_ads_admob_unified, parent, false);
            viewHolder = new AdMobHolder(view);
        } else if (viewType == 5 || viewType == 6) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_social_ads_rectangle, parent, false);
            viewHolder = new RectangleAdHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_social_hash_tag_text, parent, false);
            viewHolder = new HashTagCategoryHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_social_hash_tag_text, parent, false);
            viewHolder = new HashTagHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_social, parent, false);
            // The listener is passed in at creation and captured by the holder's hashtag helper,
            // so it must be set before rows are first created for caption hashtag clicks to reach
            // it.
            viewHolder = new PostHolder(view, listener);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer active, the last position equals items.size() and returns 2 without
        // reading items, which has no element at that index. For example, with 10 items and
        // showLoader set, position 10 is the footer and positions 0 to 9 go through getViewType.
        if (showLoader) {
            if (position == getItemCount() - 1) {
                return 2;
            } else {
                return getViewType(position);
            }
        }
        return getViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the current list and AdConfig rather than read from the
        // holder, and the branches below cast the holder to match it.
        int viewHolderType = getItemViewType(position);
        if (viewHolderType == 2) {
            LoadingHolder loadingHolder = (LoadingHolder) holder;
            loadingHolder.progressBar.setVisibility(loadComplete ? View.GONE : View.VISIBLE);
        } else if (viewHolderType == 3) {
            // getViewType gives null elements an ad type, but here nothing is bound for them, so
            // the inflated or recycled view is left as it was.
            if (items.get(position) != null) {
                bindFacebookAd((FacebookAdHolder) holder, (NativeAd) items.get(position));
            }
        } else if (viewHolderType == 4) {
            if (items.get(position) != null) {
                UnifiedNativeAd nativeAd = (UnifiedNativeAd)
                        items.get(position);
                AdMobHolder adMobHolder = (AdMobHolder) holder;
                UnifiedNativeAdView adView = adMobHolder.getAdView();
                bindAdMobAd(nativeAd, adView, adMobHolder);
            }
        } else if (viewHolderType == 6) {
            if (items.get(position) != null) {
                Mrec bannerAd = (Mrec) items.get(position);
                RectangleAdHolder rectangleAdHolder = (RectangleAdHolder) holder;
                // A view can have only one parent, and addView on a view that still has one throws
                // IllegalStateException. The container is emptied, and the Mrec is detached from
                // any container it was last shown in, such as another recycled holder, before it
                // is added.
                if (rectangleAdHolder.rectangleContainer.getChildCount() > 0) {
                    rectangleAdHolder.rectangleContainer.removeAllViews();
                }
                if (bannerAd.getParent() instanceof ViewGroup) {
                    ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
                }
                rectangleAdHolder.rectangleContainer.addView(bannerAd);
            }
        } else if (viewHolderType == 5) {
            if (items.get(position) != null) {
                AdView bannerAd = (AdView) items.get(position);
                RectangleAdHolder rectangleAdHolder = (RectangleAdHolder) holder;
                if (rectangleAdHolder.rectangleContainer.getChildCount() > 0) {
                    rectangleAdHolder.rectangleContainer.removeAllViews();
                }
                // Same detach step as for the Mrec, for the AdMob banner view.
                if (bannerAd.getParent() instanceof ViewGroup) {
                    ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
                }
                rectangleAdHolder.rectangleContainer.addView(bannerAd);

                // A new ad request is sent every time this row is bound, including each time it
                // scrolls back into view.
                AdRequest bannerRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(bannerRequest);
            }
        } else if (viewHolderType == 8) {
            if (items.get(position) != null) {
                final HashTagCategoryHolder hashTagCategoryHolder = (HashTagCategoryHolder) holder;
                // The cast is unchecked. getViewType only returns 8 when the first element is a
                // HashTagCategory.
                List<HashTagCategory> hashTagCategories = (List<HashTagCategory>) items.get(position);
                hashTagCategoryHolder.categoryAdapter.setCategories(hashTagCategories);

            }
        } else if (viewHolderType == 7) {
            if (items.get(position) != null) {
                final HashTagHolder hashTagHolder = (HashTagHolder) holder;
                List<String> hashtags = (List<String>) items.get(position);

                // The click listener is replaced on every bind. Taps on this row's hashtags go to
                // onCategoryTagClicked, not onHashTagClicked.
                hashTagHolder.hashTagAdapter.setListener(new HashtagAdapter.HashtagClickListener() {
                    @Override
                    public void onHashtagClick(String hashTag) {
                        if (listener != null) {
                            listener.onCategoryTagClicked(hashTag);
                        }
                    }
                });

                hashTagHolder.hashTagAdapter.setHashtags(hashtags);
            }
        } else if (viewHolderType == 1) {
            final PostHolder postHolder = (PostHolder) holder;

            final Post post = (Post) items.get(position);

            // Rows alternate placeholders by position parity. When alternateColors is off, both
            // variables hold the even resource, so every row looks the same. For example, with
            // color placeholders and alternateColors on, position 3 uses place_holder_odd and
            // position 4 uses place_holder_even.
            int evenPlaceholderRes;
            int oddPlaceholderRes;

            // GHI CHÚ:
            // Khởi tạo placeholder cho ảnh ở list view vì ảnh load chưa kịp hoặc bị lỗi

            if (useColorPlaceholders) {
                if (alternateColors) {
                    oddPlaceholderRes = R.color.place_holder_odd;
                } else {
                    oddPlaceholderRes = R.color.place_holder_even;
                }
                evenPlaceholderRes = R.color.place_holder_even;
            } else {
                if (alternateColors) {
                    oddPlaceholderRes = R.drawable.place_holder_item_odd;
                } else {
                    oddPlaceholderRes = R.drawable.place_holder_item_even;
                }
                evenPlaceholderRes = R.drawable.place_holder_item_even;
            }

            // GHI CHÚ: Nếu ảnh kiểu .gif
            Glide.with(context).clear(postHolder.previewImage);
            // A GIF post first shows a still image from Picasso. Clearing the loaded flag makes
            // the next tap in toggleGif start a fresh Glide GIF load, and the GIF icon marks the
            // image as playable. The Glide clear just above cancels any GIF request left on this
            // recycled ImageView from toggleGif.
            if (post.imageType == 1) {
                post.setIsLoadedGif(false);
                stopLoader(postHolder.loadingAnimation);
                postHolder.gifLoadingIcon.setVisibility(View.VISIBLE);
                RequestCreator requestCreator = Picasso.with(context).load(post.imagePath);
                if (requestCreator != null) {
                    // Tagging by context puts these requests in one Picasso group, which can be
                    // paused, resumed or cancelled together by that tag.
                    requestCreator.tag(context);

                    // Vị trí chẵn dùng evenPlaceholderRes, vị trí lẻ dùng oddPlaceholderRes
                    if (position % 2 == 0) {
                        requestCreator.placeholder(evenPlaceholderRes);
                        // The error image is the same resource as the placeholder, so a failed
                        // load looks like an unloaded row. The background is set as well, so
                        // transparent or uncovered areas show the same color.
                        requestCreator.error(evenPlaceholderRes);
                        if (backgroundEnabled) {
                            postHolder.previewImage.setBackgroundResource(evenPlaceholderRes);
                        }
                    } else {
                        requestCreator.placeholder(oddPlaceholderRes);
                        requestCreator.error(oddPlaceholderRes);
                        if (backgroundEnabled) {
                            postHolder.previewImage.setBackgroundResource(oddPlaceholderRes);
                        }
                    }

                    if (roundedCorners) {
                        // Margin 0 rounds the bitmap's own edges with cornerRadius pixels.
                        requestCreator.transform(new RoundedCornersTransformation(cornerRadius, 0));
                    }

                    if (fadeInEnabled) {
                        // The only effect of fadeInEnabled here is fit(), which waits until the
                        // ImageView is measured and resizes the image to its bounds.
                        requestCreator.fit();
                    }

                    requestCreator.into(postHolder.previewImage);
                }

            } else {
                // Clears the loader and GIF icon that a recycled holder may still show from a GIF
                // post it displayed earlier.
                stopLoader(postHolder.loadingAnimation);
                postHolder.gifLoadingIcon.setVisibility(View.GONE);

                RequestCreator requestCreator = Picasso.with(context).load(post.imagePath);
                if (requestCreator != null) {
                    requestCreator.tag(context);

                    // Vị trí chẵn dùng evenPlaceholderRes, vị trí lẻ dùng oddPlaceholderRes
                    if (position % 2 == 0) {
                        requestCreator.placeholder(evenPlaceholderRes);
                        requestCreator.error(evenPlaceholderRes);
                        if (backgroundEnabled) {
                            postHolder.previewImage.setBackgroundResource(evenPlaceholderRes);
                        }
                    } else {
                        requestCreator.placeholder(oddPlaceholderRes);
                        requestCreator.error(oddPlaceholderRes);
                        if (backgroundEnabled) {
                            postHolder.previewImage.setBackgroundResource(oddPlaceholderRes);
                        }
                    }

                    if (roundedCorners) {
                        requestCreator.transform(new RoundedCornersTransformation(cornerRadius, 0));
                    }

                    if (fadeInEnabled) {
                        requestCreator.fit();
                    }

                    requestCreator.into(postHolder.previewImage);
                }
            }

            // With no author, only onAuthorMissing is called. Avatar, title and their click
            // handlers keep whatever the recycled holder had.
            User author = post.author;
            if (author != null) {
                String avatarUrl = author.avatarUrl;
                // With no avatar URL no request is made and the default avatar is shown.
                if (avatarUrl != null && !avatarUrl.equals("")) {
                    // avatarUrl here is the same value read from post.author just above.
                    RequestCreator avatarRequestCreator = Picasso.with(context).load(post.author.avatarUrl);
                    avatarRequestCreator.placeholder(R.drawable.ic_avatar_user_2);
                    avatarRequestCreator.error(R.drawable.ic_avatar_user_2);
                    avatarRequestCreator.fit();
                    avatarRequestCreator.into(postHolder.avatarImage);
                } else {
                    // Cancelling first stops an avatar load still pending for this view's previous
                    // post from replacing the default image afterwards.
                    Picasso.with(context).cancelRequest(postHolder.avatarImage);
                    postHolder.avatarImage.setImageResource(R.drawable.ic_avatar_user_2);
                }

                if (post.author.getDisplayName() != null) {
                    postHolder.titleText.setText(post.author.getDisplayName());
                    // Every click handler in this method captures post and the position as it was
                    // at bind time. removeItem notifies a range change so that later rows rebind
                    // and their captured positions are refreshed.
                    postHolder.titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onUserClicked(post, position);
                            }
                        }
                    });
                }
                postHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClicked(post, position);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onAuthorMissing(post, position);
                }
            }

            // A null or empty caption hides the text view rather than leaving old text in a
            // recycled row.
            if (post.caption != null && !post.caption.equals("")) {
                postHolder.captionText.setVisibility(View.VISIBLE);
                postHolder.captionText.setText(post.caption);
            } else {
                postHolder.captionText.setVisibility(View.GONE);
            }

            // Only negative values are shown, and they are negated before formatting. For example,
            // a stored -1000 is formatted as 1000, while 0 or any positive value hides the field.
            if (post.dateTime >= 0) {
                postHolder.dateTimeText.setVisibility(View.GONE);
            } else {
                postHolder.dateTimeText.setVisibility(View.VISIBLE);
                postHolder.dateTimeText.setText(TimeFormatter.formatRelativeTime(context, -post.dateTime));
            }

            // On a GIF post a tap toggles playback through toggleGif, with needStop true so a
            // running GIF stops. Other posts report onPostClicked.
            postHolder.previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.imageType == 1) {
                        toggleGif(post, postHolder, true);
                    } else {
                        // nếu xem ảnh thường -> view image
                        if (listener != null) {
                            listener.onPostClicked(post, position);
                        }
                    }
                }
            });

            // selectedIcon is null-checked because the post layout may not contain it.
            if (postHolder.selectedIcon != null) {
                if (position == highlightedPosition) {
                    postHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    postHolder.selectedIcon.setVisibility(View.GONE);
                }
            }

            postHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeButtonClicked(post, position);
                    }
                }
            });

            postHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClicked(post, position);
                    }
                }
            });

            postHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFollowClicked(post, position);
                    }
                }
            });

            // The total is the size of likedList. In normal mode 1 gives "1 like" and 3 gives "3
            // likes". In haha mode only the number is shown, next to the haha icon. A null or
            // empty list hides both the count and the icon.
            if (post.likedList != null && post.likedList.size() > 0) {
                postHolder.likeTotalText.setVisibility(View.VISIBLE);
                postHolder.likeTotalIcon.setVisibility(View.VISIBLE);
                if (hahaReaction) {
                    postHolder.likeTotalIcon.setImageResource(R.drawable.ic_haha_total);
                    postHolder.likeTotalText.setText(post.likedList.size() + "");
                } else {
                    postHolder.likeTotalIcon.setImageResource(R.drawable.ic_love_press);
                    postHolder.likeTotalText.setText(post.likedList.size() + "" + ((post.likedList.size() > 1) ? " likes" : " like"));
                }
                postHolder.likeTotalText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLikesCountClicked(post, position);
                        }
                    }
                });
                postHolder.likeTotalIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLikesCountClicked(post, position);
                        }
                    }
                });
            } else {
                postHolder.likeTotalText.setVisibility(View.GONE);
                postHolder.likeTotalIcon.setVisibility(View.GONE);
            }

            // Haha mode relabels the like button, shows the not-funny button and its total, and
            // sets the like icon from isLiked. Normal mode hides the not-funny controls and
            // switches the label between Like and Unlike.
            if (hahaReaction) {
                postHolder.likeButtonText.setText("Haha");
                if (post.isLiked()) {
                    postHolder.likeIcon.setImageResource(R.drawable.ic_haha_pressed);
                } else {
                    postHolder.likeIcon.setImageResource(R.drawable.ic_haha);
                }
                postHolder.notFunnyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onNotFunnyClicked(postHolder.getHashTags(), post, position);
                        }
                    }
                });

                // The pressed not-funny icon needs both a signed-in user, read from the static
                // RemoteConfig.currentUser, and a post author. Otherwise the unpressed icon is
                // set, so a recycled row never keeps a pressed state.
                User currentUser = RemoteConfig.currentUser;
                if (currentUser == null) {
                    postHolder.notFunnyIcon.setImageResource(R.drawable.ic_not_funny);
                } else if (post.author == null) {
                    postHolder.notFunnyIcon.setImageResource(R.drawable.ic_not_funny);
                } else {
                    if (post.isNotFunnyByCurrentUser(currentUser.userId)) {
                        postHolder.notFunnyIcon.setImageResource(R.drawable.ic_not_funny_pressed);
                    } else {
                        postHolder.notFunnyIcon.setImageResource(R.drawable.ic_not_funny);
                    }
                }
                postHolder.notFunnyButton.setVisibility(View.VISIBLE);

                // The not-funny total is shown only when the count is positive. For example, 0
                // hides the whole layout and 4 shows "4".
                int notFunnyCount = post.getNotFunnyCount();
                if (notFunnyCount > 0) {
                    postHolder.notFunnyTotalText.setText(notFunnyCount + "");
                    postHolder.notFunnyTotalLayout.setVisibility(View.VISIBLE);
                } else {
                    postHolder.notFunnyTotalLayout.setVisibility(View.GONE);
                }
            } else {
                postHolder.notFunnyTotalLayout.setVisibility(View.GONE);
                postHolder.notFunnyButton.setVisibility(View.GONE);

                if (post.isLiked()) {
                    postHolder.likeIcon.setImageResource(R.drawable.ic_loved);
                    postHolder.likeButtonText.setText("Unlike");
                } else {
                    postHolder.likeIcon.setImageResource(R.drawable.ic_love);
                    postHolder.likeButtonText.setText("Like");
                }
            }

            List<Comment> commentList = post.commentList;
            if (commentList != null && commentList.size() > 0) {
                postHolder.commentText.setVisibility(View.VISIBLE);
                postHolder.dotText.setVisibility(View.VISIBLE);
                // Singular and plural follow the list size: 1 gives "1 comment" and 2 gives "2
                // comments". Tapping the count reports the same onCommentClicked as the comment
                // button.
                postHolder.commentText.setText(post.commentList.size() + ((post.commentList.size() > 1) ? " comments" : " comment"));
                postHolder.commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCommentClicked(post, position);
                        }
                    }
                });
            } else {
                postHolder.commentText.setVisibility(View.GONE);
                postHolder.dotText.setVisibility(View.GONE);
            }

            // With no signed-in user, Follow is shown. With no author, or when the author is the
            // current user, the button is hidden. Otherwise the label comes from isFollowedByUser
            // with the current user's id.
            User currentUser = RemoteConfig.currentUser;
            if (currentUser == null) {
                postHolder.followButton.setVisibility(View.VISIBLE);
                postHolder.followButton.setText(context.getResources().getString(R.string.follow));
            } else if (post.author == null) {
                postHolder.followButton.setVisibility(View.GONE);
            } else if (post.author.userId.equals(currentUser.userId)) {
                postHolder.followButton.setVisibility(View.GONE);
            } else {
                if (post.author.isFollowedByUser(RemoteConfig.currentUser.userId)) {
                    postHolder.followButton.setVisibility(View.VISIBLE);
                    postHolder.followButton.setText(context.getResources().getString(R.string.following));
                } else {
                    postHolder.followButton.setVisibility(View.VISIBLE);
                    postHolder.followButton.setText(context.getResources().getString(R.string.follow));
                }
            }

            // The edit button appears only on the current user's own posts, and only when
            // showEditButton is set. The caption hashtags are read at tap time, so they reflect
            // the caption text shown then.
            if (RemoteConfig.currentUser != null && post.author != null &&
                    RemoteConfig.currentUser.userId.equals(post.author.userId) && showEditButton) {
                postHolder.editButton.setVisibility(View.VISIBLE);
                postHolder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEditPost(v, post, position, postHolder.getHashTags());
                        }
                    }
                });
            } else {
                postHolder.editButton.setVisibility(View.GONE);
            }

            // Ad view
            postHolder.adLayout.setVisibility(View.GONE);
        }
    }

    private void bindFacebookAd(FacebookAdHolder facebookAdHolder, NativeAd nativeAd) {
        // Setting the Text
        nativeAd.unregisterView();

        facebookAdHolder.titleText.setText(nativeAd.getAdvertiserName());

        if (facebookAdHolder.bodyText != null) {
            facebookAdHolder.bodyText.setText(nativeAd.getAdBodyText());
        }

        facebookAdHolder.socialContextText.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        facebookAdHolder.callToActionButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        facebookAdHolder.callToActionButton.setText(nativeAd.getAdCallToAction());

        facebookAdHolder.sponsoredText.setText(nativeAd.getSponsoredTranslation());

        // Add the AdChoices icon
        if (facebookAdHolder.adChoicesContainer.getChildCount() <= 0) {
            AdChoicesView adChoicesView = new AdChoicesView(facebookAdHolder.itemView.getContext(), nativeAd, true);
            facebookAdHolder.adChoicesContainer.addView(adChoicesView, 0);
        }

        // Register the title and call-to-action as clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(facebookAdHolder.titleText);
        clickableViews.add(facebookAdHolder.callToActionButton);
        // Only the title and call-to-action button are passed as clickable, so other parts of
        // itemView do not trigger the ad's click through this registration.
        nativeAd.registerViewForInteraction(facebookAdHolder.itemView, facebookAdHolder.mediaView, facebookAdHolder.iconImage, clickableViews);
    }

    /**
     * The casts depend on the asset views that AdMobHolder registered at creation being a
     * TextView, Button, ImageView and RatingBar as shown.
     */
    private void bindAdMobAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, AdMobHolder adMobHolder) {
        // Set the required view
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // With both price and store missing, all three views turn INVISIBLE and keep their space.
        // The dot is VISIBLE only when both are present, to separate them. For example, a price
        // with no store makes the dot and the store view GONE and shows the price.
        if (nativeAd.getPrice() == null && nativeAd.getStore() == null) {
            adMobHolder.adDotText.setVisibility(View.INVISIBLE);
            adView.getPriceView().setVisibility(View.INVISIBLE);
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            if (nativeAd.getPrice() != null && nativeAd.getStore() != null) {
                adMobHolder.adDotText.setVisibility(View.VISIBLE);
            } else {
                adMobHolder.adDotText.setVisibility(View.GONE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        // The Double rating is converted to float for the RatingBar. A missing rating hides the
        // view.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is attached after every asset view has been filled, so the view is registered
        // with its final contents.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Dừng gif đang chạy
     */
    public void pauseGif(Post post, RecyclerView.ViewHolder holder) {
        // Acts only on a post whose GIF was requested through Glide and on a PostHolder. Any other
        // holder type, or null, is ignored.
        if (post.isIsLoadedGif() && holder != null && holder instanceof PostHolder) {
            PostHolder postHolder = (PostHolder) holder;

            Drawable drawable = postHolder.previewImage.getDrawable();

            if (drawable != null && drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;

                // Stops only a GIF that is currently running and puts the GIF icon back so the row
                // shows it as playable. A stopped GIF or a still image is left alone.
                if (gifDrawable.isRunning()) {
                    gifDrawable.stop();
                    postHolder.gifLoadingIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Xử lý tải ảnh kiểu gif
     */
    private void toggleGif(Post post, final PostHolder holder, boolean needStop) {
        // After bind, the loaded flag is false, so the first tap takes the final branch and starts
        // a Glide GIF load. Once the flag is true, an empty image view triggers a new load, a
        // running GifDrawable stops only when needStop is true, and a stopped one restarts. Any
        // other drawable is left unchanged.
        if (post.isIsLoadedGif()) {
            Drawable drawable = holder.previewImage.getDrawable();

            if (drawable == null) {
                post.setIsLoadedGif(true);
                holder.gifLoadingIcon.setVisibility(View.GONE);
                startLoader(holder.loadingAnimation);

                RequestBuilder<GifDrawable> gifRequest = Glide.with(context).asGif();
                gifRequest.load(post.imagePath);

                // This reload uses the even color as both placeholder and error image, while the
                // first load in the final branch sets only an error image.
                RequestOptions requestOptions = new RequestOptions().placeholder(R.color.place_holder_even).error(R.color.place_holder_even);
                gifRequest.apply(requestOptions);

                gifRequest.listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide still place the GIF into the ImageView. The
                        // callback only stops the loading animation.
                        stopLoader(holder.loadingAnimation);
                        return false;
                    }
                });
                gifRequest.into(holder.previewImage);

            } else if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                if (gifDrawable.isRunning()) {
                    // Nếu gif đang chạy, click -> dừng gif
                    if (needStop) {
                        gifDrawable.stop();
                        hideProgress(holder.loadingAnimation);
                        holder.gifLoadingIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Nếu gif đang dừng, click -> chạy gif
                    gifDrawable.start();
                    hideProgress(holder.loadingAnimation);
                    holder.gifLoadingIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // The flag is set before the load starts, so a second tap while the GIF is still
            // loading goes to the first branch instead of starting another request.
            post.setIsLoadedGif(true);
            startLoader(holder.loadingAnimation);
            holder.gifLoadingIcon.setVisibility(View.GONE);

            RequestBuilder<GifDrawable> requestBuilder = Glide.with(context).asGif();
            requestBuilder.load(post.imagePath);

            RequestOptions requestOptions = new RequestOptions().error(R.color.place_holder_even);
            requestBuilder.apply(requestOptions);

            requestBuilder.listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    stopLoader(holder.loadingAnimation);
                    return false;
                }
            });
            requestBuilder.into(holder.previewImage);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the loading footer while showLoader is set. For example, 10 items
        // give 11.
        if (showLoader) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only the reference is swapped. No notify call is made, so the RecyclerView shows the new
     * list after the caller notifies it.
     */
    public void setItems(List<Object> posts) {
        this.items = posts;
    }

    public void removeItem(final int position) {
        // With List<Object>, an int argument selects remove by index, and an index outside the
        // list throws IndexOutOfBoundsException. The range change notice after the removal rebinds
        // the rows that shifted up, so their captured positions match again.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Every position passed to these callbacks is the adapter position captured when the row was
     * last bound.
     */
    public interface PostActionListener {
        void onLikeButtonClicked(Post post, final int position);

        void onNotFunnyClicked(List<String> hashTags, Post post, final int position);

        void onCommentClicked(Post post, final int position);

        void onPostClicked(Post post, final int position);

        void onUserClicked(Post post, final int position);

        void onFollowClicked(Post post, final int position);

        void onLikesCountClicked(Post post, final int position);

        void onAuthorMissing(Post post, final int position);

        void onHashTagClicked(final String hashTag);

        void onCategoryTagClicked(final String hashTag);

        void onEditPost(View view, Post post, final int position, List<String> hashTags);
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {

        /**
         * Visibility is driven by loadComplete on each bind of the footer.
         */
        private ProgressBar progressBar;

        public LoadingHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pgb_item_social_bottom);
        }
    }

    public static class FacebookAdHolder extends RecyclerView.ViewHolder {

        // Facebook ads
        TextView titleText;
        /**
         * bodyText is null-checked during bind, so the ad layout may omit it.
         */
        TextView bodyText;
        TextView socialContextText;
        TextView sponsoredText;
        Button callToActionButton;
        com.facebook.ads.MediaView mediaView;
        LinearLayout adChoicesContainer;
        ImageView iconImage;

        public FacebookAdHolder(View itemView) {
            super(itemView);

            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
            iconImage = itemView.findViewById(R.id.native_ad_icon);
            titleText = itemView.findViewById(R.id.native_ad_title);
            mediaView = itemView.findViewById(R.id.native_ad_media);
            socialContextText = itemView.findViewById(R.id.native_ad_social_context);
            bodyText = itemView.findViewById(R.id.native_ad_body);
            sponsoredText = itemView.findViewById(R.id.native_ad_sponsored_label);
            callToActionButton = itemView.findViewById(R.id.native_ad_call_to_action);
        }
    }

    public static class AdMobHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up from itemView rather than adView, and toggled by bindAdMobAd between price and
         * store.
         */
        private TextView adDotText;
        private UnifiedNativeAdView adView;

        public AdMobHolder(View itemView) {
            super(itemView);

            // Asset views are registered with the native ad view once per holder, so each bind
            // only fills in values.
            adView = itemView.findViewById(R.id.ad_view);

            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            // When the SDK adds an ImageView into the media view, its height is fixed to a
            // dimension resource and the image is center-cropped. requestLayout makes the new
            // layout params take effect.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.getLayoutParams().height = (int) parent.getContext().getResources().getDimension(R.dimen.max_height_media_view_admob);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.requestLayout();
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {}
            });

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            adDotText = itemView.findViewById(R.id.txt_item_social_ad_dot);
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    public static class RectangleAdHolder extends RecyclerView.ViewHolder {

        /**
         * Emptied and refilled on each bind, because one banner view can only sit in one container
         * at a time.
         */
        LinearLayout rectangleContainer;

        public RectangleAdHolder(View itemView) {
            super(itemView);

            rectangleContainer = itemView.findViewById(R.id.ll_item_social_ad_rectangle);
        }
    }

    public static class PostHolder extends RecyclerView.ViewHolder {

        private ImageView previewImage;
        private ImageView avatarImage;
        private TextView titleText;
        private TextView captionText;
        private TextView dateTimeText;
        private TextView dotText;
        private LottieAnimationView loadingAnimation;

        // Like
        private RelativeLayout likeButton;
        private ImageView likeIcon;
        private TextView likeButtonText;
        private ImageView likeTotalIcon;
        private TextView likeTotalText;

        // Haha
        private RelativeLayout notFunnyButton;
        private ImageView notFunnyIcon;
        private LinearLayout notFunnyTotalLayout;
        private TextView notFunnyTotalText;

        // Comment
        private RelativeLayout commentButton;
        private TextView commentText;

        private Button followButton;
        private ImageButton editButton;
        private ImageView gifLoadingIcon;
        private ImageView selectedIcon;

        private LinearLayout adLayout;
        /**
         * Built once per holder and attached to captionText. It supplies the list passed to
         * onNotFunnyClicked and onEditPost.
         */
        private HashTagHelper hashTagHelper;

        public PostHolder(final View itemView, final PostActionListener listener) {
            super(itemView);

            previewImage = itemView.findViewById(R.id.imv_item_social_preview);
            gifLoadingIcon = itemView.findViewById(R.id.imv_item_social_gif_loading);
            loadingAnimation = itemView.findViewById(R.id.lav_item_social_loading);

            titleText = itemView.findViewById(R.id.txt_item_social_title);
            captionText = itemView.findViewById(R.id.txt_item_social_caption);
            dateTimeText = itemView.findViewById(R.id.txt_social_date_time);
            avatarImage = itemView.findViewById(R.id.imv_social_avatar);

            // Like
            likeButton = itemView.findViewById(R.id.btn_item_social_like);
            likeIcon = itemView.findViewById(R.id.imv_item_social_like_btn);
            likeButtonText = itemView.findViewById(R.id.txt_item_social_like_btn);
            likeTotalIcon = itemView.findViewById(R.id.imv_item_social_like_total);
            likeTotalText = itemView.findViewById(R.id.txt_item_social_like_total);

            // Not funny
            notFunnyButton = itemView.findViewById(R.id.btn_item_social_not_funny);
            notFunnyIcon = itemView.findViewById(R.id.imv_item_social_not_funny);
            notFunnyTotalText = itemView.findViewById(R.id.txt_item_social_not_funny_total);
            notFunnyTotalLayout = itemView.findViewById(R.id.ll_item_social_not_funny_total);

            // Comment
            commentButton = itemView.findViewById(R.id.btn_item_social_comment);
            commentText = itemView.findViewById(R.id.txt_item_social_comment);

            followButton = itemView.findViewById(R.id.btn_item_social_follow);
            dotText = itemView.findViewById(R.id.txt_item_social_dot);
            editButton = itemView.findViewById(R.id.imv_item_social_edit_post);
            selectedIcon = itemView.findViewById(R.id.imv_item_selected);

            Switch switchHideItem = itemView.findViewById(R.id.swc_item_social_hide);

            // Ad layout
            adLayout = itemView.findViewById(R.id.ll_item_social_ad);

            Button addMoreLikeButton = itemView.findViewById(R.id.btn_item_social_add_more_like);
            Switch switchHideCategory = itemView.findViewById(R.id.swc_item_social_hide_category);
            LinearLayout hideCategoryLayout = itemView.findViewById(R.id.ll_item_social_hide_category);

            // Hashtags in the caption are highlighted with a color resource. Taps on them go to
            // onHashTagClicked through the listener captured when this holder was created.
            hashTagHelper = HashTagHelper.Creator.create(ContextCompat.getColor(itemView.getContext(), R.color.hash_tag_highlight), new HashTagHelper.OnHashTagClickListener() {
                @Override
                public void onHashTagClicked(String highlightedText) {
                    if (listener != null) {
                        listener.onHashTagClicked(highlightedText);
                    }
                }
            });

            hashTagHelper.handle(captionText);
        }

        private List<String> getHashTags() {
            return hashTagHelper.getAllHashTags();
        }
    }

    public static class HashTagHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        HashtagAdapter hashTagAdapter;

        public HashTagHolder(View itemView) {
            super(itemView);

            // The inflated root view is cast to RecyclerView, so the hashtag layout's root must be
            // a RecyclerView or this throws ClassCastException.
            recyclerView = (RecyclerView) itemView;

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // One HashtagAdapter is created per holder. Binds only replace its data and click
            // listener.
            hashTagAdapter = new HashtagAdapter(R.layout.item_feed_hash_tag_text);

            recyclerView.setAdapter(hashTagAdapter);
        }
    }

    public static class HashTagCategoryHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        HashTagCategoryAdapter categoryAdapter;

        public HashTagCategoryHolder(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView;

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Created once per holder. Binds pass only a new category list through setCategories.
            categoryAdapter = new HashTagCategoryAdapter(itemView.getContext());

            recyclerView.setAdapter(categoryAdapter);

            int spacingInPixels = (int) itemView.getContext().getResources().getDimension(R.dimen.sticker_gllery_grid_item_layout_padding);
            // Added in the constructor so it is applied once. Adding it during bind would stack
            // another decoration on each rebind of a recycled holder.
            recyclerView.addItemDecoration(new GridSpacingDecoration2(spacingInPixels, 1));
        }
    }
}
