/*
 * Builds one detail page for an item: the item comes from the parcelable argument in search mode
 * or from ChunjamunRepository by list position, and its fields fill the text views. onCreateView
 * reads the arguments, loads the model, binds and wires the views, greys the undo button, applies
 * the saved hide state and sets the arrows, in that order. onResume applies the hide state again,
 * so a change made on another page shows here. While a finger moves on the drawing layer, the
 * pager is told not to take the gesture until the finger lifts.
 */
package braneto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.view.DrawingView;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.TextHelper;
import com.lantatix.util.RManager;

import common.BaseChunjamunFragment;
import data.ChunjamunPreferences;
import data.ChunjamunRepository;

/**
 * Detail page for one item, shown inside the pager of BranetoDetailsActivity. The user can trace
 * the character on a drawing layer and hide the hanja. The hide choice is saved in
 * ChunjamunPreferences, so it is shared by every page.
 */
public class BranetoDetailFragment extends BaseChunjamunFragment {

	private DrawingView drawingView;
	private RelativeLayout drawLayout;
	private TextView undoButton;
	private TextView hideButton;
	private TextView meansView;
	private TextView soundView;
	private TextView hanjaView;
	private TextView exampleView;
	private TextView exampleSoundView;
	private TextView explainView;
	private ImageView arrowLeftView;
	private ImageView arrowRightView;
	/**
	 * Item shown on this page; loadModel sets it before bindViews reads its fields, and
	 * getBranetoModel returns it.
	 */
	private BranetoModel model;

	/**
	 * Only the text color changes; the undo click listener stays active in both states.
	 */
	private void setUndoEnabled(boolean enabled) {
		if(enabled) {
			undoButton.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_braneto_undo_enable_color")));
		}else {
			undoButton.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_braneto_undo_disable_color")));
		}
	}

	/**
	 * In search mode the "braneto_model" argument is used; otherwise the repository maps
	 * mListIndex to an id and loads that item, and the argument model is ignored.
	 */
	private void loadModel() {
		if(isSearch) {
			model = getArguments().getParcelable("braneto_model");
		}else {
			ChunjamunRepository branetoRepository = ChunjamunRepository.getInstance(getActivity());
			model = branetoRepository.getData(branetoRepository.getIdFromPosition(mListIndex));
		}
	}

