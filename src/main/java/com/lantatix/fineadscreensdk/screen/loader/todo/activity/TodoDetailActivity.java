package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.util.LogUtil;

import adapter.TodoListAdapter;
import helper.AppSettings;
import listener.OnTodoListEventListener;
import model.TodoData;
import model.TodoItem;

import java.util.ArrayList;

/** All todos not done (repeating ones once each); a row opens it for editing, the add button a new one. */
public class TodoDetailActivity extends TodoBannerActivity {
    private RecyclerView list;
    private View emptyView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets any Context start this screen, not only an Activity; when the
     * activity cannot be found, the error is logged and nothing is thrown.
     */
    public static void startActivity(Context context) {
        try {
            context.startActivity(new Intent(context, TodoDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and the layout, so the theme is in place before any view is
        // inflated.
        applyTheme("TodoTheme.LightMode", "TodoTheme.DarkMode");
        super.onCreate(savedInstanceState);
        setLayoutWithAd("fassdk_todo_activity_detail", false);
        applyStatusBarColor();
        // View ids are looked up by resource name through resourceLoader, not through R.
        list = findViewById(resourceLoader.id.get("list_todo_detail"));
        emptyView = findViewById(resourceLoader.id.get("layout_empty"));
        findViewById(resourceLoader.id.get("btn_todo_add_work")).setOnClickListener(v -> startActivity(TodoInsertActivity.getStartActivityIntent(this, -1)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSettings settings = AppSettings.getInstance(this);
        // The click handler indexes this same list, so a row's position maps to the same item the
        // adapter shows.
        ArrayList<TodoItem> items = new ArrayList<>(settings.getAllTodoList());
        // Both settings may be absent and then default to 16 and 0; a stored value is parsed from
        // its string form, e.g. "18" gives 18.
        Object size = settings.getSettingValue("textSize");
        Object align = settings.getSettingValue("textAlign");
        TodoListAdapter adapter = new TodoListAdapter(this, false, 0, size == null ? 16 : Integer.parseInt(size.toString()),
                align == null ? 0 : Integer.parseInt(align.toString()));
        adapter.setListData(items);
        adapter.setOnTodoListEventListener(new OnTodoListEventListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(TodoInsertActivity.getStartActivityIntent(TodoDetailActivity.this, ((TodoData) items.get(position)).getPrimaryKey()));
            }

            @Override
            public void onItemDelete(int count) {
            }
        });
        list.setAdapter(adapter);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
