/*
 * Builds FXAlertDialog twice under Robolectric, once with isAgree true and once false. Each time
 * the message holds a clickable span over the agreement title. One button is tapped, and the
 * title, the button text, the listener's result and whether the dialog still shows are printed.
 */
package org.cocos2dx.cpp.xieyi;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.shengtu.twltcs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Example: shows the consent dialog in both forms and taps one button on each. */
@RunWith(RobolectricTestRunner.class)
public class FXAlertDialogExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each form is paired with the button id it taps; if the dialog's layout has no view with
        // that id, findViewById returns null and getText throws.
        tap(activity, true, R.id.fx_btn_realname_ok);
        tap(activity, false, R.id.fx_btn_realname_next);
    }

    private void tap(Activity activity, boolean isAgree, int buttonId) {
        SpannableString text = new SpannableString("请阅读并同意《用户协议》后开始游戏");
        // Indices 6 to 12, end exclusive, cover the bracketed title from the opening 《 at index 6
        // to the closing 》 at index 11, the same text that onClick prints.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                System.out.println("link tapped: 《用户协议》");
            }
        }, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        FXAlertDialog dialog = new FXAlertDialog(activity, text, isAgree);
        dialog.setListener(result -> System.out.println("callback got: " + result));
        dialog.show();
        TextView title = dialog.findViewById(R.id.fx_tv_title);
        TextView button = dialog.findViewById(buttonId);
        System.out.println("isAgree=" + isAgree + " title=" + title.getText()
                + " tapping '" + button.getText() + "'");
        button.performClick();
        // Shows whether the tap dismissed the dialog.
        System.out.println("dialog still showing: " + dialog.isShowing());
    }
}
