/*
 * Shows a one-to-one text conversation with the user named by the "userId" extra and sends typed
 * text to that user through the chat client. While the page is in the foreground a message
 * listener is registered. Each received message, each resume and each send rebuilds the whole list
 * from the stored conversation. Only text bodies are shown, and a message counts as received when
 * its sender equals userId.
 */
package com.norderia.userclient.activity.my.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.ChatAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.ChatData;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊页面：显示与extra "userId"所指对方的会话消息，可发送文字
 */
public class PersonalChatActivity extends QMBaseTitleActivity implements View.OnClickListener {

    private String userId;
    private ListView chatListView;
    private EditText contentView;
    private ChatAdapter chatAdapter;

    /**
     * Only new messages trigger a refresh; the other callbacks are left empty. The refresh touches
     * views, so it is posted to the UI thread.
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        setContentView(R.layout.activity_personal_chat);
        chatListView = (ListView) findViewById(R.id.id_chat_lv);
        contentView = (EditText) findViewById(R.id.id_chat_content);
        Button sendBtn = (Button) findViewById(R.id.id_chat_send_btn);
        sendBtn.setOnClickListener(this);
        chatAdapter = new ChatAdapter(this);
        chatListView.setAdapter(chatAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so updates arrive only while the page is
        // visible; the refresh picks up anything that came in while the page was paused.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessages();
    }

    @Override
    protected void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }

    /**
     * 用会话里的全部消息刷新列表：对方发来的在左，自己发的在右
     */
    private void refreshMessages() {
        ArrayList<ChatData> list = new ArrayList<ChatData>();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        // When no conversation is returned, the list is left empty.
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                // Non-text messages are skipped and leave no row.
                if (!(message.getBody() instanceof EMTextMessageBody)) {
                    continue;
                }
                ChatData data = new ChatData();
                data.messageId = message.getMsgId();
                data.type = DictInfo.DictInfo_ChatBodyType.TXT;
                data.receiveContent = ((EMTextMessageBody) message.getBody()).getMessage();
                // Messages whose sender is userId go on the receiving side; all others, including
                // this user's own, go on the sending side.
                data.setDirect(userId != null && userId.equals(message.getFrom())
                        ? DictInfo.DictInfo_ChatDirect.RECEIVER : DictInfo.DictInfo_ChatDirect.SEND);
                list.add(data);
            }
        }
        chatAdapter.setData(list);
        chatAdapter.notifyDataSetChanged();
        // Jumps to the last row so the newest message is in view.
        chatListView.setSelection(list.size() - 1);
    }

    @Override
    public void onClick(View v) {
        String text = contentView.getText().toString().trim();
        // Blank input after trimming, or a missing recipient, sends nothing and leaves the text
        // box as it is.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(userId)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, userId);
        EMClient.getInstance().chatManager().sendMessage(message);
        contentView.setText("");
        // The list is rebuilt right after the message is handed to the chat client, without
        // waiting for any send result.
        refreshMessages();
    }

    @Override
    protected String getTitleName() {
        // The title is the raw userId extra, not a display name.
        return getIntent().getStringExtra("userId");
    }
}
