package adapter;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.BranetoModel;

import java.util.ArrayList;

/**
 * Grid mode: meaning and sound are asked, the options are hanja.
 */
public class ChunjamunGridAdapter extends ChunjamunBaseAdapter {

    public ChunjamunGridAdapter(Context context, ArrayList<BranetoModel> list) {
        super(context, list);
    }

    @Override
    protected String getOptionText(BranetoModel model) {
        return model.getHanja();
    }
}
