/*
 * Base screen that the other activities extend: it locks portrait, hides the action bar, loads a
 * shared shell layout with a title bar and an empty content container, and tracks each live
 * instance in a static list. Subclasses call setLayoutView to inflate their own layout into that
 * container, which then runs initTitle, initView and setView in that order, so subclass views
 * exist before setView wires them. Each instance also registers its own connectivity receiver,
 * which opens NotIntentActivity when no network is available and finishes it once a network
 * returns.
 */
package com.quavetec.invoiceappgp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
	private IntentFilter intentFilter;
	private NetworkChangeReceiver networkChangeReceiver;
	public LinearLayout et_title_small_ll;
	public Activity mContext;
	/**
	 * Shared by all instances: onCreate adds each activity and onDestroy removes it, so
	 * deleteAllActivity can finish the whole stack.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	public LinearLayout ll_content;
	public Gson gson;

	public RelativeLayout rl_tob;
	public LinearLayout ll_base_bac;
	public TextView tv_left_text;
	public ImageView iv_back;
	public TextView tv_title, et_title_small;
	public TextView tv_right_text, tv_right_text1;
	public LinearLayout ll_small_title;
	public TextView tv_title_t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		try{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Runs before init(), so ll_content is still null here and the overridden
			// setContentView skips the subclass hooks on this call.
			setContentView( R.layout.activity_base);
			activityList.add( this );
			mContext = this;
			gson = new Gson();
			if (getSupportActionBar() != null) {
				getSupportActionBar().hide();
			}

			// Must follow setContentView, because it looks up the title-bar views and ll_content
			// in the shell layout just loaded.
			init();
			//动态注册网络变化广播
			intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			networkChangeReceiver = new NetworkChangeReceiver();
			// Registered per instance and undone in onDestroy, so each open screen gets its own
			// connectivity callbacks.
			registerReceiver(networkChangeReceiver , intentFilter);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * 	退出
	 */
	void deleteAllActivity(){
		// Finishes every tracked activity by index, then empties the list so a later call finds
		// nothing to finish.
		if (activityList != null && activityList.size()>0) {
			for (int i = 0; i < activityList.size(); i++) {
				activityList.get(i).finish();
			}
			activityList.clear();
		}
	}
	abstract public void initView();
	abstract public void setView();
	abstract public void initTitle();
	private void init() {
		et_title_small_ll = findViewById(R.id.et_title_small_ll);
		rl_tob = findViewById(R.id.rl_tob);
		ll_base_bac = findViewById(R.id.ll_base_bac);
		tv_left_text = findViewById(R.id.tv_left_text);
		iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);
		et_title_small = findViewById(R.id.et_title_small);
		tv_right_text = findViewById(R.id.tv_right_text);
		tv_right_text1 = findViewById(R.id.tv_right_text1);
		ll_small_title = findViewById(R.id.ll_small_title);
		ll_content = findViewById(R.id.ll_content);
		tv_title_t = findViewById(R.id.tv_title_t);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * This setter and the title setters below change a view only when ValueUtils.isNotEmpty
	 * accepts the argument and init() found the view.
	 */
	public void setLeftImg(int pic){
		if(ValueUtils .isNotEmpty(pic)&&iv_back!=null){
			iv_back.setImageResource(pic);
		}
	}
	public void setRightText(int text){
		if(ValueUtils .isNotEmpty(text)&&tv_right_text!=null){
			tv_right_text.setVisibility(View.VISIBLE);
			tv_right_text.setText(text);
		}
	}
	public void setMtitle(@StringRes int strId){
		if(ValueUtils.isNotEmpty(strId)&&tv_title!=null){
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(strId);
		}
	}
	public void setMtitle(String str){
		if(ValueUtils.isNotEmpty(str)&&tv_title!=null){
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(str);
		}
	}
	/**
	 * Title and subtitle are set independently, so a rejected id for one leaves the other
	 * untouched.
	 */
	public void setMtitle(int strId,int smailStrId){
		if(ValueUtils.isNotEmpty(strId)&&tv_title!=null){
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(strId);
		}
		if(ValueUtils.isNotEmpty(smailStrId)&&et_title_small!=null){
			et_title_small.setVisibility(View.VISIBLE);
			et_title_small.setText(smailStrId);
		}
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Once init() has found ll_content, loading a new layout also runs the three subclass
		// hooks.
		if(ll_content!=null){
			initTitle();
			initView();
			setView();
		}
	}
	/**
	 * Inflates the layout to fill ll_content, then runs the hooks; it needs ll_content, so it can
	 * only be called after BaseActivity.onCreate has run.
	 */
	public void setLayoutView(int layoutResID) {
		View content = android.view.View.inflate(this, layoutResID, null);
		ll_content.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		initTitle();
		initView();
		setView();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityList.remove( this);
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(networkChangeReceiver);
	}
	class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取系统服务，检查网络是否连接
			ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A non-null, available active network counts as connected; anything else, including
			// no active network, counts as disconnected.
			if (networkInfo != null && networkInfo.isAvailable()) {
				// 网络已连接
				if(NotIntentActivity.NotIntent!=null){
					NotIntentActivity.NotIntent.finish();
				}
			} else {
				// 网络未连接
				if(NotIntentActivity.NotIntent==null){
					JumpUtil.jump(mContext, NotIntentActivity.class);
				}
			}
		}
	}
}
