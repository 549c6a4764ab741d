/*
 * Shows the user's invoices in a swipeable list with a letter index bar, four tabs, a sort/filter
 * screen, search, and invoice detail and delete actions. getClients posts one fixed request that
 * asks for every invoice in a single page and stores the records in listAll. It runs on each
 * resume and whenever the fragment is shown again, then hands off to charDateList. Tab taps set
 * intTag and call updateListView; both of these methods have empty bodies in this class. Taps and
 * swipe deletes read the bean at the tapped position from listOnClick. A confirmed delete posts
 * the invoice with isValid "0" and, on success, reloads through getClients.
 */
package com.quavetec.invoiceappgp.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.AddClientActivity;
import com.quavetec.invoiceappgp.activity.DocumentsSearchActivity;
import com.quavetec.invoiceappgp.activity.SortFilterActivity;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.adapter.InvoiceListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceListBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.ClientPinyinComparator;
import com.quavetec.invoiceappgp.util.comparator.InvoiceDateCopmarator;
import com.quavetec.invoiceappgp.util.comparator.InvoiceDueDateCopmarator;
import com.quavetec.invoiceappgp.util.comparator.InvoiceNumberCopmarator;
import com.quavetec.invoiceappgp.util.comparator.InvoicePinyinComparator;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.listView.CharacterParser;
import com.quavetec.invoiceappgp.view.listView.SideBar;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenu;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuCreator;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuItem;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Screen state is split across fields: listAll holds the last fetched records, listOnClick is the
 * list that row positions index into, and SourceDateList is the list the adapter was built on.
 */
public class FragmentBaseInvoiceList extends BaseFragment implements View.OnClickListener {
    LinearLayout ll_sort_fliter, ll_tob_page;
    TextView tv_sort_title;
    View view_3;
    TextView tv_tob1, tv_tob2, tv_tob3, tv_tob4,tv_buttom_test;

    SideBar sideBar;
    private TextView dialog;
    SwipeMenuListView sortListView;
    private CharacterParser characterParser;
    /**
     * Selected tab, 1 to 4, set by the tab clicks and starting at 1 in initView.
     */
    int intTag;
    InvoiceListAdapter adapter;
    ClientPinyinComparator pinyinComparator;
    InvoiceNumberCopmarator invoiceNumberCopmarator;
    InvoicePinyinComparator invoicePinyinComparator;
    InvoiceDueDateCopmarator invoiceDueDateCopmarator;
    InvoiceDateCopmarator invoiceDateCopmarator;
    List<InvoiceBean> SourceDateList, listAll, listAll1, listAll2, listAll3, listOnClick;
    /**
     * Passed unchanged to updateListView on every tab switch.
     */
    int showRightLinttag = 0;
    /**
     * Sent as "type" to the sort/filter and search screens and given to the adapter when it is
     * built.
     */
    int listType = 1;
    /**
     * Serialized with Gson and sent as "dataList" to the sort/filter screen.
     */
    ArrayList strDataList = new ArrayList();

