/*
 * Shows the user's saved entries in three tabs (items, expenses, time) so the user can pick some
 * for a list, then hands the picks on to an amount screen. Whenever `isSec` is set at resume,
 * `getItems` fetches the list. `setListViewData` then marks entries already chosen in the
 * launching intent and sorts them into three tab lists, and `updateListView` shows the list for
 * the active tab. Row taps and search results set selection flags on those shared objects. Next
 * gathers every flagged entry and opens the amount screen, whose result is relayed back to this
 * screen's caller.
 */
package com.quavetec.invoiceappgp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.ChooseItemAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChooseItemActivity extends Activity implements View.OnClickListener {

    // selected tab: 1 = items, 2 = expenses, 3 = time
    private int intTag;

    private ImageView iv_title3;
    private TextView tv_title1, tv_title2;
    private TextView tv_tob1;
    private TextView tv_tob2;
    private TextView tv_tob3;
    private LinearLayout ll_search;
    private TextView tv_next;

    private ChooseItemAdapter adapter;
    private SwipeMenuListView sortListView;
    /**
     * Empty placeholder that the adapter shows while the active tab's list is null or empty;
     * nothing in this class ever adds to it.
     */
    private List<ItemBean> SourceDateList;

    // when true, the item list is reloaded on the next resume
    boolean isSec=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_item);
        initView();
        setView();
    }

    void initView() {
        tv_tob1 = findViewById(R.id.tv_tob1);
        tv_tob2 = findViewById(R.id.tv_tob2);
        tv_tob3 = findViewById(R.id.tv_tob3);
        ll_search = findViewById(R.id.ll_search);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        iv_title3 = findViewById(R.id.iv_title3);
        tv_next = findViewById(R.id.tv_next);
        intTag = 1;
    }

    /**
     * Resolved once in setView; the tab handlers use the white colour for the active tab's text
     * and the other colour for the two inactive tabs.
     */
    int textColorW;
    int textColorB;

    void setView() {
        isSec=true;
        tv_tob1.setOnClickListener(this);
        tv_tob2.setOnClickListener(this);
        tv_tob3.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_title1.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_title3.setOnClickListener(this);
        textColorW = getResources().getColor(R.color.colorWhite);
        textColorB = getResources().getColor(R.color.colorBlack4);
        sortListView = findViewById(R.id.list);
        // The position indexes the list for the current tab, which is the list the adapter shows
        // whenever that list is non-empty, so the tapped row and the toggled bean match. Each tap
        // flips the flag and redraws the same list.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (intTag == 1) {
                    listItems.get(position).setSeced(!listItems.get(position).getSeced());
                    adapter.updateListView(listItems, 0, 1);
                } else if (intTag == 2) {
                    listExpensex.get(position).setSeced(!listExpensex.get(position).getSeced());
                    adapter.updateListView(listExpensex, 0, 2);
                } else {
                    listTime.get(position).setSeced(!listTime.get(position).getSeced());
                    adapter.updateListView(listTime, 0, 3);
                }
            }
        });
        SourceDateList = new ArrayList<>();
        // The adapter starts on the empty placeholder; real data only arrives once getItems
        // succeeds after the first resume.
        adapter = new ChooseItemAdapter(this, SourceDateList, 0, true);
        sortListView.setAdapter(adapter);

    }

    /**
     * Chooses the list by intTag and falls back to the empty placeholder when that list is null or
     * empty. The tab number 1, 2 or 3 is passed to the adapter as the last argument.
     */
    private void updateListView() {
        if (intTag == 1) {
            if (listItems == null || listItems.size() == 0) {
                adapter.updateListView(SourceDateList, 0, 1);
            } else {
                LogUtil.d("=====list======", new Gson().toJson(listItems));
                adapter.updateListView(listItems, 0, 1);
            }
        } else if (intTag == 2) {
            if (listExpensex == null || listExpensex.size() == 0) {
                adapter.updateListView(SourceDateList, 0, 2);
            } else {
                LogUtil.d("=====list======", new Gson().toJson(listExpensex));
                adapter.updateListView(listExpensex, 0, 2);
            }
        } else {
            if (listTime == null || listTime.size() == 0) {
                adapter.updateListView(SourceDateList, 0, 3);
            } else {
                LogUtil.d("=====list======", new Gson().toJson(listTime));
                adapter.updateListView(listTime, 0, 3);
            }
        }
    }


    /**
     * Resets the selection flag on every entry of the given list; a null list is left alone.
     */
    private void clearSec(List<ItemBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSeced(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because setView sets isSec before the first resume, the first display always triggers a
        // load.
        if(isSec){
            getItems();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal the save code. The amount screen returns the final list as JSON
        // under "item_list", and it is forwarded unchanged with JUMP_CHOOSE_ITEM_LIST_CODE so this
        // screen's caller receives it. An empty string keeps this screen open.
        if (JumpCode.JUMP_CHOOSE_ITEM_LIST_SAVE_CODE == requestCode
                && JumpCode.JUMP_CHOOSE_ITEM_LIST_SAVE_CODE == resultCode) {
            String listStr = data.getStringExtra("item_list");
            if (ValueUtils.isStrNotEmpty(listStr)) {
                Intent intent = new Intent();
                intent.putExtra("item_list", listStr);
                setResult(JumpCode.JUMP_CHOOSE_ITEM_LIST_CODE, intent);
                finish();
            }
        } else if (JumpCode.JUMP_CHOOSE_ITEM_LIST_SAVE_CODE_search == requestCode
                && JumpCode.JUMP_CHOOSE_ITEM_LIST_SAVE_CODE_search == resultCode) {
            String id = data.getStringExtra("item_id");
            // Defaults to 1 when the extra is missing; any value other than 1 or 2 is treated as
            // the time tab.
            int type = data.getIntExtra("type", 1);
            if (ValueUtils.isStrNotEmpty(id)) {
                if (type == 1) {
                    if (listItems != null) {
                        for (int i = 0; i < listItems.size(); i++) {
                            String listId = listItems.get(i).getId();
                            if (ValueUtils.isStrNotEmpty(id)
                                    && ValueUtils.isStrNotEmpty(listId)) {
                                if (listId.equals(id)) {
                                    listItems.get(i).setSeced(true);
                                }
                            }
                        }
                        adapter.updateListView(listItems, 0, 1);
                        // Clicking the tab programmatically runs the same branch as a user tap,
                        // which restyles the tabs, sets intTag and redraws that list.
                        tv_tob1.performClick();
                    }
                } else if (type == 2) {
                    if (listExpensex != null) {
                        for (int i = 0; i < listExpensex.size(); i++) {
                            String listId = listExpensex.get(i).getId();
                            if (ValueUtils.isStrNotEmpty(id)
                                    && ValueUtils.isStrNotEmpty(listId)) {
                                if (listId.equals(id)) {
                                    listExpensex.get(i).setSeced(true);
                                }
                            }
                        }
                        adapter.updateListView(listExpensex, 0, 2);
                        tv_tob2.performClick();
                    }
                } else {
                    if (listTime != null) {
                        for (int i = 0; i < listTime.size(); i++) {
                            String listId = listTime.get(i).getId();
                            if (ValueUtils.isStrNotEmpty(id)
                                    && ValueUtils.isStrNotEmpty(listId)) {
                                if (listId.equals(id)) {
                                    listTime.get(i).setSeced(true);
                                }
                            }
                        }
                        adapter.updateListView(listTime, 0, 3);
                        tv_tob3.performClick();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tv_title1:
                    finish();
                    break;
                case R.id.iv_title3:
                    // Setting isSec makes onResume reload the list after the add screen closes, so
                    // a newly added item appears.
                    isSec=true;
                    JumpUtil.jump(this, AddItemActivity.class);
                    break;
                case R.id.tv_next:
                    // listItems stays null until the first load that returns a non-empty list;
                    // until then Next does nothing.
                    if (listItems == null) {
                        return;
                    }
                    // Selected entries are collected in tab order: items first, then expenses,
                    // then time.
                    List<ItemBean> list = new ArrayList<>();
                    for (int i = 0; i < listItems.size(); i++) {
                        if (listItems.get(i).getSeced())
                            list.add(listItems.get(i));
                    }
                    for (int i = 0; i < listExpensex.size(); i++) {
                        if (listExpensex.get(i).getSeced())
                            list.add(listExpensex.get(i));
                    }
                    for (int i = 0; i < listTime.size(); i++) {
                        if (listTime.get(i).getSeced())
                            list.add(listTime.get(i));
                    }
                    if (list.size() == 0) {
                        CommonUtil.showToast(this, R.string.choose_item_str7);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("item_list", new Gson().toJson(list));
                    LogUtil.d("item_list", new Gson().toJson(list));
                    // Started with the save request code so that onActivityResult can recognise
                    // the amount screen's reply.
                    JumpUtil.jump(this, ChooseItemAmountActivity.class, bundle,
                            JumpCode.JUMP_CHOOSE_ITEM_LIST_SAVE_CODE);
                    break;
                case R.id.tv_tob1:
                    // The three tab cases differ only in which tab is highlighted, the intTag
                    // value, and the add button, which is visible on the items tab alone.
                    tv_tob1.setBackgroundResource(R.drawable.view_page_tob_bule_item);
                    tv_tob2.setBackgroundResource(0);
                    tv_tob3.setBackgroundResource(0);
                    tv_tob1.setTextColor(textColorW);
                    tv_tob2.setTextColor(textColorB);
                    tv_tob3.setTextColor(textColorB);
                    intTag = 1;
                    updateListView();
                    iv_title3.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_tob2:
                    tv_tob1.setBackgroundResource(0);
                    tv_tob2.setBackgroundResource(R.drawable.view_page_tob_bule_item);
                    tv_tob3.setBackgroundResource(0);
                    tv_tob1.setTextColor(textColorB);
                    tv_tob2.setTextColor(textColorW);
                    tv_tob3.setTextColor(textColorB);
                    intTag = 2;
                    updateListView();
                    iv_title3.setVisibility(View.INVISIBLE);
                    break;
                case R.id.tv_tob3:
                    tv_tob1.setBackgroundResource(0);
                    tv_tob2.setBackgroundResource(0);
                    tv_tob3.setBackgroundResource(R.drawable.view_page_tob_bule_item);
                    tv_tob1.setTextColor(textColorB);
                    tv_tob2.setTextColor(textColorB);
                    tv_tob3.setTextColor(textColorW);
                    intTag = 3;
                    updateListView();
                    iv_title3.setVisibility(View.INVISIBLE);
                    break;
                case R.id.ll_search:
                    // Search receives the whole server list, including current selection flags, as
                    // JSON, or an empty string before any load. The type is passed as the string
                    // "9".
                    String listStr = "";
                    if (list1 != null) {
                        listStr = new Gson().toJson(list1);
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "9");
                    bundle2.putString("json", listStr);
                    JumpUtil.jump(this, SearchActivity.class, bundle2,
                            JumpCode.JUMP_CHOOSE_ITEM_LIST_SAVE_CODE_search);
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * list1 is the parsed server list. The three tab lists hold the same bean objects, so a flag
     * set through any one list is seen in list1 too.
     */
    List<ItemBean> list1;
    private List<ItemBean> listItems, listExpensex, listTime;

    /**
     * A null or empty server list returns early and leaves the previous tab lists and isSec
     * unchanged, so the next resume tries again. Otherwise the tab lists are rebuilt from scratch,
     * so flags come only from the intent's list. Example: a server entry with id "A7" and type
     * "2", where the intent list holds itemId "A7" with number 3, ends up selected with number 3
     * in the expenses list with isTax "1".
     */
    private void setListViewData() {
        if (list1 == null || list1.size() == 0)
            return;
        List<ItemBean> list = getList();
        listExpensex = new ArrayList<>();
        listItems = new ArrayList<>();
        listTime = new ArrayList<>();
        for (int i = 0; i < list1.size(); i++) {
            ItemBean info = list1.get(i);
            String id = info.getId();
            // Gives each server entry an itemId equal to its id, so freshly picked entries carry
            // the same field as those passed in through the intent.
            info.setItemId(id);
            if (list != null && list.size() != 0) {
                for (int j = 0; j < list.size(); j++) {
                    ItemBean info2 = list.get(j);
                    // A previously chosen entry matches by its itemId against the server id; its
                    // discount, discount type and number are copied onto the fresh bean.
                    if (info2.getItemId().equals(id)) {
                        info.setSeced(true);
                        info.setDiscount(info2.getDiscount());
                        info.setDiscountType(info2.getDiscountType());
                        info.setNumber(info2.getNumber());
                        info.setItemId(info2.getItemId());
                    }
                }
            }
            // Type "1" goes to items and "2" to expenses; any other value, including null, goes to
            // time. Both non-item tabs get isTax "1".
            if ("1".equals(info.getType())) {
                listItems.add(info);
            } else if ("2".equals(info.getType())) {
                info.setIsTax("1");
                listExpensex.add(info);
            } else {
                info.setIsTax("1");
                listTime.add(info);
            }
        }
        // Cleared so that later resumes, such as returning from search or the amount screen, do
        // not reload and rebuild the lists, which would drop selections made here.
        isSec=false;
        updateListView();
    }

    private void getItems() {
        // Success needs a non-null response with code "0" and non-empty data. The data is a JSON
        // string parsed into a list of ItemBean; any other response shows the server message as a
        // toast.
        new OkHttpBase(HttpUrl.GET_ITEM_LIST_BY_USER_ID).sendGet(new OkHttpCallback<String>(this) {
            @Override
            public void onSuccess(BaseRspBean<String> bean) {
                try {
                    if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode()) && ValueUtils.isNotEmpty(bean.getData())) {
                        Type type = new TypeToken<List<ItemBean>>() {
                        }.getType();
                        list1 = new Gson().fromJson(bean.getData(), type);
                        setListViewData();

                    } else {
                        CommonUtil.showToast(ChooseItemActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(Call call, Exception e) {
                // On failure only the loading indicator is ended; the current lists and isSec stay
                // as they were, so the next resume retries.
                CommonUtil.endLoading();
            }

        });
    }

    /**
     * Parses the launching intent's "item_list" extra into the entries chosen earlier. It returns
     * null when there are no extras or the string is empty. It is called on every load, so the
     * initial selection is applied again each time.
     */
    private List<ItemBean> getList() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String listStr = getIntent().getExtras().getString("item_list");
            if (ValueUtils.isStrEmpty(listStr))
                return null;
            Type type = new TypeToken<List<ItemBean>>() {
            }.getType();
            return new Gson().fromJson(listStr, type);
        } else {
            return null;
        }
    }
}
