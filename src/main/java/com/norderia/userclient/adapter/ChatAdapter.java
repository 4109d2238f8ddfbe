/*
 * Feeds a chat list with message rows: received messages use a left-side layout and every other
 * message a right-side layout. getView picks the side through getItemViewType and reuses a
 * recycled row only when its Holder was built for that same side. It then hands the Holder to
 * bindView, which fills in the time, the avatar and either the text or a picture thumbnail.
 * setData and addData change the list without refreshing, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.userclient.core.DictInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.ZoomImgActivity;
import com.norderia.userclient.entity.ChatData;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

    /**
     * Activity used as the launch context when a picture thumbnail is tapped.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<ChatData> chatList = new ArrayList<ChatData>();
    /**
     * Avatar URL for received (left) rows; while it is null or empty, the default head icon stays.
     */
    private String leftPicUrl;
    /**
     * Avatar URL for every non-received (right) row, following the same rule as leftPicUrl.
     */
    private String rightPicUrl;
    
    /**
     * These are final with constant initializers, so these instance fields are compile-time
     * constants and can be used as case labels in createView and bindView.
     */
    public final int CHAT_LEFT = 0;
    public final int CHAT_RIGHT = 1;
    public ChatAdapter(Activity context){
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setLeftPicUrl(String picUrl) {
        leftPicUrl = picUrl;
    }
    
    public void setRighttPicUrl(String picUrl) {
        rightPicUrl = picUrl;
    }
    
    /**
     * Empties the current list, then keeps a shallow copy of the caller's list, so later adds or
     * removes on the caller's list do not reach the adapter; a null list throws.
     */
    public void setData(ArrayList<ChatData> list){
        chatList.clear();
        chatList = (ArrayList<ChatData>) list.clone();
    }
    
    public void addData(ChatData chatData){
        chatList.add(chatData);
    }
    
    @Override
    public int getCount() {
        return chatList != null ? chatList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return chatList != null ? chatList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * RECEIVER messages map to CHAT_LEFT (0) and every other direction maps to CHAT_RIGHT (1); a
     * position past the end falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        return chatList != null && chatList.size() > position ? (chatList.get(position).getDirect() == DictInfo.DictInfo_ChatDirect.RECEIVER ? CHAT_LEFT : CHAT_RIGHT) : 0;
    }

    /**
     * For a direct of 0 or 1, drops the passed convertView, inflates that side's layout and fills
     * the Holder from it; the time view has the same id in both layouts.
     */
    private View createView(View convertView, Holder holder, int direct) {
        switch(direct) {
        case CHAT_LEFT:
            convertView = mInflater.inflate(R.layout.view_chat_item_left, null);
            holder.chatLayout = (RelativeLayout)convertView.findViewById(R.id.id_chat_layout_left);
            holder.chatContentView = (TextView)convertView.findViewById(R.id.id_chat_content_left);
            holder.userPicView = (ImageView)convertView.findViewById(R.id.id_chat_pic_left);
            holder.picContentView = (ImageView)convertView.findViewById(R.id.id_chat_piccontent_left);
            holder.chatTimeView = (TextView)convertView.findViewById(R.id.id_chat_time);
            break;
        case CHAT_RIGHT:
            convertView = mInflater.inflate(R.layout.view_chat_item_right, null);
            holder.chatLayout = (RelativeLayout)convertView.findViewById(R.id.id_chat_layout_right);
            holder.chatContentView = (TextView)convertView.findViewById(R.id.id_chat_content_right);
            holder.userPicView = (ImageView)convertView.findViewById(R.id.id_chat_pic_right);
            holder.picContentView = (ImageView)convertView.findViewById(R.id.id_chat_piccontent_right);
            holder.chatTimeView = (TextView)convertView.findViewById(R.id.id_chat_time);
            break;
        default:
            break;
        }
        return convertView;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused only if it carries a Holder for the same side; otherwise, or
        // when there is no recycled row, a fresh row is inflated and tagged.
        Holder holder;
        int direct = getItemViewType(position);
        if (convertView != null) {
            if(convertView.getTag() != null) {
                holder = (Holder)convertView.getTag();
                // Left and right rows come from different layouts with different view ids, so a
                // Holder from the other side cannot be rebound; holder.direct is written in
                // bindView.
                if(holder.direct != getItemViewType(position)) {
                    holder = new Holder();
                    convertView = createView(convertView, holder, direct);
                    convertView.setTag(holder);
                }
            } else {
                holder = new Holder();
                convertView = createView(convertView, holder, direct);
                convertView.setTag(holder);
            }
        } else {
            holder = new Holder();
            convertView = createView(convertView, holder, direct);
            convertView.setTag(holder);
        }
        
        // An out-of-range position skips binding and leaves the row as it was inflated or
        // recycled.
        if(chatList != null && chatList.size() > position){
            final ChatData entity = chatList.get(position);
            bindView(holder, entity, position);
        }
        return convertView;
    }
    
    private void bindView(Holder holder, final ChatData entity, int position){
        int direct = getItemViewType(position);
        // Records the side so that getView can tell, when reusing this row, whether its layout
        // fits the next item.
        holder.direct = direct;
        
        
        // An empty time hides the time line, so a recycled row does not keep showing the previous
        // time.
        if (TextUtils.isEmpty(entity.chatTime)) {
            holder.chatTimeView.setVisibility(View.GONE);
        } else {
            holder.chatTimeView.setText(entity.chatTime);
            holder.chatTimeView.setVisibility(View.VISIBLE);
        }
        
        if (entity.type == DictInfo.DictInfo_ChatBodyType.IMAGE) {
            // Sizes the thumbnail to a third of the screen width, with a height-to-width ratio
            // taken from the message. An image 600 high and 800 wide gives 600f/800f = 0.75, where
            // integer division would give 0. If either side is 0, the fixed ratio of about 2/3 is
            // used, which also avoids dividing by zero.
            if (entity.imageHeight != 0 && entity.imageWidth != 0) {
                QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth/3, holder.picContentView, (float)entity.imageHeight/(float)entity.imageWidth);
            } else {
                QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth/3, holder.picContentView, 0.66666666666f);
            }
        }
        
        switch(getItemViewType(position)) {
        case CHAT_LEFT:
            // The default head is set first so that a recycled row does not show the old avatar
            // while the new one loads or when no URL is set.
            holder.userPicView.setImageResource(R.drawable.icon_user_head_default);
            if (!TextUtils.isEmpty(leftPicUrl)) {
                ImageLoader.getInstance().displayImage(leftPicUrl, holder.userPicView, QMUtility.getDisplayImageOptions(15));
            } 
            if(entity.type == DictInfo.DictInfo_ChatBodyType.TXT) {
                holder.chatContentView.setText(entity.receiveContent);
                holder.chatContentView.setVisibility(View.VISIBLE);
                holder.picContentView.setVisibility(View.GONE);
            } else if(entity.type == DictInfo.DictInfo_ChatBodyType.IMAGE) {
                // Clears the recycled picture before the thumbnail loads; when there is no
                // thumbnail URL, the view stays blank.
                holder.picContentView.setImageResource(0);
                if (!TextUtils.isEmpty(entity.thumbnailUrl)) {
                    ImageLoader.getInstance().displayImage(entity.thumbnailUrl, holder.picContentView);
                }
                holder.chatContentView.setVisibility(View.GONE);
                holder.picContentView.setVisibility(View.VISIBLE);
                // Tapping opens the zoom screen with remoteUrl, a different field from the
                // thumbnailUrl shown in the row; the listener is replaced on each bind, so it
                // points at the current message.
                holder.picContentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ZoomImgActivity.startZoomImgActivity(mContext, "图片", entity.remoteUrl);
                    }
                });
            }
            break;
        case CHAT_RIGHT:
            // Same steps as the left case, but with rightPicUrl as the avatar.
            holder.userPicView.setImageResource(R.drawable.icon_user_head_default);
            if (!TextUtils.isEmpty(rightPicUrl)) {
                ImageLoader.getInstance().displayImage(rightPicUrl, holder.userPicView, QMUtility.getDisplayImageOptions(15));
            } 
            if(entity.type == DictInfo.DictInfo_ChatBodyType.TXT) {
                holder.chatContentView.setText(entity.receiveContent);
                holder.chatContentView.setVisibility(View.VISIBLE);
                holder.picContentView.setVisibility(View.GONE);
            } else if(entity.type == DictInfo.DictInfo_ChatBodyType.IMAGE) {
                holder.picContentView.setImageResource(0);
                if (!TextUtils.isEmpty(entity.thumbnailUrl)) {
                    ImageLoader.getInstance().displayImage(entity.thumbnailUrl, holder.picContentView);
                }
                holder.chatContentView.setVisibility(View.GONE);
                holder.picContentView.setVisibility(View.VISIBLE);
                holder.picContentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ZoomImgActivity.startZoomImgActivity(mContext, "图片", entity.remoteUrl);
                    }
                });
            }
            break;
        default:
            break;
        }
        
    }

    /**
     * Caches one row's child views plus the side its layout was built for; a new Holder starts as
     * CHAT_LEFT until bindView sets the real side.
     */
    public class Holder{
        int direct;
        TextView  chatTimeView;//聊天时间
        TextView  chatContentView;
        ImageView userPicView;
        RelativeLayout chatLayout = null;
        ImageView picContentView;
        public Holder(){
            direct = CHAT_LEFT;
        }
    }
}
