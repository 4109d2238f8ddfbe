package com.norderia.userclient.view;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {


    /**
     * 自定义Toast,显示文字的toast
     *
     * @param context 上下文
     * @param idText  消息内容
     * @param type    Toast.LENGTH_LONG or Toast.LENGTH_SHORT
     * @return Toast
     */
    public static Toast makeText(Context context, int idText, int type) {
        // Thin wrapper so every toast in the app goes through this class.
        return Toast.makeText(context, idText, type);
    }

    /**
     * 自定义Toast,显示文字的toast
     *
     * @param context 上下文
     * @param text    消息内容
     * @param type    Toast.LENGTH_LONG or Toast.LENGTH_SHORT
     * @return Toast
     */
    public static Toast makeText(Context context, String text, int type) {
        return Toast.makeText(context, text, type);
    }

    /**
     * 显示文字的toast
     *
     * @param context 上下文
     * @param text    消息内容
     * @param type    Toast.LENGTH_LONG or Toast.LENGTH_SHORT
     */
    public static void showText(Context context, String text, int type) {
        try {
            // Any exception from creating or showing the toast is caught and only printed.
            makeText(context, text, type).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示文字的toast
     *
     * @param context 上下文
     * @param idText  消息内容
     * @param type    Toast.LENGTH_LONG or Toast.LENGTH_SHORT
     */
    public static void showText(Context context, int idText, int type) {
        try {
            makeText(context, idText, type).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示文字的toast
     *
     * @param context 上下文
     * @param text    消息内容
     */
    public static void showText(Context context, String text) {
        try {
            // Uses the short duration when none is given.
            makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
