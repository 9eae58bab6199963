package com.lantatix.fineadscreensdk.screen.loader.todo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.BackupActivity;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.CompleteOptionActivity;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.GoogleCalendarSelectActivity;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.TodoDetailActivity;
import com.lantatix.fineadscreensdk.screen.loader.todo.activity.TodoInsertActivity;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.TNotificationManager;

import adapter.TodoListAdapter;
import adapter.TodoPagerAdapter;

import model.CalendarEventItem;
import model.TodoItem;
import model.TodoData;

import app.todo.dialog.DeleteDialog;
import app.todo.dialog.MessageDialog;
import app.todo.dialog.RepeatOptionDialog;
import app.todo.dialog.TextSizeDialog;
import app.todo.dialog.TodoActionDialog;

import app.todo.fragment.TodoListFragment;

import listener.ContentsLoaderCallback;
import listener.DialogActionListener;
import listener.OnTodoListEventListener;

import helper.AppSettings;
import helper.DateFormatUtil;
import helper.GuidePopupPrefs;
import helper.TodoDragCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import app.util.ColorModeManager;
import app.util.WeatherUtil;

/**
 * 할일 카테고리
 */
public class TodoContentsLoader extends ScreenContentsLoader implements ContentsLoaderCallback {

	// 할일 관련
	private ViewPager2 pager;
	/**
	 * Built in setupPager with this loader as its callback; onRefreshClick does nothing while it
	 * is still null, before setView has run.
	 */
	private TodoPagerAdapter pagerAdapter;
	/**
	 * Kept in a field so setupPager can unregister the previous callback when onResume runs it
	 * again, so page changes are never handled twice.
	 */
	private ViewPager2.OnPageChangeCallback pageChangeCallback;

	// 일정 관련
	public long mGoogleCalendarID;

	/**
	 * In right-to-left layouts setupPager swaps the icons of the previous and next buttons; their
	 * click handlers stay the same.
	 */
	private ImageButton prevButton;
	private ImageButton nextButton;
	/**
	 * Pager position from 0 to 14, where 7 is today. updateDateHeader turns it into a day offset
	 * of currentPage − 7, so page 9 is two days ahead and page 0 is a week back.
	 */
	private int currentPage = 7;

	/**
	 * Spins while a refresh runs, and is hidden in edit mode and while the wide banner covers the
	 * controls.
	 */
	private ImageButton refreshButton;
    // 타이틀
	private TextView headerTitle;

	// 편집관련
	private ImageButton editButton;
	/**
	 * Shown only in edit mode; its click goes through onEditConfirmClick.
	 */
	private TextView completeButton;
	private RecyclerView todoList;
	/**
	 * Copy of today's fragment data taken as edit mode opens. onEditCompleteClick compares it
	 * position by position with the adapter's list to tell whether the user reordered anything.
	 */
	private ArrayList<TodoItem> todoItems;
	/**
	 * Rows removed during the current edit session. They are written to storage only in
	 * onEditCompleteClick, and toggleEditMode empties the list on every switch in either
	 * direction.
	 */
	private ArrayList<TodoItem> deleteList = new ArrayList<>();
	/**
	 * Rebuilt each time edit mode opens; onEditConfirmClick and onBackPressed ask it whether an
	 * item was moved.
	 */
	private TodoListAdapter todoListAdapter;
	// 삭제
	private TextView deleteText;
	// 일괄 삭제 확인
	private DeleteDialog deleteConfirmDialog;
	/**
	 * Visible only in edit mode; selects every row through the adapter.
	 */
	private TextView allSelectedText;
	/**
	 * Visible only while onEditCompleteClick writes deletions and order changes.
	 */
	private ProgressBar progressBar;
	// 글씨 크기 설정 다이얼로그
	private TextSizeDialog settingsDialog;
	/**
	 * Alignment code from settings: 0 is left and 1 is center, matching what setAlignLeft and
	 * setAlignCenter store.
	 */
	private int textAlign;
	// 편집 모드
	private boolean editMode;
	// 완료 삭제됨
	private boolean completeDeleted;
	// 리스트 이동 아이템
	private ItemTouchHelper itemTouchHelper;
	// 전체 선택 삭제
	private boolean allSelectedDelete;
	// 할일 추가
	private ImageView addButton;
	// 폰트크기
	private int textSize = 16;
	// 배너 관련
	private FrameLayout adContainer;
	/**
	 * Read from isNeedToShowWideBannerAD in setView and cleared only by resetBannerViews. While it
	 * is true, the today, refresh, edit and insert clicks do nothing and canShowBannerAD returns
	 * false.
	 */
	private boolean wideBannerEnabled; // 와이드 배너 사용 여부 플래그
	/**
	 * Set at the end of the fade-in in showWideBannerAnimated; that method does nothing once this
	 * is true.
	 */
	private boolean bannerShown;      // 배너가 이미 표시되었는지 여부 플래그
	/**
	 * While true, onResume sends no new native ad request, so requests do not pile up.
	 */
	private boolean bannerLoading;    // 배너 로딩 중일때 플래그
	// 편집 완료/종료 다이얼로그
	private MessageDialog editDialog;
	private FragmentManager fragmentManager;
	// 다이얼로그 관련
	private TodoActionDialog todoDialog; // 할일 수정/삭제/ 완료
	private MessageDialog deleteDialog;  // 할일 삭제
	/**
	 * Holds the to-do to complete; its confirm button runs confirmComplete.
	 */
	private MessageDialog completeDialog; // 할일 완료
	private ResourceLoader resourceLoader;
	/**
	 * Created only for repeating to-dos that are not already done (view type 4) when delete is
	 * chosen.
	 */
	private RepeatOptionDialog repeatDialog; // 반복삭제 다이얼로그
	/**
	 * The item last opened in showTodoDialog. The action dialog's callbacks and calendarReceiver
	 * all act on it, so a later showTodoDialog call changes what they affect.
	 */
	private TodoData selectedTodo;
	/**
	 * Tip overlay from the layout; a tap anywhere on it closes it.
	 */
	private LinearLayout guideLayout;
	/**
	 * Whether the guide should still be visible. It is read from GuidePopupPrefs in setView and
	 * lets resetBannerViews bring the guide back after the banner goes away.
	 */
	private boolean guideShown;

	/**
	 * Only the resource loader is created here; views and the pager wait for setView.
	 */
	public TodoContentsLoader(Context context) {
		super(context);
		resourceLoader = ResourceLoader.createInstance(context);
	}

	/**
	 * 설정으로 이동
	 */
	private void openSettings() {
		ScreenSettingActivity.startActivity(context, 3);
	}

	/**
	 * Stores the dialog in settingsDialog so dismissDialog can close it later. Confirming opens
	 * the settings screen. A BadTokenException, thrown when the host window is already gone, is
	 * logged instead of crashing.
	 */
	private void showSettingsDialog(CustomSettingItem itemData) {
		settingsDialog = new TextSizeDialog(context);
		settingsDialog.setOnDialogConfirmListener(() -> openSettings());
		try {
			settingsDialog.show();
		} catch (WindowManager.BadTokenException e) {
			LogUtil.printStackTrace(e);
		}
	}

	// ------------- 클릭리스너 ---------------