    @Override
    public void addView(int layout_id) {
        // The layout_id argument is ignored, so this fragment always inflates
        // fragment_base_invoice_list.
        super.addView(R.layout.fragment_base_invoice_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View v) {
        tv_sort_title = v.findViewById(R.id.tv_sort_title);
        ll_sort_fliter = v.findViewById(R.id.ll_sort_fliter);
        ll_tob_page = v.findViewById(R.id.ll_tob_page);
        view_3 = v.findViewById(R.id.view_3);
        tv_tob1 = v.findViewById(R.id.tv_tob1);
        tv_tob2 = v.findViewById(R.id.tv_tob2);
        tv_tob3 = v.findViewById(R.id.tv_tob3);
        tv_tob4 = v.findViewById(R.id.tv_tob4);
        tv_buttom_test = v.findViewById(R.id.tv_buttom_test);

        // Starts on the first tab, matching the tab ids handled in onClick.
        intTag = 1;
    }

    @Override
    public void setView(View v) {
        ll_sort_fliter.setOnClickListener(this);
        tv_tob1.setOnClickListener(this);
        tv_tob2.setOnClickListener(this);
        tv_tob3.setOnClickListener(this);
        tv_tob4.setOnClickListener(this);
        // The two title-bar texts go through onClick: one opens search and the other opens the
        // add-client screen.
        tv_right_text.setOnClickListener(this);
        tv_right_text1.setOnClickListener(this);


        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new ClientPinyinComparator();
        invoiceNumberCopmarator = new InvoiceNumberCopmarator();
        invoicePinyinComparator = new InvoicePinyinComparator();
        invoiceDateCopmarator = new InvoiceDateCopmarator();
        invoiceDueDateCopmarator = new InvoiceDueDateCopmarator();
        sideBar = v.findViewById(R.id.sideBar);
        dialog = v.findViewById(R.id.dialog);
        // The index bar shows the touched letter in this dialog view.
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {
                    // Finds the first row whose sort letter matches the touched letter. -1 means
                    // no row has that letter, so the list stays where it is. Any exception here is
                    // only printed, so a bad touch cannot crash the screen.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Looked up after the index listener is set up, which works because that listener reads
        // sortListView only when a letter is touched.
        sortListView = v.findViewById(R.id.list);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth((CommonUtil.dip2Px(mContext, 100)));
                // add to menu
                deleteItem.setTitle(getString(R.string.confirm_log_out_str9));
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        sortListView.setMenuCreator(creator);
        sortListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Every tab branch reads listOnClick, so position must be an index into the list
                // that is currently on screen, whichever tab is selected.
                switch (index) {
                    case 0:
                        InvoiceBean bean = null;
                        if (intTag == 1) {
                            bean = listOnClick.get(position);
                        } else if (intTag == 2) {
                            bean = listOnClick.get(position);
                        } else if (intTag == 3) {
                            bean = listOnClick.get(position);

                        } else if (intTag == 4) {
                            bean = listOnClick.get(position);

                        } else {
                            bean = listOnClick.get(position);

                        }
                        // The dialog strings are title str9, confirm str10 and cancel str11.
                        // Nothing is deleted until the user confirms.
                        deleteClientDialog(bean, getString(R.string.confirm_log_out_str9), getString(R.string.confirm_log_out_str10), getString(R.string.confirm_log_out_str11));
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An exception here, such as a position outside listOnClick, is printed and the
                // tap does nothing.
                try {
                    InvoiceBean bean = null;
                    if (intTag == 1) {
                        bean = listOnClick.get(i);
                    } else if (intTag == 2) {
                        bean = listOnClick.get(i);
                    } else if (intTag == 3) {
                        bean = listOnClick.get(i);
                    } else if (intTag == 4) {
                        bean = listOnClick.get(i);
                    } else {
                        bean = listOnClick.get(i);
                    }
                    onItrmClickJump(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The adapter starts with an empty list. What it shows later depends on the code that
        // fills or replaces the list it was given.
        SourceDateList = new ArrayList<>();
        adapter = new InvoiceListAdapter(getActivity(), SourceDateList, listType);
        sortListView.setAdapter(adapter);


    }

    void onItrmClickJump(InvoiceBean bean) {
        // The next screen gets "FormView" = "1" and the whole bean serialized to JSON with the
        // shared gson instance.
        Bundle bundle = new Bundle();
        bundle.putString("FormView", "1");
        bundle.putString("invoiceBean", gson.toJson(bean));
        JumpUtil.jump(mContext, AddInvoiceNextActivity.class, bundle);

    }

    /*按客户名称的拼音首字母设置每张发票的排序字母，非A-Z的归为"#"*/
    List<InvoiceBean> AddPY(List<InvoiceBean> SourceDateList) {
        // The beans are updated in place and the same objects go into the new list, so the
        // caller's entries also get their sort letters. A null or empty input returns a new empty
        // list.
        List<InvoiceBean> mSortList = new ArrayList<InvoiceBean>();

        if (SourceDateList == null || SourceDateList.size() == 0) {
            return mSortList;
        }

        for (int i = 0; i < SourceDateList.size(); i++) {

            //汉字转换成拼音
            InvoiceBean sortModel = SourceDateList.get(i);

            // An invoice with no client or a blank client name is converted from "#" instead of
            // from a name.
            String pinyin = "#";
            if (sortModel != null && sortModel.getClient() != null && ValueUtils.isStrNotEmpty(sortModel.getClient().getName())) {
                pinyin = sortModel.getClient().getName();
            }
            // Only the first character of the converted name is kept and upper-cased. For example,
            // a name converted to "zhang" gives "Z", while one starting with a digit fails the
            // [A-Z] test below.
            String sortString = characterParser.getSelling(pinyin).substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("------fragment2----", "onResume");
        // Reloads on every resume, so returning from the detail, search or sort screens refreshes
        // the list.
        getClients();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            LogUtil.d("------fragment2----", "不在最前端界面显示");
        } else {
            LogUtil.d("------fragment2----", "重新显示到最前端中");
            getClients();

        }
    }

    public void addToRight() {
        JumpUtil.jump(mContext, AddClientActivity.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_sort_fliter:
                Bundle bundle = new Bundle();

                // listType values 1 to 7 are passed as the same digit in "type". Any other value
                // leaves "type" unset.
                if (listType == 1) {
                    bundle.putString("type", "1");
                } else if (listType == 2) {
                    bundle.putString("type", "2");

                } else if (listType == 3) {
                    bundle.putString("type", "3");


                } else if (listType == 4) {
                    bundle.putString("type", "4");

                } else if (listType == 5) {
                    bundle.putString("type", "5");

                } else if (listType == 6) {
                    bundle.putString("type", "6");

                } else if (listType == 7) {
                    bundle.putString("type", "7");

                }
                bundle.putString("dataList", new Gson().toJson(strDataList));

                JumpUtil.jump(mContext, SortFilterActivity.class, bundle);
                // The listener is registered through a static method after the screen is launched.
                // onSave ignores sortType and filterType and just calls charDateList, so the sort
                // state must come from elsewhere.
                SortFilterActivity.setOnItemSecedListener(new SortFilterActivity.OnItemSecedListener() {
                    @Override
                    public void onSave(int sortType, int filterType) {
                        charDateList();
                    }
                });

                break;
            case R.id.tv_tob1:
                // Each tab case highlights its own tab, clears the other three, stores its number
                // in intTag and redraws with the current showRightLinttag.
                tv_tob1.setBackgroundResource(R.drawable.view_page_tob_item);
                tv_tob2.setBackgroundResource(0);
                tv_tob3.setBackgroundResource(0);
                tv_tob4.setBackgroundResource(0);
                intTag = 1;
                updateListView(showRightLinttag);
                break;
            case R.id.tv_tob2:
                tv_tob1.setBackgroundResource(0);
                tv_tob2.setBackgroundResource(R.drawable.view_page_tob_item);
                tv_tob3.setBackgroundResource(0);
                tv_tob4.setBackgroundResource(0);
                intTag = 2;
                updateListView(showRightLinttag);

                break;
            case R.id.tv_tob3:
                tv_tob1.setBackgroundResource(0);
                tv_tob2.setBackgroundResource(0);
                tv_tob3.setBackgroundResource(R.drawable.view_page_tob_item);
                tv_tob4.setBackgroundResource(0);
                intTag = 3;
                updateListView(showRightLinttag);
                break;
            case R.id.tv_tob4:
                tv_tob1.setBackgroundResource(0);
                tv_tob2.setBackgroundResource(0);
                tv_tob3.setBackgroundResource(0);
                tv_tob4.setBackgroundResource(R.drawable.view_page_tob_item);
                intTag = 4;
                updateListView(showRightLinttag);
                break;
            case R.id.tv_right_text:
                String listDate;
                // Search gets the rows currently in listOnClick as JSON, or an empty string if
                // that list was never set, plus the current listType.
                if (listOnClick != null) {
                    listDate = new Gson().toJson(listOnClick);
                } else {
                    listDate = "";
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "" + listType);
                bundle1.putString("json", listDate);
                JumpUtil.jump(mContext, DocumentsSearchActivity.class, bundle1);
                break;
            case R.id.tv_right_text1:
                addToRight();
                break;
        }
    }

    HashMap<String, String> getReqMap() {
        // Builds a fixed request for type "1" and search type "2": page 1 with a page size of
        // 10000, so all invoices arrive in one response with no paging.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "1");
        reqMap.put("searchType", "2");
        reqMap.put("currentPage", "1");
        reqMap.put("pageSize", "10000");
        return reqMap;
    }

    public void getClients() {
        if (getReqMap() == null) {
            return;
        }
        // The loading indicator is shown only while listAll is null, so only the first load, or a
        // reload after a response with no records, shows it. Later refreshes are silent.
        if (listAll == null) {
            CommonUtil.startLoading(mContext);
        }
        new OkHttpBase(HttpUrl.GET_INVOICE_LIST).sendPost(gson.toJson(getReqMap()), new OkHttpCallback<String>(getActivity()) {

            @Override
            public void onSuccess(BaseRspBean<String> data) {
                try {
                    // Loading ends before any checks, so the indicator closes on every success
                    // path.
                    CommonUtil.endLoading();
                    // Only code "0" with a non-empty payload is used. The payload is itself a JSON
                    // string that is parsed again into InvoiceListBean.
                    if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode()) && ValueUtils.isNotEmpty(data.getData())) {
                        InvoiceListBean dataBean = gson.fromJson(data.getData(), InvoiceListBean.class);
                        new TypeToken<List<InvoiceBean>>() {
                        }.getType();
                        // Replaces the previous records completely, and charDateList then rebuilds
                        // the display from them.
                        listAll = dataBean.getRecords();

                        charDateList();
                    } else {
                        // A non-"0" code or an empty payload shows the server message as a toast
                        // and leaves listAll unchanged.
                        CommonUtil.showToast(mContext, data.getMsg());
                    }
                } catch (Exception e) {
                    // A parse error is only printed, so the previous list stays on screen.
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A network failure only closes the loading indicator. It shows no message and
                // keeps the old data.
                CommonUtil.endLoading();
            }
        });
    }


    void deleteClientDialog(InvoiceBean invoiceBean, String dialogTitle, String dialogSetOK, String dialogSetCancel) {
        new ConfirmLogoutDialog(getActivity(), dialogTitle, dialogSetOK, dialogSetCancel).setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
            @Override
            public void Choosed(int choice) {
                // Only choice 1 (confirm) deletes. Any other choice closes the dialog without a
                // request. The bean captured here is the one picked when the swipe happened.
                if (choice == 1) {
                    if (invoiceBean != null) {
                        deleteClient(invoiceBean);
                    }
                }

            }
        });
    }

    /**
     * Delete is a soft delete: isValid is set to "0" and the whole bean is posted to
     * UPDATE_INVOICE. A copy of the bean is changed, so the listed bean keeps its state if the
     * request fails. On success the list is reloaded.
     */
    public void deleteClient(InvoiceBean invoiceBean) {
        CommonUtil.startLoading(mContext);
        InvoiceBean deleteBean = gson.fromJson(gson.toJson(invoiceBean), InvoiceBean.class);
        deleteBean.setIsValid("0");
        new OkHttpBase(HttpUrl.UPDATE_INVOICE).sendPost(gson.toJson(deleteBean), new OkHttpCallback<String>(getActivity()) {
            @Override
            public void onSuccess(BaseRspBean<String> data) {
                try {
                    CommonUtil.endLoading();
                    if (ValueUtils.isNotEmpty(data) && "0".equals(data.getCode())) {
                        // Reloading from the server, instead of removing the row locally, keeps
                        // listAll in step with the server after the soft delete.
                        getClients();

                    } else {
                        // A rejected delete shows the server message, and the list is not
                        // refreshed.
                        CommonUtil.showToast(mContext, data.getMsg());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // On network failure the indicator closes and the row stays, since nothing local
                // was changed.
                CommonUtil.endLoading();

            }
        });
    }

    /**
     * Called after each successful fetch and after sort/filter is saved. It does nothing in this
     * class.
     */
    void charDateList() {

    }

    /**
     * Called on each tab switch with showRightLinttag. It does nothing in this class.
     */
    void updateListView(int showRightLinttag) {

    }


}