	private void bindViews(View view){
		// clear the view pager background
		((BranetoDetailsActivity) getContext()).getVp_common_details().setBackgroundResource(0);

		arrowLeftView = (ImageView) view.findViewById(RManager.getID(getContext(), "iv_braneto_details_arrow_left"));
		arrowLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks the activity for the page one index before this one; under another host the
				// click does nothing.
				if(getActivity() instanceof BranetoDetailsActivity) {
					((BranetoDetailsActivity) getActivity()).moveItem(mListIndex - 1);
				}
			}
		});

		arrowRightView = (ImageView) view.findViewById(RManager.getID(getContext(), "iv_braneto_details_arrow_right"));
		arrowRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks the activity for the page one index after this one.
				if(getActivity() instanceof BranetoDetailsActivity) {
					((BranetoDetailsActivity) getActivity()).moveItem(mListIndex + 1);
				}
			}
		});

		drawingView = (DrawingView)view.findViewById(RManager.getID(getContext(), "dv_braneto_details"));
		// Each bringToFront moves a view to the top of its parent, so undo, hide and the draw
		// layout, raised later, end above this view when they share its parent.
		drawingView.bringToFront();
		drawingView.setOnTouchListener(new DrawingView.DrawingListener() {
			@Override
			public void onDrawLine() {
				setUndoEnabled(true);
			}

			// Lets the pager intercept touches again once the stroke ends.
			@Override
			public void onActionUp() {
				((BranetoDetailsActivity) getContext()).getVp_common_details().requestDisallowInterceptTouchEvent(false);
			}

			// While a stroke moves, the pager may not intercept it, so drawing does not swipe to
			// another page.
			@Override
			public void onActionMove() {
				((BranetoDetailsActivity) getContext()).getVp_common_details().requestDisallowInterceptTouchEvent(true);
			}

		});

		undoButton = (TextView)view.findViewById(RManager.getID(getContext(), "tv_braneto_details_undo"));
		undoButton.bringToFront();
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The whole drawing is cleared, not only the last stroke; the button stays grey
				// until onDrawLine fires again.
				drawingView.clearDrawing();
				setUndoEnabled(false);
				//log
				FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_DETAIL_ERASE_HANJA");
			}
		});

		hideButton = (TextView)view.findViewById(RManager.getID(getContext(), "tv_braneto_details_hide"));
		hideButton.bringToFront();
		hideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles on the current visibility and stores the new choice in the shared
				// preference; setHanja then rereads that preference to update the button label.
				if(hanjaView.getVisibility() == View.VISIBLE) {
					hanjaView.setVisibility(View.INVISIBLE);
					ChunjamunPreferences.getInstance(getContext()).setIsHanjaHide(true);
					FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_DETAIL_HIDE_HANJA");
				}else {
					hanjaView.setVisibility(View.VISIBLE);
					ChunjamunPreferences.getInstance(getContext()).setIsHanjaHide(false);
					FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_DETAIL_SHOW_HANJA");
				}
				setHanja();
			}
		});

		drawLayout = view.findViewById(RManager.getID(getContext(), "rl_braneto_details_draw"));
		drawLayout.bringToFront();

		meansView = (TextView) view.findViewById(RManager.getID(getContext(), "tv_braneto_details_means"));
		meansView.setText(model.getMeans());
		soundView = (TextView) view.findViewById(RManager.getID(getContext(), "tv_braneto_details_sound"));
		soundView.setText(model.getSound());
		hanjaView = (TextView) view.findViewById(RManager.getID(getContext(), "tv_braneto_details_hanja"));
		hanjaView.setText(model.getHanja());
		exampleView = (TextView) view.findViewById(RManager.getID(getContext(), "tv_braneto_details_example"));
		exampleView.setText(model.getExample());
		exampleSoundView = (TextView) view.findViewById(RManager.getID(getContext(), "tv_braneto_details_example_sound"));
		exampleSoundView.setText(model.getExample_sound());
		explainView = (TextView) view.findViewById(RManager.getID(getContext(), "tv_braneto_details_explain"));
		explainView.setMovementMethod(new ScrollingMovementMethod());
		// With a non-empty search string the explanation goes through TextHelper with the given
		// highlight color; otherwise it is set as plain text.
		if(!TextUtils.isEmpty(mFindStr)) {
			TextHelper.findText(explainView, model.getExample_means(), mFindStr, 0xFFFFE1A9, true);
		}else {
			explainView.setText(model.getExample_means());
		}
	}

	/**
	 * static creator method
	 */
	public static BranetoDetailFragment newInstance(BranetoModel model, int position, int splitCount, boolean isSearch) {
		// position is stored under "listSize" and splitCount under "listIndex"; no search word is
		// set.
		BranetoDetailFragment detailFragment = new BranetoDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("braneto_model", model);
		bundle.putInt("listSize", position);
		bundle.putInt("listIndex", splitCount);
		bundle.putBoolean("isSearch", isSearch);
		detailFragment.setArguments(bundle);

		return detailFragment;
	}

	public BranetoModel getBranetoModel() {
		return model;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(RManager.getLayoutID(getContext(), "fassdk_braneto_fragment_details"), container, false);

		//read parameter
		getIntentData();

		//set model
		loadModel();

		//bind views
		bindViews(view);

		// A new view has no strokes, so undo starts grey.
		setUndoEnabled(false);

		setHanja();

		setArrowView(arrowLeftView, arrowRightView);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The hide preference is shared by every page, so it is read again each time this page
		// resumes.
		setHanja();
	}

	/**
	 * The button label names the next action: "show" while the hanja is hidden, "hide" while it is
	 * visible.
	 */
	public void setHanja() {
		if(ChunjamunPreferences.getInstance(getContext()).isHanjaHide()) {
			hideButton.setText(RManager.getText(getContext(), "fassdk_braneto_show"));
			hanjaView.setVisibility(View.INVISIBLE);
		}else {
			hideButton.setText(RManager.getText(getContext(), "fassdk_braneto_hide"));
			hanjaView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * static creator method
	 */
	public static BranetoDetailFragment newInstance(@Nullable BranetoModel model, int position, int splitCount, String str_find_word, boolean... isSearch) {
		// Same as the other factory, but it also stores str_find_word for highlighting, and only
		// the first isSearch value is read.
		BranetoDetailFragment detailFragment = new BranetoDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("braneto_model", model);
		bundle.putInt("listSize", position);
		bundle.putInt("listIndex", splitCount);
		bundle.putBoolean("isSearch", isSearch[0]);
		bundle.putString("str_find_word", str_find_word);
		detailFragment.setArguments(bundle);

		return detailFragment;
	}
}
