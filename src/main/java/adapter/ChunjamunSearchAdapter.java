/*
 * Renders search hits in the character row layout, passing each of the three row texts through
 * TextHelper.findText with the search string and a fixed highlight colour. The search string is
 * the base class field mFindStr, which the constructor's findStr feeds. A tap opens the details
 * activity with a copy of the result list, the tapped position and the search string.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoDetailsActivity;
import com.lantatix.fineadscreensdk.util.TextHelper;

import java.util.ArrayList;

import g2.BaseSearchAdapter;

/**
 * Chinese-character search results with the searched word highlighted; a tap opens the results in
 * the details pager.
 */
public class ChunjamunSearchAdapter extends BaseSearchAdapter<BranetoModel> {

    public ChunjamunSearchAdapter(Context context, ArrayList<BranetoModel> list, String findStr) {
        super(context, list, findStr);
    }

    /**
     * Returns the entry's hanja; the position is not range checked, so it must lie within the
     * list.
     */
    public String getTitle(int position) {
        return mList.get(position).getHanja();
    }

    @Override
    public void onClick(int position) {
        // Positions outside the list are ignored instead of throwing.
        if (position < 0 || position >= mList.size()) return;
        BranetoDetailsActivity.startActivity(mContext, mList.get(position), new ArrayList<>(mList), position, mFindStr, false, true);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_braneto_item_list, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        BranetoModel model = mList.get(position);
        // The colour is built with full alpha from the given red, green and blue components, once
        // per bind.
        int color = Color.rgb(255, 225, 169);
        TextHelper.findText((TextView) holder.itemView.findViewById(R.id.tv_braneto_item_hanja), model.getHanja(), mFindStr, color, true);
        TextHelper.findText((TextView) holder.itemView.findViewById(R.id.tv_braneto_item_means_sound), model.getMeans() + " " + model.getSound(), mFindStr, color, true);
        // The third line pairs the example with its meaning, whereas the category rows pair it
        // with its sound, so matches in the example's meaning are highlighted here.
        TextHelper.findText((TextView) holder.itemView.findViewById(R.id.tv_braneto_item_example), model.getExample() + " " + model.getExample_means(), mFindStr, color, true);
    }
}
