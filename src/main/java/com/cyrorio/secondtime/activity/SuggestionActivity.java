/*
 * Feedback screen: the user types a suggestion, capped at 140 characters with a live count label,
 * plus a contact, and tvSave sends both to the server through Api with this activity as the
 * callback. On success the server's message is shown; a failure reply is not handled.
 */
package com.cyrorio.secondtime.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.EditNumChange;
import com.cyrorio.secondtime.util.SoftKey;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_suggestion)
public class SuggestionActivity extends ModelActivity implements DataCallback, EditNumChange.EditChatNumCallBack {

    @ViewById
    TextView tvSave;

    @ViewById
    EditText etContent;

    @ViewById
    TextView tvWordNum;

    @ViewById
    EditText etContact;

    @AfterViews
    void createView() {
        setTitle("建议反馈");
        // EditNumChange watches etContent with a limit of 140 and reports the count back through
        // chatNum.
        etContent.addTextChangedListener(new EditNumChange(etContent, this, 140));
    }

    @Click
    void tvSave() {
        // When AllUtil.matchEditText flags the content box, a toast is shown and nothing is sent;
        // the contact box is never checked and is sent as read.
        if (AllUtil.matchEditText(etContent)) {
            ShowSuperActivityToast(this, "请输入您萌萌的建议~", 0, SuperToast.Background.GRAY);
        } else {
            Client.PbReqUserFeedback.Builder builder = Client.PbReqUserFeedback.newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            builder.setContent(AllUtil.getText(etContent));
            builder.setContact(AllUtil.getText(etContact));
            // The tag "feedback" is passed, but dataSuccess does not branch on it because this
            // screen sends only one request type.
            Api.getInstance(this).getPageData(1010, builder.build().toByteArray(), this, "feedback", true);
        }
    }

    @Override
    public void chatNum(int Num, int id) {
        // The id argument is ignored; only the count goes into the label.
        tvWordNum.setText("剩余" + Num + "字");
    }

    @Override
    public void dataSuccess(byte[] t, String url) {
        try {
            Client.PbResUserFeedback model = Client.PbResUserFeedback.parseFrom(t);
            Client.PbBaseServerInfo info = model.getBaseServerInfo();
            // The server's message is shown whatever its code, and the page stays open.
            AllUtil.tip(this,info.getMsg());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] t, String url) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard tied to etContent as the page goes away.
        SoftKey.closeSoft(etContent,this);
    }
}
