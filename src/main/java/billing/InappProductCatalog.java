package billing;

import android.content.Context;

/**
 * The app's in-app products, in the order of the array billing_full_item_id: 0 = the full version
 * ("<package>.full"), 1..3 = the 1x / 3x / 5x double-up consumables.
 */
public class InappProductCatalog {
    private final String[] items;

    public InappProductCatalog(Context context) {
        int id = context.getResources().getIdentifier("billing_full_item_id", "array", context.getPackageName());
        items = id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }

    /** The product id at index, or "" when the catalog has none there. */
    public String getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : "";
    }
}
