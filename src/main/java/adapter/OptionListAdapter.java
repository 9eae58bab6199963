/*
 * Binds one quiz option per row into the base class's card. The main text is getSound for type 1
 * and getIdiom for any other type. The sub line is always filled with getSound, but it is visible
 * only for type 0 while the show-example-sound preference is on. All rows share one click
 * listener.
 */
package adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.model.IdiomModel;

import java.util.ArrayList;

import data.IdiomPreferences;
import idiom.ui.IdiomStudyFragment;

/**
 * Options of an idiom quiz. Type 0 (explanation asked): the hanja, with the Korean reading when
 * IdiomPreferences.isShowExampleSound; type 1 (hanja asked): the Korean reading; type 2 (Korean
 * asked): the hanja.
 */
public class OptionListAdapter extends StudyListAdapter {

    private final ArrayList<IdiomModel> list;
    private final int type;
    /**
     * One listener instance serves every row, so its only input is the clicked view.
     */
    private final IdiomStudyFragment.StudyItemClickListener clickListener = new IdiomStudyFragment.StudyItemClickListener();

    public OptionListAdapter(Context context, ArrayList<IdiomModel> list, int type) {
        super(context);
        this.list = list;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IdiomModel model = list.get(position);
        holder.tv_common_study_example.setText(type == 1 ? model.getSound() : model.getIdiom());
        // The preference is read on every bind, so a change appears once rows are rebound, for
        // example after refresh.
        boolean sub = type == 0 && IdiomPreferences.getInstance(mContext).isShowExampleSound();
        holder.tv_common_study_example_sub.setText(model.getSound());
        holder.tv_common_study_example_sub.setVisibility(sub ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
