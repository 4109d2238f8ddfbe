/*
 * A post reply bar that inflates one layout holding a collapsed editor row (sendEditor) and an
 * expanded send row (replyEditor) and switches between them. Lifting a finger on the collapsed
 * editor checks the login and profile status in PersonalPreference before it expands the bar.
 * showEditlayout focuses replyEditor after a short delay, and showInputSoft then opens the
 * keyboard on it. The host sets the hint, text, height and image picker visibility, reads the
 * trimmed reply with getReplyComment and reaches the send button with getSendBtn; the click
 * handler here only checks for empty content.
 */
package com.norderia.userclient.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.my.UserInfoEditActivity;
import com.norderia.userclient.utils.PersonalPreference;

public class SendPostView extends RelativeLayout implements View.OnClickListener, QMNetworkRespone {
	private Button sendBtn;
	private Activity activity;

	private EditText replyEditor;
	private RelativeLayout layoutEditor;
	private RelativeLayout layoutSend;

	private EditText sendEditor;

	private SelectImageLayout selectImageLayout;
	/**
	 * Holds the image picker visibility last passed to setImageBtn. The field initializer runs
	 * before the constructor body, so initView always sees true here and the picker starts out
	 * visible.
	 */
	private boolean show = true;
	private String userId=PersonalPreference.getInstance().getUserId();
	public SendPostView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_post_reply_layout, this, true);
		initView(context);
	}

	public SendPostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be inflated before initView, whose findViewById calls need the
		// inflated children.
		LayoutInflater.from(context).inflate(R.layout.view_post_reply_layout, this, true);
		initView(context);
		// Only this constructor takes the activity from the context. With the other two, activity
		// stays null until addAttachActivity is called. The touch handler, the empty-reply toast
		// and hidenInputSoft all use it.
		activity = (Activity) context;
	}

	public SendPostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_post_reply_layout, this, true);
		initView(context);
	}

	/**
	 * Sets the activity used to start the login and profile screens, show toasts and get the input
	 * method service.
	 */
	public void addAttachActivity(Activity context) {
		this.activity = context;
	}

	private void initView(Context context) {
		sendBtn = (Button) findViewById(R.id.btn_send);
		sendBtn.setOnClickListener(this);
		replyEditor = (EditText) findViewById(R.id.et_reply);
		layoutEditor = (RelativeLayout) findViewById(R.id.rl_editor_layout);
		layoutSend = (RelativeLayout) findViewById(R.id.rl_send_layout);
		sendEditor = (EditText) findViewById(R.id.et_send);
		// The send row starts hidden, so the collapsed editor row shows first.
		layoutSend.setVisibility(View.GONE);
		selectImageLayout = (SelectImageLayout) findViewById(R.id.sl_select_imageview);
		selectImageLayout.setCamera(false);
		 
		if (show) {
			showImageBtn();
		} else {
			hidenImageBtn();
		}

		sendEditor.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_UP, so one tap runs the checks once and not once for every
				// move event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isLogin = PersonalPreference.getInstance().getUserLoginStatus();
					if(!isLogin){
						// When the user is not logged in, the login screen opens with request code
						// 1 and both rows stay as they are.
						LoginActivity.startLoginActivity(activity, 1);
					}else{
						// 判断是否认证了信息
						int info = PersonalPreference.getInstance().getUserStatus();
						// Status 0 opens the profile editor with request code 1. Only status 1
						// expands the send row; any other status, 0 included, collapses it again.
						if (info == 0) {
							UserInfoEditActivity.startUserInfoEditActivity(activity, 1);
						}
						if(isLogin&&info==1){
							showEditlayout();
						}
						else  {
							hiddenEditLayout();
						}
					}
				 
				}
				// Returning false lets the EditText still handle the touch itself.
				return false;
			}
		});
	}

	public void showEditlayout() {
		// Swaps the collapsed row for the send row. Focus is requested 300 ms later through this
		// view's message queue, after the visibility change.
		layoutEditor.setVisibility(View.GONE);
		layoutSend.setVisibility(View.VISIBLE);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				replyEditor.setFocusable(true);
				replyEditor.setFocusableInTouchMode(true);
				replyEditor.requestFocus();
			}
		}, 300);
	}

	public void showInputSoft() {
		showEditlayout();
		// The keyboard is requested at 400 ms, after the 300 ms focus request queued by
		// showEditlayout, so it opens on the focused replyEditor.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) replyEditor.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(replyEditor, 0);
			}
		}, 400);
	}

	public void hidenInputSoft() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses sendEditor's window token. Both editors are children of this view and share one
		// window, so the keyboard closes whichever editor has focus.
		imm.hideSoftInputFromWindow(sendEditor.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String content = replyEditor.getText().toString().trim();
			// The content is trimmed before the check, so a reply of only spaces counts as empty
			// and gets the toast. Non-empty content is not sent from this method.
			if (TextUtils.isEmpty(content)) {
				QMToast.makeText(activity, "评论内容不可为空", 0).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDataReady(QMBaseEntity response) {

	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {

	}

	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {

	}

	public void setEditHint(String hint) {
		sendEditor.setHint(hint);
		replyEditor.setHint(hint);
		//公共回复，圈主回复不能够上传图片  
		if(!"回复楼主".equals(hint)){
			hidenImageBtn();
		}else if("回复楼主".equals(hint)){
			showImageBtn();
		}
	}

	public void setEditText(String text) {
		sendEditor.setText(text);
		replyEditor.setText(text);
	}

	public SelectImageLayout getSelectImageLayout() {
		return selectImageLayout;
	}

	public String getReplyComment() {
		return replyEditor.getText().toString().trim();
	}

	/**
	 * Clears sendEditor but leaves the text in replyEditor as it was.
	 */
	public void hiddenEditLayout() {
		layoutEditor.setVisibility(View.VISIBLE);
		sendEditor.setText("");
		layoutSend.setVisibility(View.GONE);
		hidenInputSoft();
	}

	public void hidenImageBtn() {
		selectImageLayout.setVisibility(View.GONE);
	}

	public void showImageBtn() {
		selectImageLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the choice in show and applies it at once.
	 */
	public void setImageBtn(boolean show) {
		this.show = show;
		if (show) {
			showImageBtn();
		} else {
			hidenImageBtn();
		}
	}

	public Button getSendBtn() {
		return sendBtn;
	}

	/**
	 * Changes only replyEditor's height, in pixels as LayoutParams take them, and keeps its other
	 * layout params.
	 */
	public void setEditHeight(int height) {
		ViewGroup.LayoutParams layoutParams = replyEditor.getLayoutParams();
		layoutParams.height = height;
		replyEditor.setLayoutParams(layoutParams);
	}

}
