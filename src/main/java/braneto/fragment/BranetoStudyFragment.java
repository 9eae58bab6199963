/*
 * Runs a multiple-choice quiz one question at a time inside BranetoStudyActivity. loadStudyList
 * builds the questions and a shuffled pool of wrong choices that excludes them; prepareChoices
 * puts the current question and two or three pool entries into studyItems and shuffles them. A tap
 * reaches the static AnswerClickListener, which scores it in the activity and the repository, then
 * messages answerHandler to color the screen. One second later nextRunnable raises the progress
 * count and either shows the next question or opens the result screen.
 */
package braneto.fragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoStudyActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoStudyResultActivity;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import adapter.ChunjamunBaseAdapter;
import adapter.ChunjamunGridAdapter;
import adapter.ChunjamunListAdapter;
import data.ChunjamunRepository;
import decoration.ExampleItemDecoration;
import decoration.GridSpacingDecoration;

/**
 * Multiple-choice quiz page hosted by BranetoStudyActivity, which holds the progress and correct
 * counts. The static fields let the static AnswerClickListener reach the current list, adapter and
 * handler. Each new view overwrites them.
 */
public class BranetoStudyFragment extends Fragment {

    /**
     * Grid columns in display mode 1, so its four choices form two rows of two.
     */
    public final static int SAPN_COUNT = 2;
    /**
     * Time the correct or wrong feedback stays on screen before the next question.
     */
    public final static int DELAY_MILLIS_NEXT_PROGRESS = 1000;
    /**
     * Static so the static AnswerClickListener can reach it; the last created view overwrites it.
     */
    private static RecyclerView recyclerView;
    private static ChunjamunBaseAdapter adapter;
    public static Context mContext;

    private RelativeLayout rootLayout;
    private TextView explainView;
    private TextView answerView;
    private ImageView correctImage;

    /**
     * 0 shows the hanja, 1 shows means and sound, 2 picks one of these at random per question.
     */
    private int studyType = 0;
    /**
     * 0 gives three choices in a list, 1 gives four choices in a grid.
     */
    private int displayMode = 0;
    /**
     * Pool of wrong choices; question k takes entries 3k, 3k+1 and, in mode 1, 3k+2.
     */
    private ArrayList<BranetoModel> choices;
    public static ArrayList<BranetoModel> mStudyList;
    /**
     * Current question's choices, shared with the adapter and the click listener; cleared and
     * refilled for each question.
     */
    private static ArrayList<BranetoModel> studyItems;
    private Handler handler;
    private Runnable nextRunnable;
    private static Handler answerHandler;
    private GridSpacingDecoration gridDecoration;
    private ExampleItemDecoration listDecoration;

    private boolean isStudyActivity() {
        return getContext() instanceof BranetoStudyActivity;
    }

    public static BranetoStudyFragment newInstance(int study_type) {
        Bundle args = new Bundle();
        args.putInt("STUDY_TYPE", study_type);
        BranetoStudyFragment f = new BranetoStudyFragment();
        f.setArguments(args);
        return f;
    }

    private void bindViews(View view) {
        // The progress count is 0-based, so 0 done out of 10 problems shows "1/10".
        int problemCount = ((BranetoStudyActivity)getContext()).getProgressCnt() + 1;
        String progress = problemCount + "/" + String.valueOf(getProblemCount());
        ((BranetoStudyActivity) getContext()).setProgress(progress);

        rootLayout = (RelativeLayout)view.findViewById(RManager.getID(getContext(), "rl_common_study_parent"));

        explainView = (TextView)view.findViewById(RManager.getID(getContext(), "tv_common_study_explain"));
        explainView.setMovementMethod(new ScrollingMovementMethod());

        correctImage = (ImageView)view.findViewById(RManager.getID(getContext(), "iv_common_study_correct"));

        answerView = (TextView)view.findViewById(RManager.getID(getContext(), "tv_common_study_answer"));
        answerView.setVisibility(View.INVISIBLE);

        recyclerView = (RecyclerView) view.findViewById(RManager.getID(getContext(), "rv_common_study"));
        recyclerView.setHasFixedSize(true);
    }

