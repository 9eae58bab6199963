/*
 * Shows a single-choice list with a "whole" entry followed by the category titles, and pre-checks
 * the stored study category. Picking an entry stores it and closes the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.lantatix.util.RManager;
import com.ralvarel.english.data.CategoryData;
import com.ralvarel.english.db.AppDatabase;

import java.util.ArrayList;

/**
 * Which words the lock screen shows: all categories or one category of the word book.
 */
public class DataSettingDialog {
	private final Context context;

	public DataSettingDialog(Context context) {
		this.context = context;
	}

	public void show() {
		final AppDatabase db = AppDatabase.getDatabase(context);
		final ArrayList<CategoryData> categories = db.getCategoryList();
		String[] titles = new String[categories.size() + 1];
		titles[0] = RManager.getText(context, "fassdk_str_whole");
		int checked = 0;
		for (int i = 0; i < categories.size(); i++) {
			titles[i + 1] = categories.get(i).getCategory();
			// The list index is shifted by one because titles[0] is the "whole" entry. If no
			// category id matches, entry 0 stays checked.
			if (categories.get(i).id == db.getStudyCategory()) checked = i + 1;
		}
		new AlertDialog.Builder(context)
				.setTitle(RManager.getText(context, "fassdk_str_set_fristscreen_data"))
				.setSingleChoiceItems(titles, checked, (dialog, which) -> {
					// Entry 0 stores 0. Any other entry maps back through which - 1, so entry 3
					// stores the id of categories.get(2).
					db.setStudyCategory(which == 0 ? 0 : categories.get(which - 1).id);
					dialog.dismiss();
				})
				.show();
	}
}
