/*
 * Runs a multiple-choice quiz over a list of BravolorModel items. loadStudyList fills mStudyList.
 * prepareChoices builds the options for the current question from the question itself plus up to
 * two related items, and updateUi shows the progress, explanation and options. A tap in
 * ItemClickListener marks the right and wrong options, stores the result through
 * ContentsDbManager.setStudy and sends the tapped position to answerHandler. answerHandler shows
 * the verdict and posts nextRunnable 1000 ms later to advance mProgressCnt, until no question
 * remains and BravolorStudyResultActivity opens. The adapter, recyclerView, answerHandler,
 * choiceList and mStudyList are static, which lets the static ItemClickListener reach them.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.common.activity.CommonStudyActivity;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.CharWrapTextView;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import adapters.CommonsenseAnswerAdapter;

import app.manager.ContentsDbManager;

import database.StudyExampleHelper;

public class BravolorStudyActivity extends CommonStudyActivity {

    /**
     * 어댑터
     */
    private static CommonsenseAnswerAdapter adapter;

    /**
     * RecyclerView
     */
    private static RecyclerView recyclerView;

    /**
     * Layout Manager
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * 질문/대답 리스트
     */
    public static ArrayList<BravolorModel> mStudyList;
    /**
     * 선택지 리스트
     */
    private static ArrayList<BravolorModel> choiceList;

    /**
     * 문제 리스트(연관)
     */
    private ArrayList<BravolorModel> relatedList;

    /**
     * 딜레이 핸들러
     */
    private Handler delayHandler;

    /**
     * 다음 문제 리스너
     */
    private Runnable nextRunnable;

    /**
     * 정답 체크 핸들러
     */
    private static Handler answerHandler;

    /**
     * 문제 페이지 의 스크롤 뷰
     */
    private ScrollView explainScroll;

    /**
     * 진행 상황 텍스트 뷰
     */
    private TextView progressText;
    /**
     * 설명 텍스트 뷰
     */
    private CharWrapTextView explainText;

    /**
     * 결과, 정답/오답
     */
    private TextView answerText;

    /**
     * 선택지 클릭 리스너
     */
    public static class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The flag is turned off at once, so further taps on this adapter are ignored while
            // the answer is shown; updateUi installs a new adapter for the next question.
            if (!adapter.isClickable()) return;
            adapter.setClickable(false);

            try {
                // This is the tapped item's index in choiceList, which is compared with the
                // current question's id below and sent on to answerHandler.
                int position = recyclerView.getChildAdapterPosition(v);
                choiceList = adapter.getList();
                CommonsenseAnswerAdapter.BravolorAnswerViewHolder viewHolder = (CommonsenseAnswerAdapter.BravolorAnswerViewHolder) recyclerView.getChildViewHolder(v);

                Bundle bundle = new Bundle();
                bundle.putInt("item_position", position);
                Message msg = new Message();
                msg.setData(bundle);

                // Child index i is used as the choiceList index. The correct option gets the
                // answer image and every other visible option gets the wrong-answer background.
                int viewsCount = recyclerView.getChildCount();
                for (int i = 0; i < viewsCount; i++) {
                    CommonsenseAnswerAdapter.BravolorAnswerViewHolder holder = ((CommonsenseAnswerAdapter.BravolorAnswerViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));

                    if (choiceList.get(i).getId() == mStudyList.get(mProgressCnt).getId()) {
                        holder.iv_common_study.setImageDrawable(adapter.getDrawarble("fassdk_btn_answer"));
                        holder.iv_common_study.setVisibility(View.VISIBLE);
                    } else {
                        holder.rl_common_study_example.setBackgroundColor(adapter.getColor("fassdk_bravolor_wrong_bg"));
                    }
                }

                // A wrong pick also gets the wrong-answer image and is saved as false. A right
                // pick raises mCorrectCnt, which is later passed to the result screen, and is
                // saved as true.
                if (choiceList.get(position).getId() != mStudyList.get(mProgressCnt).getId()) {
                    viewHolder.iv_common_study.setImageDrawable(adapter.getDrawarble("fassdk_btn_w_answer"));
                    viewHolder.iv_common_study.setVisibility(View.VISIBLE);
                    // 오답 저장
                    ContentsDbManager.getInstance(getContext()).setStudy(mStudyList.get(mProgressCnt).getId(), false);

                } else {
                    // 정답 저장
                    mCorrectCnt++;
                    ContentsDbManager.getInstance(getContext()).setStudy(mStudyList.get(mProgressCnt).getId(), true);
                }

                // answerHandler repeats the id comparison to set the verdict text and schedules
                // the next question.
                answerHandler.sendMessage(msg);
            } catch (IllegalArgumentException e) {
                // RecyclerView throws IllegalArgumentException when the view is not one of its
                // children. In that case nothing is saved and no message is sent.
                Log.e("CommonTAG", String.valueOf(e.getLocalizedMessage()));
            }

        }
    }

    /**
     * getColor
     *
     * @param stringColorName
     * @return
     */
    private int getColorByName(String stringColorName) {
        // The name is resolved through RManager. API 23 and later use Context.getColor, while
        // older versions fall back to Resources.getColor.
        int retReolorID = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retReolorID = getColor(RManager.getColorID(this, stringColorName));
        } else {
            retReolorID = getResources().getColor(RManager.getColorID(this, stringColorName));
        }

        return retReolorID;
    }

    /**
     * 연관 쿼리
     *
     * @param category
     */
    private void loadRelatedList(int questionNo, String category) {
        // The list is replaced by whatever getRandomDatas returns for the question id and
        // category. prepareChoices allows for that result being null or having fewer than two
        // items.
        relatedList = new ArrayList<>();
        //초기화 해줌  -
        relatedList.clear();
        relatedList = ContentsDbManager.getInstance(this).getRandomDatas(questionNo, category);
    }

    /**
     * 해설 텍스트를 얻음
     *
     * @return
     */
    private String getExplainText() {
        // An empty string is returned once mProgressCnt is past the end of mStudyList.
        String ret = "";

        if (mStudyList.size() > mProgressCnt) {

            try {
                // 설명에 붙은 예문 테그 제거해서 보여주도록 함
                String title = StudyExampleHelper.getStudyExampleTitle(mStudyList.get(mProgressCnt));
                // The example title is replaced with "★★". Then only the text before the first '['
                // or ']' is kept, so "meaning [example] more" gives "meaning ".
                String explainStr = mStudyList.get(mProgressCnt).getExplain().replace(title, "★★");

                String[] arrExplain = explainStr.split("[\\[\\]]");
                ret = arrExplain[0];

                // 사자성어는 줄바꿈 추가
                if (mStudyList.get(mProgressCnt).getCategory().contains("사자성어")) {
                    ret += "\n\n";
                }

            } catch (IndexOutOfBoundsException oe) {
                oe.printStackTrace();
            }
        } else {
            ret = "";
        }

        return ret;
    }

    /**
     * 퀴쥬 문제의 갯수를 리턴한다.
     * mStudyList / getMAX_PROBLEM_NUM() 을 리턴합니다
     *
     * @return
     */
    private int getTotalProblemCount() {
        // This returns the smaller of the list size and getMAX_PROBLEM_NUM(), or 0 for a null
        // list. For example, 12 items with a maximum of 10 give 10, and 4 items give 4.
        int count = 0;
        if (mStudyList != null) {
            if (mStudyList.size() < getMAX_PROBLEM_NUM()) {
                count = mStudyList.size();
            } else {
                count = getMAX_PROBLEM_NUM();
            }
        }
        return count;
    }

    /**
     * retur :  mProgressCnt < getTotalProblemCount() : true,  mProgressCnt >= getTotalProblemCount() : false
     */
    private boolean hasNextProblem() {
        return mProgressCnt < getTotalProblemCount() ? true : false;
    }


    /**
     * 선택지 만들기 등
     */
    private void prepareChoices() {
        // choiceList must already exist; loadStudyList creates it before the first call.
        if (hasNextProblem()) { // 다음 문제가 있는 경우
            choiceList.clear();
            BravolorModel data = mStudyList.get(mProgressCnt);
            // 연관리스트
            loadRelatedList(data.getId(), data.getCategory());
            //정답 넣기
            choiceList.add(new BravolorModel(mStudyList.get(mProgressCnt)));
            //연관리스트2개 넣기
            if (relatedList != null && relatedList.size() > 1) {
                choiceList.add(new BravolorModel(relatedList.get(0)));
                choiceList.add(new BravolorModel(relatedList.get(1)));
            }

            // Shuffling with a time-based seed puts the correct answer in a varying position.
            long seed = System.nanoTime();
            Collections.shuffle(choiceList, new Random(seed));
        }
    }

    /**
     * 다음 문제를 보여주거나, 문제가 없으면 결과 화면으로 이동
     */
    private void updateUi() {

        // The body touches views, so it runs on the UI thread whether it is called from onCreate's
        // path or from nextRunnable.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasNextProblem()) { //다음문제 풀 문제가 존재하는 경우

                    // 진행도 세팅
                    String progText = String.valueOf(mProgressCnt + 1) + "/" + String.valueOf(getTotalProblemCount());
                    progressText.setText(progText);

                    explainText.setText(getExplainText());
                    explainScroll.scrollTo(0, 0);
                    answerText.setVisibility(View.INVISIBLE);

                    // Each question gets a fresh adapter over the just-rebuilt choiceList; this
                    // also replaces the static reference used by ItemClickListener.
                    adapter = new CommonsenseAnswerAdapter(BravolorStudyActivity.this, choiceList);
                    recyclerView.setAdapter(adapter);
                    adapter.refresh();

                } else { // 더이상 문제가 없을경우
                    // The result screen receives the correct count and the capped total, and this
                    // screen closes.
                    BravolorStudyResultActivity.startActivity(BravolorStudyActivity.this, mCorrectCnt, getTotalProblemCount());

                    finish();
                }
            }
        });
    }

    /**
     * 스터디 리스트를 불러온다.
     */
    private void loadStudyList() {
        try {
            // "redo" fills the static mStudyList through getInCorrectList. Other modes copy each
            // item of BravolorMainActivity.mStudyList. Any exception calls finish(), but
            // onCreate still runs the remaining setup.
            if (getDispalyMode().equals("redo")) {
                // The redo branch relies on mStudyList still holding the list from a previous run.
                ContentsDbManager.getInstance(this).getInCorrectList(mStudyList);
                FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_RETRY_STUDY");
            } else {
                mStudyList = new ArrayList<>();
                //초기화 해줌  -
                mStudyList.clear();
                for (int i = 0; i < BravolorMainActivity.mStudyList.size(); i++) {
                    mStudyList.add(new BravolorModel(BravolorMainActivity.mStudyList.get(i)));
                }
                FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_STUDY");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        // choiceList is always recreated here, even when loading failed, because initViews hands
        // it to the adapter.
        choiceList = new ArrayList<>();
        if (mStudyList != null) {
            prepareChoices(); // 선택지 만들기등
        }
    }

    /**
     * The Handlers are created on the thread running onCreate, so both answerHandler's callback
     * and nextRunnable run on the main thread.
     */
    private void initHandlers() {
        // 딜레이 핸들러
        delayHandler = new Handler();
        nextRunnable = new Runnable() {
            @Override
            public void run() {
                //다음문제로
                mProgressCnt++;
                prepareChoices(); // 선택지 만들기등
                updateUi();
            }
        };

        // 정답 체크 핸들러
        answerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The position comes from the Bundle built in ItemClickListener.onClick.
                int itemPos = (Integer) msg.getData().get("item_position");

                if (choiceList.get(itemPos).getId() == mStudyList.get(mProgressCnt).getId()) {
                    //알맞은 정답이면
                    answerText.setText(RManager.getText(BravolorStudyActivity.this, "fassdk_common_correct_answer"));
                    answerText.setTextColor(getColorByName("fassdk_bravolor_correct_answer"));

                } else {
                    //오답
                    answerText.setText(RManager.getText(BravolorStudyActivity.this, "fassdk_common_wrong_answer"));
                    answerText.setTextColor(getColorByName("fassdk_bravolor_wrong_answer"));
                }
                answerText.setVisibility(View.VISIBLE);
                // After 1000 ms, nextRunnable moves to the next question; onDestroy removes this
                // callback if the screen closes first.
                delayHandler.postDelayed(nextRunnable, 1000);
                return false;
            }
        });
    }

    private void initViews() {
        setToolbarBackground("fassdk_bravolor_bottom_navigation_bg");
        progressText = findViewById(RManager.getID(this, "tv_common_study_progress"));
        progressText.setVisibility(View.VISIBLE);
        //진행 상황 텍스트
        String progTxt = String.valueOf(mProgressCnt + 1) + "/" + String.valueOf(getTotalProblemCount());
        progressText.setText(progTxt);

        //해설 스크롤
        explainScroll = findViewById(RManager.getID(this, "sv_bravolor_study_explain"));

        explainText = findViewById(RManager.getID(this, "tv_bravolor_study_explain"));
        explainText.setText(getExplainText());

        answerText = findViewById(RManager.getID(this, "tv_bravolor_study_answer"));
        answerText.setVisibility(View.INVISIBLE);

        //리사이클러뷰 세팅
        recyclerView = findViewById(RManager.getID(this, "rv_bravolor_study"));
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built over the choices that loadStudyList already prepared.
        adapter = new CommonsenseAnswerAdapter(this, choiceList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 스터디 액티비티 실행
     *
     * @param context
     * @param displayMode
     */

    public static void startActivity(Context context, @Nullable String displayMode) {
        Intent intent = new Intent(context, BravolorStudyActivity.class);
        // Passing "redo" makes loadStudyList load the incorrect-answer list instead of copying
        // BravolorMainActivity.mStudyList.
        intent.putExtra("display_mode", displayMode);
        context.startActivity(intent);
    }

    @Override
    public void inflateView() {
        super.inflateView();
        // The quiz layout is placed into the base class's ViewStub, which must happen before
        // initViews looks up its views.
        vs_common.setLayoutResource(RManager.getLayoutID(this, "fassdk_bravolor_activity_study"));
        // inflate the stub view
        vs_common.inflate();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDisplayMode();
        initValue();
        // The order matters: loadStudyList must fill mStudyList and choiceList before initViews
        // reads them for the explanation and the adapter.
        loadStudyList();
        initViews();
        initHandlers();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // This stops a scheduled move to the next question from running after the screen closes.
        delayHandler.removeCallbacks(nextRunnable);
        // The static fields are cleared only while they still point at this instance's own
        // RecyclerView. If another instance has since stored its own views there, they are left
        // alone.
        if (recyclerView == findViewById(RManager.getID(this, "rv_bravolor_study"))) {
            // A pending answer would post nextRunnable again, which needs recyclerView.
            answerHandler.removeCallbacksAndMessages(null);
            recyclerView = null;
            adapter = null;
        }
        super.onDestroy();

        // mStudyRefreshHandler gets an empty message with what set to 0 whenever the handler is
        // set.
        if (CommonMainActivity.mStudyRefreshHandler != null) {
            CommonMainActivity.mStudyRefreshHandler.sendEmptyMessage(0);
        }
    }
}
