/*
 * Loading dialog that shows a percentage bar and label. The caller constructs it, shows it, then
 * pushes values through setContent; touches outside it and the back key leave it open.
 */
package com.priritor.wf.htc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog {

    //进度百分比文本
    private TextView mLoadingTv;
    private ProgressBar numberProgressBar;

    public CustomProgressDialog(Context context) {
        super(context, R.style.sdk_dialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Works only after onCreate has looked the views up. For example, 42 sets the bar to 42 and
     * the label to "42%".
     */
    public void setContent(int progress){
        numberProgressBar.setProgress(progress);
        mLoadingTv.setText(progress+"%");
    }

    private void initView(){
        setContentView(R.layout.progress_dialog);
        mLoadingTv = findViewById(R.id.loadingTv);
        numberProgressBar = findViewById(R.id.progress_bar);
    }

    //屏蔽后退键的功能
    @Override
    public void onBackPressed() {
        return;
    }
}
