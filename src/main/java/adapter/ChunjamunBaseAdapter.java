package adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.model.BranetoModel;

import java.util.ArrayList;

import braneto.fragment.BranetoStudyFragment;

/**
 * Options of a Chinese-character quiz (list or grid mode); a tap goes to the quiz's answer handler.
 */
public abstract class ChunjamunBaseAdapter extends StudyListAdapter {

    /** Option card (the quiz reads the card and its text). */
    public static class BranetoViewHolder extends StudyListAdapter.ViewHolder {
        public BranetoViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected final ArrayList<BranetoModel> list;
    private final BranetoStudyFragment.AnswerClickListener clickListener = new BranetoStudyFragment.AnswerClickListener();

    protected ChunjamunBaseAdapter(Context context, ArrayList<BranetoModel> list) {
        super(context);
        this.list = list;
    }

    /** Text of an option. */
    protected abstract String getOptionText(BranetoModel model);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
        return new BranetoViewHolder(super.onCreateViewHolder(parent, viewType).itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_common_study_example.setText(getOptionText(list.get(position)));
        holder.tv_common_study_example_sub.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
