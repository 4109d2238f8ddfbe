// Stand-in for the Hyphenate chat SDK's chat manager: conversations and their messages live in memory for the
// process; a sent message is kept in the conversation with its receiver. There is no server: receiveTextMessage
// is the hook through which a test (standing in for the other side) delivers an incoming message.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    /** Conversations are already in memory; nothing to load. */
    public void loadAllConversations() {
    }

    /** The conversation with this user, created empty on first use. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation c = conversations.get(username);
        if (c == null) {
            c = new EMConversation(username);
            conversations.put(username, c);
        }
        return c;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(conversations);
    }

    /** Keeps the message in the conversation with its receiver and reports success to its status callback. */
    public void sendMessage(EMMessage message) {
        // Succeeds at once on the caller's thread here; the Hyphenate SDK sends asynchronously and
        // reports on another thread.
        getConversation(message.getTo()).addMessage(message);
        EMCallBack cb = message.getMessageStatusCallback();
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Test hook: a text message from {@code from} to the logged-in user arrives. It is kept in the conversation
     * with {@code from}, and the message listeners get it on the main looper.
     */
    public EMMessage receiveTextMessage(String from, String content) {
        final EMMessage message = new EMMessage(from, EMClient.getInstance().getCurrentUser(), content);
        getConversation(from).addMessage(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> list = Collections.singletonList(message);
                for (EMMessageListener l : listeners) {
                    l.onMessageReceived(new ArrayList<EMMessage>(list));
                }
            }
        });
        return message;
    }
}
