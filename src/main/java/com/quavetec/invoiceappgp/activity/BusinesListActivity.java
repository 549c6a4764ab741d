/*
 * Lists the user's businesses from the server and lets the user open, add or delete one. The list
 * reloads in every onResume, so returning from the add/edit screen shows fresh data; the loading
 * spinner appears only on the first load, while listPY is still null. Tapping a row sends that
 * business as JSON to AddBusinesActivity. A long press or the single swipe action both ask for
 * confirmation before calling delBusines, which clears the locally saved business when its id
 * matches the deleted one and then reloads.
 */
package com.quavetec.invoiceappgp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.BusinesListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenu;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuCreator;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuItem;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

public class BusinesListActivity extends BaseActivity implements View.OnClickListener {
	private BusinesListAdapter adapter;
	/**
	 * Replaced wholesale by each successful load; list-view positions index straight into it, so
	 * it must stay in step with the adapter.
	 */
	List<BusinesBean> listPY;
	SwipeMenuListView gv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates into the base container, which runs initTitle, initView and setView, so gv_list
		// exists before onResume first calls getTaxList.
		setLayoutView(R.layout.activity_busines_list);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initTitle() {
		setMtitle(R.string.tax_list_str2);
		// The left label shows the name of the business saved in SPUtils.
		tv_left_text.setText(SPUtils.getBusinesMsg(mContext).getName());
		tv_left_text.setVisibility(View.VISIBLE);
		tv_right_text1.setBackgroundResource(R.drawable.cilent_tob2);
		tv_right_text1.setVisibility(View.VISIBLE);
		tv_right_text1.setOnClickListener(this);
	}

	@Override
	public void setView() {
		gv_list = findViewById(R.id.gv_list);
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle data = new Bundle();
				// The bean travels as a JSON string under the "BusinesBean" key, and the receiving
				// screen must read it with the same key.
				data.putString("BusinesBean", gson.toJson(listPY.get(position)));
				JumpUtil.jump(mContext, AddBusinesActivity.class, data);
			}
		});
		gv_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				new ConfirmLogoutDialog(mContext, getString(R.string.confirm_log_out_str9),
					getString(R.string.confirm_log_out_str10), getString(R.string.confirm_log_out_str11))
					.setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
						@Override
						public void Choosed(int choice) {
							// Choice 1 is the confirm button; any other choice leaves the business
							// in place.
							if (choice == 1) {//确定
								delBusines(listPY.get(position).getId());
							}
						}
					});
				// Returning true consumes the long press so the regular item click does not also
				// fire.
				return true;
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(mContext);
				openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// A width of 100 dp, converted to pixels for the device density.
				openItem.setWidth(CommonUtil.dip2Px(mContext, 100));
				openItem.setTitle(getString(R.string.confirm_log_out_str9));
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		gv_list.setMenuCreator(creator);
		gv_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The creator adds exactly one item, so index 0 is the delete action.
				switch (index) {
					case 0:
						new ConfirmLogoutDialog(mContext, getString(R.string.confirm_log_out_str9),
							getString(R.string.confirm_log_out_str10), getString(R.string.confirm_log_out_str11))
							.setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
								@Override
								public void Choosed(int choice) {
									if (choice == 1) {//确定
										delBusines(listPY.get(position).getId());
									}
								}
							});
						break;
				}
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so edits made in AddBusinesActivity show up without
		// any extra signal.
		getTaxList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_right_text1) {
			JumpUtil.jump(mContext, AddBusinesActivity.class);
		}
	}

	private void getTaxList() {
		if (listPY == null) {
			CommonUtil.startLoading(mContext);
		}
		OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_BUSSINESS_BY_USER_ID);
		okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
			@Override
			public void onSuccess(BaseRspBean<String> data) {
				try {
					CommonUtil.endLoading();
					// A load succeeds only with a non-empty response, code "0" and non-empty data;
					// any other response shows the server message as a toast.
					if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode()) &&
						ValueUtils.isNotEmpty(data.getData())) {
						Type classOfT = new TypeToken<List<BusinesBean>>() {
						}.getType();
						// The data is a JSON array string parsed through a TypeToken into a
						// List<BusinesBean>, and a new adapter is built over it on each load.
						listPY = new Gson().fromJson(data.getData(), classOfT);
						adapter = new BusinesListAdapter(BusinesListActivity.this, listPY);
						gv_list.setAdapter(adapter);
					} else {
						CommonUtil.showToast(mContext, data.getMsg());
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailed(Call call, Exception e) {
				CommonUtil.endLoading();
			}
		});
	}

	private void delBusines(final String id) {
		CommonUtil.startLoading(mContext);
		// The id is appended directly to the delete URL and sent as a GET request.
		OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.DELETE_BUSSINESS + id);
		okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
			@Override
			public void onSuccess(BaseRspBean<String> data) {
				try {
					CommonUtil.endLoading();
					if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode()) &&
						ValueUtils.isNotEmpty(data.getData())) {
						// If the deleted business is the one saved locally, the saved copy is
						// removed so it is no longer treated as current; the ids are compared only
						// when both are non-empty.
						if (SPUtils.getBusinesMsg(mContext) != null &&
							ValueUtils.isStrNotEmpty(SPUtils.getBusinesMsg(mContext).getId()) && ValueUtils.isStrNotEmpty(id) &&
							SPUtils.getBusinesMsg(mContext).getId().equals(id)) {
							SPUtils.delBusinesMsg(mContext);
						}
						// Reloads so the deleted row disappears; listPY is already set, so no
						// spinner shows.
						getTaxList();
					} else {
						CommonUtil.showToast(mContext, data.getMsg());
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailed(Call call, Exception e) {
				CommonUtil.endLoading();
			}
		});
	}
}
