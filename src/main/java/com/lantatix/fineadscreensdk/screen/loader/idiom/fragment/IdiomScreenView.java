/*
 * Builds one idiom page of a pageable list and wires its taps. The constructor inflates the
 * layout, loads the IdiomModel for the list position, then binds views in setView, fills the
 * header through IdiomHeaderHelper, and sets up arrows, ads and search. The call order in
 * initScreen matters, because setView reads idiomModel and updateHeader reads views that setView
 * assigns. Arrow taps send the neighbouring index to CommonContentsLoader.mMoveItemHandler.
 * onResume and onPageSelected refresh the header adapters, and whether the explanation is shown
 * depends on a global hide flag plus a per-index preference recorded when the user taps to reveal
 * it.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomWebSearchActivity;
import com.lantatix.util.RManager;

import controller.AdController;

import data.IdiomPreferences;
import data.ContentDataManager;
import data.IdiomHeaderHelper;


/**
 * Idiom screen
 */
public class IdiomScreenView extends CommonScreenView {
    /**
     * Filled by getModel before setView runs; setView calls getExplain on it, so it must not be
     * null by then.
     */
    private IdiomModel idiomModel;
    /**
     * Passed unchanged to IdiomHeaderHelper.setHeader; the four-argument constructor supplies -1.
     */
    private int headerMode;

    private RelativeLayout
            parentLayout;

    private ImageView arrowLeftView, arrowRightView;

    //Top Layout
    private RelativeLayout topLayout;
    private RecyclerView topRecyclerView, secondRecyclerView;

    private RelativeLayout titleLayout;

    //Contents Layout
    private RelativeLayout contentsLayout;
    private ScrollView explainScrollView;
    private TextView explainTextView;

    //menu Layout
    private CheckBox bookmarkCheckBox;
    private RelativeLayout bookmarkMenuLayout, searchMenuLayout;

    // show explain Layout
    private RelativeLayout showExplainLayout;

    /**
     * Idiom screen
     */
    public IdiomScreenView(Context context, int listIndex, AdController request, boolean isShowWideBanner) {
        // Delegates with headerMode -1.
        this(context, listIndex, request, isShowWideBanner, -1);
    }
    /**
     * The fields are assigned before initScreen because every step of initScreen reads mContext or
     * mListIndex.
     */
    public IdiomScreenView(Context context, int listIndex, AdController request, boolean isShowWideBanner, int headerMode) {
        super(context);
        this.mContext = context;
        this.mListIndex = listIndex;
        this.mRequest = request;
        this.mIsShowWideBanner = isShowWideBanner;
        this.headerMode = headerMode;
        initScreen();

    }

    /**
     * Converts the list position to a content id, then fetches that entry's model.
     */
    private void getModel() {
        ContentDataManager contentDataManager = ContentDataManager.getInstance(this.mContext);
        this.idiomModel = contentDataManager.getData(contentDataManager.getIdFromPosition(this.mListIndex));
    }

