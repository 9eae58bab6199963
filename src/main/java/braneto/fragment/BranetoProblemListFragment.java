package braneto.fragment;

import com.lantatix.util.RManager;

import java.util.ArrayList;

import common.BaseListFragment;

public class BranetoProblemListFragment extends BaseListFragment {

    public static BranetoProblemListFragment newInstance() {
        BranetoProblemListFragment f = new BranetoProblemListFragment();
        return f;
    }

    /**
     * After the base setup, adds three entries in this order and applies the braneto main color
     * as the background.
     */
    @Override
    public void setList(ArrayList<String> list) {
        super.setList(list);

        list.add(RManager.getText(getContext(), "fassdk_braneto_problem_hanja"));
        list.add(RManager.getText(getContext(), "fassdk_braneto_problem_soundmeans"));
        list.add(RManager.getText(getContext(), "fassdk_braneto_problem_all"));
        setBackgroundColor("fassdk_braneto_main_color");
    }
}
