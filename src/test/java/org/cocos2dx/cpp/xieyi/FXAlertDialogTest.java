/*
 * Checks the agreement dialog FXAlertDialog in both of its forms. show builds it on a fresh
 * activity with span text and an agree flag, records each listener result in results, and displays
 * it. The agreed form titles and labels its two buttons one way and reports true from the ok
 * button. The other form relabels both buttons and reports false from the next button. Either
 * click dismisses the dialog, while a back press leaves it open and reports nothing.
 */
package org.cocos2dx.cpp.xieyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.shengtu.twltcs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FXAlertDialogTest {

    /**
     * Each value the dialog passes to its listener, in order. A single click has to add exactly
     * one value.
     */
    private final List<Boolean> results = new ArrayList<>();

    private FXAlertDialog show(boolean isAgree) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FXAlertDialog dialog = new FXAlertDialog(activity, new SpannableString("请阅读《用户协议》"), isAgree);
        dialog.setListener(results::add);
        dialog.show();
        return dialog;
    }

    private String text(FXAlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void agreedFormOkReportsTrueAndCloses() {
        FXAlertDialog dialog = show(true);
        assertEquals("用户协议与隐私政策", text(dialog, R.id.fx_tv_title));
        assertEquals("同意", text(dialog, R.id.fx_btn_realname_ok));
        assertEquals("不同意", text(dialog, R.id.fx_btn_realname_next));
        TextView content = dialog.findViewById(R.id.fx_tv_content);
        assertEquals("请阅读《用户协议》", content.getText().toString());
        // LinkMovementMethod is what lets spans in the content text respond to taps.
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);

        ((Button) dialog.findViewById(R.id.fx_btn_realname_ok)).performClick();
        assertEquals(List.of(true), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notAgreedFormRelabelsAndCancelReportsFalse() {
        FXAlertDialog dialog = show(false);
        assertEquals("温馨提示", text(dialog, R.id.fx_tv_title));
        assertEquals("我再想想", text(dialog, R.id.fx_btn_realname_ok));
        assertEquals("取消授权", text(dialog, R.id.fx_btn_realname_next));

        ((Button) dialog.findViewById(R.id.fx_btn_realname_next)).performClick();
        assertEquals(List.of(false), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backPressDoesNotCloseIt() {
        FXAlertDialog dialog = show(true);
        // The dialog stays shown and sends no result, so only one of its two buttons can close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());
    }
}
