/*
 * Fills one or two horizontal RecyclerViews with an idiom's characters, one cell per character.
 * setHeader picks the character mode and splits both the idiom and its reading at the model's line
 * break. bind gives each RecyclerView a CharAdapter for its part. The adapter pairs the hanja at
 * each position with the reading character at the same index, and the mode decides which of the
 * two is drawn large.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.IdiomModel;

/**
 * Idiom header: one cell per character (hanja with its Korean reading), in one row or, when the
 * idiom has a line break, two. Character mode 1 shows the hanja large, any other the Korean.
 */
public class IdiomHeaderHelper {

    public static void setHeader(Context context, IdiomModel model, RecyclerView top, RecyclerView second, TextView explainView) {
        // -1 defers the choice of mode to the value saved in IdiomPreferences.
        setHeader(context, model, top, second, explainView, -1);
    }

    /**
     * @param headerMode character mode to show; -1 takes the one set in IdiomPreferences
     */
    public static void setHeader(Context context, IdiomModel model, RecyclerView top, RecyclerView second, TextView explainView, int headerMode) {
        if (model == null) return;
        int mode = headerMode >= 0 ? headerMode : IdiomPreferences.getInstance(context).getIdiomCharacterMode();
        String idiom = model.getIdiom();
        String sound = model.getSound();
        // A break outside 1 to length−1 means a single row. For example, a 4-character idiom with
        // line break 2 shows two characters on each row, while 0 or 4 keeps all four on top.
        int lineBreak = model.getLineBreak() > 0 && model.getLineBreak() < idiom.length() ? model.getLineBreak() : idiom.length();
        // The reading is cut at the same index as the hanja, pairing one reading character with
        // each hanja.
        bind(context, top, idiom.substring(0, lineBreak), part(sound, 0, lineBreak), mode);
        if (second != null) {
            String rest = idiom.substring(lineBreak);
            // When nothing follows the break, the second row is hidden but still receives an empty
            // adapter.
            second.setVisibility(rest.isEmpty() ? View.GONE : View.VISIBLE);
            bind(context, second, rest, part(sound, lineBreak, sound.length()), mode);
        }
    }

    private static String part(String text, int start, int end) {
        // Clamping keeps a reading shorter than the idiom from throwing; for example, a
        // 3-character reading cut from 2 to 4 gives only its last character.
        return text.substring(Math.min(start, text.length()), Math.min(end, text.length()));
    }

    private static void bind(Context context, RecyclerView view, String hanja, String korean, int mode) {
        if (view == null) return;
        // An existing layout manager is kept, so one set in the layout or by an earlier bind is
        // not replaced.
        if (view.getLayoutManager() == null) {
            view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        // A new adapter is set on each call, so cells are rebuilt rather than updated in place.
        view.setAdapter(new CharAdapter(hanja, korean, mode));
    }

    private static class CharAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String hanja, korean;
        private final int mode;

        CharAdapter(String hanja, String korean, int mode) {
            this.hanja = hanja;
            this.korean = korean;
            this.mode = mode;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass is used because ViewHolder is abstract and nothing beyond
            // itemView is needed.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fassdk_idiom_item_header_char, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String h = String.valueOf(hanja.charAt(position));
            // Positions beyond the reading's length show empty text instead of throwing.
            String k = position < korean.length() ? String.valueOf(korean.charAt(position)) : "";
            TextView big = holder.itemView.findViewById(R.id.tv_idiom_header_big);
            TextView small = holder.itemView.findViewById(R.id.tv_idiom_header_small);
            // Mode 1 puts the hanja in the big view; any other value, including 0, puts the
            // reading there.
            big.setText(mode == 1 ? h : k);
            small.setText(mode == 1 ? k : h);
        }

        @Override
        public int getItemCount() {
            // The cell count follows the hanja, not the reading.
            return hanja.length();
        }
    }
}
