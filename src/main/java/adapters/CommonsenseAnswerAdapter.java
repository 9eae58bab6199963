/*
 * Lists the answer choices of a quiz question, one inflated answer card per BravolorModel showing
 * its title, with a single click listener shared by all rows. A clickable flag is stored for click
 * handling to read through isClickable; binding does not read it. getDrawarble and getColor look
 * up a drawable and a color by resource name through RManager. refresh rebinds every row.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorStudyActivity;
import com.lantatix.util.RManager;

import java.util.ArrayList;

/**
 * The three choices of a common-sense quiz question (titles); answering turns the list
 * unclickable until the next question builds a new adapter.
 */
public class CommonsenseAnswerAdapter extends RecyclerView.Adapter<CommonsenseAnswerAdapter.BravolorAnswerViewHolder> {

    public static class BravolorAnswerViewHolder extends RecyclerView.ViewHolder {
        public final View rl_common_study_example;
        public final TextView tv_common_study_example;
        public final ImageView iv_common_study;

        BravolorAnswerViewHolder(View itemView) {
            super(itemView);
            rl_common_study_example = itemView.findViewById(R.id.rl_common_study_example);
            tv_common_study_example = itemView.findViewById(R.id.tv_common_study_example);
            iv_common_study = itemView.findViewById(R.id.iv_common_study);
        }
    }

    private final Context mContext;
    private final ArrayList<BravolorModel> mList;
    /**
     * One listener instance serves every row, so it receives only the clicked view.
     */
    private final BravolorStudyActivity.ItemClickListener clickListener = new BravolorStudyActivity.ItemClickListener();
    /**
     * Starts true. setClickable stores the value and rebinds nothing.
     */
    private boolean clickable = true;

    public CommonsenseAnswerAdapter(Context context, ArrayList<BravolorModel> list) {
        mContext = context;
        mList = list;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Returns the adapter's own list rather than a copy; changes made to it appear after refresh.
     */
    public ArrayList<BravolorModel> getList() {
        return mList;
    }

    public Drawable getDrawarble(String name) {
        // The name is turned into an id through RManager on every call, and the drawable is then
        // loaded for mContext.
        return ContextCompat.getDrawable(mContext, RManager.getDrawableID(mContext, name));
    }

    public int getColor(String name) {
        // Same lookup as getDrawarble, but returns a color int resolved for mContext.
        return ContextCompat.getColor(mContext, RManager.getColorID(mContext, name));
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BravolorAnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the row itself.
        return new BravolorAnswerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_bravolor_item_study_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BravolorAnswerViewHolder holder, int position) {
        holder.tv_common_study_example.setText(mList.get(position).getTitle());
        // The same listener instance is set on every bound row.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
