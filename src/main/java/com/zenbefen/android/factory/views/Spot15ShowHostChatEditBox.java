/*
 * Chat input bar made of a text field and a send button, wrapped in a FrameLayout. The button is
 * enabled only while the field holds text. A click passes the trimmed text to the
 * ChatMessageSendListener and then clears the field, which disables the button again through the
 * text watcher.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.modspotstyle15.R;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

public class Spot15ShowHostChatEditBox extends FrameLayout implements View.OnClickListener {

    private Button btn_send;
    private EditText et_content;
    /**
     * Without a listener, send clicks are ignored entirely.
     */
    private ChatMessageSendListener listener;

    public void setListener(ChatMessageSendListener listener) {
        this.listener = listener;
    }

    public Spot15ShowHostChatEditBox(Context context) {
        super(context);
        init(context);
    }

    public Spot15ShowHostChatEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Spot15ShowHostChatEditBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot15_tx_live_view_chat_message_edit, null);
        btn_send = view.findViewById(R.id.btn_send);
        et_content = view.findViewById(R.id.et_content);
        et_content.setHint(R.string.xx_commont_edit_text1);
        et_content.setFocusable(true);
        // The no-extract flag keeps the input inline instead of opening the full-screen editor in
        // landscape.
        et_content.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        btn_send.setOnClickListener(this);
        // The field starts empty, so sending begins disabled.
        setSendOff();
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts whitespace, so spaces alone enable the button; onClick then
                // trims them and shows the empty-content toast instead of sending.
                if (s.length() > 0) {
                    setSendOn();
                } else {
                    setSendOff();
                }
            }
        });

        addView(view);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getId() == btn_send.getId()) {
            String str = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                CustomToast.showToast(getContext(), ResourceUtils.getString(R.string.content_cannot_null), 0);
            } else {
                listener.sendMessage(str);
                // Clearing the text fires afterTextChanged, which switches the button back off.
                et_content.setText("");
            }
        }
    }

    /**
     * Enabled uses dark text and disabled uses white text, and only the enabled state accepts
     * clicks.
     */
    public void setSendOn() {
        btn_send.setEnabled(true);
        btn_send.setTextColor(Color.parseColor("#1D1D1D"));
    }

    public void setSendOff() {
        btn_send.setEnabled(false);
        btn_send.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Only moves focus to the field; the owner decides whether to show the keyboard.
     */
    public void requestEditFocus() {
        et_content.requestFocus();
    }

    public interface ChatMessageSendListener {
        void sendMessage(String content);
    }
}
