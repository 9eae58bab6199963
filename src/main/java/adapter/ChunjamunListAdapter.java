package adapter;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.BranetoModel;

import java.util.ArrayList;

/**
 * List mode: the hanja is asked, the options are meaning and sound.
 */
public class ChunjamunListAdapter extends ChunjamunBaseAdapter {

    public ChunjamunListAdapter(Context context, ArrayList<BranetoModel> list) {
        super(context, list);
    }

    @Override
    protected String getOptionText(BranetoModel model) {
        return model.getMeans() + " " + model.getSound();
    }
}
