/*
 * Shows one CheckBox per account string and keeps the checked accounts in a set that lives apart
 * from the views. The set starts from the comma-separated googleAccountName setting. It is pruned
 * to the accounts present whenever setListData replaces the list, and it is updated by each box's
 * listener. getCheckAccountList rebuilds the comma-separated string in list order, and
 * setCheckboxEnabled switches every row at once.
 */
package e3;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.util.ResourceLoader;

import helper.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/** Calendar accounts with a check each; the chosen accounts (googleAccountName) start checked. */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<String> accounts = new ArrayList<>();
    private final LinkedHashSet<String> checked = new LinkedHashSet<>();
    private boolean enabled = true;

    public AccountAdapter(Context context) {
        this.context = context;
        Object chosen = AppSettings.getInstance(context).getSettingValue("googleAccountName");
        if (chosen != null && !TextUtils.isEmpty(chosen.toString())) {
            // "a,b,a" yields {a, b}, because the LinkedHashSet drops the repeated a.
            checked.addAll(Arrays.asList(chosen.toString().split(",")));
        }
    }

    public void setListData(ArrayList<String> list) {
        accounts = list;
        // Drops checked accounts that are not in the new list. An account no longer offered is
        // therefore not written back by getCheckAccountList.
        checked.retainAll(list);
        notifyDataSetChanged();
    }

    /** Checked accounts in list order, comma-separated ("" when none). */
    public String getCheckAccountList() {
        ArrayList<String> list = new ArrayList<>();
        // Walks accounts rather than the set, so the result follows list order and not the order
        // in which boxes were checked.
        for (String account : accounts) {
            if (checked.contains(account)) list.add(account);
        }
        return TextUtils.join(",", list);
    }

    public void setCheckboxEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((CheckBox) ResourceLoader.createInstance(context).inflateLayout(context, "fassdk_todo_account_item", parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String account = accounts.get(position);
        // The old listener is cleared before setChecked, so binding a recycled holder does not add
        // or remove the account it showed before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(account);
        holder.check.setChecked(checked.contains(account));
        // The same enabled flag applies to every row. setCheckboxEnabled rebinds all rows to apply
        // it.
        holder.check.setEnabled(enabled);
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) checked.add(account);
            else checked.remove(account);
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;

        ViewHolder(CheckBox view) {
            super(view);
            check = view;
        }
    }
}
