/*
 * Filters a caller-supplied item list as the user types and shows the hits in three fixed
 * sections, each with its own list view, header and adapter. setView parses the "json" extra once
 * into listItem and builds the sections, each adapter wrapping a list held in results. Because of
 * that, search only has to clear and refill those lists and hand them back to the adapters. Each
 * keystroke reruns search over the whole list, and a tap ends the screen with the tapped entry's
 * id and section type.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.ItemListAdapter;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.TextHighLight;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithDelete;
import com.quavetec.invoiceappgp.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item search of the item picker (ChooseItemActivity). Searches the "json" item list as
 * DocumentsSearchActivity does (items and expenses by name, expenses without a name and time
 * entries by description), in three sections by type. Tapping a result returns its id as "item_id"
 * and its type (1 item, 2 expense, 3 time) as "type" with JUMP_CHOOSE_ITEM_LIST_SAVE_CODE_search.
 */
public class SearchActivity extends BaseActivity {

    private EditTextWithDelete et_search;
    /**
     * Index i in listViews, tv_tops, adapters and results always means the same section, which
     * holds type i+1: 0 items, 1 expenses, 2 time entries.
     */
    private final MyListView[] listViews = new MyListView[3];
    private final TextView[] tv_tops = new TextView[3];
    private final ItemListAdapter[] adapters = new ItemListAdapter[3];
    private final List<List<ItemBean>> results = new ArrayList<>();
    /**
     * Stays null when the "json" extra is missing or empty, and search then shows nothing.
     */
    private List<ItemBean> listItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_search_items);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        et_search = findViewById(R.id.et_search);
        listViews[0] = findViewById(R.id.listView1);
        listViews[1] = findViewById(R.id.listView2);
        listViews[2] = findViewById(R.id.listView3);
        tv_tops[0] = findViewById(R.id.tv_top1);
        tv_tops[1] = findViewById(R.id.tv_top2);
        tv_tops[2] = findViewById(R.id.tv_top3);
    }

    @Override
    public void setView() {
        String json = getIntent().getStringExtra("json");
        if (ValueUtils.isStrNotEmpty(json)) {
            listItem = gson.fromJson(json, new TypeToken<List<ItemBean>>() {}.getType());
        }
        // Each pass gives its section its own final list and type, and that section's click
        // listener captures them, so a tap reads from the same list the adapter shows.
        for (int i = 0; i < 3; i++) {
            final List<ItemBean> list = new ArrayList<>();
            final int type = i + 1;
            results.add(list);
            adapters[i] = new ItemListAdapter(mContext, list, type, false);
            listViews[i].setAdapter(adapters[i]);
            listViews[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // position indexes the section's current result list, which search refills in
                    // place, so the id belongs to the row as last shown.
                    intent.putExtra("item_id", list.get(position).getId());
                    intent.putExtra("type", type);
                    setResult(JumpCode.JUMP_CHOOSE_ITEM_LIST_SAVE_CODE_search, intent);
                    finish();
                }
            });
        }
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so one made only of spaces is empty and clears every
                // section.
                search(s.toString().trim());
            }
        });
    }

    /**
     * Like DocumentsSearchActivity, the query is split into single characters and an entry matches
     * when its text holds the query they spell. An empty query shows nothing.
     */
    private void search(String content) {
        // Example: "ab c" becomes ["a", "b", " ", "c"], and an empty query gives a zero-length
        // array.
        String[] arr = new String[content.length()];
        for (int i = 0; i < content.length(); i++) {
            arr[i] = content.substring(i, i + 1);
        }
        // The lists are cleared in place, not replaced, because the adapters and click listeners
        // hold these same list objects.
        for (int i = 0; i < 3; i++) {
            results.get(i).clear();
        }
        if (listItem != null && arr.length != 0) {
            for (ItemBean item : listItem) {
                String type = item.getType();
                // Time entries and expenses with an empty name are matched on descStr; items and
                // named expenses are matched on name.
                String text = "3".equals(type) || ("2".equals(type) && ValueUtils.isStrEmpty(item.getName()))
                        ? item.getDescStr() : item.getName();
                // Maps type "1", "2" and "3" to sections 0, 1 and 2. Any other type gives -1, and
                // that entry is never shown.
                int index = "1".equals(type) ? 0 : "2".equals(type) ? 1 : "3".equals(type) ? 2 : -1;
                // Entries whose search text is empty are skipped before any matching.
                if (index >= 0 && ValueUtils.isStrNotEmpty(text) && TextHighLight.matcherContentSearchContent(text, arr)) {
                    results.get(index).add(item);
                }
            }
        }
        for (int i = 0; i < 3; i++) {
            // A section's header is hidden whenever that section has no hits.
            tv_tops[i].setVisibility(results.get(i).isEmpty() ? View.GONE : View.VISIBLE);
            adapters[i].updateListView(results.get(i), 0, i + 1, arr);
        }
    }
}
