/*
 * Binds a mixed list of Meme entries into two kinds of cells. Title cards show an image, an
 * optional title and a color chosen by isMeme. Meme cells show a thumbnail plus either a download
 * button or a loading animation, depending on the entry's download type. getItemViewType picks the
 * cell kind from isTitle, onCreateViewHolder inflates the matching caller-given layout, and
 * onBindViewHolder fills it through Picasso. The setters only store values, and taps on either
 * kind of cell go to the one MemeClickListener through one of its two overloads.
 */
package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.airbnb.lottie.LottieAnimationView;
import com.fennolor.art.studio.social.model.Meme;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class MemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Meme> memes;
    private Context context;
    private int memeLayoutRes;
    private int titleLayoutRes;
    /**
     * Edge length in pixels for meme cells in choose mode. Zero or less keeps the layout's own
     * size, because setSize skips non-positive values.
     */
    private int itemHeight;
    private MemeClickListener listener;
    private boolean showTitle;
    private boolean chooseMode;

    public MemeAdapter(Context context, int titleLayoutRes, int memeLayoutRes) {
        this.context = context;
        this.memeLayoutRes = memeLayoutRes;
        this.titleLayoutRes = titleLayoutRes;
    }


    // 1 is a title card, 2 a meme item
    @Override
    public int getItemViewType(int position) {
        // Only asked for positions below getItemCount, which counts a missing list as empty.
        return memes.get(position).isTitle() ? 1 : 2;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Only stores the list and notifies nothing, so the caller must trigger a refresh. A null list
     * shows as empty.
     */
    public void setMemes(List<Meme> memes) {
        this.memes = memes;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Read only when a meme cell is created, so changing it later leaves existing cells at their
     * old size.
     */
    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
    }

    @Override
    public int getItemCount() {
        return memes == null ? 0 : memes.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(titleLayoutRes, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(memeLayoutRes, parent, false);
            // sizing changes the layout params of the shared view, so the returned holder keeps them
            MemeViewHolder memeViewHolder = new MemeViewHolder(view);
            // In choose mode every meme cell becomes a square of itemHeight, so 240 gives both the
            // thumbnail and the loading view 240 by 240.
            if (chooseMode) memeViewHolder.setSize(itemHeight, itemHeight);

            return new MemeViewHolder(view);
        }
    }

    public void setListener(MemeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof MemeViewHolder) {
            final Meme meme = memes.get(position);
            final MemeViewHolder memeHolder = (MemeViewHolder) holder;

            RequestCreator requestCreator;
            // Meme entries load the thumbnail requested with true, fitted and center-cropped to
            // the view. Other entries load the one requested with false at its own size.
            if (meme.isMeme()) {
                requestCreator = Picasso.with(context).load(meme.getThumb(context, true));
                requestCreator.fit();
                requestCreator.centerCrop();
            } else {
                requestCreator = Picasso.with(context).load(meme.getThumb(context, false));
            }
            // The same color shows while loading and on failure, so a failed load looks like an
            // empty cell.
            requestCreator.placeholder(R.color.place_holder_even);
            requestCreator.error(R.color.place_holder_even);
            requestCreator.into(memeHolder.thumbnail);


            memeHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position captured when this cell was bound.
                        listener.onMemeClick(meme, position);
                    }
                }
            });

            // Type 2 hides both the button and the loading view. Type 1 hides the button and shows
            // the looping animation. Any other value shows the button with no loading view. Every
            // branch sets both views, so a recycled cell never keeps its earlier state.
            if (meme.getDownloadType() == 2) {
                memeHolder.downloadButton.setVisibility(View.GONE);
                hideLoading(memeHolder.loadingAnimation, memeHolder.loadingView);
            } else if (meme.getDownloadType() == 1) {
                memeHolder.downloadButton.setVisibility(View.GONE);
                showLoading(memeHolder.loadingAnimation, memeHolder.loadingView);
            } else {
                memeHolder.downloadButton.setVisibility(View.VISIBLE);
                hideLoading(memeHolder.loadingAnimation, memeHolder.loadingView);
            }
            // The button reports the same meme and position as a thumbnail tap, so the listener
            // cannot tell the two apart.
            memeHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMemeClick(meme, position);
                    }
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            final Meme meme = memes.get(position);
            final boolean isMeme;
            RequestCreator requestCreator;
            // Both branches load the same getRestId image and title; only the card color and the
            // flag passed on a click differ.
            if (meme.isMeme()) {
                requestCreator = Picasso.with(context).load(meme.getRestId());
                titleViewHolder.title.setText(meme.getTitleName());
                titleViewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.make_meme));
                isMeme = true;
            } else {
                requestCreator = Picasso.with(context).load(meme.getRestId());
                titleViewHolder.title.setText(meme.getTitleName());
                titleViewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.make_meme_comic));
                isMeme = false;
            }

            requestCreator.placeholder(R.color.place_holder_even);
            requestCreator.error(R.color.place_holder_even);
            requestCreator.into(titleViewHolder.thumbnail);
            // Applied on every bind, so a change to showTitle shows up once cells are rebound.
            titleViewHolder.title.setVisibility(showTitle ? View.VISIBLE : View.GONE);

            titleViewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Title cards report only the flag and position, not the Meme itself.
                        listener.onMemeClick(isMeme, position);
                    }
                }
            });
        }
    }


    /**
     * Does nothing if either view is null, which findViewById gives for a layout without them.
     * Otherwise it starts the looping loading.json animation from assets and shows its container.
     */
    public void showLoading(LottieAnimationView lottieView, View loadingView) {
        if (lottieView != null && loadingView != null) {
            lottieView.setAnimation("loading.json");
            lottieView.loop(true);
            lottieView.playAnimation();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the container is hidden; the animation view itself is left as it is.
     */
    public void hideLoading(LottieAnimationView lottieView, View loadingView) {
        if (lottieView != null && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public interface MemeClickListener {
        void onMemeClick(Meme meme, int pos);

        /**
         * The boolean overload serves title cards and the Meme overload serves meme cells, so an
         * implementer needs both.
         */
        void onMemeClick(boolean isMeme, int pos);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView title;
        private CardView card;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The title layout must give its image view the same id that meme cells use for their
            // thumbnail.
            thumbnail = (ImageView) itemView.findViewById(R.id.imv_item_make_meme);
            title = (TextView) itemView.findViewById(R.id.txt_item_make_meme_content);
            card = (CardView) itemView.findViewById(R.id.rlt_item_sticker_main_root);
        }
    }


    public class MemeViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageButton downloadButton;
        private View loadingView;
        private LottieAnimationView loadingAnimation;

        public MemeViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imv_item_make_meme);
            downloadButton = (ImageButton) view.findViewById(R.id.imv_item_download);
            loadingView = (View) view.findViewById(R.id.rlt_item_make_meme_loading);
            loadingAnimation = (LottieAnimationView) view.findViewById(R.id.lav_item_make_meme_loading);
        }

        /**
         * A dimension of zero or less keeps the layout's own value for it. The thumbnail and the
         * loading view get the same size so the overlay covers the image.
         */
        public void setSize(int width, int height) {
            if (width > 0) {
                thumbnail.getLayoutParams().width = width;
                loadingView.getLayoutParams().width = width;

            }

            if (height > 0) {
                thumbnail.getLayoutParams().height = height;
                loadingView.getLayoutParams().height = height;
            }
        }
    }


}
