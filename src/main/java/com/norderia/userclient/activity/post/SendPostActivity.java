/*
 * Lets the user write a post title, body and pictures and then publish it, or keep it as a local
 * draft. Pictures live in the static Bimp.tempSelectBitmap list, which is shared with the picture
 * picker; a draft passed in the intent refills the fields and that list in initView. Publishing
 * with pictures uploads each one separately and joins the returned URLs with commas in the order
 * the replies arrive. Once the number of successful uploads equals the number of pictures, it
 * sends the post; with no pictures it sends the post at once. The back key and the title back
 * button both go through showPostCacheDialog, which either leaves, saves a draft or discards.
 */
package com.norderia.userclient.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMDialogUtils;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.utils.QMWindowSoftInput;
import com.norderia.framework.view.QMCommonDialog;
import com.norderia.framework.view.QMLoadingView;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.db.QMDbManager;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.post.PostCacheEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.post.PostPicParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.SelectImageLayout;
import com.norderia.userclient.view.selectphoto.utils.Bimp;
import com.norderia.userclient.view.selectphoto.utils.FileUtils;
import com.norderia.userclient.view.selectphoto.utils.ImageItem;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布帖子页面
 *
 */
public class SendPostActivity extends QMBaseTitleActivity implements QMNetworkRespone
{
	/**
	 * Extra key that carries a serialized PostCacheEntity draft.
	 */
	private static final String INTENT_EXTRA_CACHE = "postCacheEntity";
	
	/**
	 * Request codes that route replies in onDataReady; each upload also carries its picture index
	 * as minorRequestCode.
	 */
	private static final int REQUESTCODE_POST_UPLODEPIC = 0;//发布帖子上传图片
	private static final int REQUESTCODE_POST_ADD = 1;//编辑完帖子内容后发布帖子
	
	private EditText postTitle;
	private EditText postContent;
	private SelectImageLayout selectImageLayout;
	/**
	 * Set to Bimp.tempSelectBitmap itself when publish is tapped, so uploadPic and the upload
	 * count check read the shared list.
	 */
	private ArrayList<ImageItem> tempSelectBitmap;//存放图片
	private QMLoadingView loadView;
	private String title;
	private String content;
	/**
	 * Comma-joined local picture paths stored with a saved draft.
	 */
	private String picUrl;
	private String userId = PersonalPreference.getInstance().getUserId();
	/**
	 * True while uploads or the publish request are outstanding, and a publish tap is ignored
	 * while it is true; saving a draft also sets it.
	 */
	private boolean isSendingPost = false;
	/**
	 * True when the screen was opened from a draft, so a successful publish deletes that draft.
	 */
	private boolean isPostCache = false;
	/**
	 * Payload of the EventBus event posted after a successful publish.
	 */
	private String what = "BaByGroupFragment";
	/**
	 * Comma-joined server URLs from successful uploads, sent as "picUrls".
	 */
	private String uploadPicUrl = "";
	/**
	 * Dialog options; positions 0, 1 and 2 map to save, discard and cancel in showPostCacheDialog.
	 */
	private String[] adapterString = {"保存草稿","不保存草稿","取消"};
	/**
	 * Draft key: the opened draft's timestamp if it has one, otherwise the current time in
	 * milliseconds.
	 */
	private String timestamp;

	/**
	 * Count of successful uploads in the current publish.
	 */
	private int picSize = 0;

