// Stand-in for the Hyphenate chat SDK: one conversation's messages, kept in memory in the order they came.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private String extField = "";

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public synchronized void setExtField(String ext) {
        extField = ext;
    }

    public synchronized String getExtField() {
        return extField;
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /**
     * Returns a copy of every message. The Hyphenate SDK returns only the messages loaded into
     * memory.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }
}
