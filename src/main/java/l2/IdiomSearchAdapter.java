/*
 * Binds IdiomModel rows from BaseSearchAdapter's list, marking the search text in the sound, idiom
 * and explanation fields, and on a tap starts IdiomDetailsActivity with the tapped entry and the
 * whole result list.
 */
package l2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;
import com.lantatix.fineadscreensdk.util.TextHelper;

import java.util.ArrayList;

import g2.BaseSearchAdapter;

/**
 * Idiom search results with the searched word highlighted; a tap opens the results in the details pager.
 */
public class IdiomSearchAdapter extends BaseSearchAdapter<IdiomModel> {

    public IdiomSearchAdapter(Context context, ArrayList<IdiomModel> list, String findStr) {
        super(context, list, findStr);
    }

    @Override
    public void onClick(int position) {
        // Taps outside the list's range are ignored.
        if (position < 0 || position >= mList.size()) return;
        // A new ArrayList copy of the results is handed over with the tapped position and the
        // search word.
        IdiomDetailsActivity.startActivity(mContext, mList.get(position), new ArrayList<>(mList), position, mFindStr, false, true);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_idiom_item_list, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        IdiomModel model = mList.get(position);
        // The same highlight colour is passed for all three fields.
        int color = Color.rgb(202, 241, 170);
        TextHelper.findText((TextView) holder.itemView.findViewById(R.id.tv_idiom_item_sound), model.getSound(), mFindStr, color, true);
        TextHelper.findText((TextView) holder.itemView.findViewById(R.id.tv_idiom_item_idiom), model.getIdiom(), mFindStr, color, true);
        TextHelper.findText((TextView) holder.itemView.findViewById(R.id.tv_idiom_item_explain), model.getExplain(), mFindStr, color, true);
    }
}
