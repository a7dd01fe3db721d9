/*
 * Shows a non-cancelable dialog with styled consent text whose clickable spans stay active, and
 * reports the user's choice through a callback. The constructor sets the layout first, then looks
 * up views, fills text and wires buttons in that order, since each step needs the views found
 * before it. The ok button reports true and the other reports false, and each then closes the
 * dialog.
 */
package org.cocos2dx.cpp.xieyi;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.shengtu.twltcs.R;

public class FXAlertDialog extends Dialog {

    private FXCallback fxCallback;
    private boolean isAgree;
    private Button btn_cancel, btn_ok;
    private TextView tv_title, tv_content;
    private Context context;
    private SpannableString ss;

    public FXAlertDialog(Context context,SpannableString s,boolean isAgree) {
        super(context, R.style.FXAlertDialogTheme);
        // Back presses do not close the dialog, so it closes only through the two buttons.
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.fx_alert_dialog);
        this.context = context;
        this.ss=s;
        this.isAgree=isAgree;
        initView();
        initData();
        initEvent();
    }

    /**
     * Must be set before either button is tapped, since both handlers call the callback without a
     * null check.
     */
    public void setListener(FXCallback fxCallback) {
        this.fxCallback = fxCallback;
    }

    private void initView() {
        btn_ok = findViewById(R.id.fx_btn_realname_ok);
        btn_cancel = findViewById(R.id.fx_btn_realname_next);
        tv_content = findViewById(R.id.fx_tv_content);
        tv_title = findViewById(R.id.fx_tv_title);
    }

    private void initData() {
        // Not agreed: the dialog asks to confirm withdrawing consent
        if (!isAgree){
            tv_title.setText("温馨提示");
            btn_cancel.setText("取消授权");
            btn_ok.setText("我再想想");
        }
        tv_content.setText(ss);
        // Without a link movement method, clickable spans in the text would not respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initEvent() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fxCallback.onResult(true);
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fxCallback.onResult(false);
                dismiss();
            }
        });
    }

}
