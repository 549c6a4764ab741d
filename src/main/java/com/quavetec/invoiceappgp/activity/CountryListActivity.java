/*
 * Lets the user pick a country from an alphabetical list and hands the choice back to the screen
 * that opened it. initView builds one CountryBean for each ISO country code. setView gives each
 * bean a sort letter through AddPY, sorts the beans with CountryPinyinComparator and binds them to
 * the list. Tapping a row returns its name in the extra "name" with result code
 * JumpCode.JUMP_COUNTRY_LIST and closes the screen, and touching a letter on the side bar scrolls
 * to the first row under that letter.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.CountryListAdapter;
import com.quavetec.invoiceappgp.bean.CountryBean;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.CountryPinyinComparator;
import com.quavetec.invoiceappgp.view.listView.CharacterParser;
import com.quavetec.invoiceappgp.view.listView.SideBar;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryListActivity extends BaseActivity implements View.OnClickListener{
    private SwipeMenuListView sortListView;
    /**
     * Sorted list that the adapter shows; it stays null until setView runs, and the positions
     * passed to the click listener index into it.
     */
    List<CountryBean> list;
    private SideBar sideBar;
    private TextView dialog;
    private CountryListAdapter adapter;
    private CharacterParser characterParser;

    CountryPinyinComparator countryPinyinComparator;
    /**
     * Unsorted beans built by initView; setView reads it, so it must be filled before setView
     * runs.
     */
    private List<CountryBean> listCountryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_country_list);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.country_title);
    }

    @Override
    public void initView() {
        listCountryBean = new ArrayList<>();
        // getDisplayCountry() is given Locale.US, so the names come out in English without
        // changing the default locale of the process.
        String[] countries = Locale.getISOCountries();
        for (String cc : countries) {
            Locale obj = new Locale("", cc);
            CountryBean bean = new CountryBean();
            // For code "FR" the name is the English display name followed by "(FR)". Only the name
            // is set here; the sort letter is added later in AddPY.
            String name = obj.getDisplayCountry(Locale.US) + "(" + obj.getCountry() + ")";
            bean.setName(name);
            listCountryBean.add(bean);
        }
    }

    @Override
    public void setView() {

        characterParser = CharacterParser.getInstance();
        sortListView = findViewById(R.id.list);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from list rather than listCountryBean because the adapter was given the
                // sorted list, so positions only match there.
                CountryBean country = list.get(position);
                Intent data = new Intent();
                data.putExtra("name",country.getName());
                setResult(JumpCode.JUMP_COUNTRY_LIST,data);
                finish();
            }
        });

        sideBar = findViewById(R.id.sideBar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    // getPositionForSection gives -1 when no row has that letter, and then the
                    // list stays where it is.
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
        // AddPY runs before the sort so that every bean already carries its sort letter when the
        // comparator and the adapter see it.
        list = AddPY(listCountryBean);
        countryPinyinComparator = new CountryPinyinComparator();
        Collections.sort(list, countryPinyinComparator);
        adapter = new CountryListAdapter(CountryListActivity.this, list);
        sortListView.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * Sets each bean's sort letter from the first character of characterParser.getSelling(name),
     * upper-cased: a result starting with "b" gives "B", and anything outside A-Z gives "#". The
     * same bean objects are changed in place and gathered into a new list; null or empty input
     * gives an empty list.
     */
    private List<CountryBean> AddPY(List<CountryBean> info) {
        List<CountryBean> list = new  ArrayList<>();
        if (info != null && info.size() != 0) {
            for (int i = 0; i < info.size(); i++) {
                CountryBean caritem = info.get(i);
                String name = caritem.getName();
                // An empty name is replaced by "0" so that getSelling always gets some text.
                if(ValueUtils.isStrEmpty(name))name = "0";
                String pinyin = characterParser.getSelling(name);
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    caritem.setSortLetters(sortString.toUpperCase());
                } else {
                    caritem.setSortLetters("#");
                }
                list.add(caritem);
            }
            return list;
        }
        return list;

    }
}
