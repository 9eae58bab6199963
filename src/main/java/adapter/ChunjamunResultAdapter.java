/*
 * Shows quiz problems as character rows through the category adapter's shared bind and adds a
 * right-or-wrong mark to each row. The mark comes from the repository's incorrect count for that
 * single item. A tap hands a copy of the whole list and the position to the details activity.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoDetailsActivity;

import java.util.ArrayList;

import data.ChunjamunRepository;

/**
 * Problems of a finished Chinese-character quiz, each marked right or wrong; a tap opens its details.
 */
public class ChunjamunResultAdapter extends ClickableAdapter<BranetoModel> {

    public ChunjamunResultAdapter(Context context, ArrayList<BranetoModel> list) {
        super(context, list);
    }

    @Override
    public void onClick(int position) {
        // Positions outside the list are ignored instead of throwing.
        if (position < 0 || position >= mList.size()) return;
        // The empty string sits where the search adapter passes its search text, and the last two
        // flags differ from those the category list passes.
        BranetoDetailsActivity.startActivity(mContext, mList.get(position), new ArrayList<>(mList), position, "", false, true);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_braneto_item_list, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ChunjamunCategoryAdapter.bind(holder.itemView, mList.get(position));
        // subList(position, position + 1) is a one-element view of this row's item, so a count
        // above 0 marks it wrong; e.g. position 3 checks only the fourth item.
        boolean wrong = ChunjamunRepository.getInstance(mContext).getInCorrectSize(mList.subList(position, position + 1)) > 0;
        ImageView mark = holder.itemView.findViewById(R.id.iv_braneto_item_result);
        mark.setImageResource(wrong ? R.drawable.fassdk_study_x : R.drawable.fassdk_study_o);
        // The mark is made visible here because the shared bind leaves it untouched.
        mark.setVisibility(View.VISIBLE);
    }
}
