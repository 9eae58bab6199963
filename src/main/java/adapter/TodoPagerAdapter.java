package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lantatix.fineadscreensdk.data.ThemePreviewData;

import app.todo.fragment.TodoListFragment;
import listener.ContentsLoaderCallback;

/** 15 day pages of todos: page 7 is today, page 0 seven days ago, page 14 seven days ahead. */
public class TodoPagerAdapter extends FragmentStateAdapter {
    private final ContentsLoaderCallback callback;
    private final ThemePreviewData previewData;

    public TodoPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, ContentsLoaderCallback callback) {
        this(fragmentManager, lifecycle, callback, null);
    }

    public TodoPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, ContentsLoaderCallback callback, ThemePreviewData previewData) {
        super(fragmentManager, lifecycle);
        this.callback = callback;
        this.previewData = previewData;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position is the only value passed through newInstance; the callback and preview data
        // are set directly on the new instance.
        TodoListFragment fragment = TodoListFragment.newInstance(position);
        fragment.setOnFragmentEventListener(callback);
        fragment.setThemePreviewData(previewData);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Fixed page count. With page 7 as today, the day offset is the position minus 7; for
        // example, page 10 shows three days ahead.
        return 15;
    }
}
