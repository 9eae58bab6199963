package animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the effect list: a changed item (selection, strength bar) is redrawn in place
 * instead of cross-fading.
 */
public class EffectItemAnimator extends DefaultItemAnimator {
    public EffectItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
