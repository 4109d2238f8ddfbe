// Stand-in for the Tencent XG push SDK: what the user did with a notification (0 = clicked, 2 = cleared).
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final long actionType;
    private final String customContent;

    XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult[actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
