/*
 * Shows the user's clients in a swipeable list fetched from the server, filtered by a stored year
 * and sorted by creation time or by pinyin initial. setView wires the sidebar, the swipe-delete
 * menu and item clicks, then calls getClients. A successful fetch stores the parsed beans in list
 * and calls updateListView. updateListView reads the ClientSortBean saved in the business
 * settings, derives list1 and the year list strDataList, and hands list1 to the adapter. The swipe
 * and click handlers index list1 by row position. isReLoad marks that a screen able to change
 * clients was opened, so onResume fetches again.
 */
package com.quavetec.invoiceappgp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.AddClientActivity;
import com.quavetec.invoiceappgp.activity.ClientDetaliActivity;
import com.quavetec.invoiceappgp.activity.DocumentsSearchActivity;
import com.quavetec.invoiceappgp.activity.SortFilterActivity;
import com.quavetec.invoiceappgp.adapter.ClientsListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.ClientSortBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.ClientPinyinComparator;
import com.quavetec.invoiceappgp.util.comparator.ClientTimeCopmarator;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.listView.CharacterParser;
import com.quavetec.invoiceappgp.view.listView.SideBar;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenu;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuCreator;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuItem;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class FragmentClientList extends BaseFragment implements View.OnClickListener {
    //显示字母列表框
    private SideBar sideBar;
    /**
     * Overlay view handed to the sidebar through setTextView.
     */
    private TextView dialog;
    //list
    private SwipeMenuListView sortListView;
    //adapter
    private ClientsListAdapter adapter;
    //拼音类
    private CharacterParser characterParser;
    //拼音比较器
    private ClientPinyinComparator pinyinComparator;
    /**
     * Orders clients by creation time; used when the stored client_sort is 0.
     */
    private ClientTimeCopmarator  timeCopmarator;
    //源数据列表
    private List<ClientBean> SourceDateList;

    private Button next;
    private EditText ed_name;
    private EditText ed_psd;
    private EditText ed_email;
    private LinearLayout ll_sort_fliter;
    private TextView tv_sort_title;
    /**
     * Full client list from the last successful fetch; updateListView sorts it in place.
     */
    private List<ClientBean> list;
    /**
     * Filtered list given to the adapter; null until the first fetch succeeds, which getClients
     * uses to decide whether to show the loading indicator.
     */
    private List<ClientBean> list1;

    /**
     * Distinct year prefixes of creation times, in the order met in the sorted list; passed to the
     * sort/filter screen as its choices.
     */
    ArrayList strDataList = new ArrayList();
    boolean isReLoad = false;   // 是否重新请求客户列表

    @Override
    public void addView(int layoutId) {
        // The layoutId argument is ignored; the client list layout is always used.
        super.addView(R.layout.activity_clients_list);
    }

    @Override
    public void initView(View view) {
        iv_back.setVisibility(View.GONE);
        tv_title.setText(R.string.clients_list_str1);
        ll_sort_fliter =view.findViewById(R.id.ll_sort_fliter);
        tv_sort_title =view.findViewById(R.id.tv_sort_title);

    }

    @Override
    public void setView(View view) {
        ll_sort_fliter.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        tv_right_text1.setOnClickListener(this);


        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ClientPinyinComparator();
        timeCopmarator = new ClientTimeCopmarator();//比较时间
        //右边字母
        sideBar = view.findViewById(R.id.sideBar);
        dialog = view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {

                    // Gives -1 when no client starts with the touched letter, and then the list
                    // stays where it is; any exception is only printed.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if(position != -1){
                        sortListView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        sortListView  = view.findViewById(R.id.list);
         SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // step 1. create a MenuItem
                SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                // Single red delete action, 100dp wide and 70dp tall, converted with dip2Px so it
                // scales with screen density.
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                openItem.setWidth(CommonUtil.dip2Px(mContext, 100));
                openItem.setHeight(CommonUtil.dip2Px(mContext, 70));
                openItem.setTitle(getString(R.string.confirm_log_out_str9));
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem (openItem);
            }
        };
        sortListView.setMenuCreator(creator);
        sortListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete action.
                switch (index) {
                    case 0:
                        ConfirmLogoutDialog dialog =  new ConfirmLogoutDialog(getActivity(), getString(R.string.confirm_log_out_str6),
                                getString(R.string.confirm_log_out_str7), getString(R.string.confirm_log_out_str8));
                        dialog.setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
                            @Override
                            public void Choosed(int choice) {
                                // Choice 1 confirms; the client id is looked up in list1 by the
                                // swiped position.
                                if (choice == 1) {
                                    deleteClient(list1.get(position).getId());
                                }
                            }
                        });
                        break;
                }
                return false;
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // list1 is the list the adapter was given, so the click position maps straight
                // into it.
                ClientBean clientMsg = list1.get(position);
                //跳转到指定页面
                if (getActivity().getIntent()!=null && getActivity().getIntent().getExtras() != null
                        && "1".equals(getActivity().getIntent().getExtras().getString("res_code"))) {
                    Intent intent =new Intent();
                    intent.putExtra("client_msg", gson.toJson(clientMsg));
                    getActivity().setResult(JumpCode.JUMP_CLIENT_LIST_CODE, intent);
                    getActivity().finish();
                } else if (getActivity().getIntent()!=null && getActivity().getIntent().getExtras() != null
                        && "2".equals(getActivity().getIntent().getExtras().getString("res_code"))) {
                    // Any other case opens the detail screen; isReLoad makes onResume fetch the
                    // list again when the user returns.
                    isReLoad = true;
                    Bundle bundle =new Bundle();
                    bundle.putString("client_msg", gson.toJson(clientMsg));
                    JumpUtil.jump(mContext, ClientDetaliActivity.class , bundle);
                }else{
                    isReLoad = true;
                    Bundle bundle =new Bundle();
                    bundle.putString("client_msg", gson.toJson(clientMsg));
                    JumpUtil.jump(mContext, ClientDetaliActivity.class , bundle);
                }
            }
        });
        // The adapter starts with an empty list and is filled by updateListView after the fetch.
        SourceDateList = new ArrayList<ClientBean>();
        adapter = new ClientsListAdapter(getActivity(),SourceDateList);
        sortListView.setAdapter(adapter);

        getClients();
    }
    /*
      * 为每个客户设置拼音首字母
      */
    private List<ClientBean> AddPY(List<ClientBean> list){
        List<ClientBean> rList = new ArrayList<>();
        if(list == null || list.size() == 0){
            return rList;
        }
        for(int i=0; i<list.size(); i++){
            //汉字转换成拼音
            ClientBean invoiceBean = list.get(i);
            String name = invoiceBean.getName();
            if (ValueUtils.isStrEmpty(name)) {
                name = "0";
            }
            String pinyin = characterParser.getSelling(name);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                invoiceBean.setSortLetters(sortString.toUpperCase());
            }else{
                invoiceBean.setSortLetters("#");
            }

            rList.add(invoiceBean);

        }
        return rList;
    }

    /**
     * Rebuilds list1 from list using the saved sort settings. 0 sorts by time and 1 by pinyin;
     * with no saved setting a fresh ClientSortBean's defaults apply.
     */
    private void updateListView() {
        strDataList.clear() ;
        ClientSortBean clientSortBean = new ClientSortBean();
        BusinesBean businesMsg = SPUtils.getBusinesMsg(mContext);
        String temp = businesMsg.getClientSort();
        if (ValueUtils.isStrNotEmpty(temp)) {
            clientSortBean = new Gson().fromJson(temp, ClientSortBean.class);
        }
        int client_sort = clientSortBean.getClient_sort();
        String client_year = clientSortBean.getClient_year();
        if (client_sort == 0) {
            // The header title is set before the list check so it is right even when there are no
            // clients.
            tv_sort_title.setText(getString(R.string.account_str6));
        } else if (client_sort == 1) {
            tv_sort_title.setText(getString(R.string.account_str7));
        }
        list1 = new ArrayList<>();
        if (list != null && list .size() > 0) {
            //按时间或拼音排序源数据
            if (client_sort == 0) {
                tv_sort_title.setText(getString(R.string.account_str6));
                Collections.sort(list, timeCopmarator);
            }else  if (client_sort == 1) {
                tv_sort_title.setText(getString(R.string.account_str7));
                // The return value is not needed: sort letters are written into the beans of list,
                // which the pinyin comparator reads next.
                AddPY(list);
                Collections.sort(list, pinyinComparator);
            }
            for (int i = 0; i < list.size(); i++) {
                String temp1 = list.get(i).getCreateTime();
                if (ValueUtils.isStrNotEmpty(temp1)) {
                    // The year is the part of createTime before the first '-'.
                    temp1 = temp1.split("-")[0];
                    if (!strDataList.contains(temp1)) {
                        strDataList.add(temp1);
                    }
                }
                // String.contains with an empty year matches every client, so a cleared year shows
                // all of them.
                if (list.get(i).getCreateTime().contains(client_year)) {
                    list1.add(list.get(i));
                }
            }
            // Letters are also set on the filtered beans, including in time mode.
            list1 = AddPY(list1);
            // No client matched the stored year: show the whole list and clear the saved year so
            // later updates stop filtering by it.
            if (list1 .size() == 0
                    ) {
                list1 = list;
                clientSortBean.setClient_year("");
                businesMsg.setClientSort(new Gson().toJson(clientSortBean));
                SPUtils.saveBusinesMsg(mContext, businesMsg);
            }
        }
        // In pinyin mode the sidebar appears only with six or more clients; in time mode its
        // visibility is left unchanged. The second adapter argument passes the mode.
        if (client_sort == 1) {
            if (list1 .size() >= 6) {
                sideBar.setVisibility(View.VISIBLE);
            }else {
                sideBar.setVisibility(View.GONE);
            }
            adapter.updateListView(list1, 1);
        }else{
            adapter.updateListView(list1, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only after a screen that may change clients was opened; the flag is cleared once
        // a fetch succeeds.
        if (isReLoad) {
            getClients();
        }
    }

    @Override
    public void onClick(View view) {
        int vId =view.getId();
        switch (vId){
            case R.id.ll_sort_fliter:
                Bundle bundle = new Bundle();
                // Type "11" and the year list go to the sort/filter screen. Its save callback is a
                // static listener registered here that re-runs updateListView on the loaded list
                // without a new fetch, picking up whatever settings that screen stored.
                bundle.putString("type","11");
                bundle.putString("dataList",new Gson().toJson(strDataList));
                JumpUtil.jump(mContext, SortFilterActivity.class, bundle);
                SortFilterActivity.setOnItemSecedListener(new SortFilterActivity.OnItemSecedListener() {
                    @Override
                    public void onSave(int sortType, int sSortType) {
                        updateListView();
                    }
                });
                break;
            case R.id.tv_right_text1:
                // Fetch again on return so a newly added client appears.
                isReLoad = true;
                JumpUtil.jump(getActivity(), AddClientActivity.class);
                break;
            case R.id.tv_right_text:
                // The search screen receives the displayed clients as JSON, or an empty string
                // when nothing has loaded yet.
                String json = "";
                if (list1 != null) {
                    json = new Gson().toJson(list1);
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("type","5");
                bundle1.putString("json",json);
                JumpUtil.jump(mContext, DocumentsSearchActivity.class, bundle1);
                break;
        }
    }

    /**
     * 获取所有的客户列表
     */
    private void getClients() {
        // The loading indicator appears only for the first load; later refreshes update silently.
        if (list1 == null) {
            CommonUtil.startLoading(mContext);
        }
        new OkHttpBase(HttpUrl.GET_CLIENT_LIST_BY_USER_ID).sendGet(new OkHttpCallback<String>(getActivity()) {
            @Override
            public void onSuccess(BaseRspBean<String> baseRspBean) {
                try {
                    CommonUtil.endLoading();
                    // Needs code "0" and non-empty data, otherwise the server message is toasted.
                    // Exceptions while parsing or updating are swallowed; isReLoad then stays
                    // true, so the next onResume tries again.
                    if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode()) && ValueUtils.isNotEmpty(baseRspBean.getData())) {
                        //解析客户列表
                        Type sType = new TypeToken<List<ClientBean>>() {
                        }.getType();
                         list = new Gson().fromJson(baseRspBean.getData(), sType);
                         updateListView();
                        isReLoad = false;
                    } else {
                        CommonUtil.showToast(mContext, baseRspBean.getMsg());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A failure only hides the indicator; no message is shown and isReLoad is
                // unchanged.
                CommonUtil.endLoading();
            }
        });
    }


    /**
     * Deletes through a GET with the id appended to the URL; on code "0" the whole list is fetched
     * again rather than removing the row locally.
     */
    private void deleteClient(String clientId) {
        new OkHttpBase(HttpUrl.DELETE_CLIENT + clientId).sendGet(new OkHttpCallback<String>(getActivity()) {
            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode())) {
                    getClients();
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
