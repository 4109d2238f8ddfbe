/*
 * Popup shown from its own constructor, centred over the activity's decor view. Its text is picked
 * by share type, and its confirm button dismisses it.
 */
package com.norderia.userclient.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.core.DictInfo;

/**
 * 分享前的提示弹框（生日 10、首次佩戴 20），构造时即显示；关闭后由调用方的 OnDismissListener 打开分享框。
 */
public class ShareAbovePopwindow extends PopupWindow {

    public ShareAbovePopwindow(Activity activity, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share_above_layout, null);
        TextView text = (TextView) view.findViewById(R.id.id_share_above_text);
        // Only BIRTH_TYPE gets the birthday text; every other type falls through to the first-wear
        // text.
        if (type == DictInfo.DICTINFO_SHARE_TYPE.BIRTH_TYPE) {
            text.setText("把宝贝的生日祝福分享给亲友吧~");
        } else {
            text.setText("把宝贝第一次佩戴诱导器的纪念分享给亲友吧~");
        }
        view.findViewById(R.id.id_share_above_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside, or the back key, dismiss the popup.
        // The transparent background drawable below is what makes that work on older platform
        // versions.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Shown while still constructing, so the activity window must already be attached. Any
        // OnDismissListener is set by the caller after construction returns.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