	/**
	 * 잠금해제 클릭 이벤트
	 */
	private void onUnlockClick(View view) {
		// The unlock request carries an intent with only this action set, passed with true, while
		// every other doUnlockClick call in this class passes false.
		String unlockAction = "ACTION_SAVE_SCORE_AND_CLOSE";
		Intent intent = new Intent();
		intent.setAction(unlockAction);
		super.contentsLoaderRequest.doUnlockClick(intent, true);
		// 로그기록(잠금해제)
		try {
			FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_BTN_RIGHT");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	/**
	 * 달력 열기 클릭 이벤트
	 */
	private void onCalendarOpenClick(View view) {
		Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
		builder.appendPath("time");
		Calendar calendar = Calendar.getInstance();
		// Day offset of the shown page, for example item 4 gives −3. The calendar URI becomes
		// CalendarContract.CONTENT_URI/time/<millis>, which opens the calendar app at that moment,
		// and the current time of day is kept.
		int dateGap = (pager.getCurrentItem() - 7);
		calendar.add(Calendar.DATE, dateGap);
		ContentUris.appendId(builder, calendar.getTimeInMillis());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is set because the intent may be started from a context that is not the
		// activity's own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(builder.build());
		super.contentsLoaderRequest.doUnlockClick(intent, false);
		// 로그기록
		try {
			FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_CALENDAR_OPEN_BTN", "screenButton");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 할일 전체보기 화면 이동
	 */
	private void onTodoDetailClick(View view) {
		TodoDetailActivity.startActivity(context);
		// 로그기록(측메뉴)
		try {
			FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_SCREEN_SIDE_MENU_DETAIL");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 할일 전체보기 화면 이동(금일)
	 */
	private void onTodayClick(View view) {
		// Ignored while the wide banner is enabled. Opening the detail list also closes the guide
		// and clears guideShown, so resetBannerViews will not show it again.
		if (!wideBannerEnabled) {
			TodoDetailActivity.startActivity(context);
			if (guideLayout != null && guideLayout.isShown()) {
				guideLayout.setVisibility(View.GONE);
				guideShown = false;
			}
			// 로그기록(title)
			try {
				FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_TODAY_BTN");
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * 새로고침
	 */
	private void onRefreshClick(View view) {
		// The refresh button is hidden while the banner is on, and this check also stops a tap
		// that gets through before it is hidden.
		if (pagerAdapter != null && !wideBannerEnabled) {
			// 회전 애니메이션 추가
			Animation rotateAnimation = AnimationUtils.loadAnimation(context, resourceLoader.anim.get("fassdk_todo_refresh_anim"));
			// The animation is only visual; refreshFragments finishes synchronously whatever the
			// spin does.
			refreshButton.startAnimation(rotateAnimation);
			refreshFragments();
			// 로그기록(새로고침)
			try {
				FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_SCREEN_REFRESH_BTN");
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * 드래그 시작
	 */
	private void startItemDrag(@NonNull RecyclerView.ViewHolder viewHolder) {
		// Passed to the adapter as its drag-start listener; it does nothing after
		// onEditCompleteClick has cleared the helper.
		if (itemTouchHelper != null) {
			itemTouchHelper.startDrag(viewHolder);
		}
	}

	/**
	 * 편집모드 실행
	 */
	private void onEditModeClick(View view) {
		// Uses only the fragment whose tag, lowercased, is "f7". ViewPager2's FragmentStateAdapter
		// tags fragments "f" plus the item id, so with default ids this is page 7, today's list;
		// the edit button is visible only on that page.
		if (fragmentManager != null && !wideBannerEnabled) {
			// 현재 페이지의 프래그먼트 가져오기
			for (Fragment fragment : fragmentManager.getFragments()) {
				if (fragment instanceof TodoListFragment && fragment.getTag() != null && Objects.equals(fragment.getTag().toLowerCase(), "f7")) {
					TodoListFragment todoListFragment = (TodoListFragment) fragment;
					ArrayList<TodoItem> data = todoListFragment.getFragmentData();
					// With no data for today the click does nothing and edit mode is not entered.
					if (data != null && !data.isEmpty()) {
						// A separate copy, so reordering in the adapter leaves this baseline
						// untouched for the comparison in onEditCompleteClick.
						todoItems = new ArrayList<>();
						todoItems.addAll(data);
						// 편집모드 변경
						toggleEditMode();
						// 어댑터 세팅
						todoListAdapter = new TodoListAdapter(context, true, currentPage - 7, textSize, textAlign);
						todoList.setAdapter(todoListAdapter);
						todoListAdapter.setListData(data);
						// 드래그 이동 기능 초기화
						ItemTouchHelper.Callback callback = new TodoDragCallback(todoListAdapter);
						itemTouchHelper = new ItemTouchHelper(callback);
						itemTouchHelper.attachToRecyclerView(todoList);
						// 드래그 활성화 콜백 설정
						todoListAdapter.setTodoListOnStartDragListener(this::startItemDrag);
						// 편집 콜백
						todoListAdapter.setOnTodoListEventListener(new OnTodoListEventListener() {
							@Override
							public void onItemClick(int position) {

							}

							@Override
							public void onItemDelete(int deleteTodoCount) {
								// Gets the number of rows checked for deletion; a count of 0 hides
								// the bulk-delete button, otherwise the count is formatted into
								// its label.
								if (deleteText != null) {
									// 삭제할 할일이 있다면?
									if (deleteTodoCount > 0) {
										deleteText.setVisibility(View.VISIBLE);
										String deleteTodoText = String.format(resourceLoader.getString("fassdk_todo_list_delete_btn_text"), deleteTodoCount);
										deleteText.setText(deleteTodoText);
									} else {
										deleteText.setVisibility(View.GONE);
									}
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * 편집 완료
	 */
	private void onEditCompleteClick(View view) {
		// Steps run in this order: detach drag, write deletions, detect reordering and save the
		// new order, reload the fragments, leave edit mode, log, and close the dialog.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}

		// Detaching before anything else means no drag can change the adapter's list while it is
		// being compared below.
		if (itemTouchHelper != null) {
			itemTouchHelper.attachToRecyclerView(null);
			itemTouchHelper = null;
		}
		// 삭제된 아이템이 있다면?
		if (!deleteList.isEmpty()) {
			// 원본 목록에서 삭제 대상 제거
			todoItems.removeAll(deleteList);
			// 목록 삭제
			boolean isDeleteComplete = DateFormatUtil.multiDelete(context, deleteList);
			// 완료된 항목 삭제시 이력 보냄
			if (completeDeleted && isDeleteComplete) {
				// 로그기록(완료된 할일 삭제)
				try {
					FirebaseAnalyticsHelper.getInstance(context).writeLog("DELETE_COMPLETE_TODO_SCREEN");
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
			}
		}
		boolean isChangIndex = false;
		ArrayList<TodoItem> editList = todoListAdapter.getListData();
		ArrayList<TodoData> swapTodoList = new ArrayList<>();
		if (editList != null) {
			for (int i = 0; i < editList.size(); i++) {
				if (editList.get(i).getViewType() != 2) {
					try {
						TodoData originalItem = (TodoData) todoItems.get(i);
						TodoData editItem = (TodoData) editList.get(i);
						if (originalItem.getPrimaryKey() != editItem.getPrimaryKey()) {
							isChangIndex = true;
						}
						swapTodoList.add(editItem);
					} catch (IndexOutOfBoundsException e) {
						LogUtil.printStackTrace(e);
					}
				}
			}
		}
		// 순서가 바뀐경우
		if (isChangIndex && swapTodoList.size() > 0) {
			// 데이터 업데이트
			AppSettings.getInstance(context).swapTodoData(swapTodoList);
			// 안내문
			try {
				// The toast appears only when the order changed, not for deletions alone.
				Toast.makeText(context, resourceLoader.getString("fassdk_todo_toast_edit_complete"), Toast.LENGTH_SHORT).show();
			} catch (WindowManager.BadTokenException e) {
				LogUtil.printStackTrace(e);
			}
		}
		// Reloads every page from storage before toggleEditMode hides the edit list and empties
		// deleteList.
		refreshFragments();
		// 편집모드 변경
		toggleEditMode();
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// 로그기록(편집,완료)
		try {
			FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_EDIT_COMPLETE_BTN");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		// 일괄 삭제 이력
		if (allSelectedDelete) {
			// 로그기록(전체 선택 삭제)
			try {
				FirebaseAnalyticsHelper.getInstance(context).writeLog("DELETE_ALL_SELECTED_SCREEN");
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
		// This handler is only reached from the confirm dialog built in onEditConfirmClick, so
		// editDialog is set by then.
		editDialog.dismiss();
	}

	/**
	 * 편집 완료 버튼
	 */
	private void onEditConfirmClick(View view) {
		// 아이템 이동 또는 삭제가 있다면
		if (todoListAdapter != null && (todoListAdapter.isMoveItem() || !deleteList.isEmpty())) {
			// A confirmation is asked for only when something was moved or deleted; an edit with
			// no changes simply leaves edit mode.
			editDialog = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message5"));
			editDialog.setDialogView(true, null,
				resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"),
				this::onEditCompleteClick
			, false);
			editDialog.show();
		} else {
			// 편집모드 변경
			toggleEditMode();
			refreshFragments();
		}
	}

	/**
	 * 새로운 할일 추가
	 */
	private void onInsertClick(View view) {
		// The context is cast to Activity, so this expects to run inside an activity; a finishing
		// activity or an active banner stops the insert screen from opening.
		if (((Activity) context).isFinishing() || wideBannerEnabled) {
			return;
		}
		// Passes −1 as the key for a new to-do, whereas onEdited passes the selected item's
		// primary key.
		super.contentsLoaderRequest.doUnlockClick(TodoInsertActivity.getStartActivityIntent(context, -1), false);

		// 로그기록(추가버튼)
		try {
			FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_TODO_INSERT_BTN");
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 페이지 이동(이전)
	 */
	private void onPrevPageClick(View view) {
		// Clamps at page 0. On page 0, for example, currentPage goes to −1, is reset to 0 and the
		// pager does not move. A successful move also sets currentPage again through
		// onPageSelected.
		currentPage -= 1;
		if (currentPage < 0) {
			currentPage = 0;
		} else {
			pager.setCurrentItem(currentPage);
		}

	}

	/**
	 * 페이지 이동(다음)
	 */
	private void onNextPageClick(View view) {
		// Same clamping at the top: page 14 stays 14 and the pager is left alone.
		currentPage += 1;
		if (currentPage > 14) {
			currentPage = 14;
		} else {
			pager.setCurrentItem(currentPage);
		}
	}

	/**
	 * 일괄 삭제 확인
	 */
	private void onDeleteConfirmed(ArrayList<TodoItem> data) {
		// 데이터 변경
		deleteList.addAll(deleteConfirmDialog.getDeleteData());
		// The dialog's own result is added to deleteList just above. What is removed from the
		// list is whatever the dialog returns, not necessarily everything that was checked.
		data.removeAll(deleteList);
		// The adapter now shows only the rows that were not removed; storage is not changed until
		// onEditCompleteClick.
		todoListAdapter.setListData(data);
		// Hidden right away because the checked rows are gone from the list.
		deleteText.setVisibility(View.GONE);
	}

	/**
	 * 일괄 삭제 클릭
	 */
	private void onDeleteButtonClick(View view) {
		if (todoListAdapter != null) {
			ArrayList<TodoItem> data = todoListAdapter.getListData();
			boolean isSectionItem = false;
			ArrayList<TodoData> todoDeleteList = new ArrayList<>();
			for (int i = 0; i < data.size(); i++) {
				TodoItem item = data.get(i);
				if (item.isDeleteChecked() && item instanceof TodoData) {
					TodoData tempItem = (TodoData) item;
					todoDeleteList.add(tempItem);
					if (tempItem.getViewType() == 3) {
						isSectionItem = true;
					}
					if (tempItem.getViewType() == 4) {
						completeDeleted = true;
					}
				}
			}
			// 확인 다이얼로그가 필요한 항목이 있다면
			if (isSectionItem) {
				// The dialog gets its own list of the checked rows; on confirm, onDeleteConfirmed
				// trims the adapter's current list.
				deleteConfirmDialog = new DeleteDialog(context, new ArrayList<TodoItem>(todoDeleteList));
				deleteConfirmDialog.setOnDialogConfirmListener(() -> onDeleteConfirmed(data));
				deleteConfirmDialog.setOnDialogActionListener(new DialogActionListener() {
					@Override
					public void onConfirm(int color, int bgColor, int fontSize) {

					}

					@Override
					public void onCancel() {
						// Cancelling adds nothing to deleteList, so rows removed earlier in this
						// session stay pending.
					}
				});
				deleteConfirmDialog.show();
			} else {
				// 삭제 대상
				deleteList.addAll(todoDeleteList);
				// With no row needing confirmation, the checked rows leave the list at once and
				// wait in deleteList.
				data.removeAll(deleteList);
				todoListAdapter.setListData(data);
				deleteText.setVisibility(View.GONE);
			}
			// Read right after the click, so when the dialog is shown this reflects the selection
			// before the user confirms.
			allSelectedDelete = todoListAdapter.isAllSelectedDelete();
		}
	}

	/**
	 * 전체 선택
	 */
	private void onSelectAllClick(View view) {
		if (todoListAdapter != null) {
			// Only changes the check state in the adapter; nothing moves to deleteList until the
			// bulk-delete button is pressed.
			todoListAdapter.selectedAllTodo();
		}
	}

	/**
	 * 가이드 닫기
	 */
	private void onGuideCloseClick(View v) {
		// Hides the guide for this screen only; it does not write GuidePopupPrefs.
		guideLayout.setVisibility(View.GONE);
		guideShown = false;
	}

	/**
	 * 편집모드 종료 클릭
	 */
	private void onEndEditClick(View v) {
		// 편집모드 변경
		toggleEditMode();
		// Leaves edit mode without saving: toggleEditMode drops deleteList, and the reload shows
		// the stored order again.
		refreshFragments();
		editDialog.dismiss();
	}

	/**
	 * 할일 목록 새로고침
	 */
	private void refreshFragments() {
		if (fragmentManager != null) {
			// 현재 표시된 프래그먼트 가져오기
			for (Fragment fragment : fragmentManager.getFragments()) {
				try {
					if (fragment instanceof TodoListFragment) {
						TodoListFragment todoListFragment = (TodoListFragment) fragment;
						// 유저가 설정한 배열로 리스트 변경
						todoListFragment.setUserTodoList();
						todoListFragment.scrollToPositionTop();
					}
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * 네이티브 광고 받아오기
	 */
	private void loadNativeBanner() {
		// Nothing is requested when there is no contentsLoaderRequest, and bannerLoading then
		// stays unchanged.
		if (super.contentsLoaderRequest != null) {
			// The flag is cleared by showWideBannerAnimated, by resetBannerViews, or when the ad
			// arrives while the screen is off. onResume skips a new request while it is still set.
			bannerLoading = true;
			super.contentsLoaderRequest.doLoadNativeBanner(adContainer, new FineADListener.SimpleFineADListener() {
				@Override
				public void onADLoaded(FineADView finead) {
					if (adContainer != null) {
						try {
							// The loaded ad is wrapped in a WideAdBannerView whose close button
							// destroys the ad and restores the normal controls.
							WideAdBannerView wideAdBannerView = new WideAdBannerView(context);
							wideAdBannerView.addAdContentsView(finead);
							wideAdBannerView.setCloseButtonListener(v -> onCloseAd(finead, v));
							adContainer.removeAllViews();
							adContainer.addView(wideAdBannerView);
							// With the screen off the view stays in the container without being
							// shown; onResume later sees a child and bannerShown still false and
							// plays the fade-in.
							if (LibraryConfig.isScreenOn(context)) {
								showWideBannerAnimated();
							} else {
								bannerLoading = false;
							}
						} catch (Exception e) {
							// Any failure while building the wide banner drops it and asks the
							// host for the ordinary banner.
							resetBannerViews();
							// 일반 배너 광고 표시
							TodoContentsLoader.this.contentsLoaderRequest.doShowBannerAD();
							LogUtil.printStackTrace(e);
						}
					} else {
						// Without a container the wide banner is turned off, and no ordinary
						// banner is requested on this path.
						resetBannerViews();
					}
				}

				@Override
				public void onADFailed(FineADError error) {
					resetBannerViews();
					// 일반 배너 광고 표시
					TodoContentsLoader.this.contentsLoaderRequest.doShowBannerAD();
				}

				/**
				 * FineAD 닫기
				 * @param ad FineAD
				 * @param view view
				 */
				private void onCloseAd(FineADView ad, View view) {
					ad.destroy();
					resetBannerViews();
				}
			});
		}
	}

	/**
	 * 할일 액션 다이얼로그 표시
	 * @param todoItem 할일 아이템
	 * @param position position
	 */
	private void showTodoDialog(TodoItem todoItem, int position) {
		if (todoItem instanceof TodoData) {
			selectedTodo = (TodoData) todoItem;
			todoDialog = new TodoActionDialog(context, selectedTodo, position);
			todoDialog.setOnDialogButtonClickListener(new TodoActionDialog.TodoActionListener() {
				/**
				 * 할일수정 클릭
				 */
				@Override
				public void onEdited() {
					// Opens the insert screen with the item's primary key so it loads the existing
					// to-do.
					if (contentsLoaderRequest != null) {
						contentsLoaderRequest.doUnlockClick(TodoInsertActivity.getStartActivityIntent(context, selectedTodo.getPrimaryKey()), false);
					}
				}

				/**
				 * 할일 삭제 클릭
				 */
				@Override
				public void onDelete() {
					// A repeating to-do (repeatCycle not 0) that is not already done (view type 4)
					// goes to the repeat-option dialog. Anything else, such as repeatCycle 0, gets
					// a plain yes/no delete dialog.
					int viewType = selectedTodo.getViewType();
					int repeatCycle = selectedTodo.getRepeatCycle();
					if (repeatCycle != 0 && viewType != 4) {
						// 반복할일 삭제
						try {
							repeatDialog = new RepeatOptionDialog(context, selectedTodo.getPrimaryKey(), position, 0L, selectedTodo.getTitle());
							repeatDialog.setOnRepeatOptionListener(this::onRepeatOption);
							repeatDialog.show();
						} catch (WindowManager.BadTokenException e) {
							LogUtil.printStackTrace(e);
						}
					} else {
						// 일반 할일 삭제
						deleteDialog = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message1"));
						deleteDialog.setDialogView(true, null,
							resourceLoader.getString("fassdk_todo_dialog_btn_text_delete"),
							v -> confirmDelete(viewType, v)
						, false);
						try {
							deleteDialog.show();
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
					}
				}

				@Override
				public void onComplete() {
					// 할일 완료 확인 다이얼로그 표시
					completeDialog = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message2"));
					completeDialog.setDialogView(true, null,
						resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"),
						v-> confirmComplete(v)
					, false);
					try {
						completeDialog.show();
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}
				}

				/**
				 * 반복 할일 옵션 선택 결과 처리
				 */
				private void onRepeatOption(int viewType, String optionType) {
					// Only a result of view type 5 reloads the lists; other results leave the
					// pages as they are.
					if (viewType == 5) {
						// 할일 목록을 새로 고침
						refreshFragments();
					}
				}

				/**
				 * 할일 삭제 확인 버튼 실행
				 * @param viewType 삭제할 할일의 뷰 타입
				 * @param v view
				 */
				private void confirmDelete(int viewType, View v) {
					// 할일 삭제 처리
					boolean isDeleteSuccess = DateFormatUtil.deleteTodoData(context, selectedTodo);
					// On success the pages are reloaded and the notification is refreshed. The
					// confirm dialog is closed either way.
					if (isDeleteSuccess) {
						// 할일 목록 새로고침
						refreshFragments();
						TNotificationManager.updateNotification(context);
						// 완료된 할일 삭제 로그
						if (viewType == 4) {
							// 로그기록(완료된 할일 삭제)
							try {
								FirebaseAnalyticsHelper.getInstance(context).writeLog("DELETE_COMPLETE_TODO_SCREEN");
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}
						}
					}
					deleteDialog.dismiss();
				}

				/**
				 * 할일 완료 확인 버튼
				 * @param v view
				 */
				private void confirmComplete(View v) {
					// 할일 완료 처리
					boolean isCompleteSuccess = DateFormatUtil.completeTodoData(context, selectedTodo, calendarReceiver);
					// calendarReceiver is handed to completeTodoData. The lists reload and the
					// notification updates only when completion succeeds, and the dialog closes in
					// every case.
					if (isCompleteSuccess) {
						// 할일 목록을 새로 고침
						refreshFragments();
						TNotificationManager.updateNotification(context);
					}
					completeDialog.dismiss();
				}
			});
			try {
				todoDialog.show();
			} catch (WindowManager.BadTokenException e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * 배너 표시 애니메이션 효과 추가
	 */
	private void showWideBannerAnimated() {
		// 배너 로딩 완료
		bannerLoading = false;
		// bannerLoading is cleared even when the banner is already shown or there is no container,
		// so onResume can request again.
		if (adContainer != null && !bannerShown) {
			// 표시 애니메이션 구현
			adContainer.setVisibility(View.VISIBLE);
			Animation baseAnimation = AnimationUtils.loadAnimation(context, resourceLoader.anim.get("fassdk_wide_banner_fade_in"));
			baseAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// The controls are hidden only if the container is still on screen when the
					// fade ends, because resetBannerViews may have hidden it meanwhile.
					if (adContainer.isShown()) {
						refreshButton.setVisibility(View.GONE);
						editButton.setVisibility(View.GONE);
						addButton.setVisibility(View.GONE);
						pager.setVisibility(View.GONE);
						prevButton.setVisibility(View.GONE);
						nextButton.setVisibility(View.GONE);
					}
					bannerShown = true;
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
			});
			adContainer.startAnimation(baseAnimation);
		}
	}

	/**
	 * 날짜 헤더 정보 업데이트
	 */
	private void updateDateHeader() {
		// Turns the page into a date, for example page 10 gives today + 3, formatted with the
		// pattern "MMMMddEEE"; page 7 shows the localized "today" text instead.
		Calendar calendar = Calendar.getInstance();
		int dateGap = (currentPage - 7);
		calendar.add(Calendar.DATE, dateGap); // currentPage를 날짜로 변환
		String headerText;
		if (dateGap == 0) {
			// 금일 표시
			headerText = resourceLoader.getString("fassdk_todo_today");
		} else {
			// 변경 날짜 표시
			headerText = DateFormatUtil.getDatePatternText(calendar.getTime(), "MMMMddEEE");
		}
		headerTitle.setText(headerText);
	}

	/**
	 * Edit 모드 전환
	 */
	private void toggleEditMode() {
		// editMode still holds the old state here, so true means edit mode is being left and the
		// pager, buttons and header come back.
		if (editMode) {
			completeButton.setVisibility(View.GONE);
			todoList.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			allSelectedText.setVisibility(View.GONE);
			headerTitle.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			pager.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.GONE);
		} else {
			completeButton.setVisibility(View.VISIBLE);
			todoList.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.INVISIBLE);
			allSelectedText.setVisibility(View.VISIBLE);
			headerTitle.setVisibility(View.INVISIBLE);
			editButton.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			pager.setVisibility(View.GONE);
		}
		// 삭제리스트 초기화
		if (deleteList != null) {
			// Runs on both entry and exit, so removals never carry over from one edit session to
			// the next.
			deleteList.clear();
		}
		completeDeleted = false;
		// 편집 모드 토글
		editMode = !editMode;
	}

	/**
	 * 와이드 배너 제거 및 화면 버튼 복원
	 */
	private void resetBannerViews() {
		// Turns the wide banner off until setView reads isNeedToShowWideBannerAD again. Each view
		// is null-checked so this can run before the layout is inflated.
		bannerLoading = false;
		wideBannerEnabled = false;
		if (adContainer != null) {
			adContainer.removeAllViews();
			adContainer.setVisibility(View.GONE);
		}
		if (refreshButton != null) {
			refreshButton.setVisibility(View.VISIBLE);
		}
		if (editButton != null) {
			editButton.setVisibility(View.VISIBLE);
		}
		if (addButton != null) {
			addButton.setVisibility(View.VISIBLE);
		}
		if (pager != null) {
			pager.setVisibility(View.VISIBLE);
		}
		if (prevButton != null) {
			prevButton.setVisibility(View.VISIBLE);
		}
		if (nextButton != null) {
			nextButton.setVisibility(View.VISIBLE);
		}
		// The guide comes back only if it was never closed, since closing it cleared guideShown.
		if (guideShown && guideLayout != null) {
			guideLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 메인 화면 설정
	 */
	private void inflateContentView(LinearLayout mainContainer) {
		// Weight 1 lets the to-do view take the remaining space in the host's vertical layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		// Every view below is found by resource name in mainContainer; setupPager uses them
		// without null checks except addButton.
		View mainScreenView = resourceLoader.inflateLayout(context,"fassdk_view_screen_todo");
		mainContainer.addView(mainScreenView, params);
		refreshButton = resourceLoader.findViewById(mainContainer, "btn_todo_refresh");       // 새로고침
		headerTitle = resourceLoader.findViewById(mainContainer, "tv_todo_header_title");     // 날짜 타이틀
		editButton = resourceLoader.findViewById(mainContainer, "btn_todo_edit_mode");        // 편집모드
		completeButton = resourceLoader.findViewById(mainContainer, "tv_todo_edit_mode_complete_btn");        // 편집 완료
		addButton = resourceLoader.findViewById(mainContainer, "btn_todo_add_work");          // 할일 추가
		pager = resourceLoader.findViewById(mainContainer, "pager_todo");                     // 페이저
		todoList = resourceLoader.findViewById(mainContainer, "list_todo_edit");              // 편집모드 할일 리스트
		prevButton = resourceLoader.findViewById(mainContainer, "btn_todo_prev");             // 이전
		nextButton = resourceLoader.findViewById(mainContainer, "btn_todo_next");             // 다음
		adContainer = resourceLoader.findViewById(mainContainer, "layout_ad_wide_banner_container"); // 배너
		progressBar = resourceLoader.findViewById(mainContainer, "progress_todo_edit");       // 진행바
		deleteText = resourceLoader.findViewById(mainContainer, "tv_todo_delete_btn");        // 일괄삭제
		allSelectedText = resourceLoader.findViewById(mainContainer, "tv_todo_edit_mode_all_selected_btn"); // 전체선택
		guideLayout = resourceLoader.findViewById(mainContainer, "view_todo_guide_popup");    // 가이드 팝업
		// Must run after the lookups above, since it wires listeners on these views.
		setupPager();
	}

	/**
	 * 페이저 설정
	 */
	private void setupPager() {
		// In right-to-left layouts the previous and next icons are swapped so the arrows point the
		// right way.
		if (WeatherUtil.getInstance().isRtl()) {
			prevButton.setImageDrawable(resourceLoader.getDrawable("fassdk_todo_next"));
			nextButton.setImageDrawable(resourceLoader.getDrawable("fassdk_todo_previous"));
		}
		// 날짜 헤더 타이틀 클릭
		headerTitle.setOnClickListener(this::onTodayClick);
		// 새로고침
		refreshButton.setOnClickListener(this::onRefreshClick);
		// 할일 편집모드 클릭
		editButton.setOnClickListener(this::onEditModeClick);
		// 할일 편집 완료 클릭
		completeButton.setOnClickListener(this::onEditConfirmClick);
		if (addButton != null) {
			// 할일 추가버튼 클릭
			addButton.setOnClickListener(this::onInsertClick);
		}
		// 프래그먼트 매니저 설정
		AppCompatActivity appCompatActivity = (AppCompatActivity) context;
		// The context is cast to AppCompatActivity, so this loader needs an AppCompatActivity
		// host.
		fragmentManager = appCompatActivity.getSupportFragmentManager();
		// A new adapter is made on every run, so a change of text size or alignment in onResume
		// rebuilds the day pages.
		pagerAdapter = new TodoPagerAdapter(fragmentManager, appCompatActivity.getLifecycle(), this);
		// Keeps one page on each side of the current one created.
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(pagerAdapter);
		// 현재 날짜 페이지를 초기 설정
		pager.setCurrentItem(currentPage, false);
		// Drops the callback from an earlier run before adding a new one.
		if (pageChangeCallback != null) {
			pager.unregisterOnPageChangeCallback(pageChangeCallback);
		}
		pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				// At page 0 there is no earlier day and at page 14 no later one, so the matching
				// arrow becomes invisible.
				if (position == 0) {
					prevButton.setVisibility(View.INVISIBLE);
					nextButton.setVisibility(View.VISIBLE);
				} else if (position == 14) {
					prevButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.INVISIBLE);
				} else {
					prevButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.VISIBLE);
				}
				// 오늘 페이지에서만 편집버튼 표시
				if (position == 7) {
					editButton.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.INVISIBLE);
				}
				// Keeps currentPage in step with swipes as well as the arrow buttons.
				currentPage = position; // 현재 페이지 업데이트
				updateDateHeader();    // 헤더 텍스트 업데이트
			}
		};
		pager.registerOnPageChangeCallback(pageChangeCallback);
		// 이전 날짜 버튼 클릭
		prevButton.setOnClickListener(this::onPrevPageClick);
		// 다음 날짜 버튼 클릭
		nextButton.setOnClickListener(this::onNextPageClick);
		// 일괄삭제 클릭
		deleteText.setOnClickListener(this::onDeleteButtonClick);
		// Select-all acts only on the edit-mode adapter.
		allSelectedText.setOnClickListener(this::onSelectAllClick);
		// 가이드 닫기 클릭
		guideLayout.setOnClickListener(this::onGuideCloseClick);
		// The guide is kept back while the wide banner is active; resetBannerViews shows it later
		// if guideShown is still true.
		if (!wideBannerEnabled && guideShown) {
			guideLayout.setVisibility(View.VISIBLE);
			try {
				// 가이드 팝업 이미지 그림자 제외
				for (int i = 0; i < guideLayout.getChildCount(); i++) {
					View child = guideLayout.getChildAt(i);
					if (child instanceof ImageView) {
						// Marks each ImageView child with the exclude_shadow tag set to true.
						child.setTag(resourceLoader.id.get("exclude_shadow"), true);
					}
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * 백업/복원 화면으로 이동
	 */
	private void onBackupSettingClick(@NonNull CustomSettingItem itemData) {
		BackupActivity.startActivity(context);
	}

	/**
	 * 왼쪽 정렬
	 */
	private void setAlignLeft(ImageButton btnBorderLeft, ImageButton btnBorderCenter, View view) {
		// Saves textAlign 0 and recolors both buttons right away. The textAlign field is not
		// touched here; onResume notices the difference and rebuilds the pager.
		btnBorderLeft.setSelected(true);
		btnBorderLeft.setColorFilter(resourceLoader.getColor(context, "apps_theme_color"));
		btnBorderCenter.setSelected(false);
		btnBorderCenter.setColorFilter(ColorModeManager.getInstance(context).getModeColor("fassdk_menu_bg_3", "_dark"));
		ContentValues contentValues = new ContentValues();
		contentValues.put("textAlign", 0);
		AppSettings.getInstance(context).updateSetting(contentValues);
	}

	/**
	 * 가운데 정렬
	 */
	private void setAlignCenter(ImageButton btnBorderLeft, ImageButton btnBorderCenter, View view) {
		// Mirror of setAlignLeft that stores 1 and highlights the center button.
		btnBorderLeft.setSelected(false);
		btnBorderLeft.setColorFilter(ColorModeManager.getInstance(context).getModeColor("fassdk_menu_bg_3", "_dark"));
		btnBorderCenter.setSelected(true);
		btnBorderCenter.setColorFilter(resourceLoader.getColor(context, "apps_theme_color"));
		ContentValues contentValues = new ContentValues();
		contentValues.put("textAlign", 1);
		AppSettings.getInstance(context).updateSetting(contentValues);
	}

	/**
	 * 완료된 할일 보기 여부 설정
	 */
	private void setShowCompletedTodo(boolean checked) {
		// The switch state is stored as 1 or 0 and logged with a matching ON or OFF tag.
		ContentValues contentValues = new ContentValues();
		String logTag;
		if (checked) {
			contentValues.put("isCompletedTodoShow", 1);
			logTag = "SETTING_COMPLETE_TODO_SHOW_ON";
		} else {
			contentValues.put("isCompletedTodoShow", 0);
			logTag = "SETTING_COMPLETE_TODO_SHOW_OFF";
		}
		AppSettings.getInstance(context).updateSetting(contentValues);
		// 로그기록(완료할일보기여부)
		try {
			FirebaseAnalyticsHelper.getInstance(context).writeLog(logTag);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 새로운 할일을 리스트 하단에 추가 설정
	 */
	private void setSortAscending(boolean checked) {
		// Same 1/0 storage and logging as setShowCompletedTodo, for the setting that adds new
		// to-dos at the bottom.
		ContentValues contentValues = new ContentValues();
		String logTag;
		if (checked) {
			contentValues.put("sortAsc", 1);
			logTag = "SETTING_ADD_LIST_BOTTOM_ON";
		} else {
			contentValues.put("sortAsc", 0);
			logTag = "SETTING_ADD_LIST_BOTTOM_OFF";
		}
		AppSettings.getInstance(context).updateSetting(contentValues);
		// 로그기록(새 할일 하단 추가)
		try {
			FirebaseAnalyticsHelper.getInstance(context).writeLog(logTag);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 구글 캘린더 선택 화면 이동
	 */
	private void onCalendarSettingClick(@NonNull CustomSettingItem itemData) {
		GoogleCalendarSelectActivity.startActivity(context);
	}

	/**
	 * 완료 옵션 설정 화면 이동
	 */
	private void onCompleteOptionClick(@NonNull CustomSettingItem itemData) {
		CompleteOptionActivity.startActivity(context);
	}

	/**
	 * 캘린더 리시버 해제
	 */
	public void unregisterCalendarReceiver() {
		// Any exception from unregistering, such as a receiver that was never registered, is
		// logged.
		try {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(calendarReceiver);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 할일 완료 상태 변경 수신 시 목록 업데이트
	 */
	private final BroadcastReceiver calendarReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The outer loader's context is used, not the broadcast's. The item used is whichever
			// to-do was last opened in showTodoDialog; the calendar is the one the broadcast names.
			mGoogleCalendarID = intent.getLongExtra("calendarId", mGoogleCalendarID);
			// If the broadcast has no "calendarId" extra, the previously stored id is kept.
			boolean isUpdate = DateFormatUtil.addCompleteTodo(TodoContentsLoader.this.context, selectedTodo, mGoogleCalendarID);
			// 목록 업데이트
			if (isUpdate) {
				refreshFragments();
			}
		}
	};

	// ----------- 상속 메소드 --------------------

	/**
	 * 광고배너 표시 가능여부 리턴
	 * @return boolean
	 */
	@Override
	public boolean canShowBannerAD() {
		// The host shows its ordinary banner only while no wide banner is active.
		return !wideBannerEnabled;
	}

	/**
	 * View 삭제시 컨텐츠 자원 삭제
	 */
	@Override
	public void destroy() {
		// Unregistering the receiver is the only cleanup; views and dialogs are left to the host.
		unregisterCalendarReceiver();
	}

	/**
	 * 모든 다이얼로그 제거
	 */
	public void dismissDialog() {
		// Each dialog is closed in its own try block, so a failure on one does not keep the others
		// open.
		if (todoDialog != null) {
			try {
				if (todoDialog.isShowing()) {
					todoDialog.dismiss();
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
		if (completeDialog != null) {
			try {
				if (completeDialog.isShowing()) {
					completeDialog.dismiss();
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
		if (deleteDialog != null) {
			try {
				if (deleteDialog.isShowing()) {
					deleteDialog.dismiss();
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
		if (repeatDialog != null) {
			try {
				if (repeatDialog.isShowing()) {
					repeatDialog.dismiss();
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
		if (settingsDialog != null) {
			try {
				if (settingsDialog.isShowing()) {
					settingsDialog.dismiss();
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
		if (editDialog != null) {
			try {
				if (editDialog.isShowing()) {
					editDialog.dismiss();
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * 편집 모드의 경우 백키를 통한 화면 닫기 이벤트를 무시한다.
	 * @return boolean
	 */
	@Override
	public boolean doNotUnlockBackKey() {
		// True while in edit mode, so a back press ends the edit instead of closing the screen.
		return editMode;
	}

	/**
	 * 컨텐츠에서 설정할 수 있는 설정 아이템 반환
	 * @return -
	 */
	@Override
	public ArrayList<CustomSettingItem> getContenstSetting() {
		// Builds, in order: backup, alignment (with an inline option view), show completed, sort,
		// the synced-calendar summary, and the completed-save calendar.
		ArrayList<CustomSettingItem> itemList = new ArrayList<>();
		// 백업/복원 아이템 추가
		itemList.add(new CustomSettingItem(resourceLoader.getString("fassdk_str_set_fristscreen_todo_backup"), null, this::onBackupSettingClick, null, false));
		// 정렬 설정 아이템
		try {
			CustomSettingItem itemData = new CustomSettingItem(resourceLoader.getString("fassdk_str_set_fristscreen_todo_align"), null, null, null, false, 1);
			// 정렬 옵션 뷰
			View optionView = resourceLoader.inflateLayout(context, "fassdk_todo_view_setting_align");
			ImageButton btnAlignLeft = resourceLoader.findViewById(optionView, "btn_align_left");
			// In right-to-left layouts the left-align icon is flipped horizontally with a scale of
			// −1 on x.
			if (WeatherUtil.getInstance().isRtl()) {
				try {
					Matrix matrix = new Matrix();
					matrix.setScale(-1f, 1f); // 가로 뒤집기
					Bitmap alignLeftBitmap = resourceLoader.drawableToBitmap(resourceLoader.getDrawable("fassdk_todo_align_left"));
					btnAlignLeft.setImageBitmap(Bitmap.createBitmap(alignLeftBitmap, 0, 0, alignLeftBitmap.getWidth(), alignLeftBitmap.getHeight(), matrix, false));
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
			}
			ImageButton btnAlignCenter = resourceLoader.findViewById(optionView, "btn_align_center");
			// 버튼 업데이트
			btnAlignLeft.setOnClickListener(v-> setAlignLeft(btnAlignLeft, btnAlignCenter, v));
			btnAlignCenter.setOnClickListener(v-> setAlignCenter(btnAlignLeft, btnAlignCenter, v));
			// A stored value of 0 means left alignment. A missing or non-numeric value throws
			// here, and the enclosing catch then drops only the alignment item.
			boolean isUnselect = Integer.parseInt(AppSettings.getInstance(context).getSettingValue("textAlign").toString()) == 0;
			if (isUnselect) {
				btnAlignLeft.setSelected(true);
				btnAlignLeft.setColorFilter(resourceLoader.getColor(context, "apps_theme_color"));
				btnAlignCenter.setSelected(false);
				btnAlignCenter.setColorFilter(ColorModeManager.getInstance(context).getModeColor("fassdk_menu_bg_3", "_dark"));
			} else {
				btnAlignLeft.setSelected(false);
				btnAlignLeft.setColorFilter(ColorModeManager.getInstance(context).getModeColor("fassdk_menu_bg_3", "_dark"));
				btnAlignCenter.setSelected(true);
				btnAlignCenter.setColorFilter(resourceLoader.getColor(context, "apps_theme_color"));
			}
			itemData.setOptionView(optionView);
			itemList.add(itemData);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		// 완료된 할일 보기 설정 아이템 추가
		boolean initialChecked = Integer.parseInt(AppSettings.getInstance(context).getSettingValue("isCompletedTodoShow").toString()) == 1;
		itemList.add(new CustomSettingItem(resourceLoader.getString("fassdk_str_set_fristscreen_todo_complete_show"), null, null, this::setShowCompletedTodo, initialChecked, 1));

		// 일정 정렬 설정 아이템 추가
		boolean initialAscending = false; // 기본값 설정
		// A missing sortAsc value keeps the default of false; any non-zero number counts as on.
		Object settingValue = AppSettings.getInstance(context).getSettingValue("sortAsc");
		if (settingValue != null) {
			initialAscending = Integer.parseInt(settingValue.toString()) != 0;
		}
		itemList.add(new CustomSettingItem(resourceLoader.getString("fassdk_str_set_fristscreen_todo_sort"), null, null, this::setSortAscending, initialAscending, 1));

		// 구글 캘린더 동기화 여부
		boolean isCalendarSave;
		// The summary stays as the "off" text unless sync is on and at least one calendar is
		// selected.
		String summary = resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
		try {
			isCalendarSave = Integer.parseInt(AppSettings.getInstance(context).getSettingValue("isCalendarShow").toString()) == 1;
			if (isCalendarSave) {
				// 동기화 대상 캘린더명 변경
				String calendarList = DateFormatUtil.getSelectedAccountList(context);
				// Sync that is on with no calendars selected is switched off in storage, so the
				// stored value matches the summary.
				if (TextUtils.isEmpty(calendarList)) {
					summary = resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
					ContentValues contentValues = new ContentValues();
					contentValues.put("isCalendarShow", 0);
					AppSettings.getInstance(context).updateSetting(contentValues);
				} else {
					// Joins the names with ",\n", one per line; for example "a,b,c" becomes "a,",
					// "b,", "c" on three lines.
					String[] calendarArray = calendarList.split(",");
					int i = 0;
					StringBuilder sb = new StringBuilder();
					for (String calendar : calendarArray) {
						i++;
						sb.append(calendar);
						if (i < calendarArray.length) {
							sb.append(",\n");
						}
					}
					calendarList = sb.toString();
					summary = calendarList;
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		// 디바이스 캘린더 설정 아이템 추가
		CustomSettingItem testData = new CustomSettingItem(resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_setting"), null, this::onCalendarSettingClick, null, false, 2);
		testData.setOptionValue(summary);
		itemList.add(testData);

		// 완료한 일정 저장 여부 활성화
		boolean isCalendarSaveEnabled;
		String calendarName = resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
		try {
			// Resolves the completed-save calendar name. The stored account name is used first. If
			// it is empty or missing, the name is looked up by completedTodoSaveId and cached.
			// With no id at all the feature is switched off and the "off" text is shown.
			isCalendarSaveEnabled = Integer.parseInt(AppSettings.getInstance(context).getSettingValue("isCompletedTodoSave").toString()) == 1;
			if (isCalendarSaveEnabled) {
				// 저장 대상 캘린더명 가져오기
				Object calendarObject = AppSettings.getInstance(context).getSettingValue("completedTodoSaveAccount");
				if (calendarObject != null) {
					calendarName = calendarObject.toString();
					if (TextUtils.isEmpty(calendarName)) {
						Object calendarId = AppSettings.getInstance(context).getSettingValue("completedTodoSaveId");
						if (calendarId != null) {
							calendarName = DateFormatUtil.getCalendarAccountList(context, Integer.parseInt(calendarId.toString()));
							ContentValues tempData = new ContentValues();
							tempData.put("completedTodoSaveAccount", calendarName);
							AppSettings.getInstance(context).updateSetting(tempData);
						} else {
							calendarName = resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
							// 완료 일정 저장 해제
							ContentValues contentValues = new ContentValues();
							contentValues.put("isCompletedTodoSave", 0);
							AppSettings.getInstance(context).updateSetting(contentValues);
						}
					}
				} else {
					Object calendarId = AppSettings.getInstance(context).getSettingValue("completedTodoSaveId");
					if (calendarId != null) {
						calendarName = DateFormatUtil.getCalendarAccountList(context, Integer.parseInt(calendarId.toString()));
						ContentValues tempData = new ContentValues();
						tempData.put("completedTodoSaveAccount", calendarName);
						AppSettings.getInstance(context).updateSetting(tempData);
					} else {
						calendarName = resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off");
						// 완료 일정 저장 해제
						ContentValues contentValues = new ContentValues();
						contentValues.put("isCompletedTodoSave", 0);
						AppSettings.getInstance(context).updateSetting(contentValues);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		// 완료한 일정 저장 아이템 설정
		CustomSettingItem calendarSaveData = new CustomSettingItem(resourceLoader.getString("fassdk_todo_dialog_select_option_text"), null, this::onCompleteOptionClick, null, false, 2);
		calendarSaveData.setOptionValue(calendarName);
		itemList.add(calendarSaveData);

		return itemList;
	}

	@Override
	public ArrayList<CustomSettingItem> getContenstSettingForDisplay() {
		// 디스플레이 카테고리 설정
		ArrayList<CustomSettingItem> itemList = new ArrayList<>();

		// 폰트크기 설정 아이템 추가
		CustomSettingItem sizeSetting = new CustomSettingItem(resourceLoader.getString("fassdk_str_set_fristscreen_todo_text_size"), null, this::showSettingsDialog, null, false);
		// Falls back to 16 when textSize was never stored.
		int fontSize = 16;
		Object fontSizeObject = AppSettings.getInstance(context).getSettingValue("textSize");
		if (fontSizeObject != null) {
			fontSize = Integer.parseInt(fontSizeObject.toString());
		}
		// Maps the size to a label: 14 is option1, 18 option3 and 20 option4, and any other value,
		// 16 included, gets option2.
		switch (fontSize) {
			case 20:
				sizeSetting.setOptionValue(resourceLoader.getString("fassdk_todo_setting_text_size_option4"));
				break;
			case 18:
				sizeSetting.setOptionValue(resourceLoader.getString("fassdk_todo_setting_text_size_option3"));
				break;
			case 14:
				sizeSetting.setOptionValue(resourceLoader.getString("fassdk_todo_setting_text_size_option1"));
				break;
			default:
				sizeSetting.setOptionValue(resourceLoader.getString("fassdk_todo_setting_text_size_option2"));
				break;
		}
		itemList.add(sizeSetting);

		return itemList;
	}

	/**
	 * 하단바 버튼 클릭 정보 리턴
	 */
	@Override
	public ScreenBottomData getScreenBottomData() {
		// The left bottom button opens the calendar at the shown day and the right one unlocks.
		int leftBtnIconResId = resourceLoader.drawable.get("fassdk_btn_calender");
		View.OnClickListener leftBtnClickListener = this::onCalendarOpenClick;
		// 오른쪽 버튼 설정
		int rightBtnIconResId = resourceLoader.drawable.get("fassdk_btn_unlock");
		View.OnClickListener rightBtnClickListener = this::onUnlockClick;
		// ScreenBottomData 객체 반환
		return new ScreenBottomData(leftBtnIconResId, resourceLoader.getString("fassdk_todo_bottom_calendar"), leftBtnClickListener, rightBtnIconResId, resourceLoader.getString("fassdk_todo_bottom_unlock"), rightBtnClickListener);
	}

	/**
	 * 컨텐츠에서 설정할 수 있는 네비게이션 메뉴 반환
	 * @return -
	 */
	@Override
	public ArrayList<ScreenMenu> getScreenMenus() {
		// Provides a single side-menu entry, opening the full to-do list.
		ArrayList<ScreenMenu> screenMenuList = new ArrayList<>();
		String logText = resourceLoader.getString("fassdk_todo_nav_menu_title_view_all");
		screenMenuList.add(new ScreenMenu("fassdk_menu_icon_todo", logText, this::onTodoDetailClick, false));
		return screenMenuList;
	}

	/**
	 * 백키 처리: 편집모드일 경우 편집 종료
	 */
	@Override
	public void onBackPressed() {
		// Same rule as the confirm button: a dialog only when something was moved or deleted;
		// otherwise edit mode is left at once and the lists reload.
		if (editMode) {
			if (todoListAdapter != null && (todoListAdapter.isMoveItem() || !deleteList.isEmpty())) {
				editDialog = new MessageDialog(context, resourceLoader.getString("fassdk_todo_dialog_message6"));
				editDialog.setDialogView(true, null,
					resourceLoader.getString("fassdk_todo_dialog_btn_text_end"),
					this::onEndEditClick
				, false);
				editDialog.show();
			} else {
				// 편집모드 변경
				toggleEditMode();
				refreshFragments();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 백키 이벤트 사용 여부
	 * @return boolean
	 */
	@Override
	public boolean handleBackey() {
		return false;
	}

	/**
	 * 홈키 클릭
	 */
	@Override
	public void onHomeKeyPressed() {
		// A home-key press closes every open dialog; any error is logged.
		try {
			dismissDialog();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 네이티브 광고 갱신
	 */
	@Override
	public void onNativeAdRefresh() {
		// Refresh requests are ignored once the wide banner has been turned off.
		if (wideBannerEnabled) {
			loadNativeBanner();
		}
	}

	/**
	 * 화면이 표시될 때 호출됩니다.
	 */
	@Override
	public void onResume() {
		// Nothing is refreshed while the screen is off.
		if (LibraryConfig.isScreenOn(context)) {
			try {
				// 글씨 크기 변경
				Object fontSizeObject = AppSettings.getInstance(context).getSettingValue("textSize");
				// For example, a stored size of 18 against a field value of 16 sets textSize to 18
				// and rebuilds the pager, so the day pages pick up the new size.
				if (fontSizeObject != null && textSize != Integer.parseInt(fontSizeObject.toString())) {
					textSize = Integer.parseInt(fontSizeObject.toString());
					setupPager();
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
			try {
				// 글씨 정렬 설정
				Object textAlignObject = AppSettings.getInstance(context).getSettingValue("textAlign");
				if (textAlignObject != null && textAlign != Integer.parseInt(textAlignObject.toString())) {
					textAlign = Integer.parseInt(textAlignObject.toString());
					setupPager();
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
			// 풀버전?
			if (ScreenAPI.getInstance(context).isFullVersion()) {
				// A full version never shows the wide banner, so it is cleared and the controls
				// restored.
				resetBannerViews();
			} else {
				// 광고 로드
				if (wideBannerEnabled && !bannerLoading) {
					// An ad that arrived while the screen was off is faded in; otherwise a new one
					// is requested.
					if (!bannerShown && adContainer != null && adContainer.getChildCount() > 0) {
						showWideBannerAnimated();
					} else {
						loadNativeBanner();
					}
				}
			}
			try {
				if (fragmentManager != null) {
					// 현재 표시된 프래그먼트 가져오기
					for (Fragment fragment : fragmentManager.getFragments()) {
						// 이벤트 콜백이 없다면 세팅해줌
						if (fragment instanceof TodoListFragment) {
							TodoListFragment todoListFragment = (TodoListFragment) fragment;
							if (todoListFragment.isNullEventListener()) {
								todoListFragment.setOnFragmentEventListener(this);
							}
						}
					}
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	@Override
	public boolean isPrepareContents() {
		// Always ready; prepareContents reports right away.
		return true;
	}

	/**
	 * 시작시 컨텐츠 준비
	 */
	@Override
	public void prepareContents(OnPreparedListener listener) {
		if (listener != null) {
			// Calls back synchronously with 1, so there is no loading step.
			listener.onPrepared(1);
		}
	}

	/**
	 * Builds a separate preview pager with its own adapter, a null callback and the preview data.
	 * None of this loader's fields are set, and the local fragment manager hides the field.
	 */
	@Override
	public void setPreview(@NonNull ThemePreviewData previewData) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		previewData.parentsView.addView(resourceLoader.inflateLayout("fassdk_view_screen_todo"), params);
		// 프래그먼트 매니저 설정
		AppCompatActivity appCompatActivity = (AppCompatActivity) context;
		FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
		TodoPagerAdapter previewAdapter = new TodoPagerAdapter(fragmentManager, appCompatActivity.getLifecycle(), null, previewData);
		ViewPager2 previewPager = resourceLoader.findViewById(previewData.parentsView, "pager_todo");
		// 페이저가 존재한다면?
		if (previewPager != null) {
			// 페이저 설정
			previewPager.setOffscreenPageLimit(1);
			previewPager.setAdapter(previewAdapter);
			// The preview opens on the same page as currentPage, normally today.
			previewPager.setCurrentItem(currentPage, false);
		}
	}

	/**
	 * 메인 설정
	 */
	@Override
	public void setView(LinearLayout layout) {
		// Settings are read before inflateContentView, so setupPager already sees the banner flag,
		// text size, alignment and guide state.
		wideBannerEnabled = isNeedToShowWideBannerAD();
		// 폰트 크기 가져오기
		try {
			Object fontSizeObject = AppSettings.getInstance(context).getSettingValue("textSize");
			if (fontSizeObject != null) {
				textSize = Integer.parseInt(fontSizeObject.toString());
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		try {
			// 글씨 정렬 설정
			Object textAlignObject = AppSettings.getInstance(context).getSettingValue("textAlign");
			if (textAlignObject != null) {
				textAlign = Integer.parseInt(textAlignObject.toString());
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		try {
			// If the preference cannot be read, the guide stays hidden.
			guideShown = GuidePopupPrefs.getInstance(context).isShowGuidPopup();
		} catch (Exception e) {
			guideShown = false;
			LogUtil.printStackTrace(e);
		}
		// 투두 컨텐츠 화면 초기화
		inflateContentView(layout);
	}


	@Override
	public boolean canShowCurtainNews() {
		// Always true for this content.
		return true;
	}

	/**
	 * 프래그먼트에서 발생하는 이벤트 처리
	 * @param type 이벤트 고유 타입
	 * @param position 이벤트 위치 값
	 * @param obj 부가 데이터
	 */
	@Override
	public void onFragmentEvent(@NonNull String type, int position, Object obj) {
		// Only "LIST_ITEM_CLICK" events with an item are handled. View type 2 is cast to
		// CalendarEventItem and opened in the calendar app by its event id through
		// context.startActivity, not through doUnlockClick. Types 0, 1, 3 and 4 open the action
		// dialog, and any other type is ignored.
		if ("LIST_ITEM_CLICK".equals(type) && obj != null) {
			TodoItem itemData = (TodoItem) obj;
			switch (itemData.getViewType()) {
				case 2:
					// 캘린더 이벤트 처리
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(android.net.Uri.parse("content://com.android.calendar/events/" + ((CalendarEventItem) itemData).getId()));
					context.startActivity(intent);
					try {
						FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_CALENDAR_OPEN_BTN", "list");
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}
					break;
				case 0:
				case 1:
				case 3:
				case 4:
					// The position handed on is shifted down by 7, so 7 becomes 0 and 9 becomes 2.
					showTodoDialog(itemData, position - 7);
					break;
			}
		}
	}
}
