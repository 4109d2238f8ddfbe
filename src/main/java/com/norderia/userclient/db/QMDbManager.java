/*
 * Wraps LitePal DataSupport calls for two local tables: cached posts (PostCacheEntity), keyed by a
 * timestamp string, and MessageEntity rows, keyed by easemobId. Every method catches any Exception
 * and then prints or discards it, so a failed database call shows up as a null list, a zero count
 * or no change. The write methods are static synchronized and share the class lock.
 * insertPostCacheEntity routes a non-empty timestamp into updatePostCacheEntity, which updates the
 * matching rows or inserts a new one.
 */
package com.norderia.userclient.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.norderia.framework.utils.QMLog;
import com.norderia.userclient.entity.MessageEntity;
import com.norderia.userclient.entity.post.PostCacheEntity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class QMDbManager {

    /***
     * 删除database
     */
    public static void deletePostCacheDataByAuthorId(String authorId) {

        try {
            // Removes every cached post whose authorId equals the argument; no match leaves the
            // table unchanged.
            DataSupport.deleteAll(PostCacheEntity.class, "authorId = ?", authorId);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /***
     * 删除database
     */
    public static void deletePostCacheEntity(String timestamp) {

        try {
            // Removes every cached post stored under this timestamp key.
            DataSupport.deleteAll(PostCacheEntity.class, "timestamp = ?", timestamp);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 获取结果
     *
     * @return
     */
    public static int getPostCacheCount() {

        // Starts at 0, so a failed count returns the same value as an empty table.
        int count = 0;
        try {
            count = DataSupport.count(PostCacheEntity.class);
        } catch (Exception e) {

        }
        return count;
    }

    /**
     * 跟新记录
     *
     * @param title
     * @param content
     * @param picURLs
     */
    public synchronized static void updatePostCacheEntity(String timestamp, String title, String content,
                                                                      String picURLs, String userId) {

        try {
            // A null or empty timestamp skips both branches, so nothing is written.
            if (!TextUtils.isEmpty(timestamp)) {
                // The query only tests whether the key exists; the loaded rows are not used
                // further.
                List<PostCacheEntity> postCacheList = DataSupport.where("timestamp = ?", timestamp).find(PostCacheEntity.class);
                if (postCacheList != null && postCacheList.size() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("postTitle", title);
                    values.put("postContent", content);
                    values.put("postPicUrls", picURLs);
                    values.put("authorId", userId);
                    // Overwrites title, content, picture URLs and author on every row with this
                    // timestamp, leaving the timestamp itself unchanged.
                    DataSupport.updateAll(PostCacheEntity.class, values, "timestamp = ?", timestamp);
                } else {
                    //如果没有则插入
                    PostCacheEntity postCacheEntity = new PostCacheEntity();
                    postCacheEntity.setAuthorId(userId);
                    postCacheEntity.setPostContent(content);
                    postCacheEntity.setPostTitle(title);
                    postCacheEntity.setPostPicUrls(picURLs);
                    postCacheEntity.setTimestamp(timestamp);
                    // The save result is only logged; the caller gets no sign of failure.
                    boolean result = postCacheEntity.save();
                    QMLog.log("QMDbManager insertPostCacheEntity is " + result);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入帖子缓存数据库
     */
    public synchronized static void insertPostCacheEntity(String timestamp, String userId, String postTitle, String postContent, String postPicUrls) {
        try {

            PostCacheEntity postCacheEntity = new PostCacheEntity();
            postCacheEntity.setAuthorId(userId);
            postCacheEntity.setPostContent(postContent);
            postCacheEntity.setPostTitle(postTitle);
            postCacheEntity.setPostPicUrls(postPicUrls);
            // A missing key marks a new post: the key becomes the current time in milliseconds
            // written as a decimal string, such as 1234 becoming "1234".
            if (TextUtils.isEmpty(timestamp)) {
                postCacheEntity.setTimestamp(String.valueOf(System.currentTimeMillis()));
                boolean result = postCacheEntity.save();
                QMLog.log("QMDbManager insertPostCacheEntity is " + result);
            } else {
                // Runs while this thread already holds the class lock; Java monitors are
                // reentrant, so the nested synchronized call does not block.
                updatePostCacheEntity(timestamp, postTitle, postContent, postPicUrls, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取所有朋友圈缓存
     *
     * @return
     */
    public static ArrayList<PostCacheEntity> getPostCacheList() {

        // Stays null if the query throws, so callers must check for null as well as for an empty
        // list.
        ArrayList<PostCacheEntity> list = null;

        try {
            list = (ArrayList<PostCacheEntity>) DataSupport.findAll(PostCacheEntity.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 返回所有的内容
     *
     * @return
     */
    public static ArrayList<MessageEntity> getMessageEntities() {
        // Stays null if the query throws, as in getPostCacheList.
        ArrayList<MessageEntity> list = null;

        try {
            list = (ArrayList<MessageEntity>) DataSupport.findAll(MessageEntity.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 跟新记录
     *
     * @param easemobId
     * @param nickName
     * @param patientHeadPic
     */
    public synchronized static void updateMessageEntitieName(String easemobId, String nickName, String patientHeadPic) {

        try {

            // Same update-or-insert pattern as updatePostCacheEntity, keyed by easemobId and with
            // no empty-key check.
            List<MessageEntity> newsList = DataSupport.where("easemobId = ?", easemobId)
                    .find(MessageEntity.class);

            if (newsList != null && newsList.size() > 0) {
                ContentValues values = new ContentValues();
                // Only the name and head picture columns are changed; other columns on matching
                // rows keep their values.
                values.put("patientName", nickName);
                values.put("patientHeadPic", patientHeadPic);
                DataSupport.updateAll(MessageEntity.class, values, "easemobId = ?", easemobId);
            } else {
                //如果没有则插入
                MessageEntity messageEntity = new MessageEntity();
                // A new row carries only these three fields; its other columns keep their
                // defaults.
                messageEntity.setEasemobId(easemobId);
                messageEntity.setPatientHeadPic(patientHeadPic);
                messageEntity.setPatientName(nickName);
                boolean result = messageEntity.save();
                QMLog.log("QMDbManager updateResult is " + result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
