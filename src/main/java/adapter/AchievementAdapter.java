/*
 * Feeds a grid with achievement entries, reusing a recycled view or inflating a layout looked up
 * by name through RManager. setData swaps the backing list and notifies the grid; getView fills in
 * the name and description and sets the view's alpha from the unlocked flag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.AchievementData;

import java.util.ArrayList;

/**
 * Trophy grid of a player's page: name and description; trophies not won yet are dimmed.
 */
public class AchievementAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<AchievementData> items = new ArrayList<>();

	public AchievementAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<AchievementData> data) {
		// A null list is replaced by an empty one, so getCount and getView don't have to handle
		// null.
		items = data == null ? new ArrayList<>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : RManager.getLayout(context, "fassdk_achievement_grid_item");
		AchievementData data = items.get(position);
		((TextView) view.findViewById(RManager.getID(context, "tv_name"))).setText(data.name);
		((TextView) view.findViewById(RManager.getID(context, "tv_description"))).setText(data.description);
		// Alpha is set in both branches, so a recycled dimmed view is restored when it is reused
		// for an unlocked entry.
		view.setAlpha(data.unlocked ? 1f : 0.4f);
		return view;
	}
}
