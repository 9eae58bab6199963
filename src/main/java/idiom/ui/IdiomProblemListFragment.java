/*
 * Supplies the list of problem types a user can pick: the base list handling plus four localised
 * labels, appended in a fixed order, on the idiom theme colour.
 */
package idiom.ui;

import com.lantatix.util.RManager;

import java.util.ArrayList;

import common.BaseListFragment;

/**
 * 문제 유형을 선택하기 위한 리스트 프래그먼트입니다.
 */
public class IdiomProblemListFragment extends BaseListFragment {

    public static IdiomProblemListFragment newInstance() {
        return new IdiomProblemListFragment();
    }

    @Override
    public void setList(ArrayList<String> list) {
        super.setList(list);
        // The four labels are appended after super.setList, in this order: explanation, hanja,
        // Korean, all.
        list.add(RManager.getText(getContext(), "fassdk_idiom_problem_explain"));
        list.add(RManager.getText(getContext(), "fassdk_idiom_problem_hanja"));
        list.add(RManager.getText(getContext(), "fassdk_idiom_problem_korean"));
        list.add(RManager.getText(getContext(), "fassdk_idiom_problem_all"));

        setBackgroundColor("fassdk_idiom_main_color");
    }
}
