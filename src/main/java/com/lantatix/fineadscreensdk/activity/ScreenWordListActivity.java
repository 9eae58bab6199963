/*
 * Shows a list of words loaded from AppDatabase, filtered by a memorized-state code and optionally
 * by category, and lets the user turn selected known or memorized words back into don't-know
 * words. onResume loads the list with loadWordList and hands it to updateList, which fills
 * WordListAdapter, sets the count text and empty message, and resets selection mode. The filter
 * popup from showFilterPopup runs the same load-then-update pair for the chosen code.
 * selectionMode and selectedWords are shared by the toggle button, row checkboxes, check-all
 * button and markSelectedDontKnow, and updateSelectionUi must follow every change to selectionMode
 * so buttons and rows agree.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatix.util.RManager;
import com.ralvarel.english.data.CategoryData;
import com.ralvarel.english.data.MemorizedWordData;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.db.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The screen is opened through the two startActivity helpers below; the memorized code and the
 * category id arrive as intent extras and are read once in onCreate.
 */
public class ScreenWordListActivity extends BaseBannerActivity {

    private TextView titleText;
    private LinearLayout paddingLayout;
    private TextView messageView;
    /**
     * A value of 0 means no category, so the whole word set is queried; any other value switches
     * loadWordList, updateList and showFilterPopup to their by-category queries.
     */
    private int categoryId;
    /**
     * The filter code for the list, taken from the intent with a default of 2 (whole list), and
     * replaced when an entry in the filter popup is chosen.
     */
    private int memorizedType;
    private ImageView convertButton, rankInfoButton;
    private LinearLayout checkAllButton;
    private LinearLayout wordCountButton;
    private TextView wordCountText;
    private TextView buttonTitle;
    private ListView wordListView;
    private WordListAdapter wordAdapter;
    /**
     * The list currently shown; selectAll walks this list, so it has to be replaced together with
     * the adapter data, as onResume and the popup listener do.
     */
    private ArrayList<WordData> wordList = new ArrayList<>();

    // 단어 리스트의 선택 상태
    private boolean selectionMode = false;

    // 선택된 단어
    private ArrayList<WordData> selectedWords = new ArrayList<>();

    /**
     * Without a category id the extra is absent, so onCreate falls back to 0 and the list covers
     * all categories.
     */
    public static void startActivity(Context context, int memorized)
    {
        Intent intent = new Intent(context, ScreenWordListActivity.class);
        intent.putExtra("PARAM_MEMORIZED", memorized);
        context.startActivity(intent);
    }

