/*
 * Shows a completion screen that starts a Lottie animation as soon as its views are found, and
 * closes itself when the back icon or the "no" control is tapped.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quavetec.invoiceappgp.R;

public class DoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView no;
    private Button yes;
    private LottieAnimationView lottie_likeanim;
    private ImageView iv_back_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
    }


    @Override
    public void initTitle() {
        setMtitle(R.string.login_str1);
    }

    @Override
    public void initView() {
        iv_back_  = findViewById(R.id.iv_back_);
        yes  = findViewById(R.id.yes);
        no  = findViewById(R.id.no);

        lottie_likeanim=findViewById(R.id.lottie_likeanim);
        // Playback starts inside initView, so the animation runs as soon as the views are looked
        // up, with no user action.
        lottie_likeanim.playAnimation();
    }

    @Override
    public void setView() {
        // Depends on initView having already assigned these fields; otherwise the listener calls
        // would hit null views.
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        iv_back_.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.yes:
                break;
            case R.id.iv_back_:
            // The back icon and "no" share one branch by falling through, so both simply close
            // this screen.
            case R.id.no:
                finish();
                break;
            default:
                break;
        }
    }

}
