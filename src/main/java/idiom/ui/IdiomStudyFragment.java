/*
 * Runs one multiple-choice idiom quiz inside IdiomStudyActivity, which holds the progress and
 * correct-answer counters. onCreateView loads the questions, prepares the options for the current
 * question, binds the views and shows that question. Tapping an option goes to the static
 * StudyItemClickListener, which records the answer through ContentDataManager and posts a Message
 * to messageHandler. That handler colours the screen as right or wrong. One second later,
 * progressRunnable increments the progress count, prepares options again and either rebinds the
 * next question or opens the result screen. Because the listener is static, the question list,
 * options, recycler view, adapter, handler and context are shared through static fields that this
 * instance sets and clears.
 */
package idiom.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomStudyActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomStudyResultActivity;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import adapter.OptionListAdapter;
import adapter.StudyListAdapter;
import decoration.ExampleItemDecoration;
import data.ContentDataManager;
import data.IdiomPreferences;

/**
 * 학습(문제 풀이) 화면 프래그먼트입니다.
 */
public class IdiomStudyFragment extends Fragment {

    public static Context mContext; // 현재 참조하고 있는 컨텍스트

    public static ArrayList<IdiomModel> mStudyList; // 학습할 문제 리스트
    /**
     * Static so that StudyItemClickListener can read it. It holds the correct answer plus up to
     * two random options, shuffled, and is rebuilt for each question.
     */
    private static ArrayList<IdiomModel> optionList; // 3칸짜리 보기
    private ArrayList<IdiomModel> randomOptions; // 랜덤 보기

    /**
     * Each option the user taps is appended here, one entry per answered question.
     */
    public static ArrayList<IdiomModel> mSelectedList;
    public static ArrayList<Integer> mStudyTypeList; // 문제풀이 화면에서 뜻풀이(0), 한자(1), 한글(2) 중 어떤 것을 선택했는지 저장해두는 리스트

    private RelativeLayout rootLayout;
    private static RecyclerView studyRecyclerView;
    private static StudyListAdapter studyAdapter;
    private TextView explainView;
    private TextView answerView;
    private ImageView correctIcon;
    private TextView optionView;
    private ExampleItemDecoration itemDecoration; // 아이템 별 (왼)오른쪽 간격
    public static final int LINE_BREAK_NUM = 6; // 줄 바꿈의 기준 (글자 수)
    private int studyType = 0; // 문제 타입(뜻풀이/한자/한글/전체)
    /**
     * Holds 0 for explanation, 1 for hanja or 2 for Korean. Set by pickQuestionType and read by
     * bindList, updateExampleToggle and loadRandomOptions.
     */
    private int questionType = 0; // 문제 풀이 화면 타입
    /**
     * Static so the static click listener can post the tap result to it.
     */
    private static Handler messageHandler;
    private Handler progressHandler;
    private Runnable progressRunnable;
    public static final int DELAY_MILLIS_NEXT_PROGRESS = 1000;

    private boolean isStudyActivity() {
        return (getContext() instanceof IdiomStudyActivity);
    }

    /**
     * 문제풀이 화면 프래그먼트를 생성하는 메소드입니다.
     *
     * @return 문제풀이 화면 프래그먼트
     */
    public static IdiomStudyFragment newInstance(int num) {
        IdiomStudyFragment studyFragment = new IdiomStudyFragment();
        Bundle args = new Bundle();
        args.putInt("STUDY_TYPE", num);
        studyFragment.setArguments(args);
        return studyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with container.getContext(), so a non-null container is required.
        View rootView = LayoutInflater.from(container.getContext()).inflate(RManager.getLayoutID(getContext(), "fassdk_common_fragment_study"), container, false);

        // Everything after this point casts the context to IdiomStudyActivity. In any other host,
        // an unbound layout is returned.
        if (!isStudyActivity()) {
            return rootView;
        }

        // 글꼴 적용
        GraphicsUtil.setTypepace(rootView);

        mContext = getContext();
        mSelectedList = new ArrayList<>();
        mSelectedList.clear();
        mStudyTypeList = new ArrayList<>();
        mStudyTypeList.clear();

        readArguments();
        loadStudyList(); // 풀이 순서에 따라 보기 등을 배치
        // An empty or missing question list ends the activity before any view that indexes into
        // the list is bound.
        if (mStudyList == null || mStudyList.isEmpty()) {
            getActivity().finish();
            return rootView;
        }
        bindViews(rootView);
        createItemDecoration(); // 아이템 간의 여백 만들기
        bindList(); // 레이아웃 별로 리스트를 출력하는 메소드 (optionList 로 뜻풀이 / 한자 / 음성을 설정하고 어댑터 연결)
        updateExampleToggle();
        setupHandlers();  // 클릭 후 정답입니다. 넘어가기 위한 핸들러 설정

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Prevents a pending advance from running against a destroyed fragment.
        if (progressHandler != null) progressHandler.removeCallbacks(progressRunnable);
        // The statics are cleared only while the shared recycler view still belongs to this
        // fragment's view tree, so a newer instance that has already replaced them is left alone.
        if (rootLayout != null && studyRecyclerView != null && studyRecyclerView.getRootView() == rootLayout.getRootView()) {
            mContext = null;
            studyRecyclerView = null;
            studyAdapter = null;
            messageHandler = null;
        }
        super.onDestroy();
        // After teardown, the main screen is told to refresh by sending empty message 0.
        if (CommonMainActivity.mStudyRefreshHandler != null) {
            CommonMainActivity.mStudyRefreshHandler.sendEmptyMessage(0);
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            studyType = getArguments().getInt("STUDY_TYPE", 0);
        }
    }