    /**
     * Same as above but also passes a category id, which limits the list and popup counts to that
     * category and shows its title.
     */
    public  static void startActivity(Context context, int memorized, int categoryId)
    {
        Intent intent = new Intent(context, ScreenWordListActivity.class);
        intent.putExtra("PARAM_MEMORIZED", memorized);
        intent.putExtra("PARAM_CATEGORY_ID", categoryId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // In selection mode the first back press only leaves selection mode (which clears the
        // selection through updateSelectionUi) instead of closing the screen.
        if ( selectionMode )
        {
            selectionMode = !selectionMode;
            updateSelectionUi();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayout(this,"fassdk_view_word_list"));

        // Defaults: 2 for the whole list and 0 for no category, matching the codes used in
        // buildCountText and loadWordList.
        memorizedType = getIntent().getIntExtra("PARAM_MEMORIZED", 2);
        categoryId = getIntent().getIntExtra("PARAM_CATEGORY_ID", 0);

        titleText = (TextView)findViewById(RManager.getID(this,"tv_title"));
        paddingLayout = (LinearLayout)findViewById(RManager.getID(this,"ll_padding"));

        ImageView backButton = (ImageView)findViewById(RManager.getID(this,"bt_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rankInfoButton = (ImageView)findViewById(RManager.getID(this,"bt_rank_score_info"));
        rankInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScoreManualActivity.startActivity(context, 2);
            }
        });

        wordCountButton = (LinearLayout)findViewById(RManager.getID(this,"bt_dic_word_cnt"));
        wordCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup();
            }
        });
        wordCountText = (TextView)findViewById(RManager.getID(this,"tv_dic_word_cnt"));

        FrameLayout studyButton = (FrameLayout)findViewById(RManager.getID(this,"bt_study"));
        studyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button starts study normally but confirms the don't-know change while
                // selection mode is on; its label is switched in updateSelectionUi.
                if ( selectionMode )
                {
                    markSelectedDontKnow();
                }
                else
                {
                    StudyActivity.startActivity(context, memorizedType, categoryId);
                }
            }
        });

        convertButton = (ImageView)findViewById(RManager.getID(this,"bt_convert"));
        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles selection mode; the button is hidden while the mode is on, so in
                // practice this only turns it on.
                selectionMode = !selectionMode;
                updateSelectionUi();
            }
        });
        checkAllButton = (LinearLayout) findViewById(RManager.getID(this,"bt_check_all"));
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check-all works as a toggle: an empty selection selects every eligible word,
                // while any selection clears it. For example, with 3 of 10 rows checked a tap
                // unchecks all three rather than checking the rest.
                boolean isSelectAll = ( selectedWords == null || selectedWords.size() <= 0 );
                selectAll(isSelectAll);
                // Redraw rows so their checkboxes follow the new selection.
                wordAdapter.notifyDataSetChanged();
            }
        });

        buttonTitle = (TextView)findViewById(RManager.getID(this,"tv_btn_title"));

        wordListView = (ListView)findViewById(RManager.getID(this,"lv_word"));
        wordAdapter = new WordListAdapter();
        wordListView.setAdapter(wordAdapter);
        wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                WordData data = (WordData)wordAdapter.getItem(i);
                // Tapping a row stores the word and the current time in milliseconds as the clip
                // in the database, then opens ScreenTabActivity.
                AppDatabase.getDatabase(context).setClipWord(data.getWord());
                AppDatabase.getDatabase(context).setClipTime(Calendar.getInstance().getTimeInMillis());
                ScreenTabActivity.startActivity(context, 1);
            }
        });
        messageView = (TextView)findViewById(RManager.getID(this,"tv_message"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        try{
            // Each action bar type is hidden in its own try block so a failure with one still lets
            // the other be hidden.
            getSupportActionBar().hide();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reloading on every resume makes changes made while another screen was on top show here;
        // updateList also ends selection mode each time.
        wordList = loadWordList(categoryId, memorizedType);
        updateList(memorizedType, wordList);
    }

    private ArrayList<WordData> loadWordList(int categoryId, int memorizedType)
    {
        ArrayList<WordData> dataList = null;
        AppDatabase database = AppDatabase.getDatabase(this);
        // A nonzero category chooses the by-category query; the trailing 0 is passed through
        // unchanged in both calls.
        if ( categoryId != 0 )
        {
            dataList = database.getWordDataListByCategory(categoryId, memorizedType,0 );
        }
        else
        {
            dataList = database.getWordDataList(memorizedType,0 );
        }
        return dataList;
    }

    private void updateList(int memorizedType, ArrayList<WordData> dataList)
    {
        AppDatabase database = AppDatabase.getDatabase(this);
        // Uses the categoryId field, not a parameter, so the title follows the category the screen
        // was opened with.
        if ( categoryId != 0 )
        {
            CategoryData categoryData = database.getCategoryInfo(categoryId);
            // Set inside try so a missing category record leaves the title as it was instead of
            // stopping the update.
            try{
                titleText.setText(categoryData.getCategory());
            }catch (Exception e){
                e.printStackTrace();
            }

            paddingLayout.setVisibility(View.GONE);
        }
        else
        {
            paddingLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        }

        wordAdapter.setData(dataList);

        // dataList must be non-null here, because its size feeds the count text and isEmpty picks
        // between the list and the empty message.
        wordCountText.setText(buildCountText(memorizedType, dataList.size()));
        if ( dataList.isEmpty() )
        {
            wordListView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }
        else
        {
            wordListView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }

        // Changing the list always drops out of selection mode.
        selectionMode  = false;

        // Don't-know words (code 0) can't be selected, so the selection controls are hidden and
        // the button always starts study; updateSelectionUi is not called on this path.
        if (memorizedType == 0) {
            // hide buttons.
            convertButton.setVisibility(View.GONE);
            checkAllButton.setVisibility(View.GONE);
            buttonTitle.setText(RManager.getText(context, "fassdk_str_do_study"));
            rankInfoButton.setVisibility(View.VISIBLE);
        }
        else {
            updateSelectionUi();
        }

    }

    // memorized: 0 = don't know, 1 = memorized, 2 = whole list, other = known
    private String buildCountText(int memorizedType, int count)
    {
        // The known format is the fallback for every code other than 0, 1 and 2, such as 4.
        // Example: code 1 with 12 words picks the memorized format and fills it with "12".
        String format =  RManager.getText(context, "fassdk_str_known_count_format");

        if ( memorizedType == 0 )
        {
            format = RManager.getText(context, "fassdk_str_dont_know_count_format");
        }
        else if ( memorizedType == 1 )
        {
            format = RManager.getText(context, "fassdk_str_memorized_count_format");
        }
        else if ( memorizedType == 2 )
        {
            format = RManager.getText(context, "fassdk_str_whole_count_format");
        }

        // The count is passed as a string, so the format resources are filled as text.
        return String.format(format, Integer.toString(count));
    }

    private void updateSelectionUi()
    {
        // On: show check-all and the don't-know label, hide convert and rank info. Off: the
        // reverse, with the study label.
        if ( selectionMode )
        {
            checkAllButton.setVisibility(View.VISIBLE);
            convertButton.setVisibility(View.GONE);
            buttonTitle.setVisibility(View.VISIBLE);
            buttonTitle.setText(RManager.getText(context, "fassdk_str_change_dont_know"));
            rankInfoButton.setVisibility(View.GONE);
        }
        else
        {
            checkAllButton.setVisibility(View.GONE);
            convertButton.setVisibility(View.VISIBLE);
            buttonTitle.setVisibility(View.VISIBLE);
            buttonTitle.setText(RManager.getText(context, "fassdk_str_do_study"));
            rankInfoButton.setVisibility(View.VISIBLE);
            // Leaving selection mode always empties the selection, so turning it on again starts
            // with nothing checked.
            selectAll(false);
        }

        // Rows are redrawn so their checkboxes appear or disappear with the mode.
        wordAdapter.notifyDataSetChanged();
    }

    private void addSelectedWord(WordData data)
    {
        if ( data == null )
            return;

        // Keeps each word in the list once, using WordData equality for contains.
        if ( selectedWords.contains(data) )
            return;

        selectedWords.add(data);
    }

    private void removeSelectedWord(WordData data)
    {
        if ( data == null )
            return;

        selectedWords.remove(data);
    }

    private void selectAll(boolean isSelection)
    {
        // Always clears first, so selectAll(false) simply empties the selection.
        if ( selectedWords != null )
        {
            selectedWords.clear();
        }

        if ( isSelection == false )
        {
            return;
        }

        // only known (4) and memorized (1) words can be selected
        for(WordData data : wordList)
        {
            // Same rule as the checkbox visibility in getView, so select-all picks exactly the
            // rows that show a checkbox.
            if ( data.memorized == 4 || data.memorized == 1 )
            {
                selectedWords.add(data);
            }
        }
    }

    private void markSelectedDontKnow()
    {
        // With nothing selected only a toast is shown and selection mode stays on.
        if ( selectedWords == null || selectedWords.size() == 0 )
        {
            Toast.makeText(this, RManager.getStringID(context, "fassdk_str_no_selected_word"), Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<WordData> dataList = new ArrayList<>();
        ArrayList<WordData> dataList2 = new ArrayList<>();

        // Each selected word is set to 0 in memory and sorted by word type: type 1 goes to
        // "tb_conversation" and all others to "tb_word", with one update call per non-empty group.
        for (WordData data : selectedWords) {
            data.memorized = 0;
            if (data.getWordType() == 1)
                dataList2.add(data);
            else
                dataList.add(data);
        }

        AppDatabase database = AppDatabase.getDatabase(this);
        if ( dataList.size() > 0 )
            database.doUpdateWordData("tb_word", dataList);
        if ( dataList2.size() > 0 )
            database.doUpdateWordData("tb_conversation", dataList2);

        // Only reached from the study button in selection mode, so the toggle ends selection mode
        // and clears the selection. The list is not reloaded, so changed rows stay visible with
        // the don't-know label until the next resume or filter choice.
        selectionMode = !selectionMode;
        updateSelectionUi();

        Toast.makeText(this, RManager.getStringID(context, "fassdk_str_success_dont_know"), Toast.LENGTH_LONG).show();
    }

    private void showFilterPopup()
    {
        final ListPopupWindow popup = new ListPopupWindow(context);
        // Popup entries appear in this order: whole list, known, don't know, memorized. Their
        // counts are queried again each time the popup opens.
        int types[] = { 2, 4, 0, 1 };

        final ArrayList<MemorizedWordData> items = new ArrayList<>();
        for(int type : types)
        {
            MemorizedWordData data = new MemorizedWordData();
            data.memorized = type;
            if ( categoryId == 0 )
            {
                data.count = AppDatabase.getDatabase(context).getWordDataListCount(type);
            }
            else
            {
                // Counts follow the same category rule as loadWordList so each entry matches the
                // list it would load.
                data.count = AppDatabase.getDatabase(context).getWordDataListCountByCategory(categoryId, type);
            }
            items.add(data);
        }

        MemorizedAdapter adapter = new com.lantatix.fineadscreensdk.activity.ScreenWordListActivity.MemorizedAdapter(items);
        popup.setAdapter(adapter);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnchorView(wordCountButton);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MemorizedWordData data = items.get(i);
                // The field is updated as well, so the study button and later resumes use the
                // chosen filter.
                memorizedType = data.memorized;

                wordList = loadWordList(categoryId, data.memorized);
                updateList(data.memorized, wordList);
                popup.dismiss();
            }
        });
        try {
            // show is wrapped so a failure to display the popup is only logged.
            popup.show();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for the main list; it reads selectionMode and selectedWords from the activity for
     * each row.
     */
    class WordListAdapter extends BaseAdapter
    {
        private ArrayList<WordData> items;

        public void setData(ArrayList<WordData> items)
        {
            this.items = items;
            // The adapter keeps the passed list itself, so the same list object backs both the
            // adapter and wordList.
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            try{
                // With no data set yet the list shows zero rows.
                if ( items != null )
                    return items.size();
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            try{
                // Returns null for a bad index or missing list instead of throwing.
                return items.get(i);
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            try{
                final WordData data = (WordData)getItem(position);
                WordItemHolder holder = null;

                // Views are reused through a holder stored as the tag, so every field bound below
                // must be reset for each position.
                if ( view == null )
                {
                    view = RManager.getLayout(context,"fassdk_word_data_item");
                    holder = new WordItemHolder();

                    holder.resultIcon = (ImageView)view.findViewById(RManager.getID(context,"iv_result"));

                    holder.numberText = (TextView)view.findViewById(RManager.getID(context,"tv_number"));
                    holder.wordText = (TextView)view.findViewById(RManager.getID(context,"tv_word"));
                    holder.meanText = (TextView)view.findViewById(RManager.getID(context,"tv_mean"));
                    holder.knowButton = (TextView)view.findViewById(RManager.getID(context,"bt_know"));
                    holder.checkBox = (CheckBox)view.findViewById(RManager.getID(context,"cb_check"));
                    view.setTag(holder);
                }
                else
                {
                    holder = (WordItemHolder)view.getTag();
                }

                // The result icon shows only when correct is 1.
                if (data.correct == 1) {
                    holder.resultIcon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.resultIcon.setVisibility(View.GONE);
                }

                // Row numbers start at 1.
                holder.numberText.setText(String.valueOf(position+1));

                holder.wordText.setText(data.getWord());

                // Code 3 hides the meaning, draws the word in normal weight and gets an empty
                // label; every other code shows the first meaning in bold.
                if ( data.memorized == 3 ) {
                    holder.meanText.setVisibility(View.GONE);
                    holder.wordText.setTypeface(null, Typeface.NORMAL);
                } else {
                    holder.meanText.setVisibility(View.VISIBLE);
                    holder.meanText.setText(data.getMeanOne());
                    holder.wordText.setTypeface(null, Typeface.BOLD);
                }

                // The memorized label is the fallback for any code other than 0, 3 and 4, which
                // includes 1.
                String label = RManager.getText(context, "fassdk_str_memorized");
                if ( data.memorized == 0 )
                {
                    label = RManager.getText(context, "fassdk_str_dont_know");

                }
                else if (data.memorized == 3) {

                    label = "";
                }
                else if ( data.memorized == 4 )
                {
                    label = RManager.getText(context, "fassdk_str_know");
                }
                holder.knowButton.setText(label);

                holder.checkBox.setVisibility(View.GONE);
                // The old listener is removed before setChecked, or a reused row would add or
                // remove the word it showed before when its check state is reset.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.knowButton.setVisibility(View.VISIBLE);
                // Checkboxes appear only for known (4) and memorized (1) words while selection
                // mode is on, and they replace the status label.
                if ( (data.memorized == 4 || data.memorized == 1) && selectionMode )
                {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    if ( selectedWords.contains(data) )
                        holder.checkBox.setChecked(true);
                    else
                        holder.checkBox.setChecked(false);

                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if ( b == true )
                                addSelectedWord(data);
                            else
                                removeSelectedWord(data);
                        }
                    });
                    holder.knowButton.setVisibility(View.GONE);
                }
            }catch (Exception e){
                // Errors are logged and the view is returned as far as it was bound.
                e.printStackTrace();
            }
            return view;
        }

        private class WordItemHolder
        {
            ImageView resultIcon;
            TextView numberText;
            TextView wordText;
            TextView meanText;
            TextView knowButton;
            CheckBox checkBox;
        }
    }

    /**
     * Adapter for the filter popup; each row is one memorized code with its word count.
     */
    class  MemorizedAdapter extends BaseAdapter
    {
        ArrayList<MemorizedWordData> items;

        public MemorizedAdapter(ArrayList<MemorizedWordData> items)
        {
            this.items = items;
        }
        @Override
        public int getCount() {
            try{
                return items.size();
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            try{
                return items.get(i);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            try{
                FilterItemHolder holder = null;
                MemorizedWordData data = (MemorizedWordData)getItem(i);
                if ( view == null )
                {
                    view = RManager.getLayout(context,"fassdk_spinner_item");
                    holder = new FilterItemHolder();
                    holder.titleText = (TextView)view.findViewById(RManager.getID(context,"tv_title"));
                    view.setTag(holder);
                }
                else
                {
                    holder = (FilterItemHolder)view.getTag();
                }
                // Uses buildCountText so popup labels read the same as the count button.
                holder.titleText.setText(buildCountText(data.memorized, data.count));
            }catch (Exception e){
                e.printStackTrace();
            }
            return view;
        }

        private class FilterItemHolder
        {
            TextView titleText;
        }
    }
}
