package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.util.RManager;

import java.util.ArrayList;

/**
 * List of problem types shown before a quiz. Subclasses add the type names in setList; a tap on
 * row n hands type n to the host activity's StudyTypeListener.
 */
public class BaseListFragment extends Fragment {

    public interface StudyTypeListener {
        void onClickStudyType(int type);
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fassdk_common_fragment_problem_list, container, false);
        ArrayList<String> list = new ArrayList<>();
        setList(list);
        ListView listView = rootView.findViewById(R.id.lv_common_problem_list);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.fassdk_common_item_problem_type, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof StudyTypeListener) {
                    ((StudyTypeListener) getActivity()).onClickStudyType(position);
                }
            }
        });
        return rootView;
    }

    /** Fills the rows (problem type names); subclasses add theirs after calling super. */
    public void setList(ArrayList<String> list) {
    }

    /** Background colour by resource name. */
    public void setBackgroundColor(String colorName) {
        rootView.setBackgroundColor(ContextCompat.getColor(requireContext(), RManager.getColorID(requireContext(), colorName)));
    }
}
