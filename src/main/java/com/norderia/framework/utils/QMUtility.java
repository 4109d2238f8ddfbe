package com.norderia.framework.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.TimeZone;

/**
 * 通用工具类
 */
public class QMUtility {

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 圆角图片配置，cornerRadius单位为px
     */
    public static DisplayImageOptions getDisplayImageOptions(int cornerRadius) {
        return baseOptions().displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
    }

    /**
     * 加载中、加载失败、地址为空时显示drawableRes
     */
    public static DisplayImageOptions getImageOptions(int drawableRes) {
        return baseOptions().showImageOnLoading(drawableRes).showImageOnFail(drawableRes)
                .showImageForEmptyUri(drawableRes).build();
    }

    public static DisplayImageOptions getCircleImageOptions() {
        return baseOptions().displayer(new CircleBitmapDisplayer()).build();
    }

    private static DisplayImageOptions.Builder baseOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 中图地址：".../a_x.jpg" 变为 ".../a_middle.jpg"，没有"_"或"."时返回null
     */
    public static String getMiddlePicUrl(String url) {
        try {
            if (url != null) {
                String pointUrl = url.substring(0, url.lastIndexOf("_"));
                String endUrl = url.substring(url.lastIndexOf("."), url.length());
                return pointUrl + "_middle" + endUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按宽度设置view的高度：高 = width * heightToWidth
     */
    public static void setImageViewScale(int width, View view, float heightToWidth) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = (int) (width * heightToWidth);
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /**
     * 嵌套在ScrollView中的ListView按全部子项设置高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * 当前时区，如 "GMT+08:00"
     */
    public static String getCurrentTimeZone() {
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        return String.format("GMT%c%02d:%02d", sign, offset / 60, offset % 60);
    }

    /**
     * 应用是否在前台(栈顶Activity属于本应用)
     */
    @SuppressWarnings("deprecation")
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am != null ? am.getRunningTasks(1) : null;
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && context.getPackageName().equals(top.getPackageName());
    }

    /**
     * 打开拨号界面
     */
    public static void phoneCall(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void commitEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /**
     * 把assets/fileName复制到dirPath/fileName，已存在则不再复制
     */
    public static void copyDb(String dirPath, String fileName, Context context) {
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        File tmp = new File(dirPath, fileName + ".tmp");
        try {
            InputStream in = context.getAssets().open(fileName);
            OutputStream out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
        }
    }
}