    /**
     * 학습 리스트와 문제 순서 리스트를 불러옵니다.
     * 반복하기로 실행된 경우에는 틀린 문제 리스트를 studyList 에 넣습니다.
     */
    private void loadStudyList() {
        // In redo mode, the current static mStudyList is handed to getInCorrectList and is not
        // reallocated in this branch.
        if (getContext() != null && (((IdiomStudyActivity) getContext()).getDispalyMode().equals("redo"))) { // 반복하기에서 불러옵니다.

            ContentDataManager.getInstance(getContext()).getInCorrectList(mStudyList);

            FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_RETRY_STUDY");

        } else {
            try {
                mStudyList = new ArrayList<>();
                mStudyList.clear();

                // Each question is copied with the IdiomModel copy constructor. If
                // IdiomMainActivity.mStudyList is null, the exception is caught and mStudyList
                // stays empty, so onCreateView then finishes the activity.
                for (int i = 0; i < IdiomMainActivity.mStudyList.size(); i++) {
                    mStudyList.add(new IdiomModel(IdiomMainActivity.mStudyList.get(i)));
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }

        optionList = new ArrayList<>();

        if (mStudyList != null) {

            // 현재 문제에 대한 보기를 만듭니다.
            prepareOptions();
        }
    }

    /**
     * 리스트 뷰를 설정하고 리스트 뷰에 데이터를 연결합니다. questionType 에 따라 뜻풀이, 한자 또는 한글을 문제로 보여줍니다.
     */
    private void bindList() {
        // Removing the decoration before adding it stops item spacing from stacking up when
        // bindList runs again for each question.
        studyRecyclerView.removeItemDecoration(itemDecoration);
        studyRecyclerView.addItemDecoration(itemDecoration);

        rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_idiom_main_color")));

        studyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 해당하는 progressCnt 의 문제
        IdiomModel _tempModel = mStudyList.get(((IdiomStudyActivity) getContext()).getProgressCnt());

        ((IdiomStudyActivity) getContext()).setToolbarBackground("fassdk_idiom_main_color");

        // Hanja and Korean prompts are split into lines and shown at 48sp. Explanation prompts are
        // shown unsplit at 24sp. A new adapter is created each time, so option colours and alpha
        // start fresh.
        switch (questionType) {
            case 1: // 한자로 문제 풀기
                studyAdapter = new OptionListAdapter(getContext(), optionList, 1);

                explainView.setText(splitLineBreak(_tempModel.getIdiom(), _tempModel.getLineBreak()));
                explainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);

                break;
            case 2: // 한글로 문제 풀기
                studyAdapter = new OptionListAdapter(getContext(), optionList, 2);

                explainView.setText(splitLineBreak(_tempModel.getSound(), _tempModel.getLineBreak()));
                explainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
                break;

            case 0: // 뜻풀이로 문제 풀기
                studyAdapter = new OptionListAdapter(getContext(), optionList, 0);
                explainView.setText(_tempModel.getExplain());
                explainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                break;

        }
        studyRecyclerView.setAdapter(studyAdapter);

    }

    /**
     * 리스트 뷰 레이아웃을 다시 설정하고 새로 그리도록 요청합니다.
     */
    private void refreshLayout() {
        // Setting the same LayoutParams again, then requesting layout, forces the list to measure
        // again after the option text has changed.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) studyRecyclerView.getLayoutParams();
        studyRecyclerView.setLayoutParams(relativeParams);
        studyRecyclerView.requestLayout();

    }

    private void setupHandlers() {
        progressHandler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                ((IdiomStudyActivity) getContext()).setProgressCnt(((IdiomStudyActivity) getContext()).getProgressCnt() + 1);
                prepareOptions();
                advanceOrFinish();
            }
        };

        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // This comparison runs before progressRunnable increments the count, so
                // progressCnt still points at the answered question.
                int position = (int) msg.getData().get("item_position");

