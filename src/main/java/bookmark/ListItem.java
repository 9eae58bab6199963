package bookmark;

import android.os.Parcelable;

/**
 * Base of the study-module list models (IdiomModel, BranetoModel, BravolorModel): an entry of a
 * BookmarkList, known by its id.
 */
public abstract class ListItem implements Parcelable {

    public abstract int getId();
}
