/*
 * Lists the problems of a finished quiz, using the list and context held by ClickableAdapter. Each
 * row shows its category and title, hides the explanation, and gets an O or X mark from the
 * database's wrong-answer count for that one problem. Tapping a row opens the details screen with
 * the tapped problem, a copy of the whole list, and its position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorDetailsActivity;

import java.util.ArrayList;

import adapter.ClickableAdapter;
import app.manager.ContentsDbManager;

/**
 * Problems of a finished common-sense quiz, each marked right or wrong; a tap opens its details.
 */
public class CommonsenseResultAdapter extends ClickableAdapter<BravolorModel> {

    public CommonsenseResultAdapter(Context context, ArrayList<BravolorModel> list) {
        super(context, list);
    }

    @Override
    public void onClick(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position < 0 || position >= mList.size()) return;
        // A new ArrayList is passed, so the details screen gets the same problems without holding
        // the adapter's list object.
        BravolorDetailsActivity.startActivity(mContext, mList.get(position), new ArrayList<>(mList), position, "", false, true);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_bravolor_item_list, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        BravolorModel model = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_bravolor_item_category)).setText(model.getCategory());
        ((TextView) holder.itemView.findViewById(R.id.tv_bravolor_item_title)).setText(model.getTitle());
        holder.itemView.findViewById(R.id.tv_bravolor_item_explain).setVisibility(View.GONE);
        // subList(position, position + 1) is a one-element view, so the count covers only this
        // problem; any count above 0 shows the X mark. The database is queried on every bind.
        boolean wrong = ContentsDbManager.getInstance(mContext).getInCorrectSize(mList.subList(position, position + 1)) > 0;
        ImageView mark = holder.itemView.findViewById(R.id.iv_bravolor_item_result);
        mark.setImageResource(wrong ? R.drawable.fassdk_study_x : R.drawable.fassdk_study_o);
        mark.setVisibility(View.VISIBLE);
    }
}
