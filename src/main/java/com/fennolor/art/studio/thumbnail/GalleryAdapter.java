/*
 * Backs a GridView of Photo entries, building each cell from a reused view holder and loading its
 * thumbnail off the UI thread. getView picks one of two styles per entry: entries with a null or
 * empty path hide the text block and may show a selected-count badge, while entries with a path
 * show the path and a formatted index. bindThumbnail puts a placeholder AsyncDrawable on the
 * ImageView that links the view to a ThumbnailTask. When that task finishes, it sets its bitmap
 * only if the view's current drawable still points to the same task, so a recycled cell is not
 * filled with an older request's image.
 */
package com.fennolor.art.studio.thumbnail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.task.BaseAsyncTask;
import com.fennolor.art.studio.model.Photo;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    List<Photo> photos;
    LayoutInflater inflater;
    /**
     * Read from resources in the constructor and given the photo's index; getView falls back to
     * "%d" if it is null.
     */
    String countFormat = null;
    /**
     * Decoded once and shared by every AsyncDrawable as the image shown while a thumbnail loads.
     */
    Bitmap placeholder;
    Context context;

    public GalleryAdapter(Context context, List<Photo> photos, GridView gridView) {
        this.photos = photos;
        this.inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
        this.context = context;

        countFormat = context.getString(R.string.gallery_photos);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches the same photo while the list
        // order stays unchanged.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only new cells are inflated and have their child lookups cached; recycled views reuse
        // the holder stored in their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.grid_item, null);
            holder = new ViewHolder();
            holder.pathView = (TextView) view.findViewById(R.id.textView_path);
            holder.countView = (TextView) view.findViewById(R.id.textViewCount);
            holder.thumbnail = (ImageView) view.findViewById(R.id.imageView);
            holder.textContainer = view.findViewById(R.id.grid_item_text_container);
            holder.selectedCount = (TextView) view.findViewById(R.id.textViewSelectedItemCount);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String photoPath = this.photos.get(i).getPath();
        // A null or empty path selects the compact style: the path and index text are hidden, and
        // the badge shows only when getCount() is above zero. For example, count 3 shows "3",
        // while count 0 makes it INVISIBLE, which keeps its space in the layout.
        if (photoPath == null || photoPath.length() == 0) {
            if (holder.textContainer.getVisibility() == View.VISIBLE)
                holder.textContainer.setVisibility(View.GONE);
            int selectedCount = this.photos.get(i).getCount();
            if (selectedCount > 0)
            {
                holder.selectedCount.setText("" + photos.get(i).getCount());
                if (holder.selectedCount.getVisibility() == View.INVISIBLE)
                    holder.selectedCount.setVisibility(View.VISIBLE);
            } else {
                if (holder.selectedCount.getVisibility() == View.VISIBLE)
                    holder.selectedCount.setVisibility(View.INVISIBLE);
            }
        } else {
            // Entries with a path show the path and the index, e.g. format "%d" with index 7 shows
            // "7". The badge is hidden because a recycled view may still be showing it.
            if (holder.textContainer.getVisibility() == View.GONE)
                holder.textContainer.setVisibility(View.VISIBLE);
            holder.pathView.setText(photos.get(i).getPath());
            if (countFormat == null)
                countFormat = "%d";
            holder.countView.setText(String.format(countFormat, photos.get(i).getIndex()));
            if (holder.selectedCount.getVisibility() == View.VISIBLE)
                holder.selectedCount.setVisibility(View.INVISIBLE);
        }
        // The position is passed as the item id that needsReload compares against the running
        // task.
        bindThumbnail(i, holder.thumbnail, photos.get(i));
        return view;
    }


    public void bindThumbnail(long itemId, ImageView imageView, Photo photo) {
        // Skips the load when the view's task already holds this id; otherwise any old task has
        // been cancelled and a new one starts.
        if (GalleryAdapter.needsReload(itemId, imageView)) {
            final ThumbnailTask task = new ThumbnailTask(imageView, photo);
            // The placeholder drawable carries a weak link to the task, which is how findTask
            // later maps the view back to its request.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(this.context.getResources(), placeholder, task);
            imageView.setImageDrawable(asyncDrawable);
            Long id = itemId;
            task.execute(id);
        }
    }

    class ThumbnailTask extends BaseAsyncTask<Long, Void, Bitmap> {
        private final WeakReference<ImageView> imageRef;
        /**
         * Stays 0 until doInBackground runs, and needsReload treats 0 as no match.
         */
        private long itemId = 0;
        private Photo photo;

        public ThumbnailTask(ImageView imageView, Photo photo) {
            imageRef = new WeakReference<ImageView>(imageView);
            this.photo = photo;
        }

        @Override
        protected Bitmap doInBackground(Long... params) {
            // Records the id on the background thread before loading the bitmap from the Photo.
            itemId = params[0];
            return photo.loadThumbnail();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task drops its result so it cannot overwrite the view.
            if (isCancelled())
                bitmap = null;
            if (imageRef != null && bitmap != null && bitmap.isRecycled() == false) {
                final ImageView imageView = imageRef.get();
                ThumbnailTask thumbTask = GalleryAdapter.findTask(imageView);
                // Only the task still linked from the view's current drawable may set the image; a
                // view rebound to another position points to a newer task.
                if (this == thumbTask) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the view is null, shows a drawable that is not an AsyncDrawable, or its
     * task reference has been cleared.
     */
    private static ThumbnailTask findTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getTask();
            }
        }
        return null;
    }

    /**
     * Returns false only when the linked task already recorded this same nonzero id. A different
     * id cancels the old task first: a task holding id 4 on a view now asked for 9 is cancelled,
     * and true is returned.
     */
    public static boolean needsReload(long itemId, ImageView holder) {
        ThumbnailTask task = findTask(holder);
        if (task == null) {
            return true;
        }
        if (task.itemId != 0 && task.itemId == itemId) {
            return false;
        }
        task.cancel(true);

        return true;
    }

    /**
     * Caches the cell's child views so findViewById runs once per inflated cell.
     */
    static class ViewHolder {
        TextView pathView;
        TextView countView;
        TextView selectedCount;
        ImageView thumbnail;
        View textContainer;
    }

    /**
     * Placeholder drawable that also lets a view be traced back to the task filling it.
     */
    static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<ThumbnailTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                             ThumbnailTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<ThumbnailTask>(task);
        }

        public ThumbnailTask getTask() {
            return taskRef.get();
        }
    }
}
