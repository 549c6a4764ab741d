/*
 * Shows the user's items in a swipeable list loaded from the server, and lets the user search,
 * sort, add, open and delete them. getItems fetches the full list into listAll and then calls
 * chatData. chatData is an empty hook here that subclasses fill in to build list1, the list that
 * item clicks, swipe deletes and search read by position or serialise. A confirmed swipe delete
 * calls deleteItem, which reloads through getItems on success. Opening the add screen sets
 * isReLoad so onResume refetches, and the sort filter screen reports back through a static
 * listener that onDestroy clears.
 */
package com.quavetec.invoiceappgp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.ItemListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.bean.ItemSortBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.ItemPinyinComparator;
import com.quavetec.invoiceappgp.util.comparator.ItemPriceCopmarator;
import com.quavetec.invoiceappgp.util.comparator.ItemTime1Copmarator;
import com.quavetec.invoiceappgp.util.comparator.ItemTimeCopmarator;
import com.quavetec.invoiceappgp.util.comparator.TimeCopmarator;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.listView.CharacterParser;
import com.quavetec.invoiceappgp.view.listView.SideBar;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenu;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuCreator;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuItem;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ItemBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * listAll holds the server response as parsed, and list1 is the subset a subclass's chatData
     * builds from it. list1 stays null until then, which getItems uses to tell a first load from a
     * reload.
     */
    List<ItemBean> list1,listAll;
    ItemListAdapter adapter;
    private TextView dialog;
    TextView tv_buttom_test;
    /**
     * Empty backing list handed to the adapter at creation; the rows are supplied later through
     * adapter.updateListView in subclasses.
     */
    List<ItemBean> SourceDateList;
    SwipeMenuListView sortListView;
    SideBar sideBar;
    CharacterParser characterParser  ;
    ItemPinyinComparator pinyinComparator;
    ItemTimeCopmarator timeCopmarator;
    ItemTime1Copmarator timeCopmarator1;
    ItemPriceCopmarator priceCopmarator;
    TimeCopmarator timeCopmarator3;
    /**
     * Passed to the search screen as its "type" extra, while sortType goes to the sort filter
     * screen; subclasses may overwrite both.
     */
    String type="6";
    /**
     * Set before jumping to a screen that can change items, so onResume refetches; getItems clears
     * it only after a successful load.
     */
    boolean isReLoad =false;
    LinearLayout ll_sort_fliter;
    TextView tv_sort_title;
    /**
     * Distinct years taken from item creation times, serialised to JSON for the sort filter
     * screen.
     */
    List<String> strDataList;
    String sortType = "5";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_item_list);
    }


    @Override
    public void initTitle() {
        setMtitle(R.string.item_list_str3);
        tv_right_text.setBackgroundResource(R.drawable.cilent_tob1);
        tv_right_text1.setBackgroundResource(R.drawable.cilent_tob2);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text1.setVisibility(View.VISIBLE);
        tv_right_text.setOnClickListener(this);
        tv_right_text1.setOnClickListener(this);
    }

    @Override
    public void initView() {
        tv_buttom_test = findViewById(R.id.tv_buttom_test);
        ll_sort_fliter = findViewById(R.id.ll_sort_fliter);
        tv_sort_title =findViewById(R.id.tv_sort_title);
    }

    @Override
    public void setView() {
        strDataList =new ArrayList<>();
        ll_sort_fliter.setOnClickListener(this);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ItemPinyinComparator();
        timeCopmarator = new ItemTimeCopmarator();
        timeCopmarator1 = new ItemTime1Copmarator();
        priceCopmarator = new ItemPriceCopmarator();
        timeCopmarator3 = new TimeCopmarator();
        sideBar = findViewById(R.id.sideBar);
        dialog = findViewById(R.id.dialog);
        //设置右侧SideBar触摸监听
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {
                    // Scrolls to the first row whose section letter matches the touched letter; -1
                    // means no row has it and the list stays put. Any exception, such as from an
                    // empty letter string, is printed and ignored.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sortListView = findViewById(R.id.list);
        // Each swiped row gets a single red delete button 100 dp wide, so menu index 0 is that
        // button.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(CommonUtil.dip2Px(mContext, 100));
                // set item title
                deleteItem.setTitle(getString(R.string.confirm_log_out_str9));
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        sortListView.setMenuCreator(creator);
        sortListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    new ConfirmLogoutDialog(mContext, getString(R.string.confirm_log_out_str9), getString(R.string.confirm_log_out_str10),getString(R.string.confirm_log_out_str11))
                            .setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
                                @Override
                                public void Choosed(int isloginout) {
                                    // Only a dialog choice of 1 deletes; the id is read from list1
                                    // at the swiped position when the choice is made, not when the
                                    // row was swiped.
                                    if (isloginout == 1) {
                                        deleteItem(list1.get(position).getId()+"");
                                    }
                                }
                            });
                }
                return false;
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used as an index into list1, so the adapter must show
                // list1 in the same order.
                ItemBean itemBean = list1.get(position);
                onItemClickJump(itemBean);
            }
        });
        // The adapter starts on this empty list, and the initial fetch follows. onResume skips
        // refetching while isReLoad is false, so the first resume does not load twice.
        SourceDateList = new ArrayList<>();
        adapter=new ItemListAdapter(this,SourceDateList,1,false);
        sortListView.setAdapter(adapter);
        getItems();
    }
    /**
     * Opens the add-item screen with the bean serialised as JSON under "item_msg". Unlike
     * jumpAddItem, this does not set isReLoad, so changes show only after some later reload.
     */
    void onItemClickJump(ItemBean itemBean){
        Bundle bundle =new Bundle();
        bundle.putString("item_msg",gson.toJson(itemBean));
        JumpUtil.jump(mContext,AddItemActivity.class,bundle);
    }
    /**
     * Gives each bean a sort letter from the first character of its name's pinyin, upper-cased: a
     * letter A–Z is kept, anything else becomes "#". A blank name is replaced by "0" and so gets
     * "#". Beans are changed in place and also collected into a new list, so callers may ignore
     * the return value; null or empty input returns an empty list.
     */
    List<ItemBean> AddPY(List<ItemBean> list){
        List<ItemBean> list1 = new ArrayList<ItemBean>();
        if(list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ItemBean parseBean = list.get(i);
                String name = parseBean.getName();
                if (ValueUtils.isStrEmpty(name)) {
                    name = "0";
                }
                //汉字转换成拼音
                String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    parseBean.setSortLetters(sortString.toUpperCase());
                } else {
                    parseBean.setSortLetters("#");
                }
                list1.add(parseBean);
            }
        }
        return list1;
    }
    /**
     * No-op here; ItemListActivity adds an updateListView(int) overload that does the real work.
     */
    void updateListView() {
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetch only after an add or edit screen was opened from here, not on every resume.
        if(isReLoad){
            getItems();
        }
    }
    @Override
    protected void onDestroy() {
        // Clears the static callback first, because the anonymous listener set in onClick holds a
        // reference to this activity and would otherwise outlive it.
        SortFilterActivity.setOnItemSecedListener(null);
        super.onDestroy();
    }
    void jumpAddItem(){
        isReLoad = true;
        JumpUtil.jump(mContext,AddItemActivity.class);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_sort_fliter:
                Bundle bundle =new Bundle();
                // The filter screen receives the current sort mode and the collected years. Its
                // save callback ignores the type and position it is given and calls chatData,
                // which rereads the stored sort settings.
                bundle.putString("type",sortType);
                bundle.putString("dataList",new Gson().toJson(strDataList));
                JumpUtil.jump(mContext,SortFilterActivity.class,bundle);
                SortFilterActivity.setOnItemSecedListener(new SortFilterActivity.OnItemSecedListener() {
                    @Override
                    public void onSave(int type, int postion) {
                        chatData();
                    }
                });
                break;
            case R.id.tv_right_text://搜索
                String json1 = "";
                // Before any list is built, list1 is null and json stays the empty string.
                if(list1!=null) json1= new Gson().toJson(list1);
                bundle = new Bundle();
                bundle.putString("type",type);
                bundle.putString("json",json1);
                JumpUtil.jump(mContext,DocumentsSearchActivity.class,bundle);
                break;
            case R.id.tv_right_text1:
                jumpAddItem();
                break;
        }
    }
    void getItems(){
        // The spinner shows only on the first load; reloads after an add, edit or delete refresh
        // silently.
        if(list1==null){
            CommonUtil.startLoading(mContext);
        }

        new OkHttpBase(HttpUrl.GET_ITEM_LIST_BY_USER_ID).sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> baseRspBean) {
                CommonUtil.endLoading();
                // Success needs a response with code "0" and non-empty data. Anything else shows
                // the server message and leaves listAll and isReLoad unchanged.
                if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode()) && ValueUtils.isNotEmpty(baseRspBean.getData())) {
                    Type type = new TypeToken<List<ItemBean>>() {
                    }.getType();
                    // listAll is replaced wholesale, then chatData rebuilds list1 from it;
                    // isReLoad is cleared only after that.
                    listAll = new Gson().fromJson(baseRspBean.getData(), type);
                    chatData();
                    isReLoad =false;
                } else {
                    CommonUtil.showToast(mContext, baseRspBean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // On a network failure only the spinner is hidden: listAll keeps its old contents
                // and isReLoad stays set, so the next onResume retries.
                CommonUtil.endLoading();
            }
        });

    }

    /**
     * Hook that turns listAll into list1 and refreshes the adapter. It is empty here, filled in by
     * subclasses, and also invoked by the sort filter callback.
     */
    void chatData(){

    }
    //获取产品列表的排序方式以及 排序的值
    public ItemSortBean getItemSortBean() {
        ItemSortBean itemSortBean = new ItemSortBean();
        // Sort settings live as a JSON string inside the stored business message. When that string
        // is empty, a fresh ItemSortBean with default fields is returned.
        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
        String itemSort = businesBean.getItemSort();
        if (ValueUtils.isStrNotEmpty(itemSort)) {
            Gson gson = new Gson();
            itemSortBean = gson.fromJson(itemSort, ItemSortBean.class);
        }
        return itemSortBean;
    }
    private void deleteItem(String id) {
        // The item id is appended to the delete URL and sent as a GET request.
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.DELETE_ITEM+id);
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean baseRspBean) {

                if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode())) {
                    // list1 is already set at this point, so the reload runs without a spinner.
                    getItems();
                } else {
                    CommonUtil.showToast(mContext, baseRspBean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }
}
