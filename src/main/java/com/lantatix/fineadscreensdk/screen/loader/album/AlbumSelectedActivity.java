/*
 * Lets the user pick which device photo albums feed the album content, shown as a sheet anchored
 * to the bottom of the screen. onCreate styles the window and waits for the album permission
 * group; only once it is granted does initLayout inflate the layout, read previously saved bucket
 * ids and start AlbumBucketLoader. onLoadFinished marks buckets as checked and fills the
 * RecyclerView through AlbumListAdapter. Row taps toggle entries in selectedBucketIds, and the OK
 * button saves them as a JSON array under albumSelectedIdKey, the same key AlbumNotiManager reads
 * when choosing an image.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AlbumSelectedActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<ArrayList<AlbumBucket>> {
    private Context context;
    /**
     * Ids saved by an earlier run; null when nothing was stored or the stored text was not a JSON
     * array.
     */
    private JSONArray savedSelection;
    /**
     * Assigned when loading finishes; until then the adapter reports zero rows.
     */
    private ArrayList<AlbumBucket> albumBuckets;
    private ProgressBar progressBar;
    /**
     * Ids currently checked. onLoadFinished and row clicks keep this list in step with each
     * AlbumBucket's checked flag, and the OK button writes it out.
     */
    private ArrayList<String> selectedBucketIds;
    private ConfigManager configManager;
    private AlbumListAdapter adapter;
    private final String contentsConfigKey = "albumSelectedIdKey";

    /**
     * Builds the same intent that startActivity uses but does not start it; FLAG_ACTIVITY_NEW_TASK
     * lets a caller start it from a context that is not an activity.
     */
    public static Intent getStartActivityIntent (Context context) {
        try {
            Intent aIntent = new Intent(Intent.ACTION_VIEW);
            aIntent.setClass(context, AlbumSelectedActivity.class);
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return aIntent;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initLayout() {
        final View layout = RManager.getLayout(context,"fassdk_activity_album_selected");
        // The font is applied in a posted runnable, so it runs only once the inflated view is
        // attached and its child views exist.
        layout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Typeface tf = FineFontManager.getInstance(context).getCurrentTypface();
                    if(tf!=null){
                        GraphicsUtil.setTypepace(layout, tf);
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        });
        setContentView(layout);
        configManager = ConfigManager.getInstance(context);
        selectedBucketIds = new ArrayList<>();

        String contentsConfig = configManager.getContentsConfig(contentsConfigKey);
        if (!TextUtils.isEmpty(contentsConfig)) {
            try {
                savedSelection = new JSONArray(contentsConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // progressBar has to be assigned before initLoader is called, because onCreateLoader makes
        // it visible.
        progressBar = findViewById(RManager.getID(context,"pb_loading"));
        RecyclerView rvAlbumList = findViewById(RManager.getID(context,"rv_album_list"));

        LoaderManager.getInstance(this).initLoader(0, null, this);
        adapter = new AlbumListAdapter();
        rvAlbumList.setAdapter(adapter);

        findViewById(RManager.getID(context,"btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one album must be chosen; otherwise a toast is shown and the sheet
                // stays open. For ids 12 and 34, the saved value is ["12","34"].
                if(selectedBucketIds.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (String bucketId : selectedBucketIds) {
                        jsonArray.put(bucketId);
                    }
                    configManager.setContentsConfig(contentsConfigKey, jsonArray.toString());
                    finish();
                } else {
                    Toast.makeText(context, RManager.getText(context,"fassdk_album_setting_toast_text"), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Unlike getStartActivityIntent, this starts the activity directly, with the new-task flag
     * set.
     */
    public static void startActivity(Context context) {
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, AlbumSelectedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, which is why it comes
        // before super.onCreate and the permission check.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        context = this;



        // Copies the current attributes and changes only gravity and animation, so the window sits
        // at the bottom and uses the DialogBottomUpAnimation style over a transparent background.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(getWindow().getAttributes());
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = RManager.r(context, "style", "DialogBottomUpAnimation");
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setAttributes(wlp);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Chooses the dark or light FirstScreenTheme style based on the stored dark-theme flag.
        int theme = AppDatabase.getDatabase(context).isDarkTheme() ? RManager.r(this, "style", "FirstScreenTheme.DarkMode") : RManager.r(this, "style", "FirstScreenTheme.LightMode");
        setTheme(theme);


        // Nothing is inflated until permission is granted; a denial closes the activity, so the
        // fields set in initLayout stay null in that case.
        PermissionChecker permissionChecker = new PermissionChecker(context);
        permissionChecker.doCheck("GROUP_ALBUM_PERMISSION",  new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                initLayout();
            }

            @Override
            public void onPermissionDenied(boolean neverAsk) {
                finish();
            }
        });
    }

    /**
     * Called through initLoader with id 0; the spinner stays visible until onLoadFinished hides
     * it.
     */
    @NonNull
    @Override
    public Loader<ArrayList<AlbumBucket>> onCreateLoader(int id, @Nullable Bundle args) {
        progressBar.setVisibility(View.VISIBLE);
        return new AlbumBucketLoader(context);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<AlbumBucket>> loader) {
        // Called while the loader is being destroyed (destroyLoader in onLoadFinished); destroying it
        // again from here makes the loader manager throw.
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<AlbumBucket>> loader, ArrayList<AlbumBucket> data) {
        // Because loader 0 is destroyed as soon as results arrive, each later initLoader call
        // builds a new AlbumBucketLoader and rescans instead of redelivering cached data.
        LoaderManager.getInstance(this).destroyLoader(0);
        // Rebuilt on every load; every bucket is kept in the loader's order, checked or not.
        albumBuckets = new ArrayList<>();
        if( data != null && !data.isEmpty()) {
            try {
                // When a saved selection exists, a bucket is checked only if its id appears in it.
                // On a first run with nothing saved, buckets are preselected by name instead.
                for (AlbumBucket albumBucket : data) {
                    String bucketId = albumBucket.getBucketId();
                    //다른 카테고리를 선택하고있으면 기존 데이터 입력
                    if (savedSelection != null && savedSelection.length() > 0) {
                        for (int i = 0; i < savedSelection.length(); i++) {
                            if (bucketId.equals(savedSelection.getString(i))) {
                                selectedBucketIds.add(bucketId);
                                albumBucket.setChecked(true);
                            }
                        }
                    } else {
                        albumBucket.getBucketThumbnail().getPath();
                        String bucketName = albumBucket.getBucketName();
                        // Matches against the lower-cased name, so a bucket named "Camera Roll" is
                        // preselected; a null or empty name is never preselected. These are the
                        // same two fixed words as AlbumNotiManager's fallback.
                        if (!TextUtils.isEmpty(bucketName) && (bucketName.toLowerCase().contains("camera") || bucketName.toLowerCase().contains("kakaotalk"))) {
                            selectedBucketIds.add(bucketId);
                            albumBucket.setChecked(true);
                        }
                    }
                    albumBuckets.add(albumBucket);
                }
            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
            }
        }
        // An id listed twice in the saved array, such as ["5","5"], is added twice; passing the
        // list through a HashSet keeps one copy, but the list order then follows the set rather
        // than the saved order.
        Set<String> myYEncounteredSet = new HashSet<>(selectedBucketIds);
        selectedBucketIds = new ArrayList<>(myYEncounteredSet);

        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    private class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return albumBuckets == null ? 0 : albumBuckets.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AlbumRowHolder h = (AlbumRowHolder)holder;
            AlbumBucket albumBucket = albumBuckets.get(position);

            try {
                // inSampleSize 16 keeps one pixel in 16 in each direction, so a 4000x3000 image
                // decodes to about 250x188. try-with-resources closes the descriptor, and any
                // failure is logged with the image view left unchanged.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 16;
                try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(
                        albumBucket.getBucketThumbnail(), "r")) {
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
                            pfd.getFileDescriptor(), new Rect(), options);

                    h.thumbView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // The count is the bucket's image count shown as plain text.
            h.nameView.setText(albumBucket.getBucketName());
            h.countView.setText(String.valueOf(albumBucket.getImageCount()));

            // The overlay mirrors the bucket's checked flag, so a recycled holder shows the
            // correct state after each rebind.
            if (albumBucket.isChecked()) {
                h.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                h.selectedOverlay.setVisibility(View.GONE);
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumRowHolder(LayoutInflater.from(context).inflate(RManager.getLayoutID(context,"fassdk_album_list_row_selected"), parent, false));
        }

        class AlbumRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            // Fields
            final ImageView thumbView;
            final TextView nameView;
            final TextView countView;
            final ImageView selectedOverlay;
            final CardView container;

            /**
             * Each holder handles its own clicks, finds its views by resource name, and fixes its
             * thumbnail sizing and overlay colour once, when it is created.
             */
            public AlbumRowHolder(@NonNull View itemView) {
                super(itemView);
                GraphicsUtil.setTypepace(itemView);
                itemView.setOnClickListener(this);

                container = itemView.findViewById(RManager.getID(context,"card_setting_album_thumb_container"));
                thumbView = itemView.findViewById(RManager.getID(context,"iv_setting_album_thumb"));
                // The width is known only after layout, so the height is set to 0.87 of it on the
                // first pass and the listener then removes itself; for example, a 300 px wide
                // thumbnail becomes 261 px high.
                thumbView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        thumbView.getLayoutParams().height = (int)(thumbView.getWidth() * 0.87);
                        thumbView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                selectedOverlay = itemView.findViewById(RManager.getID(context,"iv_selected_img"));

                // Theme color with 50% alpha for the selection overlay
                String color = Integer.toHexString(ContextCompat.getColor(context,RManager.getColorID(context, "apps_theme_color")));
                // Integer.toHexString drops leading zeros, so an opaque colour like 0xFF3366CC
                // gives ff3366cc (8 chars), whose alpha byte is replaced with 80 to give
                // #803366cc. A 6-char result simply gets #80 prepended, and other lengths reach
                // Color.parseColor unchanged.
                if(!TextUtils.isEmpty(color)) {
                    if (color.trim().length() == 6) {
                        color = "#80" + color;
                    } else if (color.trim().length() == 8) {
                        color = "#80" + color.substring(2,8);
                    }
                }
                selectedOverlay.setBackgroundColor(Color.parseColor(color));

                nameView = itemView.findViewById(RManager.getID(context,"tv_setting_album_name"));
                countView = itemView.findViewById(RManager.getID(context,"tv_setting_album_count"));
            }

            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it refers to
                // the row as it currently stands.
                int pos = getBindingAdapterPosition();
                boolean checked = albumBuckets.get(pos).isChecked();

                if (checked) {
                    selectedOverlay.setVisibility(View.GONE);
                    checked = false;
                } else {
                    selectedOverlay.setVisibility(View.VISIBLE);
                    checked = true;
                }
                // The bucket's flag and the overlay change together, then selectedBucketIds
                // follows: the contains check stops an id from being added twice, and remove drops
                // it when the row is unchecked.
                albumBuckets.get(pos).setChecked(checked);
                String bucketId = albumBuckets.get(pos).getBucketId();
                if (checked) {
                    if (!selectedBucketIds.contains(bucketId)) {
                        selectedBucketIds.add(bucketId);
                    }
                } else {
                    selectedBucketIds.remove(bucketId);
                }

            }
        }
    }
}
