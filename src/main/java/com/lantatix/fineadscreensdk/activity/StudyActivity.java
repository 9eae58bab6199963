/*
 * onCreate loads the words of the chosen category and memorized state in random order, plus a pool
 * of distinct first meanings from the whole list. showQuestion and answer then alternate:
 * showQuestion fills up to four buttons for the word at index, and answer scores the tapped button
 * and moves index on. Once index passes the end, finishStudy writes the answered words back, split
 * by word type into two tables, and shows the totals. Word states change only in memory until
 * then, so closing early saves nothing.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantatix.util.RManager;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.db.AppDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import score.AttendanceScoreManager;

/**
 * A quiz over the words of the word list's filter (memorized state, category): each word with
 * four meanings to choose from. A right answer marks the word known (4) and counts it correct
 * (+10 points), a wrong one marks it don't know (0). The states are saved at the end.
 */
public class StudyActivity extends BaseBannerActivity {
	private static final int CHOICES = 4;

	/**
	 * Quiz order, shuffled once; index points at the current question and also counts the
	 * questions answered.
	 */
	private final ArrayList<WordData> words = new ArrayList<>();
	/**
	 * Distinct first meanings of every word: the pool that wrong choices are drawn from.
	 */
	private final ArrayList<String> meanings = new ArrayList<>();
	private final Random random = new Random();
	private int index;
	private int correctCount;
	/**
	 * Points actually added this session; a rejected addScore is not counted here.
	 */
	private long gained;
	private TextView progressText, wordText, resultText;
	private final TextView[] answerButtons = new TextView[CHOICES];
	/**
	 * The current word's first meaning; a button is right when its text equals this.
	 */
	private String rightMean;

	public static void startActivity(Context context, int memorizedType, int categoryId) {
		Intent intent = new Intent(context, StudyActivity.class);
		intent.putExtra("PARAM_MEMORIZED", memorizedType);
		intent.putExtra("PARAM_CATEGORY_ID", categoryId);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RManager.getLayout(this, "fassdk_activity_study"));
		progressText = findViewById(RManager.getID(this, "tv_progress"));
		wordText = findViewById(RManager.getID(this, "tv_word"));
		resultText = findViewById(RManager.getID(this, "tv_result"));
		for (int i = 0; i < CHOICES; i++) {
			answerButtons[i] = findViewById(RManager.getID(this, "bt_answer" + (i + 1)));
			final int choice = i;
			answerButtons[i].setOnClickListener(v -> answer(choice));
		}
		findViewById(RManager.getID(this, "bt_close")).setOnClickListener(v -> finish());

		AppDatabase db = AppDatabase.getDatabase(this);
		// Defaults are memorized 2 (the whole-list state, as in the word book) and category 0 when
		// the extras are missing.
		int memorized = getIntent().getIntExtra("PARAM_MEMORIZED", 2);
		int category = getIntent().getIntExtra("PARAM_CATEGORY_ID", 0);
		words.addAll(db.getWordDataListByCategory(category, memorized, 0));
		Collections.shuffle(words, random);
		// contains keeps each meaning once, so two words sharing a meaning cannot give two equal
		// choices; null meanings are skipped.
		for (WordData w : db.getWordDataList(2, 0)) {
			if (w.getMeanOne() != null && !meanings.contains(w.getMeanOne())) meanings.add(w.getMeanOne());
		}
		showQuestion();
	}

	private void showQuestion() {
		// Also reached at once when the word list is empty, which goes straight to the result with
		// the no-word text.
		if (index >= words.size()) {
			finishStudy();
			return;
		}
		WordData word = words.get(index);
		rightMean = word.getMeanOne();
		// Shown one-based: at index 2 of ten words this reads 3 and 10.
		progressText.setText(String.format(RManager.getText(this, "fassdk_str_study_question_format"), Integer.toString(index + 1), Integer.toString(words.size())));
		wordText.setText(word.getWord());
		ArrayList<String> choices = new ArrayList<>();
		choices.add(rightMean);
		ArrayList<String> others = new ArrayList<>(meanings);
		// Takes the right meaning out of the pool so it cannot appear twice among the choices.
		others.remove(rightMean);
		Collections.shuffle(others, random);
		// Adds up to three wrong choices; with only two other meanings in the pool, three buttons
		// show and the fourth is hidden below.
		for (int i = 0; i < others.size() && choices.size() < CHOICES; i++) choices.add(others.get(i));
		Collections.shuffle(choices, random);
		for (int i = 0; i < CHOICES; i++) {
			answerButtons[i].setVisibility(i < choices.size() ? View.VISIBLE : View.GONE);
			if (i < choices.size()) answerButtons[i].setText(choices.get(i));
		}
	}

	private void answer(int choice) {
		WordData word = words.get(index);
		// Compares the button text rather than the choice index, because the choices were
		// shuffled.
		if (answerButtons[choice].getText().toString().equals(rightMean)) {
			word.memorized = 4;
			word.correct++;
			correctCount++;
			AttendanceScoreManager asm = AttendanceScoreManager.getInstance(this);
			long gain = asm.getGainScore(10);
			// A -1 from addScore counts as not added, so gained stays as it was.
			if (asm.addScore(gain) != -1) gained += gain;
		} else {
			word.memorized = 0;
		}
		// Moves on after either answer; a word is asked only once per session.
		index++;
		showQuestion();
	}

	private void finishStudy() {
		ArrayList<WordData> wordRows = new ArrayList<>(), sentenceRows = new ArrayList<>();
		// Only words 0..index-1 were answered, so only those are saved; rows of word type 1 go to
		// the conversation table, all others to the word table.
		for (int i = 0; i < index; i++) {
			(words.get(i).getWordType() == 1 ? sentenceRows : wordRows).add(words.get(i));
		}
		AppDatabase db = AppDatabase.getDatabase(this);
		db.doUpdateWordData("tb_word", wordRows);
		db.doUpdateWordData("tb_conversation", sentenceRows);
		for (TextView button : answerButtons) button.setVisibility(View.GONE);
		wordText.setText("");
		// Shows the correct count, the total number of words and the points gained, for example 7,
		// 10 and the summed gain.
		resultText.setText(words.isEmpty() ? RManager.getText(this, "fassdk_str_no_study_word")
				: String.format(RManager.getText(this, "fassdk_str_study_result_format"), Integer.toString(correctCount), Integer.toString(words.size()), Long.toString(gained)));
	}
}