    private void readStudyType() {
        if(getArguments() != null) {
            int study_type = getArguments().getInt("STUDY_TYPE", 0);
            studyType = study_type;
        }
    }

    /**
     * Smaller of the list size and the activity's maximum, e.g. 7 items with a maximum of 10 gives
     * 7; a null list gives 0.
     */
    private int getProblemCount() {
        int problemCount = 0;
        if(mStudyList != null) {
            if (mStudyList.size() < ((BranetoStudyActivity)getContext()).getMAX_PROBLEM_NUM()) {
                problemCount = mStudyList.size();
            } else {
                problemCount = ((BranetoStudyActivity)getContext()).getMAX_PROBLEM_NUM();
            }
        }
        return problemCount;
    }

    /**
     * True while the 0-based progress count is below the total; with 7 problems, a count of 7 ends
     * the quiz.
     */
    private boolean hasNextProblem() {
        if(((BranetoStudyActivity)getContext()).getProgressCnt() < getProblemCount()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The mode is chosen first because it decides between three and four choices.
     */
    private void prepareChoices() {
        chooseDisplayMode();
        if(hasNextProblem()) {
            studyItems.clear();
            studyItems.add(new BranetoModel(mStudyList.get(((BranetoStudyActivity)getContext()).getProgressCnt())));
            // The offset is progress times three in either mode, so each question owns three pool
            // entries even when only two are used; progress 1 uses entries 3 and 4, plus 5 in mode
            // 1.
            studyItems.add(new BranetoModel(choices.get(((BranetoStudyActivity)getContext()).getProgressCnt()*3)));
            studyItems.add(new BranetoModel(choices.get(((BranetoStudyActivity)getContext()).getProgressCnt()*3 + 1)));
            if (displayMode == 1) {
                studyItems.add(new BranetoModel(choices.get(((BranetoStudyActivity)getContext()).getProgressCnt()*3 + 2)));
            }

            // Shuffled so the correct answer's position varies; it is later found by id, not by
            // position.
            long seed = System.nanoTime();
            Collections.shuffle(studyItems, new Random(seed));
        }
    }

    private void showNextOrResult() {
        // Runs the screen update on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(hasNextProblem()) {
                    int problemCount = ((BranetoStudyActivity)getContext()).getProgressCnt() + 1;
                    String progress = problemCount + "/" + String.valueOf(getProblemCount());
                    ((BranetoStudyActivity)getContext()).setProgress(progress);

                    explainView.scrollTo(0, 0);
                    answerView.setVisibility(View.INVISIBLE);
                    correctImage.setVisibility(View.INVISIBLE);
                    // A new adapter is built each time because the mode, and with it list or grid,
                    // may differ per question.
                    setupAdapter();
                    adapter.refresh();
                } else {
                    // Passes the correct count, total and study type to the result screen, then
                    // closes the quiz activity.
                    BranetoStudyResultActivity.startActivity(getContext(), ((BranetoStudyActivity)getContext()).getCorrectCnt(), getProblemCount(), studyType);
                    getActivity().finish();
                }
            }
        });
    }

    private void loadStudyList() {
        // In "redo" mode the repository fills the existing mStudyList; otherwise each item of
        // BranetoMainActivity.mStudyList is copied through the BranetoModel constructor.
        if (getContext() != null && ((BranetoStudyActivity) getContext()).getDispalyMode().equals("redo")) {
            ChunjamunRepository.getInstance(getContext()).getInCorrectList(mStudyList);
            FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_RETRY_STUDY");
        } else {
            mStudyList = new ArrayList<BranetoModel>();
            mStudyList.clear();
            for (int i = 0; i < BranetoMainActivity.mStudyList.size(); i++) {
                mStudyList.add(new BranetoModel(BranetoMainActivity.mStudyList.get(i)));
            }
        }

        choices = new ArrayList<BranetoModel>();
        choices.clear();
        // The repository's full list replaces the empty list made above; removeAll drops entries
        // equal to any question item, so wrong choices do not repeat a question.
        choices = ChunjamunRepository.getInstance(getContext()).getAllData();

        studyItems = new ArrayList<BranetoModel>();
        // With a null question list no choices are prepared and studyItems stays empty.
        if(mStudyList != null) {
            choices.removeAll(mStudyList);

            long seed = System.nanoTime();
            Collections.shuffle(choices, new Random(seed));

            prepareChoices();
        }
    }

    private void setupAdapter() {
        // Both decorations are removed before one is added, so they do not pile up across
        // questions.
        recyclerView.removeItemDecoration(gridDecoration);
        recyclerView.removeItemDecoration(listDecoration);

        //change background color
        rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_braneto_main_color")));
        ((BranetoStudyActivity)getContext()).setToolbarBackground("fassdk_braneto_main_color");

        if(displayMode == 0) {
            //set explain text view
            explainView.setText(mStudyList.get(((BranetoStudyActivity)getContext()).getProgressCnt()).getHanja());
            // Larger text for the single hanja than the 60sp used for means and sound.
            explainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 130);

            // set list view
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(listDecoration);
            adapter = new ChunjamunListAdapter(getContext(), studyItems);
        } else if(displayMode == 1) {
            BranetoModel model = mStudyList.get(((BranetoStudyActivity)getContext()).getProgressCnt());
            String txt = model.getMeans() + " " + model.getSound();
            explainView.setText(txt);
            explainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);

            // set grid view
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SAPN_COUNT));
            recyclerView.addItemDecoration(gridDecoration);
            adapter = new ChunjamunGridAdapter(getContext(), studyItems);
        }
        recyclerView.setAdapter(adapter);
    }

    private void setupHandlers() {

        // Created on the thread running onCreateView; nextRunnable is later posted to it.
        handler = new Handler();
        nextRunnable = new Runnable() {
            @Override
            public void run() {
                ((BranetoStudyActivity)getContext()).setProgressCnt(((BranetoStudyActivity)getContext()).getProgressCnt() + 1);
                prepareChoices();
                showNextOrResult();
            }
        };

        answerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Adapter position of the tapped choice, set by AnswerClickListener.
                int position = (int)msg.getData().get("item_position");

                // Ids are compared because the choices were shuffled.
                if(studyItems.get(position).getId() == mStudyList.get(((BranetoStudyActivity)getContext()).getProgressCnt()).getId()) {
                    //set root layout background
                    rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_common_correct_bg")));
                    ((BranetoStudyActivity)getContext()).setToolbarBackground("fassdk_common_correct_bg");

                    //set answer view and correct image
                    answerView.setText(RManager.getText(getContext(), "fassdk_common_correct_answer"));
                    answerView.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_braneto_correct_answer")));

                    correctImage.setVisibility(View.VISIBLE);
                } else {
                    rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_common_wrong_bg")));
                    ((BranetoStudyActivity)getContext()).setToolbarBackground("fassdk_common_wrong_bg");

                    answerView.setText(RManager.getText(getContext(), "fassdk_common_wrong_answer"));
                    answerView.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_braneto_wrong_answer")));
                }

                answerView.setVisibility(View.VISIBLE);

                handler.postDelayed(nextRunnable, DELAY_MILLIS_NEXT_PROGRESS);

                // Returning false lets the Handler's own handleMessage run too.
                return false;
            }
        });


    }

    private void setupDecorations() {
        // Both decorations use the same margin dimension.
        gridDecoration = new GridSpacingDecoration(SAPN_COUNT, (int)getContext().getResources().getDimension(RManager.getDimenID(getContext(), "fassdk_common_list_example_margin")), false);
        listDecoration = new ExampleItemDecoration((int)getContext().getResources().getDimension(RManager.getDimenID(getContext(), "fassdk_common_list_example_margin")));
    }

    private void chooseDisplayMode() {
        if(studyType == 2) {
            // choose randomly
            Random random = new Random();
            // nextInt(2) yields 0 or 1, drawn again for each question because prepareChoices calls
            // this.
            displayMode = random.nextInt(2);
        } else {
            displayMode = studyType;
        }
    }

    /**
     * Works only through the static fields, so it acts on whichever fragment last created its
     * view.
     */
    public static class AnswerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Blocks further taps until the next question's new adapter is built.
            if(!adapter.isClickable()) {
                return;
            }

            //make unclickable
            adapter.setClickable(false);

            // The tapped choice's adapter position becomes the message data for answerHandler.
            int position = recyclerView.getChildAdapterPosition(v);
            ChunjamunBaseAdapter.BranetoViewHolder holder = (ChunjamunBaseAdapter.BranetoViewHolder)recyclerView.getChildViewHolder(v);


            Bundle bundle = new Bundle();
            bundle.putInt("item_position", position);

            Message msg = new Message();
            msg.setData(bundle);

            //set others to darker
            int childCount = recyclerView.getChildCount();
            // Each child's adapter position is used as its item index.
            for(int i=0; i<childCount; i++) {
                // The correct choice gets the correct text color; every other visible choice fades
                // to 0.3 alpha.
                View view = recyclerView.getChildAt(i);
                ChunjamunBaseAdapter.BranetoViewHolder viewHolder = (ChunjamunBaseAdapter.BranetoViewHolder)recyclerView.getChildViewHolder(view);
                int itemPosition = recyclerView.getChildAdapterPosition(view);

                if(studyItems.get(itemPosition).getId() == mStudyList.get(((BranetoStudyActivity)mContext).getProgressCnt()).getId()) {
                    viewHolder.tv_common_study_example.setTextColor(ContextCompat.getColor(mContext, RManager.getColorID(mContext, "fassdk_common_correct_example")));
                }else {
                    viewHolder.cv_common_study_example.setAlpha(0.3f);
                }
            }

            // A correct tap raises the activity's correct count and marks the item studied; a
            // wrong one colors the tapped text and marks it not studied.
            if(studyItems.get(position).getId() == mStudyList.get(((BranetoStudyActivity)mContext).getProgressCnt()).getId()) {
                ((BranetoStudyActivity)mContext).setCorrectCnt(((BranetoStudyActivity)mContext).getCorrectCnt() + 1);
                ChunjamunRepository.getInstance(mContext).setStudy(mStudyList.get(((BranetoStudyActivity)mContext).getProgressCnt()).getId(), true);     //success to study
            } else {
                holder.tv_common_study_example.setTextColor(ContextCompat.getColor(mContext, RManager.getColorID(mContext, "fassdk_common_wrong_example")));
                ChunjamunRepository.getInstance(mContext).setStudy(mStudyList.get(((BranetoStudyActivity)mContext).getProgressCnt()).getId(), false);   //fail to study
            }

            // Sent after scoring, so answerHandler only colors the screen and schedules the next
            // step.
            answerHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the container's context, so a null container throws here.
        View view = LayoutInflater.from(container.getContext()).inflate(RManager.getLayoutID(getContext(), "fassdk_common_fragment_study"), container, false);

        // Setup happens only inside BranetoStudyActivity. Elsewhere an empty layout is returned.
        if (isStudyActivity()) {
            // Stored for AnswerClickListener, which has no fragment reference.
            mContext = getContext();
            //set study type
            readStudyType();

            // Runs before bindViews, whose progress text needs the list size; setupDecorations
            // runs before setupAdapter, which adds one of the decorations.
            loadStudyList();

            //bind views
            bindViews(view);

            //set adapter for recycler view
            setupDecorations();

            setupAdapter();

            setupHandlers();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // handler is only created when hosted by the study activity
        if (handler != null) {
            // Drops a pending advance so it does not run after the fragment is destroyed.
            handler.removeCallbacks(nextRunnable);
        }
        // Clears the shared fields only when they still point at this fragment's views.
        if (rootLayout != null && recyclerView != null && recyclerView.getRootView() == rootLayout.getRootView()) {
            recyclerView = null;
            adapter = null;
            mContext = null;
            answerHandler = null;
        }
        super.onDestroy();
        if(CommonMainActivity.mStudyRefreshHandler != null) {
            // Sends message 0 to the main activity's refresh handler when one is set.
            CommonMainActivity.mStudyRefreshHandler.sendEmptyMessage(0);
        }
    }
}
