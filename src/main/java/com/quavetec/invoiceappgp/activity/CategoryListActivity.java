/*
 * Offers a category picker. Its list merges built-in names from a comma-separated string resource,
 * names saved in SPUtils, and the category names of server items whose type is "2", dropping
 * duplicates by exact name. Each name gets a sort letter, the list is sorted with
 * CountryPinyinComparator, and touching a SideBar letter jumps to the first row in that section.
 * Tapping a row returns its name as "category_name" with result code JUMP_CATEGORY_LIST and closes
 * the screen. A name added through AddCategoryActivity is merged the same way, and merged lists
 * are saved back to SPUtils.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.CategoryListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.CountryBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.CountryPinyinComparator;
import com.quavetec.invoiceappgp.view.listView.CharacterParser;
import com.quavetec.invoiceappgp.view.listView.SideBar;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class CategoryListActivity extends BaseActivity implements View.OnClickListener {
	private CharacterParser characterParser;

	private CategoryListAdapter adapter;
	private SideBar sideBar;
	private TextView dialog;
	private SwipeMenuListView sortListView;
	CountryPinyinComparator countryPinyinComparator;
	/**
	 * Holds the displayed categories; AddPY returns a new list of the same beans, so this
	 * reference is replaced after each merge and handed to the adapter again.
	 */
	private List<CountryBean> listCountryBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutView(R.layout.activity_category_list);
	}

	@Override
	public void initView() {
		listCountryBean = new ArrayList<CountryBean>();
	}

	@Override
	public void initTitle() {
		setMtitle(R.string.category);
		tv_right_text1.setBackgroundResource(R.drawable.cilent_tob2);
		tv_right_text1.setVisibility(View.VISIBLE);
		tv_right_text1.setOnClickListener(this);
	}

	@Override
	public void setView() {
		characterParser = CharacterParser.getInstance();
		sortListView = findViewById(R.id.list);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CountryBean countryBean = listCountryBean.get(position);
				Intent intent = new Intent();
				intent.putExtra("category_name", countryBean.getName());
				// The caller must check for result code JUMP_CATEGORY_LIST before reading the
				// chosen name.
				setResult(JumpCode.JUMP_CATEGORY_LIST, intent);
				finish();
			}
		});
		sideBar = findViewById(R.id.sideBar);
		dialog = findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				try {
					// getPositionForSection returns -1 when no row starts with the letter, and the
					// list then stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		characterParser = CharacterParser.getInstance();
		countryPinyinComparator = new CountryPinyinComparator();
		listCountryBean = new ArrayList<CountryBean>();
		String string = getString(R.string.category_list);
		if (ValueUtils.isStrNotEmpty(string)) {
			// Each comma-separated entry becomes one category with surrounding spaces trimmed, so
			// "Food, Travel" gives "Food" and "Travel".
			String[] split = string.split(",");
			for (int i = 0; i < split.length; i++) {
				CountryBean ct = new CountryBean();
				ct.setName(split[i].trim());
				listCountryBean.add(ct);
			}
		}
		List<CountryBean> categoryList = SPUtils.getCategory(mContext);
		if(categoryList!=null){
			for(int i=0;i<categoryList.size();i++){
				// addItem skips names already present, so saved categories that repeat built-in
				// ones are not shown twice.
				addItem(categoryList.get(i).getName());
			}
		}
		listCountryBean = AddPY(listCountryBean);
		//根据a-z进行排序
		Collections.sort(listCountryBean, countryPinyinComparator);
		adapter = new CategoryListAdapter(this, listCountryBean);
		sortListView.setAdapter(adapter);
		// Started last, after the adapter exists, because its callback pushes merged lists into
		// that adapter.
		getItems();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_right_text1) {
			// Opened with request code JUMP_CATEGORY_LIST, which onActivityResult checks together
			// with a matching result code.
			JumpUtil.jump(mContext, AddCategoryActivity.class, JumpCode.JUMP_CATEGORY_LIST);
		}
	}

	private List<CountryBean> AddPY(List<CountryBean> listCountryBean) {
		List<CountryBean> list = new ArrayList<>();
		if (listCountryBean != null && listCountryBean.size() != 0) {
			for (int i = 0; i < listCountryBean.size(); i++) {
				CountryBean cm = listCountryBean.get(i);
				String sortString = cm.getName();
				// An empty name is replaced with "0" so getSelling always gets a non-empty input.
				if (ValueUtils.isStrEmpty(sortString)) {
					sortString = "0";
				}
				String pinyin = characterParser.getSelling(sortString);
				String sortLetters = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortLetters.matches("[A-Z]")) {
					cm.setSortLetters(sortLetters.toUpperCase());
				} else {
					cm.setSortLetters("#");
				}
				list.add(cm);
			}
		}
		return list;
	}

	/**
	 * 	添加列表
	 * @param categoryMame
	 */
	private void addItem(String categoryMame){
		// The comparison is exact and case-sensitive, so "Food" and "food" are kept as two
		// categories.
		for (CountryBean existing : listCountryBean) {
			if (categoryMame.equals(existing.getName())) {
				return;
			}
		}
		CountryBean ch = new CountryBean();
		ch.setName(categoryMame);
		listCountryBean.add(ch);
	}
	/**
	 * 	获取明细列表
	 */
	private void getItems() {
		OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_ITEM_LIST_BY_USER_ID);
		okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
			@Override
			public void onSuccess(BaseRspBean<String> data) {
				CommonUtil.endLoading();
				if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode()) &&
					ValueUtils.isNotEmpty(data.getData())) {
					Type classOfT = new TypeToken<List<ItemBean>>() {
					}.getType();
					List<ItemBean> listItem = new Gson().fromJson(data.getData(), classOfT);
					if(listItem!=null&&listItem.size()>0){
						for(int i=0;i<listItem.size();i++){
							ItemBean item = listItem.get(i);
							// Only items of type "2" contribute category names.
							if("2".equals(item.getType())){
								String categoryName = item.getCategoryName();
								if(ValueUtils.isStrNotEmpty(categoryName)&&listCountryBean!=null){
									addItem(categoryName);
								}
							}
							// The list is re-lettered, sorted, shown and saved after each item in
							// the loop, so the stored categories include the server names the next
							// time the screen opens.
							listCountryBean = AddPY(listCountryBean);
							//根据a-z进行排序
							Collections.sort(listCountryBean, countryPinyinComparator);
							adapter.updateListView(listCountryBean);
							SPUtils.saveCategory(mContext, listCountryBean);
						}
					}
				} else {
					CommonUtil.showToast(mContext, data.getMsg());
				}
			}

			@Override
			public void onFailed(Call call, Exception e) {
				CommonUtil.endLoading();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			if(JumpCode.JUMP_CATEGORY_LIST==requestCode&&resultCode==JumpCode.JUMP_CATEGORY_LIST){
				// A null data intent throws here and is caught below, which leaves the list
				// unchanged.
				String categoryName = data.getStringExtra("category_name");
				if(ValueUtils.isStrNotEmpty(categoryName)){
					addItem(categoryName);
					listCountryBean = AddPY(listCountryBean);
					//根据a-z进行排序
					Collections.sort(listCountryBean, countryPinyinComparator);
					adapter.updateListView(listCountryBean);
					SPUtils.saveCategory(mContext, listCountryBean);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
}
