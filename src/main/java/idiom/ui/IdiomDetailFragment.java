/*
 * Shows the detail page for one idiom: its header rows, its explanation with its origin appended,
 * and left and right arrows that ask the host activity to move one item back or forward.
 * onCreateView sets things up in a fixed order. getIntentData runs first. loadIdiomModel then
 * reads the inherited isSearch and mListIndex to pick the idiom. bindViews fills the explanation
 * from that model and assigns the arrow views. setArrowView and bindHeader run only after both are
 * in place. In search mode the idiom comes from the arguments; otherwise it is looked up by list
 * position in ContentDataManager.
 */
package idiom.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.CustomScrollView;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.RManager;

import common.BaseChunjamunFragment;
import data.ContentDataManager;
import data.IdiomHeaderHelper;

public class IdiomDetailFragment extends BaseChunjamunFragment {

    private IdiomModel idiomModel; // 상세 보기 데이터

    private TextView explainView; // 뜻풀이

    private RecyclerView topRecyclerView;
    private RecyclerView topSecondRecyclerView;
    private CustomScrollView scrollView;

    private ImageView arrowLeftView;
    private ImageView arrowRightView;

    public static IdiomDetailFragment newInstance(@Nullable IdiomModel idiomModel, int listSize, int listIndex, boolean isSearch) {
        IdiomDetailFragment fragment = new IdiomDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("idiom_model", idiomModel);
        args.putInt("listSize", listSize);
        args.putInt("listIndex", listIndex);
        args.putBoolean("isSearch", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as the other factory plus the search word under "str_find_word". Only the
     * first isSearch flag is read, so callers must pass at least one.
     */
    public static IdiomDetailFragment newInstance(@Nullable IdiomModel idiomModel, int listSize, int listIndex,String findWord, final boolean... isSearch) {
        IdiomDetailFragment fragment = new IdiomDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("idiom_model", idiomModel);
        args.putInt("listSize", listSize);
        args.putInt("listIndex", listIndex);
        args.putBoolean("isSearch", isSearch[0]);
        args.putString("str_find_word", findWord);
        fragment.setArguments(args);
        return fragment;
    }

    public IdiomModel getIdiomModel() {
        return idiomModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(RManager.getLayoutID(getContext(), "fassdk_idiom_fragment_details"), container, false);

        getIntentData();
        // Must follow getIntentData and precede bindViews, because buildExplainText dereferences
        // idiomModel.
        loadIdiomModel();
        bindViews(rootView);
        // Runs after bindViews, which is where both arrow views are assigned.
        setArrowView(arrowLeftView,arrowRightView);
        bindHeader();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard is needed because the scroll view is set only in bindViews. Re-requesting
        // layout on each resume makes the scroll view measure its content again.
        if (scrollView != null)
            scrollView.requestLayout();
    }

    // 인텐트로 받은 데이터 처리
    private void loadIdiomModel() {
        // In search mode the parcelled model is used as is. Otherwise the list index is turned
        // into a content id, and that id is loaded from ContentDataManager.
        if (isSearch) {
            idiomModel = getArguments().getParcelable("idiom_model");
        } else {
            ContentDataManager contentDataManager = ContentDataManager.getInstance(getActivity());
            int detailPosition = mListIndex;
            idiomModel = contentDataManager.getData(contentDataManager.getIdFromPosition(detailPosition));
        }
    }

    // 상단 헤더 설정
    private void bindHeader() {
        IdiomHeaderHelper.setHeader(getContext(), idiomModel, topRecyclerView, topSecondRecyclerView, null);
    }

    // 뷰 묶기 및 좌우 화살표 클릭 처리
    private void bindViews(View rootView) {
        scrollView = rootView.findViewById(RManager.getID(getContext(), "sv_idiom_details"));
        arrowLeftView = rootView.findViewById(RManager.getID(getContext(), "iv_idiom_details_arrow_left"));
        arrowLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation works only inside IdiomDetailsActivity. The index passed is one below
                // or above this page's index, and no range check is made here.
                if(getActivity() instanceof IdiomDetailsActivity){
                    ((IdiomDetailsActivity)getActivity()).moveItem(mListIndex-1);
                }
            }
        });
        arrowRightView = rootView.findViewById(RManager.getID(getContext(), "iv_idiom_details_arrow_right"));
        arrowRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof IdiomDetailsActivity){
                    ((IdiomDetailsActivity)getActivity()).moveItem(mListIndex+1);
                }
            }
        });

        topRecyclerView = rootView.findViewById(RManager.getID(getContext(), "rv_idiom_details_top"));
        topSecondRecyclerView = rootView.findViewById(RManager.getID(getContext(), "rv_idiom_details_top_second"));
        explainView = rootView.findViewById(RManager.getID(getContext(), "tv_idiom_details_explain"));

        // With a non-empty search word, the explanation is set through TextHelper.findText so that
        // occurrences of the word are highlighted in the given colour.
        if (!TextUtils.isEmpty(mFindStr)) {
            TextHelper.findText(explainView, buildExplainText(), mFindStr, Color.rgb(202, 241, 170), true);
        } else {
            explainView.setText(buildExplainText());
        }
    }

    @NonNull
    private String buildExplainText() {
        // The origin is appended after a blank line only when it is non-null and non-empty. For
        // example, explain "A" with origin "B" gives "A\n\nB", while a null or empty origin gives
        // just "A".
        return idiomModel.getExplain() + (idiomModel.getOrigin() != null && !idiomModel.getOrigin().isEmpty() ? "\n\n" + idiomModel.getOrigin() : "");
    }
}
