/*
 * Looks up the trimmed word in the app database and prints the word, phonetics, meaning and
 * example in one text view. A stored clipped word, if any, fills the field and is looked up when
 * the view is created. Handwriting and voice results reach the same lookup through search().
 */
package tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatix.util.RManager;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.db.AppDatabase;

/**
 * Dictionary tab: looks a word up in the app's word book; starts with the word clipped from the
 * lock screen or the word list, or with the word written or spoken (WordInputFragment).
 */
public class DicTabFragment extends WordInputFragment {
	private EditText wordInput;
	private TextView resultView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = RManager.getLayout(getContext(), "fassdk_fragment_dic");
		wordInput = view.findViewById(RManager.getID(getContext(), "et_word"));
		resultView = view.findViewById(RManager.getID(getContext(), "tv_result"));
		view.findViewById(RManager.getID(getContext(), "bt_search")).setOnClickListener(v -> lookUp());
		// Stores the field that handwriting and voice results write into.
		bindInputButtons(view, wordInput);
		String clip = AppDatabase.getDatabase(getContext()).getClipWord();
		if (!TextUtils.isEmpty(clip)) {
			wordInput.setText(clip);
			lookUp();
		}
		return view;
	}

	@Override
	protected void search() {
		lookUp();
	}

	private void lookUp() {
		String word = wordInput.getText().toString().trim();
		// Blank or whitespace-only input does nothing. An unknown word shows the not-found text
		// with the word filled into its format.
		if (word.isEmpty()) return;
		WordData data = AppDatabase.getDatabase(getContext()).findWordData(word);
		if (data == null) {
			resultView.setText(String.format(RManager.getText(getContext(), "fassdk_str_dic_not_found"), word));
			return;
		}
		StringBuilder text = new StringBuilder(data.getWord());
		// Phonetics and the example pair are added only when present. For example, a word without
		// phonetics starts with the bare word, then two newlines and its meaning.
		if (!TextUtils.isEmpty(data.getPhonetics())) text.append("  [").append(data.getPhonetics()).append("]");
		text.append("\n\n").append(data.getRawMean());
		if (!TextUtils.isEmpty(data.getExampleOrg())) {
			text.append("\n\n").append(data.getExampleOrg()).append("\n").append(data.getExampleTrans());
		}
		resultView.setText(text);
	}
}
