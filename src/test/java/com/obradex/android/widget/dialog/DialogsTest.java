/*
 * Robolectric tests that run each widget dialog inside a live Activity. Each test sets the
 * dialog's text through its setters, shows it, reads its views back by id and clicks its buttons.
 * Every callback adds its own name to a shared list, so one string comparison checks both which
 * callbacks fired and their order. The tests also check whether the dialog has closed. Clicks go
 * through a helper that idles the main looper, so work posted to the main thread has run before
 * the assertions.
 */
package com.obradex.android.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obradex.android.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    private Activity mActivity;
    /**
     * JUnit 4 makes a new test instance for every test method, so this list starts empty in each
     * test and "[...]" comparisons see only that test's callbacks.
     */
    private final List<String> mChoices = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() drives the Activity through create, start and resume, so the dialogs get a
        // running host window rather than a bare Context.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not in the dialog's layout, so a wrong id fails the test loudly.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling after the click lets listeners and callbacks that were posted to the main looper
        // run before the caller checks mChoices or isShowing().
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alertDialogShowsItsTextAndReportsConfirm() {
        AlertDialog dialog = new AlertDialog(mActivity);
        dialog.setTitle("航班变更");
        dialog.setMessage("MU5101 改至 12 号登机口，咨询 021-12345678");
        dialog.setConfirm("知道了");
        dialog.setDialogCallback(new AlertDialog.AlertDialogCallback() {
            @Override
            public void onConfirm() {
                mChoices.add("confirm");
            }

            @Override
            public void onClose() {
                mChoices.add("close");
            }
        });
        dialog.show();
        // The looper is idled once after show() so any work posted on showing has finished before
        // the views are read.
        ShadowLooper.idleMainLooper();

        assertEquals("航班变更", text(dialog, R.id.alertdialogconfirm_title));
        assertEquals("MU5101 改至 12 号登机口，咨询 021-12345678", text(dialog, R.id.alertdialogconfirm_message));
        assertEquals("知道了", text(dialog, R.id.alertdialogconfirm_confirm));
        click(dialog, R.id.alertdialogconfirm_confirm);

        // Only "confirm" is expected, so confirming this dialog must close it without also
        // reporting onClose.
        assertEquals("[confirm]", mChoices.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogReportsCancelConfirmAndClose() {
        ConfirmDialog.ConfirmDialogCallback callback = new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                mChoices.add("confirm");
            }

            @Override
            public void onCancel() {
                mChoices.add("cancel");
            }

            @Override
            public void onClose() {
                mChoices.add("close");
            }
        };
        ConfirmDialog dialog = new ConfirmDialog(mActivity);
        dialog.setTitle("退座");
        dialog.setMessage("确定为旅客 LI LEI 退座？");
        dialog.setConfirm("退座");
        dialog.setCancel("不退");
        dialog.setDialogCallback(callback);
        // Unlike the alert test, no idle follows show() here, because the text set before show()
        // is already in the views.
        dialog.show();

        assertEquals("退座", text(dialog, R.id.alertdialogconfirm_title));
        assertEquals("确定为旅客 LI LEI 退座？", text(dialog, R.id.alertdialogconfirm_message));
        assertEquals("退座", text(dialog, R.id.alertdialogconfirm_confirm));
        assertEquals("不退", text(dialog, R.id.alertdialogconfirm_cancel));
        // With confirm and cancel both set, the close icon is expected to be GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.img_close).getVisibility());
        click(dialog, R.id.alertdialogconfirm_cancel);
        assertFalse(dialog.isShowing());

        // The same instance is shown again and confirmed, then shown once more and closed with
        // cancel(). Trace: the cancel click adds "cancel", the confirm click adds "confirm", and
        // cancel() adds "close" only after the looper idles.
        dialog.show();
        click(dialog, R.id.alertdialogconfirm_confirm);
        dialog.show();
        dialog.cancel();
        ShadowLooper.idleMainLooper();

        assertEquals("[cancel, confirm, close]", mChoices.toString());
    }

    @Test
    public void promptDialogReportsTheTrimmedInput() {
        PromptDialog dialog = new PromptDialog(mActivity);
        dialog.setTitle("备注");
        dialog.setMessage("请输入备注");
        dialog.setContentHint("最多 10 个字");
        // The length limit is applied to text set in code, not just to typing. Worked example:
        // setText("  wheelchair needed  ") keeps the first 10 characters, which are two spaces
        // plus "wheelcha".
        dialog.setContentLength(10);
        dialog.setDialogCallback(new PromptDialog.PromptDialogCallback() {
            @Override
            public void onConfirm(String content) {
                mChoices.add("confirm:" + content);
            }

            @Override
            public void onCancel() {
                mChoices.add("cancel");
            }

            @Override
            public void onClose() {
                mChoices.add("close");
            }
        });
        dialog.show();

        assertEquals("备注", text(dialog, R.id.alertdialogconfirm_title));
        assertEquals("请输入备注", text(dialog, R.id.alertdialogconfirm_message));
        EditText input = (EditText) dialog.findViewById(R.id.alertdialogconfirm_input);
        assertEquals("最多 10 个字", input.getHint().toString());
        input.setText("  wheelchair needed  ");
        assertEquals("  wheelcha", input.getText().toString());
        click(dialog, R.id.alertdialogconfirm_confirm);

        // The callback gets the capped text with its leading spaces trimmed, "wheelcha", not the
        // raw field content.
        assertEquals("[confirm:wheelcha]", mChoices.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogShowsTheProgressAndReportsTheButtons() {
        ProgressDialog dialog = new ProgressDialog(mActivity);
        dialog.setTitle("正在下载新版本");
        dialog.setConfirm("后台下载");
        dialog.setCancel("取消下载");
        dialog.setDialogCallback(new ProgressDialog.ProgressDialogCallback() {
            @Override
            public void onConfirm() {
                mChoices.add("confirm");
            }

            @Override
            public void onCancel() {
                mChoices.add("cancel");
            }

            @Override
            public void onClose() {
                mChoices.add("close");
            }
        });
        dialog.show();
        // The progress is set after show(). The test expects both the label "40%" and the bar's
        // value 40 to follow the call.
        dialog.setProgress(40);

        assertEquals("正在下载新版本", text(dialog, R.id.txt_title));
        assertEquals("40%", text(dialog, R.id.tv_progress));
        assertEquals(40, ((android.widget.ProgressBar) dialog.findViewById(R.id.pb_progress)).getProgress());
        assertEquals("后台下载", text(dialog, R.id.tv_confirm));
        assertEquals("取消下载", text(dialog, R.id.tv_cancel));
        click(dialog, R.id.tv_cancel);
        assertEquals("[cancel]", mChoices.toString());
        assertFalse(dialog.isShowing());

        // with both buttons hidden the whole button row goes
        dialog.show();
        dialog.hideConfirmBtn(false);
        dialog.hideCancelBtn(false);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_controller).getVisibility());
    }

    @Test
    public void loadingDialogShowsItsMessageAndReportsClose() {
        LoadingDialog dialog = new LoadingDialog(mActivity);
        dialog.setMessage("正在查询旅客…");
        // LoadingDialog registers its callback through its own setter name, and its callback has
        // only onClose.
        dialog.setLoadingDialogCallback(new LoadingDialog.LoadingDialogCallback() {
            @Override
            public void onClose() {
                mChoices.add("close");
            }
        });
        dialog.show();
        assertEquals("正在查询旅客…", text(dialog, R.id.tvcontent));
        assertTrue(dialog.isShowing());

        // cancel() closes the dialog as a back press would. onClose is expected only once the
        // looper has been idled.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("[close]", mChoices.toString());
    }
}
