/*
 * A WebView with JavaScript on and a thin horizontal progress bar over its top edge. Its
 * WebChromeClient passes each page-load progress value to an optional WebClient callback set
 * through setProgress. It also moves the bar, hides it at 100 and shows it again when a later load
 * reports less.
 */
package com.norderia.userclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.norderia.userclient.R;

public class ProgressWebview extends WebView {
    private ProgressBar progress;
    public ProgressWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        getSettings().setJavaScriptEnabled(true);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 10 pixels high, placed at x 0, y 0, using the AbsoluteLayout params that
        // WebView lays its children out with.
        progress.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 10, 0, 0));
        progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.web_progress_bar));
        addView(progress);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The callback gets each value before the bar changes; the int progress widens to
                // the interface's long.
                if (webClient != null){
                    webClient.getProgress(newProgress);
                }
                if (newProgress==100)
                {
                    progress.setVisibility(GONE);//加载完网页进度条消失
                }
                else
                {
                    if (progress.getVisibility() == GONE) {
                        progress.setVisibility(VISIBLE);
                    }
                    progress.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    public ProgressWebview(Context context) {
        // This constructor runs initView too, so progress is always created.
        super(context);
        initView(context);
    }
    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE; the next progress value
     * below 100 makes a GONE bar visible again.
     */
    public void setProVisivible(int isVisible){
        progress.setVisibility(isVisible);
    }
    WebClient webClient;
    public interface WebClient{
        public   void getProgress(long progress);
    }
    /**
     * Registers the listener that gets each progress value; passing null stops the callbacks.
     */
    public void setProgress(WebClient webClient){
        this.webClient = webClient;
    }


}
