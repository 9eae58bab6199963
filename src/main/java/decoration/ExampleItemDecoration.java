/*
 * Gives every RecyclerView item margin pixels on its left and its right, and leaves top and bottom
 * at zero. Two neighbouring items therefore sit 2 × margin apart.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Left and right margin of every quiz option.
 */
public class ExampleItemDecoration extends RecyclerView.ItemDecoration {

    private final int margin;

    public ExampleItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = margin;
        outRect.right = margin;
    }
}
