/*
 * Shows a title-less message dialog with one button. The text is either plain or HTML built from a
 * message and an order number. The constructors only store values, and onCreate picks the text,
 * labels the button and wires its click. By default the button dismisses the dialog and then
 * reports the stored flag to SingleActionListener, but a click listener passed to the second
 * constructor replaces that behaviour.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

public class SingleDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView tvContent;
    private TextView btncancle;
    private String strContent;
    private CharSequence htmlcontent;
    private View.OnClickListener click;
    private Context context;
    /**
     * Only the third constructor sets this, so the first two always show strContent.
     */
    private boolean ishtlm = false;
    private String strbtn;
    private String flag;
    private SingleActionListener listener;


    /**
     * 根据文本取消按钮
     */

    public SingleDialog(Context context, String str_contentText, String button) {
        super(context, R.style.basedialog);
        this.context = context;
        this.strContent = str_contentText;
        strbtn = button;

    }


    /**
     * [取消按钮事件:自定义]
     */
    public SingleDialog(Context context, String str_contentText,
                        String button, View.OnClickListener click) {
        super(context, R.style.basedialog);
        this.context = context;
        strContent = str_contentText;
        strbtn = button;
        this.click = click;
    }

    /**
     * The message comes first in grey followed by two line breaks, then the order number in blue.
     * The HTML text is shown only when isHtml is true.
     */
    @SuppressWarnings("deprecation")
    public SingleDialog(Context context, String str_contentText1, String num, String button, boolean isHtml, String flag, SingleActionListener listener) {
        super(context, R.style.basedialog);
        this.context = context;
        htmlcontent = Html.fromHtml("<font color='#505050'>" + str_contentText1 + "<br /><br /></font>"
                + "<font color='#0066FF'>\r\n订单号：" + num + "</font>");
        this.ishtlm = isHtml;
        this.strbtn = button;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.view_single,
                null);
        setContentView(view);
        tvContent = (TextView) findViewById(R.id.tvContent);
        if (ishtlm) {
            tvContent.setText(htmlcontent);
        } else {
            tvContent.setText(strContent);
        }
        btncancle = (TextView) findViewById(R.id.btncancle);
        // A null or empty label keeps the button text defined in the layout.
        if (strbtn != null && !(strbtn.equals(""))) {
            btncancle.setText(strbtn);
        }
        // A custom listener bypasses onClick, so neither dismiss nor actionListener runs unless
        // that listener does it.
        if (click == null) {
            btncancle.setOnClickListener(this);
        } else {
            btncancle.setOnClickListener(click);
        }

        // The dialog is not cancelable, so the back key cannot close it and the button is the only
        // way out.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Before onCreate, the text is kept for onCreate to use; after onCreate, the view updates at
     * once. When ishtlm is true, onCreate shows htmlcontent instead.
     */
    public void setContentText(String str) {
        strContent = str;
        if (null != tvContent) {
            tvContent.setText(strContent);
        }
    }

    public void setListener(SingleActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btncancle:
                // The dialog is already dismissed when the listener runs. The flag is the value
                // current at click time, so setFlag can change it while the dialog is showing.
                dismiss();
                if (listener != null) {
                    listener.actionListener(flag);
                }
                break;

            default:
                break;
        }

    }

    public interface SingleActionListener {
        void actionListener(String flag);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
