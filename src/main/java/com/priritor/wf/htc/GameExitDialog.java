/*
 * Full-screen confirmation dialog with a transparent background, built from an inflated layout
 * with three clickable text views. The cancel view dismisses the dialog itself. The confirm view
 * and the third view forward the click to the listeners registered through setOnListener and
 * setOnListener2, and do nothing if none is set. The listeners are read only inside onClick, so
 * they can be set at any time before the user clicks.
 */
package com.priritor.wf.htc;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GameExitDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = GameExitDialog.class.getName();

    private Activity activity;
    private TextView tips_TV,cancel_TV,confirm_TV,tv_id_card_info_tips_out_gm;
    private RelativeLayout close_RL;

    /**
     * Receives clicks on the confirm view; may stay null.
     */
    View.OnClickListener mOnClickListener;
    /**
     * Receives clicks on tv_id_card_info_tips_out_gm; may stay null.
     */
    View.OnClickListener mOnClickListener2;
    public GameExitDialog(@NonNull Activity activity) {
        super(activity, R.style.gm_dialog);
        this.activity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and flags are applied before initView sets the content view, which is
        // the order requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
    }

    private void initView() {
        // Inflated with a null parent, so layout parameters declared on the layout's root element
        // are not applied.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.gm_login_fast_tips, null, false);
        cancel_TV = contentView.findViewById(R.id.tv_id_card_info_tips_cancel_gm);
        confirm_TV = contentView.findViewById(R.id.tv_id_card_info_tips_confirm_gm);
        tv_id_card_info_tips_out_gm = contentView.findViewById(R.id.tv_id_card_info_tips_out_gm);
        tips_TV = contentView.findViewById(R.id.gm_toast_test_info_tips);
        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        tv_id_card_info_tips_out_gm.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // The ids are checked independently rather than with else-if, but they belong to distinct
        // views, so at most one branch runs per click.
        if (v.getId() == cancel_TV.getId()){
            dismiss();
        }
        if (v.getId() == confirm_TV.getId()){
            if (mOnClickListener != null){
                mOnClickListener.onClick(v);
            }
        }
        if (v.getId() == tv_id_card_info_tips_out_gm.getId()){
            if (mOnClickListener2 != null){
                mOnClickListener2.onClick(v);
            }
        }

    }

    public void setOnListener(View.OnClickListener listener){
        this.mOnClickListener = listener;
    }

    public void setOnListener2(View.OnClickListener listener){
        this.mOnClickListener2 = listener;
    }
}
