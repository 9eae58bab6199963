/*
 * Lists the idioms of a finished quiz with sound, idiom and explanation, and marks each row with
 * an X or O image. Whether a row is wrong comes from ContentDataManager counting incorrect entries
 * in a one-item sublist. A tap opens the details screen at that position over a copy of the list.
 */
package resultadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;

import java.util.ArrayList;

import adapter.ClickableAdapter;
import data.ContentDataManager;

/**
 * Problems of a finished idiom quiz, each marked right or wrong; a tap opens its details.
 */
public class ResultListAdapter extends ClickableAdapter<IdiomModel> {

    public ResultListAdapter(Context context, ArrayList<IdiomModel> list) {
        super(context, list);
    }

    @Override
    public void onClick(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= mList.size()) return;
        // Passes an empty search word and a copy of the list, so the details screen pages over the
        // same problems from the tapped one.
        IdiomDetailsActivity.startActivity(mContext, mList.get(position), new ArrayList<>(mList), position, "", false, true);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_idiom_item_result, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        IdiomModel model = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_idiom_item_sound)).setText(model.getSound());
        ((TextView) holder.itemView.findViewById(R.id.tv_idiom_item_idiom)).setText(model.getIdiom());
        ((TextView) holder.itemView.findViewById(R.id.tv_idiom_item_explain)).setText(model.getExplain());
        // subList(position, position + 1) holds only this row's idiom; for row 3, a count above 0
        // means that problem is counted wrong and gets the X image.
        boolean wrong = ContentDataManager.getInstance(mContext).getInCorrectSize(mList.subList(position, position + 1)) > 0;
        ((ImageView) holder.itemView.findViewById(R.id.iv_idiom_item_result)).setImageResource(wrong ? R.drawable.fassdk_study_x : R.drawable.fassdk_study_o);
    }
}
