/*
 * Collects feedback text and an optional contact email, checks them, and sends them with app and
 * device details through ExeProtocol as a FeedBackRequest. The shared content field holds the last
 * text sent, so tapping submit again with the same text only shows a "submitting" toast, and a
 * failed send clears it. The network callbacks only dismiss the waiting dialog and post a message
 * to the UI-thread handler, which shows the toasts and closes the activity after a success. Night
 * mode is rechecked on each resume and removed in finish.
 */
package com.zaldenix.cnnnews.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.cnnnews.manager.VersionManager;
import com.zaldenix.cnnnews.protocol.FeedBackRequest;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.util.TextAttr;
import com.zaldenix.core.widget.dialog.CustomDialog;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.core.widget.dialog.WaittingDialog;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class FeedbackActivity extends SwipeBackActivity {
    private Context mContext;
    private WindowManager mWindowManager;
    private NightModeManager nightModeManager;
    private TextView title_tv;
    private ImageButton overflow_btn;
    private ImageButton back_btn;
    /**
     * Built on the UI thread during construction, so its toasts and finish run there; message 0
     * means success, 1 a network error and 2 a repeat of text already sent.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(mContext, R.string.feedback_submit_success);
                    // A successful send closes the screen right after the toast.
                    finish();
                    break;
                case 1:
                    CustomToast.showToast(mContext, R.string.feedback_network_error);
                    break;
                case 2:
                    CustomToast.showToast(mContext, R.string.feedback_submitting);
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    @Bind(R.id.editText_info)
    EditText info;
    @Bind(R.id.feedback_submit)
    Button submit;
    @Bind(R.id.editText_Contact)
    EditText email;
    /**
     * Null until the first onResume, which runs before the submit button can be tapped.
     */
    private String content;
    /**
     * Created once in initview; submitFeedback shows it and the request callbacks dismiss it.
     */
    private CustomDialog waitingDialog;

    private SwipeBackLayout mSwipeBackLayout;
    private int edgeFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.feedback);
        CrashApplication.getInstance().addActivity(this);
        mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        nightModeManager = new NightModeManager(mWindowManager, mContext);
        // Binds the fields and the submit click, so it needs setContentView to have run first.
        ButterKnife.bind(this);
        initTitlebar();

        initview();

        mSwipeBackLayout = getSwipeBackLayout();
        edgeFlag = SwipeBackLayout.EDGE_LEFT;
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);
    }

    private void initTitlebar() {
        back_btn = (ImageButton) findViewById(R.id.titlebar_back_button);
        back_btn.setImageResource(R.drawable.return02);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        overflow_btn = (ImageButton) findViewById(R.id.titlebar_overflow_button);
        overflow_btn.setVisibility(View.GONE);
        title_tv = (TextView) findViewById(R.id.titlebar_title);
        title_tv.setText(getString(R.string.feedback_title));
    }

    private void initview() {
        waitingDialog = WaittingDialog.showDialog(this);
    }

    @OnClick(R.id.feedback_submit)
    void submitFeedback() {
        // content is reset to an empty string on every resume and after a failed send, and holds
        // the last text sent, with the details appended. The same text again skips validation and
        // only shows the toast for message 2.
        if (!content.startsWith(info.getText().toString() + "\nappversion:[")) {
            if (verification()) {
                makeContent();
                String uid = AccountManager.Instace(mContext).userId;
                waitingDialog.show();
                // The text with its details is encoded by TextAttr.encode before sending, while
                // the email is sent as typed and is empty if none was given.
                ExeProtocol.exe(new FeedBackRequest(TextAttr.encode(content), email
                        .getText().toString(), uid), new ProtocolResponse() {

                    @Override
                    public void finish(BaseHttpResponse bhr) {
                        // Dismissed before the message is posted, so the dialog is gone when the
                        // success toast appears.
                        waitingDialog.dismiss();
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void error() {
                        // The text did not arrive, so the same text may be sent again.
                        content = "";
                        handler.sendEmptyMessage(1);
                        waitingDialog.dismiss();
                    }
                });
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    private void makeContent() {
        // The result looks like "hi\nappversion:[V]app:[A]\nphone:[BD]sysversion:[R]", with brand
        // and device joined without a separator.
        content = info.getText().toString() + "\nappversion:["
                + VersionManager.version_name + "]app:["
                + Constant.APPName + "]\nphone:[" + Build.BRAND
                + Build.DEVICE + "]sysversion:[" + Build.VERSION.RELEASE
                + "]";
    }

    /**
     * Returns true only when the feedback text is not empty and the email either matches
     * emailCheck or is empty while a user is logged in; each failure sets an error on the field
     * that caused it.
     */
    public boolean verification() {
        boolean valid = false;
        String infoString = info.getText().toString();
        String emailString = email.getText().toString();
        // An empty text sets the error and falls through to return valid, which is still false.
        if (infoString.length() == 0) {
            info.setError(getString(R.string.feedback_info_null));
            valid = false;
        } else {
            if (emailString.length() != 0) {
                if (!this.emailCheck(emailString)) {
                    email.setError(getString(R.string.feedback_effective_email));
                    return false;
                }
            } else {
                // A blank email is accepted only when AccountManager reports a logged-in user.
                if (!AccountManager.Instace(mContext).checkUserLogin()) {
                    email.setError(getString(R.string.feedback_email_null));
                    return false;
                }
            }
            valid = true;
        }
        return valid;
    }

    public boolean emailCheck(String email) {
        // The local part is runs of letters and digits, each optionally followed by one of - _ |
        // or ., and it ends in a letter or digit; the domain is one or more labels, each with at
        // most one inner hyphen and followed by a dot, and then a top level of two or more
        // letters. "a.b@x-y.com" matches; "ab@x" does not.
        String check = "^([a-z0-9A-Z]+[-_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return matcher.matches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing content on each resume lets the same text be sent again after the user leaves
        // the screen and returns.
        content = "";
        nightModeManager.checkMode();
    }

    @Override
    public void finish() {
        // Called before super.finish, so both the handler's success path and the back button
        // remove it.
        nightModeManager.remove();
        super.finish();
    }

}
