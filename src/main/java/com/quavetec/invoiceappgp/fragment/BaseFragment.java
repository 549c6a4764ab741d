/*
 * Gives every subclass fragment a shared frame: a top bar with a back icon, a title and two
 * right-side texts, above a content container. onCreateView inflates the base layout, binds the
 * bar views and makes the back icon finish the host activity. Subclasses then call addView with
 * their own layout, which is added to ll_content before initView and setView run, in that order.
 */
package com.quavetec.invoiceappgp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bin.david.form.utils.DensityUtils;
import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.LogUtil;

public abstract class BaseFragment extends Fragment {
    /**
     * Set to the host activity at the start of onCreateView and null before that.
     */
    protected Context mContext = null;
    public LinearLayout ll_content;
    public RelativeLayout rl_tob;
    public ImageView iv_back;
    public TextView tv_title;
    public TextView tv_right_text;
    public TextView tv_right_text1;
    /**
     * A new Gson instance is created on each onCreateView. The field is package-private, so
     * subclasses in this package can use it directly.
     */
    Gson gson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        gson = new Gson();
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent drops the root's XML layout params, which is why
        // match_parent params are set explicitly on the next lines.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        initBaseView(view);
        // Passing -1 returns immediately, so the base class adds no content of its own.
        addView(-1);

        return view;
    }

    /**
     * Requires onCreateView to have run first so that ll_content is bound. Each call appends
     * another child and runs initView and setView again for it.
     */
    public void addView(int layoutID) {
        if (layoutID == -1) {
            return;
        }
        View view = View.inflate(getActivity(), layoutID, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_content.addView(view, params);

        // initView runs before setView on the same inflated view, so setView can rely on whatever
        // initView prepared.
        initView(view);
        setView(view);
    }

    /**
     * Only ever makes the back icon visible; nothing here hides it again.
     */
    public void setVisibilyLeft() {
        iv_back.setVisibility(View.VISIBLE);
    }

    private void initBaseView(View view) {
        rl_tob = view.findViewById(R.id.rl_tob);
        iv_back = view.findViewById(R.id.iv_back);
        tv_right_text = view.findViewById(R.id.tv_right_text);
        tv_right_text1 = view.findViewById(R.id.tv_right_text1);
        tv_title = view.findViewById(R.id.tv_title);
        ll_content = view.findViewById(R.id.ll_content);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                getActivity().finish();
            }
        });
        // Ten dp is converted to pixels for the current screen density and applied as equal
        // padding on all four sides of the top bar.
        int or =  DensityUtils.dp2px(getActivity(),10f);
        rl_tob.setPadding(or, or, or, or);
        rl_tob.measure(0,0);
        LogUtil.e("------------------",rl_tob.getHeight()+" "+rl_tob.getWidth());
    }

    public abstract void initView(View view);
    public abstract void setView(View view);


}
