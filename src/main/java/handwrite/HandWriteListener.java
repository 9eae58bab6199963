package handwrite;

import java.util.ArrayList;

/**
 * What a HandWriteView tells its host: the ink changed (recognise it), candidates came back, and
 * 0 = a stroke started / 1 = the pad is now empty.
 */
public interface HandWriteListener {
	void onDataChanged();

	void onViewResult(ArrayList<String> results);

	void onViewChanged(int event);
}
