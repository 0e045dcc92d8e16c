/*
 * Fills a RecyclerView grid with background images kept in the app's background asset folder,
 * loading thumbnails through Universal Image Loader. A tap reopens the same asset, decodes it into
 * the static SelectedBackground.bitmap and then calls the BackgroundCallback, so the receiver
 * reads the new bitmap from that field, not from the callback. The constructor configures the
 * shared ImageLoader before any row is bound. It also publishes its item list through
 * ImageHolder.backgrounds.
 */
package com.alrarix.motobikerider.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.pagerlib.BackgroundCallback;
import com.alrarix.motobikerider.photosuit.pagerlib.BackgroundItem;
import com.alrarix.motobikerider.photosuit.pagerlib.SelectedBackground;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    ArrayList<BackgroundItem> backgrounds;
    Context context;
    LayoutInflater inflater;
    BackgroundCallback listener;

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BackgroundViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.clothitems);
        }
    }

    /**
     * The list passed in replaces the empty one made on the first line, so the adapter and
     * ImageHolder.backgrounds hold the same list object and a change made to it shows in both.
     */
    public BackgroundAdapter(Context context, BackgroundCallback listener, ArrayList<BackgroundItem> imagePaths) {
        this.backgrounds = new ArrayList<>();
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.backgrounds = imagePaths;
        this.listener = listener;
        ImageHolder.backgrounds = this.backgrounds;
        initImageLoader(context);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty grid rather than throwing.
        return this.backgrounds != null ? this.backgrounds.size() : 0;
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, final int position) {
        ImageLoader.getInstance().displayImage("assets://background/" + this.backgrounds.get(position).getTitle(), holder.imageView);
        holder.itemView.setOnClickListener(view -> {
            String selectedPath = BackgroundAdapter.this.backgrounds.get(position).getTitle();
            try (InputStream stream = BackgroundAdapter.this.context.getAssets().open("background/" + selectedPath.replace("assets://background/", ""))) {
                SelectedBackground.bitmap = BackgroundAdapter.this.drawableToBitmap(Drawable.createFromStream(stream, null));
            } catch (IOException e) {
                // If the asset can't be opened, SelectedBackground.bitmap keeps its previous value
                // and the listener below is still called.
                e.printStackTrace();
            }
            BackgroundAdapter.this.listener.onSelectionChanged();
        });
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BackgroundViewHolder(this.inflater.inflate(R.layout.traditional_cloth_grid, viewGroup, false));
    }

    /**
     * A BitmapDrawable hands back its own bitmap as is; any other drawable is drawn at its
     * intrinsic size into a new ARGB_8888 bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Sets the process-wide ImageLoader configuration: thread priority 3, one cached size per
     * image in memory, MD5-hashed disk cache file names, and LIFO order so the most recently
     * requested images load first. It must run before any displayImage call, which the constructor
     * ensures for this adapter.
     */
    public static void initImageLoader(Context context) {
        // The display options are built but not used; the configuration sets no default options.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.showImageOnLoading(android.R.drawable.stat_sys_download);
        optionsBuilder.showImageForEmptyUri(android.R.drawable.ic_dialog_alert);
        optionsBuilder.showImageOnFail(android.R.drawable.stat_notify_error);
        optionsBuilder.considerExifParams(true);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        configBuilder.threadPriority(3);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.defaultDisplayImageOptions(null);
        ImageLoaderConfiguration config = configBuilder.build();
        ImageLoader.getInstance().init(config);
    }
}
