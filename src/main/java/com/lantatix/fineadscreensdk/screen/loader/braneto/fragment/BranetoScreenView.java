/*
 * Shows one record of the character list at listIndex, read from ChunjamunRepository, and wires
 * its controls to the shared CommonContentsLoader handlers and the AdController. The constructor
 * order matters: the list size and model are set before setView reads them, and setView finds the
 * arrow and search views that setArrowView and setSearchView then receive. Arrows send a target
 * index to mMoveItemHandler, while the top area and the search menu hand intents to doUnlockClick.
 * Whether the example is covered depends on a repository flag and on a per-index preference that a
 * click on the cover sets.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoWebSearchActivity;

import controller.AdController;
import data.ChunjamunPreferences;
import data.ChunjamunRepository;

/**
 * Lock-screen page of one Chinese character: the hanja with meaning and sound, the example word
 * under a "show explanation" cover (remembered per page), arrows, bookmark and web search; the
 * character opens the app's main list.
 */
public class BranetoScreenView extends CommonScreenView {

    private BranetoModel model;
    private RelativeLayout parentLayout, contentsLayout, showExplainLayout, bookmarkMenu, searchMenu;
    private ImageView arrowLeft, arrowRight;
    private CheckBox bookmarkCheckBox;

    public BranetoScreenView(Context context, int listIndex, AdController request, boolean isShowWideBanner) {
        super(context);
        this.mContext = context;
        this.mListIndex = listIndex;
        this.mRequest = request;
        this.mIsShowWideBanner = isShowWideBanner;
        ChunjamunRepository repository = ChunjamunRepository.getInstance(context);
        setListSize(repository.getListSize());
        LayoutInflater.from(context).inflate(R.layout.fassdk_braneto_fragment_screen, this);
        // The model may be null; every later use checks for that, skipping the texts, the bookmark
        // refresh and the search.
        model = repository.getData(repository.getIdFromPosition(listIndex));
        initAd();
        setView(this);
        setArrowView(arrowLeft, arrowRight);
        setAdListener();
        setAd();
        setSearchView(searchMenu);
    }

    public BranetoModel getBranetoModel() {
        return model;
    }

    /**
     * Sends the target as "list_index" without a range check here, so the left arrow on index 0
     * sends -1.
     */
    private void moveTo(int position) {
        Bundle b = new Bundle();
        b.putInt("list_index", position);
        Message msg = new Message();
        msg.setData(b);
        CommonContentsLoader.mMoveItemHandler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the bookmark state for the model's id on each resume, then sends empty message
        // 0 to the request handler if it exists.
        if (model != null) setBookmark(ChunjamunRepository.getInstance(mContext), bookmarkCheckBox, model.getId());
        if (CommonContentsLoader.mGetRequestHandler != null) CommonContentsLoader.mGetRequestHandler.sendEmptyMessage(0);
    }

    @Override
    public void setContentsVisibility(int visibility) {
        // Sets both layouts alike, overriding the cover choice until setExplain runs again.
        showExplainLayout.setVisibility(visibility);
        contentsLayout.setVisibility(visibility);
    }

    @Override
    public void setExplain() {
        // Example: with the flag false and index 4 not yet revealed, the cover shows; once a click
        // adds 4 to the preferences, later builds of page 4 show the contents directly.
        boolean cover = !ChunjamunRepository.getInstance(mContext).isExplainHide()
                && !ChunjamunPreferences.getInstance(mContext).isExplain(mListIndex);
        showExplainLayout.setVisibility(cover ? VISIBLE : GONE);
        contentsLayout.setVisibility(cover ? GONE : VISIBLE);
    }

    @Override
    public void setOnUserInterAction(app.bravolor.OnTouchListener onTouchListener) {
        super.setOnUserInterAction(onTouchListener);
        if (parentLayout != null && model != null) {
            // Posted so the bookmark refresh runs from the view's message queue after this call
            // returns.
            parentLayout.post(new Runnable() {
                @Override
                public void run() {
                    setBookmark(ChunjamunRepository.getInstance(mContext), bookmarkCheckBox, model.getId());
                }
            });
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        parentLayout = view.findViewById(R.id.rl_braneto_screen_parent);
        // Clears whatever background the layout set.
        parentLayout.setBackgroundResource(0);
        arrowLeft = view.findViewById(R.id.iv_braneto_screen_arrow_left);
        arrowLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                moveTo(mListIndex - 1);
            }
        });
        arrowRight = view.findViewById(R.id.iv_braneto_screen_arrow_right);
        arrowRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                moveTo(mListIndex + 1);
            }
        });
        view.findViewById(R.id.rl_braneto_screen_top).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                // Hands the main-list intent for this index to the ad controller's unlock click
                // instead of starting it directly.
                mRequest.doUnlockClick(BranetoMainActivity.getIntent(mContext, mListIndex, "main", true), false);
            }
        });
        contentsLayout = view.findViewById(R.id.rl_braneto_screen_contents);
        if (model != null) {
            ((TextView) view.findViewById(R.id.tv_braneto_screen_hanja)).setText(model.getHanja());
            ((TextView) view.findViewById(R.id.tv_braneto_screen_means)).setText(model.getMeans() + " " + model.getSound());
            ((TextView) view.findViewById(R.id.tv_braneto_screen_explain)).setText(
                    model.getExample() + " (" + model.getExample_sound() + ")\n" + model.getExample_means());
        }
        bookmarkCheckBox = view.findViewById(R.id.cb_braneto_screen_menu_bookmark);
        bookmarkMenu = view.findViewById(R.id.rl_braneto_screen_menu_bookmark);
        bookmarkMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                // The whole menu row toggles the check box, so the row acts as the bookmark
                // button.
                bookmarkCheckBox.setChecked(!bookmarkCheckBox.isChecked());
            }
        });
        searchMenu = view.findViewById(R.id.rl_braneto_screen_menu_search);
        searchMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                if (model == null) return;
                mRequest.doUnlockClick(BranetoWebSearchActivity.getIntent(mContext, model.getHanja()), false);
            }
        });
        showExplainLayout = view.findViewById(R.id.rl_braneto_screen_show_explain);
        showExplainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                showExplainLayout.setVisibility(GONE);
                contentsLayout.setVisibility(VISIBLE);
                // Records the index so that setExplain keeps this page uncovered from then on.
                ChunjamunPreferences.getInstance(mContext).addExplainList(mListIndex);
            }
        });
        // Runs last, once contentsLayout and showExplainLayout have been found.
        setExplain();
    }
}