                if ((optionList.get(position).getId() == mStudyList.get(((IdiomStudyActivity) getContext()).getProgressCnt()).getId())) {

                    rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_common_correct_bg")));

                    ((IdiomStudyActivity) getContext()).setToolbarBackground("fassdk_common_correct_bg");

                    answerView.setText(RManager.getText(getContext(), "fassdk_common_correct_answer"));
                    answerView.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_idiom_correct_answer")));

                    // The check icon is shown only for a correct answer. A wrong answer leaves it
                    // hidden.
                    correctIcon.setVisibility(View.VISIBLE);
                } else {

                    rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_common_wrong_bg")));

                    ((IdiomStudyActivity) getContext()).setToolbarBackground("fassdk_common_wrong_bg");

                    answerView.setText(RManager.getText(getContext(), "fassdk_common_wrong_answer"));
                    answerView.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_idiom_wrong_answer")));
                }

                answerView.setVisibility(View.VISIBLE);

                // The feedback stays on screen for DELAY_MILLIS_NEXT_PROGRESS (1000 ms) before
                // moving on. Returning false lets the Handler's own handleMessage run as well.
                progressHandler.postDelayed(progressRunnable, DELAY_MILLIS_NEXT_PROGRESS);
                return false;
            }
        });
    }

    /**
     * 뜻풀이 문제에서만 한글 보기/숨기기 버튼을 표시합니다.
     */
    private void updateExampleToggle() {
        // The toggle label shows the opposite of the saved preference: "hide" while sounds are
        // shown, "show" otherwise. INVISIBLE keeps the view's space in the layout.
        if (questionType == 0) {
            optionView.setVisibility(View.VISIBLE);
            if (IdiomPreferences.getInstance(getContext()).isShowExampleSound()) {
                optionView.setText(RManager.getText(getContext(), "fassdk_idiom_hide_korean"));
            } else {
                optionView.setText(RManager.getText(getContext(), "fassdk_idiom_show_korean"));
            }

        } else {
            optionView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 아이템 간의 왼쪽, 오른쪽 여백을 만듭니다.
     */
    private void createItemDecoration() {
        itemDecoration = new ExampleItemDecoration((int) getContext().getResources().getDimension(RManager.getDimenID(getContext(), "fassdk_common_list_example_margin")));
    }

    /**
     * 이번 문제의 풀이 타입(뜻풀이, 한자, 한글 중 하나)을 정하고 그 정보를 저장해둡니다.
     */
    private void pickQuestionType() {

        // Type 3 draws a fresh random type from 0 to 2 for every question. Any other value is used
        // unchanged for all questions.
        if (studyType == 3) { // 모든 선택지 (studyType 은 getArguments 로 결정한 값)
            questionType = new Random().nextInt(3);
        } else {
            questionType = studyType;
        }

        // One entry is added on every call, including the call made after the last question, when
        // prepareOptions then returns early.
        mStudyTypeList.add(questionType);
    }

    private void bindViews(final View rootView) {

        // The label is 1-based. For example, progressCnt 0 with 10 problems gives "1/10".
        final String progress = (((IdiomStudyActivity) getContext()).getProgressCnt() + 1) + "/" + (String.valueOf(countProblems()));
        ((IdiomStudyActivity) getContext()).setProgress(progress);


        rootLayout = rootView.findViewById(RManager.getID(getContext(), "rl_common_study_parent"));
        explainView = rootView.findViewById(RManager.getID(getContext(), "tv_common_study_explain")); // 뜻풀이, 한자 또는 한글 문제를 출력하는 뷰
        explainView.setMovementMethod(new ScrollingMovementMethod());

        correctIcon = rootView.findViewById(RManager.getID(getContext(), "iv_common_study_correct"));
        optionView = rootView.findViewById(RManager.getID(getContext(), "tv_idiom_option"));

        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the shared preference, then updates the toggle label, redraws the options
                // and relayouts the list so their height can change.
                if (IdiomPreferences.getInstance(getContext()).isShowExampleSound()) {
                    IdiomPreferences.getInstance(getContext()).setIsShowExampleSound(false);

                } else {
                    IdiomPreferences.getInstance(getContext()).setIsShowExampleSound(true);
                }

                updateExampleToggle();
                studyAdapter.refresh();
                refreshLayout();
            }
        });

        answerView = rootView.findViewById(RManager.getID(getContext(), "tv_common_study_answer"));
        answerView.setVisibility(View.INVISIBLE);


        // 보기 리스트
        studyRecyclerView = rootView.findViewById(RManager.getID(getContext(), "rv_common_study"));
        studyRecyclerView.setHasFixedSize(true);
    }

    // 보기 클릭 처리
    public static class StudyItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The adapter's clickable flag makes a fast second tap do nothing until the adapter
            // allows clicks again.
            if (!studyAdapter.isClickable()) {
                return;
            }

            studyAdapter.setClickable(false);
            // optionList 에서 클릭한 것의 position 을 뽑아냅니다.
            int position = studyRecyclerView.getChildAdapterPosition(v);

            StudyListAdapter.ViewHolder viewHolder = (StudyListAdapter.ViewHolder) studyRecyclerView.getChildViewHolder(v);

            Bundle bundle = new Bundle();
            bundle.putInt("item_position", position);

            Message msg = new Message();
            msg.setData(bundle);

            mSelectedList.add(optionList.get(position));

            final int childCount = studyRecyclerView.getChildCount();

            // Child index i is paired with optionList index i. This relies on every option being
            // laid out as a child in adapter order. The correct option gets the correct colour,
            // and all others are dimmed to 30% alpha.
            for (int i = 0; i < childCount; i++) {
                final StudyListAdapter.ViewHolder childViewHolder = (StudyListAdapter.ViewHolder) studyRecyclerView.getChildViewHolder(studyRecyclerView.getChildAt(i));
                if ((optionList.get(i).getId() == mStudyList.get(((IdiomStudyActivity) mContext).getProgressCnt()).getId())) { // 정답 보기
                    childViewHolder.tv_common_study_example.setTextColor(ContextCompat.getColor(mContext, RManager.getColorID(mContext, "fassdk_common_correct_example")));

                } else {
                    childViewHolder.cv_common_study_example.setAlpha(0.3f);
                }
            }

            // The outcome is saved per question id. A wrong pick also gets the wrong colour on its
            // own text, and only a right pick raises the activity's correct count.
            if (optionList.get(position).getId() != mStudyList.get(((IdiomStudyActivity) mContext).getProgressCnt()).getId()) {
                viewHolder.tv_common_study_example.setTextColor(ContextCompat.getColor(mContext, RManager.getColorID(mContext, "fassdk_common_wrong_example")));

                ContentDataManager.getInstance(mContext).setStudy(mStudyList.get(((IdiomStudyActivity) mContext).getProgressCnt()).getId(), false); // 틀렸을 경우 db 에 표시
            } else { // 맞았을 경우 db 에 표시
                ((IdiomStudyActivity) mContext).setCorrectCnt(((IdiomStudyActivity) mContext).getCorrectCnt() + 1);

                ContentDataManager.getInstance(mContext).setStudy(mStudyList.get(((IdiomStudyActivity) mContext).getProgressCnt()).getId(), true);
            }

            // The message carries only the tapped position. messageHandler repeats the id
            // comparison to choose the feedback.
            messageHandler.sendMessage(msg);
        }
    }

    /* optionList 는 화면에 '지문' 아래에 출력될 보기를 결정합니다. */

    // 보기를 랜덤으로 추출
    private void loadRandomOptions(int id, int soundLength) {
        randomOptions = new ArrayList<>();
        randomOptions.clear();

        // Explanation questions ask only for random options excluding the id. Hanja and Korean
        // questions also pass the length of the answer's sound.
        if (questionType == 0) { // 랜덤으로 보기 뽑아옴
            randomOptions = ContentDataManager.getInstance(getContext()).getRandomDatas(id);
        } else {
            randomOptions = ContentDataManager.getInstance(getContext()).getRandomDatas(id, soundLength);
        }

    }

    /**
     * 저장된 문제 개수를 반환하는 메소드입니다.
     * 문제 개수가 최대 문제 개수보다 작으면 저장된 문제 개수를 반환하고
     * 최대 문제 개수보다 크다면 최대 문제 개수를 반환합니다.
     *
     * @return 문제 개수
     */
    private int countProblems() {
        int countProblems = 0;

        if (mStudyList != null) {
            // Returns the smaller of the list size and the activity's maximum. For example, 25
            // questions with a maximum of 10 gives 10, and a null list gives 0.
            countProblems = mStudyList.size() < ((IdiomStudyActivity) getContext()).getMAX_PROBLEM_NUM() ? mStudyList.size() : ((IdiomStudyActivity) getContext()).getMAX_PROBLEM_NUM();
        }

        return countProblems;
    }

    /**
     * 줄 바꿈 위치가 주어지면 그 위치에서, 아니면 LINE_BREAK_NUM 글자를 넘는 경우 그 위치에서 다음 줄로 넘깁니다.
     *
     * @param text          줄 바꿈할 텍스트
     * @param lineBreakSize 줄 바꿈이 시작되어야 할 위치 (0 이하면 LINE_BREAK_NUM 기준)
     * @return 줄 바꿈한 텍스트
     */
    private String splitLineBreak(String text, int lineBreakSize) {

        int textLength = text.length();
        String result;

        // lineBreakSize must not exceed the text length, or substring throws. With lineBreakSize 4
        // and 8 characters, the result is characters 0 to 3, a newline, then 4 to 7. With
        // lineBreakSize 0 and 8 characters, the split falls after character 6. Text of 6
        // characters or fewer is returned as is.
        if (lineBreakSize > 0) {

            // 지정된 위치에서 줄 바꿈
            result = text.substring(0, lineBreakSize) + "\n" + text.substring(lineBreakSize, textLength);

        } else {
            // 기준 글자 수를 넘으면 줄 바꿈
            if (textLength > LINE_BREAK_NUM) {
                result = text.substring(0, LINE_BREAK_NUM) + "\n" + text.substring(LINE_BREAK_NUM, textLength);
            } else {
                result = text;
            }
        }

        return result;
    }

    /**
     * 보기 리스트를 만듭니다.
     * 실제 정답이 담긴 model 하나와 랜덤 보기 2개를 리스트에 추가하고 섞습니다.
     */
    private void prepareOptions() {
        // Runs before the bounds check, so the question type is chosen even when no question
        // remains.
        pickQuestionType();

        if (!hasNextProblem()) {
            return;
        }

        optionList.clear();
        IdiomModel idiomModel = mStudyList.get(((IdiomStudyActivity) getContext()).getProgressCnt());

        // 랜덤 보기 설정하기
        loadRandomOptions(idiomModel.getId(), idiomModel.getSound().length());

        optionList.add(new IdiomModel(mStudyList.get(((IdiomStudyActivity) getContext()).getProgressCnt())));

        // The two random options are added only when at least two came back. Otherwise the list
        // holds just the correct answer.
        if (randomOptions != null && randomOptions.size() > 1) {
            optionList.add(new IdiomModel(randomOptions.get(0)));
            optionList.add(new IdiomModel(randomOptions.get(1)));
        }

        long seed = System.nanoTime();

        Collections.shuffle(optionList, new Random(seed)); // 삼지선다 섞어줌.
    }

    private boolean hasNextProblem() {
        // progressCnt is 0-based, so with 10 problems, questions 0 to 9 remain and 10 means the
        // quiz is over.
        return ((IdiomStudyActivity) getContext()).getProgressCnt() < countProblems();
    }

    private void advanceOrFinish() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. It either resets the feedback views and rebinds the next
                // question, or passes the correct count, the total and studyType to the result
                // screen and finishes the activity.
                if (hasNextProblem()) {
                    final String progress = (((IdiomStudyActivity) getContext()).getProgressCnt() + 1) + "/" + (String.valueOf(countProblems()));
                    ((IdiomStudyActivity) getContext()).setProgress(progress);
                    // The prompt view scrolls, so it is reset to the top for the new question.
                    explainView.scrollTo(0, 0);
                    answerView.setVisibility(View.INVISIBLE);
                    correctIcon.setVisibility(View.INVISIBLE);
                    bindList();
                    updateExampleToggle();

                    // 보기 새로고침
                    studyAdapter.refresh();
                } else {
                    IdiomStudyResultActivity.startActivity(getContext(), ((IdiomStudyActivity) getContext()).getCorrectCnt(), countProblems(), studyType);
                    getActivity().finish();
                }
            }
        });
    }
}