    /**
     * Inflate layout
     */
    private void inflateLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(RManager.getLayoutID(this.mContext, "fassdk_idiom_fragment_screen"), this);
    }

    /**
     * Init screen
     */
    private void initScreen() {
        ContentDataManager contentDataManager = ContentDataManager.getInstance(getContext());
        this.setListSize(contentDataManager.getListSize());
        // Inflating must come first, since setView finds all child views in this inflated
        // hierarchy.
        this.inflateLayout();
        // Loads the model before setView, which writes its explanation and origin into
        // explainTextView.
        this.getModel();
        initAd();
        setView(this);
        // Runs after setView because it needs the two recycler views and explainTextView that
        // setView assigns.
        updateHeader();
        // Arrow views come from setView, so this call must follow it.
        setArrowView(arrowLeftView, arrowRightView);
        setAdListener();
        setAd();
        setSearchView(searchMenuLayout);
    }

    private void updateHeader() {
        IdiomHeaderHelper.setHeader(mContext, idiomModel, topRecyclerView, secondRecyclerView, explainTextView, headerMode);
    }

    /**
     * Re-binds both header adapters; a view with no adapter yet is skipped, and any exception is
     * printed and swallowed.
     */
    private void refreshRecyclerViews(){
        try {
            if(topRecyclerView.getAdapter() != null){
                topRecyclerView.getAdapter().notifyDataSetChanged();
            }
            if(secondRecyclerView.getAdapter() != null){
                secondRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public IdiomModel getIdiomModel(){
        return idiomModel;
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        refreshRecyclerViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        // 북마크 상태
        setBookmark(ContentDataManager.getInstance(this.mContext), this.bookmarkCheckBox, this.idiomModel.getId());

        refreshRecyclerViews();

        // Sends empty message 0 only when the shared handler has been set.
        if(CommonContentsLoader.mGetRequestHandler != null){
            CommonContentsLoader.mGetRequestHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Set contents visibility
     */
    @Override
    public void setContentsVisibility(int visibility){
        // Exceptions are caught, e.g. the NullPointerException raised if this runs before setView
        // has assigned the layouts.
        try {
            showExplainLayout.setVisibility(visibility);
            contentsLayout.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set explain
     */
    @Override
    public void setExplain(){
        // When the global hide flag is off and this index is not yet in the explained list, the
        // reveal cover is shown and the contents are hidden. In every other case the contents are
        // visible.
        if (!ContentDataManager.getInstance(this.mContext).isExplainHide()) {
            if (!IdiomPreferences.getInstance(this.mContext).isExplain(this.mListIndex)) {
                showExplainLayout.setVisibility(VISIBLE);
                contentsLayout.setVisibility(GONE);
            } else {
                showExplainLayout.setVisibility(GONE);
                contentsLayout.setVisibility(VISIBLE);
            }
        } else {
            showExplainLayout.setVisibility(GONE);
            contentsLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Set listener for user interaction. (From Commonscreen View)
     */
    @Override
    public void setOnUserInterAction(app.bravolor.OnTouchListener onTouchListener) {
        super.setOnUserInterAction(onTouchListener);
        // to update bookmark status.
        if (parentLayout != null) {
            // Posting defers the bookmark refresh until after pending UI work. It is skipped when
            // setView has not run yet or the model id is -1.
            parentLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (idiomModel != null && idiomModel.getId() != -1) {
                        setBookmark(ContentDataManager.getInstance(mContext), bookmarkCheckBox, idiomModel.getId());
                    }
                }
            });
        }
    }

    /**
     * Set view
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setView(View view){
        super.setView(view);

        parentLayout = (RelativeLayout) view.findViewById(RManager.getID(this.mContext, "rl_idiom_screen_parent"));
        // Passing 0 removes any background resource from the root layout.
        parentLayout.setBackgroundResource(0);

        // arrow left & right
        arrowLeftView = (ImageView)view.findViewById(RManager.getID(this.mContext, "iv_idiom_screen_arrow_left"));
        arrowLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();

                // Target index is one less than this page, e.g. 5 sends 4 under the key
                // "list_index"; the handler receiving the message performs the move.
                int position = mListIndex;
                position = position - 1;
                Bundle b = new Bundle();
                b.putInt("list_index", position);
                Message msg = new Message();
                msg.setData(b);
                CommonContentsLoader.mMoveItemHandler.sendMessage(msg);
            }
        });
        arrowRightView = (ImageView)view.findViewById(RManager.getID(this.mContext, "iv_idiom_screen_arrow_right"));
        arrowRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();

                // Target index is one more than this page, e.g. 5 sends 6.
                int position = mListIndex;
                position = position + 1;
                Bundle b = new Bundle();
                b.putInt("list_index", position);
                Message msg = new Message();
                msg.setData(b);
                CommonContentsLoader.mMoveItemHandler.sendMessage(msg);
            }
        });


        // top layout
        topRecyclerView = (RecyclerView) view.findViewById(RManager.getID(this.mContext, "rv_idiom_screen_top"));
        secondRecyclerView = view.findViewById(RManager.getID(this.mContext, "rv_idiom_screen_top_second"));
        topLayout = (RelativeLayout) view.findViewById(RManager.getID(this.mContext, "rl_idiom_screen_top"));
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();

                // Opens the main idiom screen at this index through the controller's unlock-click
                // path, with false as its flag.
                mRequest.doUnlockClick(IdiomMainActivity.getIntent(mContext, mListIndex, "main", true), false);
            }
        });

        // title layout
        titleLayout = (RelativeLayout) view.findViewById(RManager.getID(this.mContext, "rl_idiom_screen_title"));
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();

                mRequest.doUnlockClick(IdiomMainActivity.getIntent(mContext, mListIndex, "main", true), false);
            }
        });

        // contents layout
        contentsLayout = (RelativeLayout) view.findViewById(RManager.getID(this.mContext, "rl_idiom_screen_contents"));
        explainScrollView = (ScrollView) view.findViewById(RManager.getID(this.mContext, "sv_idiom_screen_explain"));
        setTypepace(explainScrollView);
        // scroll view listener
        explainScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onUserInterAction();

                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                return false;
            }
        });
        explainTextView = (TextView) view.findViewById(RManager.getID(this.mContext, "tv_idiom_screen_explain"));
        // The origin is appended after a blank line only when it is non-null and non-empty, e.g.
        // explain "A" with origin "B" gives "A\n\nB", and an empty origin leaves just "A".
        explainTextView.setText(this.idiomModel.getExplain() + (this.idiomModel.getOrigin() != null && !this.idiomModel.getOrigin().isEmpty() ? "\n\n" + this.idiomModel.getOrigin() : ""));

        // menu layout (1) bookmark
        bookmarkMenuLayout = (RelativeLayout) view.findViewById(RManager.getID(this.mContext, "rl_idiom_screen_menu_bookmark"));
        // Tapping the bookmark row flips the checkbox state.
        bookmarkMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();

                if(bookmarkCheckBox.isChecked()){
                    bookmarkCheckBox.setChecked(false);
                }else{
                    bookmarkCheckBox.setChecked(true);
                }
            }
        });
        // bookmark checkbox
        bookmarkCheckBox = (CheckBox) view.findViewById(RManager.getID(this.mContext, "cb_idiom_screen_menu_bookmark"));

        // menu layout (2) search
        searchMenuLayout = (RelativeLayout) view.findViewById(RManager.getID(this.mContext, "rl_idiom_screen_menu_search"));
        searchMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();

                // Starts a web search using the entry's getSound value.
                mRequest.doUnlockClick(IdiomWebSearchActivity.getIntent(mContext, idiomModel.getSound()), false);
            }
        });
        // show explain layout
        showExplainLayout = (RelativeLayout) view.findViewById(RManager.getID(this.mContext, "rl_idiom_screen_show_explain"));
        // Revealing the explanation swaps the cover for the contents and records this index, so
        // setExplain keeps the contents visible for it afterwards.
        showExplainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                showExplainLayout.setVisibility(GONE);
                contentsLayout.setVisibility(VISIBLE);
                IdiomPreferences.getInstance(mContext).addExplainList(mListIndex);
            }
        });

        // Applied last because it needs both showExplainLayout and contentsLayout assigned above.
        setExplain();
    }
}
