/*
 * Shows months as groups of an expandable list and each month's sign-in days as child rows. A
 * month's days are fetched from the network the first time its header is bound while expanded.
 * getGroupView stores the expanded header's holder in holderMap and calls getMonthSign, whose
 * request carries the group position as requestCode. onDataReady and onDataError use that code to
 * find the same header and picMap slot, and a data change then redraws the child rows.
 * bindChildView turns each day's night and day entries into icons whose taps open either the
 * reason screen or the photo viewer, and after the first reply the list is moved once to the group
 * and day given at construction.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.sign.NoSignReasonActivity;
import com.norderia.userclient.activity.my.sign.ZoomSignPicActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CustomDateEntity;
import com.norderia.userclient.entity.sign.SignPicDayEntity;
import com.norderia.userclient.entity.sign.SignPicEntity;
import com.norderia.userclient.entity.sign.SignPicNightDayEntity;
import com.norderia.userclient.parser.childsign.SignPicParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.QMLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignPicAdapter extends BaseExpandableListAdapter implements QMNetworkRespone {
    /**
     * Type codes passed to NoSignReasonActivity that tell a day sign-in (2) from a night sign-in
     * (3).
     */
    private final int daySign = 2;
    private final int nightSign = 3;

    private Activity mContext;
    private ExpandableListView mListView;
    /**
     * Days of each month, keyed by group position. A null value means the month has not been
     * loaded, and getChildrenCount then reports 0 for it.
     */
    private Map<Integer, ArrayList<SignPicDayEntity>> picMap = new HashMap<>();
    private ArrayList<CustomDateEntity> dayList;
    /**
     * Every signed entry whose photo has been bound so far, in the order the rows were first
     * drawn. The zoom viewer receives the whole list along with the tapped entry's index.
     */
    private ArrayList<SignPicNightDayEntity> picList = new ArrayList<>();

    // 关于ExpandableListView按指定位置显示的参数
    private int parentPos = 0;
    /**
     * Child to select inside group parentPos. It stays 0 unless onDataReady finds a day matching
     * currentDay.
     */
    private int childPos = 0;
    private int currentDay;// 当前天
    private boolean smoothPosBoolean = true;//多次回调ExpandableListView 只能执行一次，利用次标识

    /**
     * dataList holds one CustomDateEntity per month group, and each position gets an empty picMap
     * slot. With a null or empty list dayList stays null and no groups are shown. parentPos and
     * day choose the group and the day of month that are selected after the first reply.
     */
    public SignPicAdapter(Activity context, final ArrayList<CustomDateEntity> dataList, ExpandableListView listView, int parentPos, int day) {
        this.mContext = context;
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                picMap.put(i, null);
            }
            dayList = dataList;
        }
        mListView = listView;
        this.parentPos = parentPos;
        currentDay = day;
    }

    public void getMonthSign(int year, int month, int groupPosition) {
        // holderMap must already hold this group's header, which getGroupView stores when the
        // group is expanded. The loading view shown here stays up until a callback hides it.
        holderMap.get(groupPosition).qmLoadingView.setVisibility(View.VISIBLE);
        if (holderMap.get(groupPosition).errorText.getVisibility() == View.VISIBLE)
            holderMap.get(groupPosition).errorText.setVisibility(View.GONE);
        try {
            String time = year + "-";
            // Pads the month to two digits: year 2016 with month 3 gives "2016-03", and month 11
            // gives "2016-11".
            if (month > 9) {
                time += month;
            } else {
                time += 0 + "" + month;
            }
            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("childId", PersonalPreference.getInstance().getChildId());
            infoMap.put("month", time);
            infoMap.put("timeZone", QMUtility.getCurrentTimeZone());
            QMBaseEntity baseEntity = new QMBaseEntity();
            // The group position travels as requestCode so that the callbacks can find this
            // group's header and picMap slot.
            baseEntity.requestCode = groupPosition;
            baseEntity.requestUrl = BasicConfig.URL_SIGN_PIC_LIST;
            QMNetworkRequest.getInstance().stringRequest_post(mContext, baseEntity, infoMap, new SignPicParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDataReady(final QMBaseEntity baseEntity) {
        if (baseEntity != null) {
            // Hides the loading view of the group that sent the request, whatever the result.
            holderMap.get(baseEntity.requestCode).qmLoadingView.setVisibility(View.GONE);
            SignPicEntity signPicEntity = (SignPicEntity) baseEntity.responeObject;
            if (signPicEntity != null && signPicEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                if (signPicEntity.signDayList != null && signPicEntity.signDayList.size() > 0) {
                    if (holder.errorText.getVisibility() == View.VISIBLE)
                        holder.errorText.setVisibility(View.GONE);
                    // Fills the group's slot, so getChildrenCount and getChild now serve these
                    // days.
                    picMap.put(baseEntity.requestCode, signPicEntity.signDayList);
                    // 默认跳转到当前天的签到
                    for (int k = 0; k < signPicEntity.signDayList.size(); k++) {
                        // The loop does not stop at a match, so if two days match currentDay the
                        // later index is kept.
                        if (null != signPicEntity.signDayList.get(k)) {
                            SignPicNightDayEntity nightEntity = signPicEntity.signDayList.get(k).nightEntity;
                            // Takes the day of month from a "yyyy-MM-dd" date. Index 2 of
                            // "2016-03-05" is "05", which parses to 5. A day without a night entry
                            // has an empty date, which is skipped as bindChildView does.
                            String[] dates = nightEntity.signDate.split("-");
                            if (dates.length > 2 && Integer.valueOf(dates[2]) == currentDay)
                                childPos = k;
                        }
                    }
                    // Redraws the list so the newly stored days appear as child rows.
                    notifyDataSetChanged();
                } else {
                    if (null != dayList) {
                        if (dayList.size() == 0) {
                            LinearLayout linearLayout = (LinearLayout) mContext.findViewById(R.id.id_nopic_layout);
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Runs only once, on the first reply that gets here whether or not it held days, and
            // moves the list to parentPos and childPos. Later replies leave the user's scroll
            // position alone.
            if (smoothPosBoolean) {
                mListView.setSelectedChild(parentPos, childPos, true);
                smoothPosBoolean = false;
            }
        }
    }

    @Override
    public void onDataError(final int requestCode, final VolleyError error) {
        // requestCode is the group position set in getMonthSign. Showing the error text exposes
        // the tap-to-retry link set in getGroupView.
        holderMap.get(requestCode).qmLoadingView.setVisibility(View.GONE);
        holderMap.get(requestCode).errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataAuthorizedFailed(final QMBaseEntity baseEntity) {

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null until the group's days are loaded.
        return picMap.get(groupPosition) != null ? (picMap.get(groupPosition).get(childPosition)) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.view_month_pic_list_item, null);
            holder.timeText = (TextView) view.findViewById(R.id.id_time_text);
            holder.nightImage = (ImageView) view.findViewById(R.id.id_night_mouth_image);
            holder.dayImage = (ImageView) view.findViewById(R.id.id_day_mouth_image);
            holder.dayIcon = (ImageView) view.findViewById(R.id.id_day_icon);
            holder.jiantouIcon = (ImageView) view.findViewById(R.id.id_jiantou_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindChildView(groupPosition, childPosition, view, holder);
        return view;
    }

    /**
     * Each row shows one day: first the night entry with its date label, then the day entry, whose
     * three views are hidden when the day has none. Status -1 shows the reason icon and opens the
     * reason screen with the entry's id and content. Status 0 opens the same screen with id "0"
     * and empty content. Status 1 shows the photo.
     */
    private void bindChildView(int groupPosition, int childPosition, View convertView,
                               ViewHolder mholder) {
        if (null != mholder) {
            if (picMap != null && picMap.get(groupPosition) != null) {// 解决空指针异常
                SignPicDayEntity dayEntity = picMap.get(groupPosition).get(childPosition);
                if (null != dayEntity.nightEntity) {
                    // From "2016-03-05" the label becomes "03.05夜晚". A date without three parts
                    // leaves the label as the recycled row had it.
                    String[] dates = dayEntity.nightEntity.signDate.split("-");
                    if (dates.length > 2) {// 判断日期格式的合法性
                        mholder.timeText.setText(dates[1] + "." + dates[2]
                                + "夜晚");
                    }
                    // Resets the icon first because rows are recycled. Without this, a signed
                    // entry with no photo URL would keep the previous row's image.
                    mholder.nightImage.setImageResource(R.drawable.sign_no_icon);
                    switch (dayEntity.nightEntity.signStatus) {
                        case -1// 签到失败,点击事件显示失败原因
                                :
                            updateSign(mholder.nightImage, nightSign,
                                    dayEntity.nightEntity.signDate,
                                    dayEntity.nightEntity.signId,
                                    dayEntity.nightEntity.content);
                            break;
                        case 0// 未签
                                :
                            noSign(mholder.nightImage, nightSign,
                                    dayEntity.nightEntity.signDate);
                            break;
                        case 1// 已签到,点击显示签到照片
                                :
                            signed(mholder.nightImage, dayEntity.nightEntity);
                            break;
                        default:
                            break;
                    }
                }
                // 白天签到
                boolean isExist = true;
                if (null != dayEntity.dayEntity) {
                    isExist = true;
                    mholder.dayImage.setVisibility(View.VISIBLE);
                    mholder.jiantouIcon.setVisibility(View.VISIBLE);
                    mholder.dayIcon.setVisibility(View.VISIBLE);
                } else {
                    isExist = false;
                    mholder.dayImage.setVisibility(View.GONE);
                    mholder.jiantouIcon.setVisibility(View.GONE);
                    mholder.dayIcon.setVisibility(View.GONE);
                }
                if (isExist) {
                    mholder.dayImage.setImageResource(R.drawable.sign_no_icon);
                    switch (dayEntity.dayEntity.signStatus) {
                        case -1// 签到失败,点击事件显示失败原因
                                :
                            updateSign(mholder.dayImage, daySign,
                                    dayEntity.dayEntity.signDate,
                                    dayEntity.dayEntity.signId,
                                    dayEntity.dayEntity.content);
                            break;
                        case 0// 未签
                                :
                            noSign(mholder.dayImage, daySign,
                                    dayEntity.dayEntity.signDate);
                            break;
                        case 1// 已签到,点击显示签到照片
                                :
                            signed(mholder.dayImage, dayEntity.dayEntity);
                            break;
                        // Unlike the night entry, an unknown day status is treated as unsigned.
                        default:
                            noSign(mholder.dayImage, daySign,
                                    dayEntity.dayEntity.signDate);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the entry has no photo URL.
     */
    private void signed(ImageView imageView, final SignPicNightDayEntity entity) {
        if (entity.picUrl != null && !TextUtils.isEmpty(entity.picUrl)) {
            ImageLoader.getInstance().displayImage(
                    entity.picUrl, imageView,
                    QMUtility.getDisplayImageOptions(10));
            // Adds the entry unless picList already holds it, so the viewer can page through every
            // photo bound so far. Their order follows when the rows were first drawn, not the
            // dates.
            if (!picList.contains(entity))
                picList.add(entity);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The index is looked up at tap time, in picList as it stands at that moment.
                    ZoomSignPicActivity.startZoomSignPicActivity(
                            mContext,
                            picList,
                            picList
                                    .indexOf(entity));
                }
            });
        }
    }

    /**
     * type is daySign or nightSign. The reason icon marks a failed sign-in, and a tap opens the
     * reason screen with the record's id and content.
     */
    private void updateSign(ImageView imageView, final int type, final String signDate,
                            final String signId, final String signContent) {
        imageView.setImageResource(R.drawable.sign_reason_icon);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NoSignReasonActivity.startNoSignReasonActivity(mContext, type,
                        signDate, signId, signContent);
            }
        });
    }

    /**
     * Opens the reason screen with id "0" and empty content in place of a record's values.
     */
    private void noSign(ImageView image, final int type, final String signDate) {
        image.setImageResource(R.drawable.sign_no_icon);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoSignReasonActivity.startNoSignReasonActivity(mContext, type,
                        signDate, "0", "");
            }
        });
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for an unloaded group, so an expanded group shows only its header until
        // onDataReady fills picMap.
        int count = picMap.get(groupPosition) != null ? (picMap.get(groupPosition).size()) : 0;
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dayList != null ? dayList.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return dayList != null ? dayList.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.view_sign_pic_item, null);
            holder.monthText = (TextView) convertView.findViewById(R.id.tv_pic_month);
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.iv_pic_next_icon);
            holder.qmLoadingView = (QMLoadingView) convertView.findViewById(R.id.id_loading_view);
            holder.errorText = (TextView) convertView.findViewById(R.id.id_error_text);

            // Underlined through Html so the error text reads as a tap-to-reload link.
            String s = "<u>加载失败,点击刷新</u>";
            holder.errorText.setText(Html.fromHtml(s));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CustomDateEntity dateEntity = dayList.get(groupPosition);
        if (dateEntity != null) {
            // Hides the loading and error states on every bind. If the group still needs loading,
            // getMonthSign below shows the loading view again.
            holder.qmLoadingView.setVisibility(View.GONE);
            holder.qmLoadingView.setBackground(0);
            holder.errorText.setVisibility(View.GONE);
            holder.errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries only when the network is connected; otherwise the tap does nothing.
                    if (QMNetworkUtils.isNetworkConnected(mContext)) {
                        getMonthSign(dateEntity.year, dateEntity.month, groupPosition);
                    }
                }
            });

            // Shows, for example, "2016年3月".
            holder.monthText.setText(dateEntity.year
                    + "年" + dateEntity.month
                    + "月");


            if (isExpanded) {
                // This must happen before getMonthSign, which reads this group's holder from
                // holderMap.
                holderMap.put(groupPosition, holder);
                holder.monthText.setTextColor(mContext.getResources().getColor(R.color.color_29a6b6));
                holder.iconImageView.setImageResource(R.drawable.icon_bottom_icon);
                // The slot stays null until a reply with days arrives. Each bind of this expanded
                // header before then, including after an empty or failed reply, sends a new
                // request.
                if (picMap.get(groupPosition) == null || picMap.get(groupPosition).size() == 0) {
                    getMonthSign(dateEntity.year, dateEntity.month, groupPosition);
                }
            } else {
                holder.monthText.setTextColor(mContext.getResources().getColor(R.color.color_a0a0a0));
                holder.iconImageView.setImageResource(R.drawable.icon_right_icon);
            }

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are the positions themselves, as returned by getGroupId and getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Header holder most recently created or fetched in getGroupView; onDataReady reads its
     * errorText.
     */
    ViewHolder holder = null;
    /**
     * Maps group position to header holder, filled only for groups bound while expanded.
     * getMonthSign, onDataReady and onDataError assume the entry exists.
     */
    private Map<Integer, ViewHolder> holderMap = new HashMap();

    /**
     * Shared by header and child rows. Headers fill the month, error, icon and loading views;
     * child rows fill the time view and the four image views.
     */
    class ViewHolder {
        TextView monthText;
        TextView errorText;
        ImageView iconImageView;
        ImageView nightImage;
        ImageView dayImage;
        ImageView dayIcon;
        ImageView jiantouIcon;
        TextView timeText;
        QMLoadingView qmLoadingView;
    }

}
