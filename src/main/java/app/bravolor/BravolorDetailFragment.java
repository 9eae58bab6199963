/*
 * Shows one content item in detail and switches its YouTube player in and out of a fullscreen
 * landscape layout. The item comes from the arguments in search mode, or from the contents
 * database by list position. Text items show the explanation block; video items hide it and load a
 * player, which gets a fullscreen listener once ready. Entering fullscreen calls
 * setOrientation(true): it notifies the FragmentListener, requests landscape and moves the player
 * view into the fullscreen container. Exiting, or onBackPressed, reverses each step, and onPause
 * pauses the stored player.
 */
package app.bravolor;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.CustomScrollView;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayer;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayerView;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.RManager;

import common.BaseChunjamunFragment;
import contents.YoutubeLoader;
import contents.CommonsenseTextHelper;
import app.manager.ContentsDbManager;
import youtube.FullScreenListener;

public class BravolorDetailFragment extends BaseChunjamunFragment {
    /**
     * Called by setOrientation before the activity orientation is changed, with true when the
     * player goes fullscreen and false when it returns.
     */
    public interface FragmentListener {
        void onChangedOrientation(boolean isLandscape);
    }

    private BravolorModel model;
    private CustomScrollView scrollView; // 전체 스크롤뷰
    private ViewGroup contentContainer; // 스크롤뷰 next() View
    private TextView channelNameView; //채널명
    private TextView titleView; // 제목
    private TextView subtitleView; // 동음이의어 대체단어
    private TextView soundMeansView; // 한자
    private TextView originView; // 원문출처
    private TextView reportUserView; // 유포자 지목
    private TextView explainView; // 상세설명
    private ImageView arrowLeftView; // 좌측 이동 버튼
    private ImageView arrowRightView; // 우측 이동 버튼
    private YouTubePlayerView youtubePlayerView; // 유투브
    private ViewGroup fullscreenContainer; // 유투브 전체화면 모드용 컨테이너
    private ViewGroup explainLayout; // 텍스트 설명 컨테이너
    private FragmentListener fragmentListener;
    /**
     * Null until the loader's ready callback or setYoutubePlayer assigns it, so pauseYoutube must
     * check it before pausing.
     */
    private YouTubePlayer youtubePlayer;

