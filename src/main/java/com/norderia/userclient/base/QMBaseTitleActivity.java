/*
 * Locks the screen to portrait and builds a shared title bar each time a layout is set.
 * setContentView inflates the layout, and then initTitle looks up the title views by id and fills
 * them from hook methods that subclasses override. The back area calls doback and finishes the
 * activity only when doback returns true. The title text comes from the abstract getTitleName. The
 * right image and the right text view are filled from their config objects, or hidden when the
 * config is null.
 */
package com.norderia.userclient.base;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderia.framework.base.QMBaseActivity;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;

/**
 * 带标题栏的Activity基类，设置布局后会初始化标题栏
 */
public abstract class QMBaseTitleActivity extends QMBaseActivity{


    /**
     * Orientation is requested before inflating, and initTitle must run after super.setContentView
     * because findViewById finds nothing until the layout's views exist.
     */
    @Override
    public void setContentView(int layoutResID) {
        //统一竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.setContentView(layoutResID);
        initTitle();
    }

    /**
     * title的右侧view的点击事件
     */
    public class TitleRightViewConfig{
        /**
         * Drawable resource passed straight to setImageResource on the right ImageView.
         */
        public int bgResId;
        public OnClickListener listener;
    }

    /**
     * Returning null, as this default does, hides the right ImageView; override it and return a
     * filled config to show the view.
     */
    public TitleRightViewConfig getTitleRightViewConfig(){
        return null;
    }

    /**
     * title的右侧TextView的点击事件
     */
    public class TitleRightTextViewConfig{
        /**
         * Background resource for the right text view; 0 leaves its background unchanged.
         */
        public int bgImageId;
        public String text;
        public OnClickListener listener;
    }

    /**
     * Null by default, which hides the right text view.
     */
    protected TitleRightTextViewConfig getTitleRightTextViewConfig(){
        return null;
    }


    /**
     * 你可以覆写这个以动态修改title名称
     */
    protected void setTitleName(String titleName){
        // The view is looked up on every call, so this works only after setContentView and does
        // nothing if the layout has no title name view.
        TextView titleView = (TextView) findViewById(R.id.id_common_title_name);
        if(titleView != null){
            titleView.setText(titleName);
        }
    }

    /**
     * Reads each title view from the current layout and applies the subclass hooks; a view missing
     * from the layout is skipped, except where a config is returned for it.
     */
    private void initTitle() {
        //沉浸式 处理Title布局
        View rootView = this.findViewById(R.id.id_title_rootview);
        // Called even when rootView is null, in which case the status bar still becomes
        // translucent but no padding is added.
        setImmerseLayout(rootView);

        View backView = this.findViewById(R.id.id_common_title_backview_layout);
        if(backView != null){
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity finishes only when doback returns true, so a subclass can keep
                    // the screen open by returning false.
                    if(QMBaseTitleActivity.this.doback()){
                        QMBaseTitleActivity.this.finish();
                    }
                }
            });
        }

        TextView titleView = (TextView) findViewById(R.id.id_common_title_name);
        if(titleView != null){
            titleView.setText(getTitleName());
        }

        ImageView rightView = (ImageView) findViewById(R.id.id_common_title_right_view);
        TitleRightViewConfig config = getTitleRightViewConfig();
        if(config != null){
            // If a config is returned but the layout has no right view, the exception is caught
            // and printed, and setup goes on to the right text view.
            try {
                rightView.setImageResource(config.bgResId);
                if(config.listener != null){
                    rightView.setOnClickListener(config.listener);
                }
                rightView.setVisibility(View.VISIBLE);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else{
            if(rightView != null) {
                rightView.setVisibility(View.GONE);
            }
        }

        TextView rightTextView = (TextView) findViewById(R.id.id_common_title_right_textview);
        TitleRightTextViewConfig rightTextViewconfig = getTitleRightTextViewConfig();
        if(rightTextViewconfig != null){
            try {
                rightTextView.setText(rightTextViewconfig.text);
                // A 0 id is skipped because it is not a valid resource.
                if(rightTextViewconfig.bgImageId!=0){
                    rightTextView.setBackgroundResource(rightTextViewconfig.bgImageId);
                }
                if(rightTextViewconfig.listener != null){
                    rightTextView.setOnClickListener(rightTextViewconfig.listener);
                }
                rightTextView.setVisibility(View.VISIBLE);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else{
            if(rightTextView != null) {
                rightTextView.setVisibility(View.GONE);
            }
        }
    }

    protected abstract String getTitleName();

    /**
     * 让这个Activity支持沉浸
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setImmerseLayout(View view){
        // The translucent status bar flag exists only from KitKat on, so older versions leave the
        // window untouched.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            // 透明状态栏
            if(view != null){
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Padding the top by the status bar height, for example 24 pixels, pushes the
                // title content below the now translucent status bar.
                int statusBarHeight = QMUtility.getStatusBarHeight(getBaseContext());
                view.setPadding(0,statusBarHeight,0,0);
            } else {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 点击左上角id_common_title_backview_layout之后会调用的方法
     * 返回true时关闭当前Activity，如果你需要在点击backview的时候做其他操作
     * 请覆写此方法
     */
    protected boolean doback(){
        return true;
    }

    /**
     * 隐藏右侧视图
     */
    public void hideTitleRightView(){
        ImageView rightView = (ImageView) findViewById(R.id.id_common_title_right_view);
        if(rightView != null){
            rightView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右侧视图文本显示
     */
    public void setTitleRightTextViewVisible(int visible){
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE and passes it through unchanged; it does
        // nothing if the layout has no right text view.
        TextView rightTextView = (TextView) findViewById(R.id.id_common_title_right_textview);
        if(rightTextView!=null){
            rightTextView.setVisibility(visible);
        }
    }
}
