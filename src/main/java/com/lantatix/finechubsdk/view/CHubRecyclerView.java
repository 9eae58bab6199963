/*
 * Shows a vertical list of NewsItem rows that are read from NewsRepository. Each load shows the
 * stored list at once and, only when the repository reports an update as due, asks NewsRequester
 * for fresh news and on success reads the repository again. The category field is the state shared
 * between load and the callback, and it decides whether an answer still applies. The inner adapter
 * binds the title, author and image of each row, and it sends a tapped row's link to the click
 * listener.
 */
package com.lantatix.finechubsdk.view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b4.NewsItem;

import chub.ResultCallback;

import com.lantatix.fineadscreensdk.util.PicassoHelper;
import com.lantatix.finechubsdk.R;

import contentshub.ContentsHubClickListener;

import d4.NewsRequester;

import e4.Logger2;
import e4.NewsRepository;

import java.util.ArrayList;

/**
 * The hub's news list: the stored news of a category (null: every category), refreshed from the
 * hub server when due. A tapped article's link goes to the click listener.
 */
public class CHubRecyclerView extends RecyclerView {
    private final ContentsHubClickListener clickListener;
    /**
     * Replaced as a whole by show and never edited in place; the adapter reads it for the row
     * count and for binding.
     */
    private ArrayList<NewsItem> items = new ArrayList<>();
    /** The category shown; an answer for an earlier one is dropped. */
    private String category;

    public CHubRecyclerView(Activity activity, ContentsHubClickListener clickListener) {
        super(activity);
        this.clickListener = clickListener;
        setLayoutManager(new LinearLayoutManager(activity));
        setAdapter(new NewsAdapter());
        // The list has content as soon as it is built; a later load(category) replaces this.
        load(null);
    }

    public void load(final String category) {
        this.category = category;
        final NewsRepository repository = NewsRepository.createInstance(getContext());
        // The stored news is shown first, without waiting for the network.
        show(repository.getNewsList(category));
        if (repository.checkNewsListUpdateTime(category)) {
            NewsRequester requester = new NewsRequester(getContext());
            requester.setOnCHubResponseListener(new ResultCallback() {
                @Override
                public void onSuccess() {
                    // TextUtils.equals treats two nulls as equal, so an answer for the "every
                    // category" load still applies if no category has been set since. Example:
                    // load(null) then load("sports"); when the null answer arrives, the field
                    // holds "sports", so that answer is dropped.
                    if (TextUtils.equals(category, CHubRecyclerView.this.category)) {
                        show(repository.getNewsList(category));
                    }
                }

                // A failed request leaves the stored list on screen unchanged.
                @Override
                public void onFailure() {
                }
            });
            requester.requestNewsList(category);
        }
    }

    private void show(ArrayList<NewsItem> list) {
        items = list;
        // notifyDataSetChanged rebinds every row, because the whole list may have changed.
        getAdapter().notifyDataSetChanged();
    }

    private class NewsAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chub_item_news, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final NewsItem item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_chub_news_title)).setText(item.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_chub_news_author)).setText(item.getAuthor());
            ImageView image = holder.itemView.findViewById(R.id.iv_chub_news_image);
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                // Picasso errors are logged rather than thrown, so one bad image does not stop the
                // row from binding.
                try {
                    PicassoHelper.getPicasso(getContext()).load(item.getImageUrl()).into(image);
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
            } else {
                // A recycled row may still have a Picasso load pending from its earlier item;
                // cancelling it and clearing the drawable keeps the old picture from showing on a
                // row that has no image.
                try {
                    PicassoHelper.getPicasso(getContext()).cancelRequest(image);
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
                image.setImageDrawable(null);
            }
            // Each bind sets a new listener, which captures this row's item. With no listener set
            // or an empty link, the tap does nothing.
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null && !TextUtils.isEmpty(item.getLinkUrl())) {
                    clickListener.onClick(Uri.parse(item.getLinkUrl()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