    public BravolorDetailFragment() {
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void setOrientation(final boolean isLandscape) {
        if (getActivity() == null) {
            return;
        }
        final FragmentListener listener = this.fragmentListener;
        if (listener != null) {
            listener.onChangedOrientation(isLandscape);
        }
        Log.d("CommonTAG", "setOrientation >>> isLandscape : " + isLandscape);
        if (isLandscape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Runs after the orientation request, moving the player view between containers to match.
        toggleFullScreenLayout(isLandscape);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to container here because the fragment system adds the returned
        // view itself.
        View layout = inflater.inflate(
                RManager.getLayoutID(getContext(), "fassdk_bravolor_fragment_details"),
                container, false);

        // Order matters: model must be loaded before setupViews and bindContent read it, and
        // bindViews must fill the view fields before anything dereferences them.
        this.getIntentData();
        this.loadModel();
        this.bindViews(layout);
        this.setupViews();
        this.setArrowView(this.arrowLeftView, this.arrowRightView);
        this.bindContent();

        return layout;
    }

    /**
     * fragment의 현재 position에 맞는 content를 가져 온다.
     */
    private void loadModel() {
        // In search mode the model is the parcelable stored by newInstance; otherwise the list
        // position is mapped to a database id and the row for that id is loaded.
        if (isSearch) {
            this.model = getArguments().getParcelable("bravolor_model");
        } else {
            ContentsDbManager manager = ContentsDbManager.getInstance(getActivity());
            int id = manager.getIdFromPosition(mListIndex);
            this.model = manager.getData(id);
        }
    }

    /**
     * 화면 컨텐츠를 채운다.
     */
    private void bindContent() {
        if (getContext() == null) {
            return;
        }
        // Hidden first so that text items, or videos without a channel name, never show it.
        this.channelNameView.setVisibility(View.GONE);
        // 동영상 컨텐츠.
        if (this.model.isVideoContents()) {
            youtubePlayerView.setVisibility(View.VISIBLE);
            // The text block stays INVISIBLE rather than GONE here, so it still takes layout space
            // while the player is shown.
            explainLayout.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(model.getChannel_name())) {
                // Formats the channel string resource with the channel name as its argument.
                channelNameView.setText(getString(
                        ResourceLoader.createInstance(getContext()).string
                                .get("fassdk_youtube_channel_name"),
                        model.getChannel_name()));
                channelNameView.setVisibility(View.VISIBLE);
            }
            adjustTitleStyle();
            // The fullscreen listener is attached only inside this ready callback, so fullscreen
            // switching is wired only after the player has loaded.
            YoutubeLoader.loadYoutube(youtubePlayerView, model,
                                          new YoutubeLoader.ReadyCallback() {
                        @Override
                        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                            youtubePlayer = youTubePlayer;
                            addFullScreenListener(youTubePlayer);
                        }
                    });

            // The play button click only writes an analytics event; playback is left to the
            // player's own controls.
            youtubePlayerView.getPlayerUIController().setPlayButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseAnalyticsHelper.getInstance(BravolorDetailFragment.this.getContext())
                            .writeLog("CLICK_DETAILS_PLAY_YOUTUBE");
                }
            });
        } else { // 텍스트 컨텐츠
            youtubePlayerView.setVisibility(View.GONE);
            explainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each view is found by a resource name resolved at runtime through RManager rather than by a
     * compile-time R id.
     */
    private void bindViews(View layout) {
        this.scrollView = layout
                .findViewById(RManager.getID(getContext(), "sv_bravolor_details"));
        this.contentContainer = layout
                .findViewById(RManager.getID(getContext(), "rl_bravolor_details"));
        this.arrowLeftView = layout
                .findViewById(RManager.getID(getContext(), "iv_bravolor_details_arrow_left"));
        this.arrowRightView = layout
                .findViewById(RManager.getID(getContext(), "iv_bravolor_details_arrow_right"));
        this.titleView = layout
                .findViewById(RManager.getID(getContext(), "tv_bravolor_details_title"));
        this.subtitleView = layout.findViewById(
                RManager.getID(getContext(), "tv_bravolor_details_subtitle"));
        this.reportUserView = layout.findViewById(
                RManager.getID(getContext(), "tv_bravolor_details_report_user"));
        this.explainLayout = layout.findViewById(
                RManager.getID(getContext(), "ll_bravolor_details_explain"));
        this.soundMeansView = layout
                .findViewById(RManager.getID(getContext(), "tv_bravolor_details_sound_means"));
        this.originView = layout
                .findViewById(RManager.getID(getContext(), "tv_bravolor_details_origin"));
        this.explainView = layout.
                findViewById(RManager.getID(getContext(), "tv_bravolor_details_explain"));
        this.youtubePlayerView = layout
                .findViewById(RManager.getID(getContext(), "ytpv_bravolor_details"));
        this.channelNameView = layout
                .findViewById(RManager.getID(getContext(),"tv_bravolor_details_channel_name"));
        this.fullscreenContainer = layout.findViewById(
                RManager.getID(getContext(), "rl_bravolor_details_video_fullscreen"));
    }

    /**
     * Moves the player view between the scroll content and the fullscreen container. Each addView
     * is guarded by getParent() == null, because adding a view that already has a parent throws
     * IllegalStateException.
     */
    private void toggleFullScreenLayout(boolean fullscreen) {
        if (fullscreen) {
            if (this.scrollView != null) {
                this.scrollView.setVisibility(View.INVISIBLE);
            }
            if (this.contentContainer != null) {
                // The player must be detached from the scroll content before it can be added to
                // the fullscreen container.
                this.contentContainer.removeView(youtubePlayerView);
            }
            if (this.fullscreenContainer != null) {
                // These are the player view's own layout params, so the sizes set here stay until
                // the other branch resets them.
                ViewGroup.LayoutParams params = this.youtubePlayerView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (this.youtubePlayerView.getParent() == null) {
                    this.fullscreenContainer.addView(this.youtubePlayerView, params);
                }
                this.fullscreenContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.fullscreenContainer != null) {
                this.fullscreenContainer.removeView(this.youtubePlayerView);
                this.fullscreenContainer.setVisibility(View.GONE);
            }
            if (this.contentContainer != null) {
                ViewGroup.LayoutParams params = this.youtubePlayerView.getLayoutParams();
                // Back in the scroll content the player shrinks to WRAP_CONTENT, undoing the
                // MATCH_PARENT set for fullscreen.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (this.youtubePlayerView.getParent() == null) {
                    this.contentContainer.addView(this.youtubePlayerView, params);
                }
            }
            if (this.scrollView != null) {
                this.scrollView.setVisibility(View.VISIBLE);
                // The scroll position returns to the top after fullscreen ends.
                this.scrollView.scrollTo(0, 0);
            }
        }
    }

    private void setupViews() {
        // 이전 버튼 클릭
        arrowLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless the fragment is hosted by
                // BravolorDetailsActivity.
                if (getActivity() instanceof BravolorDetailsActivity) {
                    ((BravolorDetailsActivity) getActivity()).moveItem(mListIndex - 1);
                }
            }
        });

        // 다음 버튼 클릭
        arrowRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BravolorDetailsActivity) {
                    ((BravolorDetailsActivity) getActivity()).moveItem(mListIndex + 1);
                }
            }
        });

        if (model.getTitle() != null) {
            titleView.setText(model.getTitle());
        }

        // 분류 ID가 6이 아닌 경우에만 동음이의어 대체단어 노출.
        if ((model.getSubTitle() != null) && (model.getCategoryId() != 6)) {
            subtitleView.setText(model.getSubTitle());
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            // Cleared as well as hidden, so no earlier subtitle text remains.
            subtitleView.setText("");
            subtitleView.setVisibility(View.GONE);
        }

        // 상세 설명
        if (!TextUtils.isEmpty(mFindStr)) {
            // With a search word the explanation goes through TextHelper.findText together with
            // the word, the fixed int and the flag; otherwise it is set as plain text.
            TextHelper.findText(explainView, CommonsenseTextHelper.getExplain(model), mFindStr,
                                -1976582, true);
        } else {
            explainView.setText(CommonsenseTextHelper.getExplain(model));
        }

        // 유포자 지목 노출 설정.
        CommonsenseTextHelper.setReportUser(getContext(), reportUserView, model, false);

        // 의미
        if (!TextUtils.isEmpty(model.getCapital())) {
            // Shares soundMeansView with the idiom block below. If both capital and sound_means
            // are non-empty, the idiom text written second replaces the capital text. If both are
            // empty, the view keeps its layout visibility.
            soundMeansView.setText(model.getCapital());
            soundMeansView.setVisibility(View.VISIBLE);
        }

        // 한자
        if (!TextUtils.isEmpty(model.getSound_means())) {
            soundMeansView.setText(CommonsenseTextHelper.getIdiom(model));
            soundMeansView.setVisibility(View.VISIBLE);
        }

        // 원문출처
        if (!TextUtils.isEmpty(model.getOrigin())) {
            originView.setText(model.getOrigin());
            originView.setVisibility(View.VISIBLE);
        }

        if (getActivity() != null) {
            // The player view observes the activity's lifecycle, not the fragment's, so it follows
            // the host activity's lifecycle events.
            getActivity().getLifecycle().addObserver(youtubePlayerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollView != null) {
            // Asks for a fresh layout of the scroll content each time the fragment resumes.
            scrollView.requestLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground.
        pauseYoutube();
    }

    /**
     * 화면내 youtube player 를 멈춘다.
     */
    public void pauseYoutube() {
        // Any exception from pause is printed and swallowed, so onPause never fails because of the
        // player.
        try {
            if (youtubePlayer != null) {
                youtubePlayer.pause();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null until onCreateView has called loadModel.
     */
    public BravolorModel getBravolorModel() {
        BravolorModel bravolorModel = model;
        return bravolorModel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance is kept across configuration changes such as the orientation switches
        // requested here. onCreateView still runs again, so the model and views are rebuilt.
        setRetainInstance(true);
    }

    /**
     * Packs every value into the arguments bundle; loadModel reads the model under the same
     * "bravolor_model" key.
     */
    public static BravolorDetailFragment newInstance(@Nullable BravolorModel model,
                                                        int listSize, int listIndex, boolean isSearch) {
        BravolorDetailFragment fragment = new BravolorDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("bravolor_model", model);
        args.putInt("listSize", listSize);
        args.putInt("listIndex", listIndex);
        args.putBoolean("isSearch", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callers must pass at least one boolean, because isSearch[0] is read unconditionally; any
     * further values are ignored. This overload also stores the search word under "str_find_word".
     */
    public static BravolorDetailFragment newInstance(@Nullable BravolorModel model,
                                                        int listSize, int listIndex, String findStr,
                                                        boolean... isSearch) {
        BravolorDetailFragment fragment = new BravolorDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("bravolor_model", model);
        args.putInt("listSize", listSize);
        args.putInt("listIndex", listIndex);
        args.putBoolean("isSearch", isSearch[0]);
        args.putString("str_find_word", findStr);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFragmentListener(FragmentListener listener) {
        this.fragmentListener = listener;
    }

    /**
     * Returns false so the caller handles back normally when there is no player view or it is not
     * fullscreen. Otherwise it exits fullscreen, restores portrait layout and returns true to
     * consume the event.
     */
    public boolean onBackPressed() {
        if (youtubePlayerView == null || !youtubePlayerView.isFullScreen()) {
            return false;
        }
        youtubePlayerView.exitFullScreen();
        setOrientation(false);
        return true;
    }

    /**
     * youtube fullscreen 전환 이벤트 설정
     * @param youTubePlayer - youtube player instance
     */
    private void addFullScreenListener(YouTubePlayer youTubePlayer) {
        // The enter callback maps to landscape and the exit callback maps to portrait, so both
        // paths go through setOrientation.
        youtubePlayerView.addFullScreenListener(new FullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                setOrientation(true);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setOrientation(false);
            }
        });
    }

    /**
     * 제목 텍스트 스타일을 조정 한다. (크기, 여백)
     */
    private void adjustTitleStyle() {
        // Used only for video items, where the title gets autosizing turned off, 20dp vertical
        // margins, a fixed text size and no line limit.
        if (getContext() == null) {
            return;
        }
        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        // layout margin
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // The cast applies to the product, so density is not truncated before the multiply. Density
        // 3.0 gives 60 px, and 2.625 gives 52 px.
        int verticalSpacingPx = (int) (getContext().getResources().getDisplayMetrics().density * 20);
        params.setMargins(0, verticalSpacingPx, 0, verticalSpacingPx);
        titleView.setLayoutParams(params);

        // Set the text size
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceLoader.createInstance(getContext()).getDimension("fassdk_bravolor_youtube_title_text_size"));
        // Remove line limit
        titleView.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * A static entry point that stores a player on a given fragment from inside the package, which
     * is what pauseYoutube later uses.
     */
    static void setYoutubePlayer(BravolorDetailFragment bravolorDetailFragment,
                                 YouTubePlayer youtubePlayer) {
        bravolorDetailFragment.youtubePlayer = youtubePlayer;
    }

    /**
     * A static entry point that attaches the fullscreen-to-orientation listener for a given
     * fragment.
     */
    static void initYoutubePlayer(BravolorDetailFragment bravolorDetailFragment,
                                  YouTubePlayer youtubePlayer) {
        bravolorDetailFragment.addFullScreenListener(youtubePlayer);
    }
}