	private PostCacheEntity postEntity;
	/**
	 * Request code expected back from the camera in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;
	
	/**
	 * 跳转至发布帖子页面
	 * 
	 * @param activity
	 */
	public static void startSendPostActivity(Activity activity) {
		try {
			Intent intent = new Intent(activity, SendPostActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the editor with a draft to continue.
	 */
	public static void startSendPostActivity(Activity activity,PostCacheEntity postCacheEntity)
	{
		try {
			Intent intent = new Intent(activity, SendPostActivity.class);
			intent.putExtra(INTENT_EXTRA_CACHE, postCacheEntity);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The draft is read before setContentView is called.
		getpram();
		setContentView(R.layout.activity_send_post);
		QMWindowSoftInput.assistActivity(SendPostActivity.this);
	}
	
	private void getpram() {		
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(INTENT_EXTRA_CACHE)) {
				postEntity = (PostCacheEntity) intent.getSerializableExtra(INTENT_EXTRA_CACHE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isNeedDo;
		// The back key is always consumed here, and the dialog decides whether the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showPostCacheDialog();
			isNeedDo = true;
		}
		else
			isNeedDo = super.onKeyDown(keyCode, event);
		return isNeedDo;
	}
	
	@Override
	protected boolean doback()
	{
		showPostCacheDialog();
		return false;
	}
	
	@Override
	protected void onResume()
	{
		// Refreshes the picture grid on every resume, so a photo added in onActivityResult, which
		// Android calls before onResume, shows up.
		selectImageLayout.updateGridadapter();
		super.onResume();
	}
	
	private void showPostCacheDialog()
	{
		String pTitle = postTitle.getText().toString();
		String pContent = postContent.getText().toString();

		//不保存
		if(TextUtils.isEmpty(pTitle) && TextUtils.isEmpty(pContent))
		{
			// With both fields empty, the screen closes without asking and the shared pictures are
			// dropped, even if some were picked.
			Bimp.tempSelectBitmap.clear();
			Bimp.max =0;
			finish();
		}else{
			// If the text matches the opened draft, the screen closes without asking; the pictures
			// are not compared.
			if(postEntity != null && postEntity.getPostTitle() != null && postEntity.getPostTitle().equals(pTitle) && postEntity.getPostContent() != null && postEntity.getPostContent().equals(pContent))
			{
				Bimp.tempSelectBitmap.clear();
				Bimp.max =0;
				finish();
			}
			else
			{
				// The dialog offers save, discard or cancel.
				ListAdapter listadapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1,adapterString);
				QMDialogUtils.showCommonListviewDialog(this, listadapter, new QMCommonDialog.DlgItemClickListener() {

					@Override
					public void onItemClick(View view, int position, long id) {
						switch (position)
						{
						case 0:
							//保存草稿
							String title = postTitle.getText().toString();
							String content = postContent.getText().toString();
							String userId = PersonalPreference.getInstance().getUserId();
							// With an empty title the save choice only shows a toast and returns,
							// so the screen and the pictures stay.
							if(TextUtils.isEmpty(title))
							{
								QMToast.showText(getApplicationContext(), "帖子标题不能为空", 0);
								return;
							}
							timestamp = String.valueOf(System.currentTimeMillis());
							// Reusing the draft's own key makes insertPostCacheEntity get the same
							// key as the draft, not a new millisecond value.
							if (postEntity != null && !TextUtils.isEmpty(postEntity.getTimestamp())) {
								timestamp = postEntity.getTimestamp();
							}
							isSendingPost = true;
							// Joins the picture paths, so a.jpg and b.jpg become "a.jpg,b.jpg",
							// the form that initView splits on ",".
							if (Bimp.tempSelectBitmap.size() > 0) {
								for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
									ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
									String imagePath = imageItem.getImagePath();
									if (TextUtils.isEmpty(picUrl)) {
										picUrl = imagePath;
									} else {
										picUrl += "," + imagePath;
									}
								}
							}
							QMDbManager.insertPostCacheEntity(timestamp, userId, title, content, picUrl);
							finish();
							break;
						case 1:
							//不保存草稿
							finish();
							break;

						default:
							return;
						}
						// Runs after save and discard, but not after cancel or the empty-title
						// return, so cancel keeps the picked pictures.
						Bimp.tempSelectBitmap.clear();
						Bimp.max =0;
					}
				}, 0, 0);
			}
		}

	}
	
	@Override
	protected void findView() {
		postTitle = (EditText) findViewById(R.id.et_post_title);
		postContent = (EditText) findViewById(R.id.et_post_content);
		selectImageLayout = (SelectImageLayout) findViewById(R.id.select_image_layout);
		loadView  = (QMLoadingView)findViewById(R.id.id_post_loading_view);
		super.findView();
	}
	
	@Override
	protected void initView()
	{
		if(postEntity != null)
		{
			// Marks the post as coming from a draft, so a successful publish deletes that draft.
			isPostCache = true;
			postTitle.setText(postEntity.getPostTitle());
			postContent.setText(postEntity.getPostContent());
			//显示图片
			String postPicUrls = postEntity.getPostPicUrls();
			if(!TextUtils.isEmpty(postPicUrls))
			{
				// Splits the comma-joined paths saved with the draft.
				String[] postPicPaths = postPicUrls.split(",");
				for(int i = 0; i < postPicPaths.length;i++)
				{
					try {
						// A path that throws IOException is skipped; the other paths still load.
						Bitmap bitmap = Bimp.revitionImageSize(postPicPaths[i]);
						ImageItem imageItem = new ImageItem();
						imageItem.setImagePath(postPicPaths[i]);
						imageItem.setBitmap(bitmap);
						Bimp.tempSelectBitmap.add(imageItem);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		super.initView();
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE://拍照信息返回
			// A photo is added only when the camera returned OK and the list is below MAX_PIC; the
			// bitmap from the "data" extra is saved to a file named with the current milliseconds.
			if (Bimp.tempSelectBitmap.size() < Bimp.MAX_PIC && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(FileUtils.saveBitmap(bm, fileName));
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}
	
	@Override
	protected String getTitleName() {
		return getString(R.string.send_send_title);
	}
	
	@Override
	protected TitleRightTextViewConfig getTitleRightTextViewConfig() {
		TitleRightTextViewConfig config = new TitleRightTextViewConfig();
		config.text = getString(R.string.send_post_sub);
		config.listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tempSelectBitmap = Bimp.tempSelectBitmap;
				title = postTitle.getText().toString().trim();
				content = postContent.getText().toString().trim();
				// Checks run in order: title, content, then the in-flight flag. An empty field
				// therefore shows its toast even during a send.
				if (TextUtils.isEmpty(title)) {
					QMToast.makeText(getApplicationContext(),getString(R.string.send_post_no_title),0).show();
				} else if (TextUtils.isEmpty(content)) {
					QMToast.makeText(getApplicationContext(),getString(R.string.send_post_no_content),0).show();
				} else if (isSendingPost) {
					return;
				} else if (tempSelectBitmap.size() > 0){
					// The flag and the loading view are set before uploading, so the upload
					// replies find them in place.
					isSendingPost = true;
					loadView.setVisibility(View.VISIBLE);
					uploadPic();
				} else {
					sendPost(title, content);
				}
			}
		};
		return config;
	}
	
	//帖子发布上传图片
	protected void uploadPic()
	{
		// Resets the counters so each publish counts and joins only its own uploads.
		picSize = 0;
		uploadPicUrl = "";
		for(int i = 0; i < tempSelectBitmap.size(); i++)
		{
			try {
				byte[] imgBytes = QMImageUtil.bitmap2Bytes(tempSelectBitmap.get(i).getBitmap());
				QMPostFileEntity entity = new QMPostFileEntity();
				entity.data = imgBytes;
				entity.paramName = "pic";
				// Each picture is uploaded as JPEG bytes under the parameter name "pic".
				entity.requestUrl = BasicConfig.URL_SUBMIT_PIC + "&picType=jpg";
				entity.requestCode = REQUESTCODE_POST_UPLODEPIC;
				// The index is sent along, but onDataReady appends the URLs in the order the
				// replies arrive.
				entity.minorRequestCode = i;
				QMNetworkRequest.getInstance().uploadFile(getApplicationContext(), entity, new PostPicParseInfo(), this);
			}catch(Exception ex) 
			{
				ex.printStackTrace();
			}
		}
	}

	protected void sendPost(String title, String content)
	{
		// The user id is read again at send time instead of using the value stored in the field.
		userId  = PersonalPreference.getInstance().getUserId();
		try {
			Map<String,String> param = new HashMap<String,String>();
			param.put("title", title);
			param.put("userId", userId);
			param.put("content", content);
			// "picUrls" is sent only when uploads produced URLs.
			if(!TextUtils.isEmpty(uploadPicUrl))
			{
				param.put("picUrls", uploadPicUrl);
			}
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUESTCODE_POST_ADD;
			entity.requestUrl = BasicConfig.URL_POST_ADD;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new CommonParseInfo(), this);
			// The flag is set after the request is queued; a second tap is then ignored until a
			// reply.
			isSendingPost = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDataReady(QMBaseEntity response)
	{
		switch (response.requestCode) {
		case REQUESTCODE_POST_UPLODEPIC:
			PostImageEntity entity = (PostImageEntity)response.responeObject;
			if(entity.responeCode == QMNetworkResponeCode.STATUS_OK)
			{
				// With 3 pictures, the third OK reply makes picSize 3, which equals the list size,
				// so the post is sent and the count goes back to 0.
				picSize++;
				if(TextUtils.isEmpty(uploadPicUrl))
				{
					uploadPicUrl = entity.url;
				}else{
					uploadPicUrl += "," + entity.url;
				}
				if(picSize == tempSelectBitmap.size()){
					sendPost(title, content);
					picSize = 0;
				}
			}
			else
			{
				// A failed upload clears the flag and hides the loader; the post is not sent.
				isSendingPost = false;
				loadView.setVisibility(View.GONE);
			}
			break;
		case REQUESTCODE_POST_ADD:// 点击发布按钮发布帖子信息返回
			// The flag is cleared before the status check, so a failed publish can be tapped
			// again.
			isSendingPost = false;
			CommonResponeEntity commonResponeEntity = (CommonResponeEntity)response.responeObject;
			if(commonResponeEntity.responeCode == QMNetworkResponeCode.STATUS_OK)
			{
				if(isPostCache)
				{
					// The draft is removed by its timestamp key.
					QMDbManager.deletePostCacheEntity(postEntity.getTimestamp());
				}
				Bimp.tempSelectBitmap.clear();//调用静态变量提供给其他页面用的图片
				Bimp.max = 0;
				//发送eventbus来刷新宝宝部落
				EventBus.getDefault().post(new EventEntity(what));
				loadView.setVisibility(View.GONE);
				finish();
			}
			else
			{
				// On failure the fields and pictures stay, ready for another try.
				loadView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
		// Errors clear the sending flag and hide the loading view; the upload count is reset by
		// the next send.
		isSendingPost = false;
		loadView.setVisibility(View.GONE);
	}

	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {

	}

}
