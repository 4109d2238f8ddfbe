// Stand-in for the Hyphenate chat SDK's call manager: only the incoming-call broadcast action (no calls happen).
package com.hyphenate.chat;

public class EMCallManager {
    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.chat.action.INCOMING_CALL";
    }
}
