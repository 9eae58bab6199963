package l1;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.BranetoModel;

import java.util.ArrayList;

import adapter.ChunjamunCategoryAdapter;

/**
 * The Chinese-character list adapter under the name the category screen imports.
 */
public class BranetoCategoryAdapter extends ChunjamunCategoryAdapter {

    public BranetoCategoryAdapter(Context context, ArrayList<BranetoModel> list) {
        super(context, list);
    }
}
