/*
 * Base activity that creates a ResourceLoader in onCreate, offers show and hide helpers for a
 * progress bar, and treats the action bar home button as back. Subclasses assign progressBar after
 * inflating their layout; until then both helpers do nothing.
 */
package com.lantatix.fineadscreensdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.util.ResourceLoader;

public class BaseActivity extends FineCommonActivity {

	protected ResourceLoader resourceLoader;			//Resource manager
	protected ProgressBar progressBar = null;
	/**
	 * Created while the activity is constructed, so posted Runnables run on that thread's looper
	 * and the loading helpers can be called from background callbacks.
	 */
	public Handler handler = new Handler();

	public BaseActivity() {}
	
	/**
	 * Show loading UI
	 */
	protected void showLoading2(){
		handler.post(new Runnable() {
			public void run() {
				//check null safe 
				if(progressBar != null){
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Hide loading UI
	 */
	protected void hideLoading() {
		handler.post(new Runnable() {
			public void run() {
				//check null safe 
				if(progressBar != null){
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * onCreate processing
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resourceLoader = ResourceLoader.createInstance(this);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, and returning true stops any further menu handling.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
