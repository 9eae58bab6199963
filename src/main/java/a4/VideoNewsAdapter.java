/*
 * Binds news items from the data's video array into cards inflated from the hub video layout, one
 * card per array entry. Each bind fills the title and author, applies any non-zero colour
 * override, starts a Picasso image load when a URL is present, and sets a click listener that
 * opens the item's link in the hub activity. The item count treats a null video array as empty, so
 * binding only happens once the array exists.
 */
package a4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import b4.NewsItem;
import b4.VideoNewsData;

import com.lantatix.fineadscreensdk.util.PicassoHelper;
import com.lantatix.finechubsdk.R;
import com.lantatix.finechubsdk.activity.CHubActivityV2;

import e4.Logger2;

/**
 * Cards of the horizontal video/weather news list; a tapped card opens its article in the hub page.
 * Colours: card background, title and description (0 keeps the layout's).
 */
public class VideoNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final VideoNewsData data;
    private final int bgColor;
    private final int titleColor;
    private final int descColor;

    public VideoNewsAdapter(Context context, VideoNewsData data) {
        // Passing 0 for all three colours means no card colour is overridden at bind time.
        this(context, data, 0, 0, 0);
    }

    public VideoNewsAdapter(Context context, VideoNewsData data, int bgColor, int titleColor, int descColor) {
        this.context = context;
        this.data = data;
        this.bgColor = bgColor;
        this.titleColor = titleColor;
        this.descColor = descColor;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the layout's own params apply,
        // while RecyclerView stays the one that attaches the view; the empty anonymous subclass
        // exists because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.chub_item_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final NewsItem item = data.getVideoArray().get(position);
        View card = holder.itemView;
        TextView title = card.findViewById(R.id.tv_chub_video_title);
        TextView author = card.findViewById(R.id.tv_chub_video_author);
        title.setText(item.getTitle());
        author.setText(item.getAuthor());
        // 0 is the sentinel for keeping the layout's colour, so a fully transparent black
        // (0x00000000) cannot be requested as an override.
        if (bgColor != 0) {
            card.setBackgroundColor(bgColor);
        }
        if (titleColor != 0) {
            title.setTextColor(titleColor);
        }
        if (descColor != 0) {
            author.setTextColor(descColor);
        }
        ImageView image = card.findViewById(R.id.iv_chub_video_image);
        // A null or empty URL skips loading, and an exception thrown while starting the load is
        // logged so the rest of the bind still runs.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            try {
                PicassoHelper.getPicasso(context).load(item.getImageUrl()).into(image);
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
        }
        // The listener captures the item bound at this moment, so each rebind replaces it; a tap
        // on an item with a null or empty link does nothing.
        card.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getLinkUrl())) {
                CHubActivityV2.startActivity(context, item.getLinkUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.getVideoArray() == null ? 0 : data.getVideoArray().size();
    }
}
