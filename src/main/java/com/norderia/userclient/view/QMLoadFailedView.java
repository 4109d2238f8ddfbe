/*
 * A full-size "load failed" panel with an underlined refresh link. When a RefreshListener is set
 * and the network is connected, a tap asks the listener to reload and hides the panel. Otherwise
 * the tap shows a spinner for two seconds, then brings the message text back and leaves the panel
 * in place.
 */
package com.norderia.userclient.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.userclient.R;

/**
 * 描述：加载失败UI
 */
public class QMLoadFailedView extends RelativeLayout
{
    /**认定为刷新后的网络连接时间，在2s内还是没连接上的话显示为网络未连接*/
    private static final long CONNECT_ERROR_TIME = 2 * 1000;

    private TextView flashText;
    private TextView loadingText;
    private RelativeLayout mRootView;
    private RefreshListener listener;
    private ProgressBar progress;
    private Context context;

    public void setRefreshListener(RefreshListener listener){
        this.listener = listener;
    }

    public QMLoadFailedView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        // Inflated with no parent, so the root's XML layout params are dropped; the MATCH_PARENT
        // params given to addView replace them.
        mRootView=(RelativeLayout)LayoutInflater.from(context).inflate(R.layout.qm_load_failed,null);
        this.addView(mRootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // These lookups search through this view, which finds the ids inside the root just added.
        flashText=(TextView)findViewById(R.id.id_flash_text);
        loadingText=(TextView)findViewById(R.id.id_loading_text);
        progress=(ProgressBar)findViewById(R.id.id_progress);
        String st="<u>点击刷新</u>";
        flashText.setText(Html.fromHtml(st));
        flashText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold. With no listener set, even a tap while connected only
                // runs the two-second spinner.
                if(listener != null && QMNetworkUtils.isNetworkConnected(QMLoadFailedView.this.context)) {
                    listener.refreshData();
                    if(QMLoadFailedView.this.getVisibility()==View.VISIBLE) {
                        QMLoadFailedView.this.setVisibility(View.GONE);
                    }
                }
                else
                {
                    progress.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    // A Handler built here binds to the thread running onClick, the UI thread, so
                    // the Runnable may touch the views. Each repeated tap queues its own reset two
                    // seconds after that tap.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            progress.setVisibility(View.GONE);
                            loadingText.setVisibility(View.VISIBLE);
                        }
                    }, CONNECT_ERROR_TIME);
                }
            }
        });

    }

    public interface RefreshListener
    {
        /**
         * Called on a refresh tap only when the network is connected; the panel hides right after.
         */
        public void refreshData();

    }
}
