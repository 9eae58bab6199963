/*
 * Shows one day's page of a to-do list. The page position minus 7 is the day offset from today.
 * setUserTodoList rebuilds the shared items list: pending and repeating to-dos come first, sorted
 * by order index. When the screen is on and a calendar account exists, a CursorLoader keyed by the
 * page position queries that day's calendar events, and onLoadFinished appends them followed by
 * completed to-dos. Without an account, completed to-dos are appended at once; with the screen
 * off, only the sorted to-dos are shown. Each path ends by showing either the empty view or the
 * adapter, and a gesture listener decides when the parent may take over horizontal drags.
 */
package app.todo.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;

import adapter.TodoListAdapter;

import model.CalendarEventItem;
import model.TodoItem;
import model.UserTodoItem;

import listener.ContentsLoaderCallback;
import listener.OnTodoListEventListener;

import helper.AppSettings;
import helper.DateFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class TodoListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private ResourceLoader resourceLoader;
    //커스텀 이벤트를 인터페이스를 적용한다
    private ContentsLoaderCallback eventListener;
    private GestureDetector gestureDetector;
    private ThemePreviewData themePreviewData;

    /**
     * Page index taken from the arguments. Subtracting 7 gives the day offset used for every
     * query, so 7 is today, 6 is yesterday and 9 is two days ahead; it is also the loader id.
     */
    private int position;

    /**
     * Both text settings stay 0 when the setting is missing or not an integer, because the parse
     * failures in onCreateView are only logged.
     */
    private int textSize;               //텍스트 크기 설정값
    private int textAlign;              //텍스트 정렬 설정값
    /**
     * Single list reused across reloads: cleared in setUserTodoList and appended to in
     * onLoadFinished. getFragmentData hands out this same object, so callers see later changes.
     */
    private final ArrayList<TodoItem> items = new ArrayList<>();  //리스트 데이터
    private boolean completedTodoShown; //완료된 할일(일정기반) 표시여부
    private AppSettings settingsManager;
    /**
     * Set inside setUserTodoList just before initLoader, and read by onCreateLoader, so it must be
     * assigned before the loader is created.
     */
    private String calendarAccountName;
    private View emptyView;
    private TodoListAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * 완료된 할일 데이터를 Calendar제공자에서 읽어온다
     * */
    @SuppressLint("MissingPermission")
    private ArrayList<UserTodoItem> loadCompletedTodos(int offset) {
        // Stays null when the calendar id setting is missing or not positive, or when anything
        // throws. An empty list instead means the query ran and found no tagged events.
        ArrayList<UserTodoItem> result = null;
        try {
            Object calendarIdObj = settingsManager.getSettingValue("completedTodoSaveId");
            if (calendarIdObj != null) {
                long calendarId = Long.parseLong(calendarIdObj.toString());
                if (calendarId > 0) {
                    String[] projection = new String[]{Events.TITLE};
                    long startTime;
                    long endTime;
                    // Builds the window for the day at the given offset: midnight to 23:59:59.000
                    // of that day. With offset -1 this covers the whole of yesterday in local
                    // time.
                    Calendar startCal = Calendar.getInstance();
                    startCal.add(Calendar.DATE, offset);
                    startCal.set(Calendar.HOUR_OF_DAY, 0);
                    startCal.set(Calendar.MINUTE, 0);
                    startCal.set(Calendar.SECOND, 0);
                    startCal.set(Calendar.MILLISECOND, 0);
                    startTime = startCal.getTimeInMillis();

                    // Only the time fields are moved, so the date from the offset is kept and
                    // milliseconds stay 0 from the earlier set.
                    startCal.set(Calendar.HOUR_OF_DAY, 23);
                    startCal.set(Calendar.MINUTE, 59);
                    startCal.set(Calendar.SECOND, 59);
                    endTime = startCal.getTimeInMillis();

                    //해당 캘린더에서 완료 태그로 저장된 당일 일정만 조회한다
                    String selection = "(" + Events.CALENDAR_ID + "==" + calendarId + ") AND "
                            + "(" + Events.DELETED + " != 1) AND " + "("
                            + Events.DTSTART + ">=" + startTime + " AND "
                            + Events.DTSTART + "<=" + endTime + ")" +
                            " AND (" + Events.TITLE + " LIKE '" + resourceLoader.getString("fassdk_todo_complete_tag") + "%')";

                    ArrayList<UserTodoItem> list = new ArrayList<>();

                    // getContext() is not null-checked here; a detached fragment throws, and the
                    // catch below turns that into a null result.
                    Cursor cursor = getContext().getContentResolver()
                            .query(CalendarContract.Events.CONTENT_URI, projection, selection, null, Events.DTEND + " ASC");

                    //데이터를 TodoItem의 형식에 맞게 성형한다
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            //제목
                            String todoName = cursor.getString(0);
                            if (!TextUtils.isEmpty(todoName)) {
                                UserTodoItem todo = new UserTodoItem();
                                // Completed entries get view type 4 and the fixed key -1000 for
                                // every row, so they cannot be told apart by key.
                                todo.setViewType(4);
                                todo.setPrimaryKey(-1000L);
                                // replace removes every occurrence of the tag, not only the
                                // leading one the LIKE clause matched.
                                todo.setTitle(todoName.replace(resourceLoader.getString("fassdk_todo_complete_tag"), ""));
                                list.add(todo);

                            }
                        }
                    }
                    // Closed only on the normal path; an exception thrown between query and here
                    // skips the close.
                    if (cursor != null)
                        cursor.close();
                    result = list;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    /**
     * orderByIndex 내림차순 정렬
     */
    private static int compareByOrderIndex(UserTodoItem t1, UserTodoItem t2) {
        // Arguments are swapped in the compare, giving descending order: indices 1, 5, 3 sort as
        // 5, 3, 1.
        int orderByIndex1 = t1.getOrderByIndex();
        int orderByIndex2 = t2.getOrderByIndex();
        return Integer.compare(orderByIndex2, orderByIndex1);
    }

    /**
     * 해당 프래그먼트의 객체를 생성한다.
     *
     * @return TodoListFragment
     */
    public static TodoListFragment newInstance(int position) {
        // The position goes through the arguments Bundle so it survives the fragment being
        // recreated; onCreateView reads it back.
        TodoListFragment instance = new TodoListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        instance.setArguments(args);
        return instance;
    }

    /**
     * 해당 프래그먼트 내부에 적재된 데이터를 반환한다.
     *
     * @return ArrayList<TodoItem>
     */
    public ArrayList<TodoItem> getFragmentData() {
        return items;
    }

    /**
     * 상위에서 잘 적용되었는지 검사 확인을 한다.
     */
    public boolean isNullEventListener() {
        return eventListener == null;
    }

    /**
     * 로더 id는 페이지 위치이며, 7을 빼면 오늘 기준 날짜 차이가 된다.
     * */
    @NonNull
    @Override
    public Loader onCreateLoader(int id, @Nullable Bundle args) {
        // Loader id is the page position, so id 7 becomes offset 0, meaning today.
        final int positionId = id-7;
        String selection = null;
        CursorLoader cr = null;
        try {
            // Any exception here or an empty selection leaves cr null; a loader is only built when
            // a context exists and the selection is non-empty.
            selection = DateFormatUtil.getCalendarSelection(calendarAccountName, positionId);
            Uri calUri = Events.CONTENT_URI;
            String[] projection = new String[] {
                    Events._ID,
                    Events.ALL_DAY,
                    Events.DTSTART,
                    Events.DTEND,
                    Events.TITLE,
                    Events.STATUS,
                    Events._SYNC_ID,
                    Events.ORIGINAL_SYNC_ID,
                    Events.RRULE,
                    Events.RDATE, Events.DURATION,Events.LAST_DATE
            };
            // Events are ordered by start time, so the calendar rows come out chronologically.
            if (getContext() != null && !TextUtils.isEmpty(selection)) {
                cr = new CursorLoader(getContext(), calUri, projection, selection, null, Events.DTSTART+" ASC");
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return cr;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both helpers must exist before the settings reads below and before setUserTodoList,
        // which uses settingsManager without a null check.
        resourceLoader = ResourceLoader.createInstance(getContext());
        settingsManager = AppSettings.getInstance(getContext());
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        try {
            Object textSizeObj = settingsManager.getSettingValue("textSize");
            if (textSizeObj != null)
                textSize = Integer.parseInt(textSizeObj.toString());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            Object textAlignObj = settingsManager.getSettingValue("textAlign");
            if (textAlignObj != null)
                textAlign = Integer.parseInt(textAlignObj.toString());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        //뷰생성
        View result = inflater.inflate(resourceLoader.layout.get("fassdk_view_pager_todo"), container, false);
        if (result != null) {
            int positionId = position-7;
            // The adapter gets the same day offset as the queries.
            adapter = new TodoListAdapter(getContext(), false, positionId, textSize, textAlign);
            adapter.setOnTodoListEventListener(new OnTodoListEventListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        // Forwards the fragment's page position (the outer field, shadowed by the
                        // parameter) together with the clicked item. A stale index after a reload
                        // throws and is only logged.
                        if (eventListener != null)
                            eventListener.onFragmentEvent("LIST_ITEM_CLICK", TodoListFragment.this.position, items.get(position));
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                @Override
                public void onItemDelete(int pos) {

                }
            });
            // Created before the touch listener below, which forwards every intercepted event to
            // it.
            gestureDetector = new GestureDetector(getActivity(), new TodoGestureListener());

            recyclerView = (RecyclerView) resourceLoader.findViewById(result, "list_todo");
            emptyView = resourceLoader.findViewById(result, "layout_empty");

            if (recyclerView != null) {
                recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        // The detector only watches events to adjust the parent's interception;
                        // returning false leaves scrolling and clicks to the RecyclerView.
                        gestureDetector.onTouchEvent(e);
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                    }
                });

                recyclerView.setAdapter(adapter);
            }
            // Runs after the adapter and views exist, since it writes to emptyView, recyclerView
            // and adapter directly; onResume calls it again, and the clear at its start keeps
            // entries from doubling.
            setUserTodoList();
        }
        if (result != null) {
            GraphicsUtil.setTypepace(result);
            GraphicsUtil.setShadow(result);
        }
        return result;
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        // The list is redrawn from whatever items already holds. The loader is being destroyed
        // already (onLoadFinished destroys it): destroying it again from here fails.
        if (items.isEmpty()) {
            // Same empty-or-list toggle as the other paths; emptyView and recyclerView must both
            // have been found in the layout.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setListData(items);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //해당 position의 데이터를 다시 로드한다
        setUserTodoList();
    }

    /**
     * 프래그먼트 스크롤을 최상단으로 끌어올린다.
     */
    public void scrollToPositionTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 이벤트 리스너를 설정한다.
     */
    public void setOnFragmentEventListener(ContentsLoaderCallback listener) {
        eventListener = listener;
    }

    /**
     * 프리뷰 데이터를 설정한다.
     */
    public void setThemePreviewData(ThemePreviewData themePreviewData) {
        this.themePreviewData = themePreviewData;
    }

    /**
     * 할일목록을 동적으로 갱신한다<br>
     * -미완료
     * -반복 스케쥴
     * -캘린더(일정)
     * -완료된 할일(할일-일정기반)
     * 의 순으로 데이터가 적재된다(간략한 흐름)
     */

    public void setUserTodoList() {
        // Clearing first makes the method safe to call repeatedly. Calendar rows from an earlier
        // onLoadFinished are dropped and come back only through a fresh load.
        items.clear();
        ArrayList<UserTodoItem> pinnedTodo, repeatTodo, completeTodo;
        //1. 미완료 스케쥴 불러오기
        pinnedTodo = settingsManager.getRemainingTodoList();
        boolean isScreenOn = LibraryConfig.isScreenOn(getContext());
        //2. 반복 스케쥴
        int positionId = position-7;
        // Repeating to-dos depend on the day, so they use the offset; pending to-dos are fetched
        // without it and appear on every page.
        repeatTodo = settingsManager.getRepeatTodoList(positionId);

        if (repeatTodo != null && !repeatTodo.isEmpty())
            pinnedTodo.addAll(repeatTodo);  //미완료스케줄과 반복스케줄의 합집합 적용

        if (!pinnedTodo.isEmpty()) {
            // Pending and repeating to-dos are sorted together, so repeating entries mix into the
            // same descending order.
            Collections.sort(pinnedTodo, TodoListFragment::compareByOrderIndex);
            items.addAll(pinnedTodo);


        }
        //3. 캘린더(일정) 기반 할일
        if (isScreenOn) {
            if (!TextUtils.isEmpty((calendarAccountName = DateFormatUtil.getCalendarAccountName(getContext())))) {
                // Loading is asynchronous, so this method returns before calendar rows exist, and
                // the view toggle happens in onLoadFinished. onLoadFinished destroys the loader,
                // so a later call here creates a new one and queries again.
                LoaderManager.getInstance(this).initLoader(position, null, this);
            } else {
                try {
                    //캘린더 계정이 없으므로 캘린더 표시 설정을 끈다
                    ContentValues syncOption = new ContentValues();
                    syncOption.put("isCalendarShow", 0);
                    // Without an account, the calendar display setting is switched off in storage
                    // as a side effect of loading the list.
                    settingsManager.updateSetting(syncOption);
                    //완료된 할일 처리
                    Object isCompletedShownObj = settingsManager.getSettingValue("isCompletedTodoShow");
                    // A missing setting makes toString throw; the catch then skips the completed
                    // items but still updates the view below.
                    completedTodoShown = Integer.parseInt(isCompletedShownObj.toString()) == 1;
                    if (completedTodoShown) {
                        // Completed to-dos from two sources are added in order: first the stored
                        // ones, then calendar events carrying the completion tag.
                        completeTodo = settingsManager.getCompleteTodo(positionId);
                        if(completeTodo != null) {
                            items.addAll(completeTodo);
                        }
                        completeTodo = loadCompletedTodos(positionId);
                        if (completeTodo != null)
                            items.addAll(completeTodo);
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                if (items.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setListData(items);

                }
            }
        } else {
            //완료항목은 캘린더에서 가져오지 않는다
            if (items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setListData(items);
            }
        }
    }

    /**
     * 캘린더 일정 데이터를 목록에 추가하고 loader를 해제한다 <br>
     *
     * @param cursor : 캘린더 event로 접근한 데이터를 cursor형태로 가져옴
     */

    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor cursor) {
        // The day is recovered from the loader id rather than the position field; the two are
        // equal because initLoader uses position as the id.
        int loaderId = loader.getId();
        int positionId = loaderId-7;

        // The list is made visible up front, and the final check below corrects this if nothing
        // ends up in items.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        try {
            // Calendar rows follow the pending and repeating to-dos already in items, and
            // completed entries follow the calendar rows.
            ArrayList<CalendarEventItem> calendarTodo = DateFormatUtil.getCalendarCursorData(getContext(), cursor, positionId);
            items.addAll(calendarTodo);

            Object isCompletedShownObj = settingsManager.getSettingValue("isCompletedTodoShow");
            // Same two-source completed handling as the no-account path, so both paths end with
            // the same order.
            completedTodoShown = Integer.parseInt(isCompletedShownObj.toString()) == 1;
            if (completedTodoShown) {
                ArrayList<UserTodoItem> completeTodo = settingsManager.getCompleteTodo(positionId);
                if (completeTodo != null) {
                    items.addAll(completeTodo);
                }
                completeTodo = loadCompletedTodos(positionId);
                if (completeTodo != null)
                    items.addAll(completeTodo);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // Destroyed after reading so the next setUserTodoList gets a fresh query instead of
        // reusing this cursor. The destroy also triggers onLoaderReset, which redraws from items.
        LoaderManager.getInstance(this).destroyLoader(loaderId);
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setListData(items);
        }
        //프리뷰 모드면 준비 완료를 알린다
        if (themePreviewData != null) {
            // In preview mode the listener is told once the list has been filled;
            // getPreviewListener must be non-null whenever preview data is set.
            themePreviewData.getPreviewListener().onPreviewReady();
        }
    }

    public class TodoGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Fixed threshold of 10 pixels of vertical movement per scroll event before the parent is
         * blocked from intercepting again.
         */
        private final int touchSlop;

        public TodoGestureListener() {
            touchSlop = 10;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // At touch start the parent is asked not to intercept, so the list gets the gesture
            // until onScroll decides otherwise.
            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Compares the step since the last event: distanceX 15 with distanceY 4 releases the
            // parent for a horizontal drag. distanceY 8 with distanceX 2 is below the threshold
            // and changes nothing, while distanceY 12 blocks the parent again.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                if (Math.abs(distanceY) > touchSlop) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

}
