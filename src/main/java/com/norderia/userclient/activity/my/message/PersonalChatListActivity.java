/*
 * Shows the user's chat conversations by hosting an EaseConversationListFragment inside
 * list_container. onCreate reuses a fragment the fragment manager already holds, for example after
 * the activity is recreated, and adds a new one only when there is none. Either way it sets a
 * click listener that opens PersonalChatActivity, passing the conversation's user name as
 * "userId". onResume hides the fragment's own title bar, and getTitleName supplies this screen's
 * title.
 */
package com.norderia.userclient.activity.my.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.ui.EaseConversationListFragment.EaseConversationListItemClickListener;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleFragmentActivity;

public class PersonalChatListActivity extends QMBaseTitleFragmentActivity {

	private LinearLayout titleLayout;

	private EaseConversationListFragment conversationListFragment;

	/**
	 * Any exception thrown while starting the activity is caught and only printed, so a failed
	 * launch gives the caller no sign of failure.
	 */
	public static void startPersonalChatListActivity(Activity mContext) {

		try {
			Intent intent = new Intent(mContext, PersonalChatListActivity.class);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_chat_list);
		QMUtility.hideSoftInputFromWindow(this);
		initView();
		conversationListFragment = (EaseConversationListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.list_container);
		// A fragment found by id was restored by the fragment manager and is already attached. The
		// listener is still set on it, because listeners are not saved with fragment state.
		boolean isNewFragment = conversationListFragment == null;
		if (isNewFragment) {
			conversationListFragment = new EaseConversationListFragment();
		}
		conversationListFragment
				.setConversationListItemClickListener(new EaseConversationListItemClickListener() {
					@Override
					public void onListItemClicked(EMConversation conversation) {
						startActivity(new Intent(PersonalChatListActivity.this,
								PersonalChatActivity.class).putExtra("userId",
								conversation.getUserName()));
					}
				});
		// Only a newly created fragment is added here, which keeps a second copy from being
		// stacked in the same container.
		if (isNewFragment) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.list_container, conversationListFragment).commit();
		}
	}

	@Override
	protected String getTitleName() {
		return "消息列表";
	}

	@Override
	public void initView() {
		titleLayout = (LinearLayout) findViewById(R.id.id_title_rootview);
		setImmerseLayout(titleLayout);
	}

	@Override
	protected void onResume() {
		// conversationListFragment is always assigned in onCreate, which runs before onResume, so
		// it is not null here.
		conversationListFragment.hideTitleBar();
		super.onResume();
	}
}
