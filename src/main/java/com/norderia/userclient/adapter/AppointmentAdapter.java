/*
 * Lists one day's appointment slots for a single doctor and turns taps on them into booking,
 * rebooking and cancelling requests. The owner passes in the slots, the day, the doctor and the
 * clinic through setData. It may pass the user's current appointment through setMyappointment.
 * getView then formats each slot's time and status and wires a tap handler. Taps show confirmation
 * dialogs whose buttons send POST requests through the shared network request object, with this
 * adapter as the callback. Replies arrive in onDataReady, which tells them apart by request code,
 * updates the stored own appointment, and asks the hosting activity to reload the day, the month
 * and the own appointment after a successful add or delete.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMDialogUtils;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.clinic.AppointmentActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.AppointmentEntity;
import com.norderia.userclient.entity.AppointmentMySelfEntity;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.parser.AppointmentAddParseInfo;
import com.norderia.userclient.parser.AppointmentMyParseInfo;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.utils.PersonalPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppointmentAdapter extends BaseAdapter implements
		QMNetworkRespone {

	/**
	 * This must be an AppointmentActivity, because onDataReady casts it to call the reload methods
	 * after a successful add or delete.
	 */
	private Activity mContext;

	private ArrayList<AppointmentEntity> appointmentList = new ArrayList<AppointmentEntity>();
	private LayoutInflater mInflater;
	private int year;
	private int month;
	private int day;
	private String clinicName;
	private String doctorName;
	private String doctorId;
	/**
	 * Holds the user's own current appointment, and null means none is known. It is set by
	 * setMyappointment or by a successful own-appointment reply, and cleared after a successful
	 * cancel.
	 */
	private AppointmentMySelfEntity entityMy;
	/**
	 * Read once when the adapter is created and sent with every request this adapter makes.
	 */
	private String userId=PersonalPreference.getInstance().getUserId();

	public AppointmentAdapter(Activity context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(ArrayList<AppointmentEntity> list, int year, int month,
			int day, String doctorId, String doctorName, String clinicName) {
		// Clears only the adapter's previous copy, then keeps a shallow clone, so later changes to
		// the caller's list do not reach the adapter. The list must not be null. No change
		// notification is sent here.
		appointmentList.clear();
		appointmentList = (ArrayList<AppointmentEntity>) list.clone();
		this.year = year;
		this.month = month;
		this.day = day;
		this.doctorId = doctorId;
		this.doctorName = doctorName;
		this.clinicName = clinicName;
	}

	@Override
	public int getCount() {
		return appointmentList != null ? appointmentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return appointmentList != null ? appointmentList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// Rows inflated below always carry a Holder tag, so a recycled view with a tag reuses its
		// cached child views.
		if (convertView != null && (convertView.getTag() != null)) {
			holder = (Holder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.view_appointment_item,
					parent, false);
			holder = new Holder();
			holder.appointmentLayout = (RelativeLayout) convertView
					.findViewById(R.id.id_appointment_layout);
			holder.appointmentIcon = (ImageView) convertView
					.findViewById(R.id.id_appointment_icon);
			holder.hourStartView = (TextView) convertView
					.findViewById(R.id.id_appointment_hour_start);
			holder.hourEndView = (TextView) convertView
					.findViewById(R.id.id_appointment_hour_end);
			holder.appointmentAction = (TextView) convertView
					.findViewById(R.id.id_appointment_action);
			holder.appointmentDescript = (TextView) convertView
					.findViewById(R.id.id_appointment_desc);
			convertView.setTag(holder);
		}

		if (appointmentList != null) {
			final AppointmentEntity entity = appointmentList.get(position);
			bindView(holder, entity);
		}

		return convertView;
	}

	/**
	 * Asks before replacing the user's existing appointment with the tapped slot. The message
	 * describes the existing appointment from entityMy, falling back to the adapter's current day,
	 * clinic and doctor when it is null.
	 */
	protected void warning(final AppointmentEntity entity) {
		final AppointmentMySelfEntity oldAppointment = entityMy;
		int oldYear=year;
		int oldMonth=month;
		int oldDay=day;
		String oldClinicName= clinicName;
		String oldDoctorName= doctorName;
		if(entityMy!=null){
			 oldYear=entityMy.year;
			 oldMonth=entityMy.month;
			 oldDay=entityMy.day;
			 oldClinicName=entityMy.clinicName;
			 oldDoctorName=entityMy.doctorName;
		}

		String msg = "您已经预约过" + oldYear + "年" + oldMonth + "月" + oldDay
				+ "日" + oldClinicName + oldDoctorName + "医生的就诊,确定要改约吗?";
		QMDialogUtils.showCommonDialog(mContext, "改约提醒", msg,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Suppresses the cancel-success toast for this rebooking's delete reply;
						// onDataReady resets the flag after that reply. The delete and the new
						// booking are sent back to back, with neither waiting for the other.
						cancleToast=false;
						cancelAppointment(oldAppointment.appointmentId,userId);
						commitAppoint(year, month, day, entity.hour, doctorId,
								userId);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View arg0) {

					}
				});
	}

	/**
	 * Confirms a booking on a free slot. The time range in the message is the text bindView
	 * already wrote into this row.
	 */
	private void okDialog(final AppointmentEntity entity,final Holder holder) {

		String msg = "您要预约" + year + "年" + month + "月" + day + "日"
				+ holder.hourStartView.getText().toString() + "-"
				+ holder.hourEndView.getText().toString() + clinicName +doctorName
				+ "医生进行就诊吗?";
		QMDialogUtils.showCommonDialog(mContext, "预约就诊", msg,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						commitAppoint(year, month, day, entity.hour, doctorId,
								userId);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View arg0) {

					}
				});
	}

	protected void cancleDialog(final AppointmentEntity entity) {
		final AppointmentMySelfEntity oldAppointment = entityMy;
		QMDialogUtils.showCommonDialog(mContext, "提醒",
				"您要取消当前预约吗?", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Until the own appointment is known, the booked slot's own id is cancelled.
						cancelAppointment(oldAppointment != null ? oldAppointment.appointmentId : entity.id, userId);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View arg0) {

					}
				});
	}

	/**
	 * Writes the slot's half-hour range and, by status, its label, icon, action text and tap
	 * handler.
	 */
	private void bindView(final Holder holder, final AppointmentEntity entity) {
		// hour is a half-hour slot index: odd slots start on the full hour, even slots on the half hour
		for (int i = 1; i <= 48; i++) {
			// For example, hour 19 is odd and 19/2 = 9, so the row shows 09:00-09:30. Hour 18 is
			// even and 18/2 = 9, so it shows 08:30-09:00.
			if (entity.hour % 2 == 1) {

				if (entity.hour / 2 < 10) {
					holder.hourStartView.setText("0" + entity.hour / 2 + ":00");

					holder.hourEndView.setText("0" + entity.hour / 2 + ":30");
				} else {
					holder.hourStartView.setText(entity.hour / 2 + ":00");

					holder.hourEndView.setText(entity.hour / 2 + ":30");
				}
			} else if (entity.hour % 2 == 0) {
				if (entity.hour / 2 < 10) {
					holder.hourStartView.setText("0" + ((entity.hour / 2) - 1)
							+ ":30");

					holder.hourEndView.setText("0" + entity.hour / 2 + ":00");
				} else {
					// Hour 20 reaches this branch with 20/2 = 10, but its start hour 9 still needs
					// a leading zero, giving 09:30-10:00.
					holder.hourStartView.setText((((entity.hour / 2) - 1) < 10 ? "0" : "")
							+ ((entity.hour / 2) - 1) + ":30");

					holder.hourEndView.setText(entity.hour / 2 + ":00");
				}

			}

		}

		// Status 3 is a booked slot that offers cancelling; status 1 is a free slot that offers
		// booking.
		switch (entity.status) {
		case 3:
			holder.appointmentDescript.setText("已预约");
			holder.appointmentDescript.setTextColor(mContext.getResources().getColor(R.color.color_fda528));
			holder.appointmentIcon
					.setBackgroundResource(R.drawable.appointment_sub);
			holder.appointmentAction.setVisibility(View.VISIBLE);
			holder.appointmentAction.setText("取消");

			holder.appointmentLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// The lookup is asynchronous, so the dialog still sees the entityMy from
					// before this request; the reply only refreshes it for the next tap.
					getAppointmentMyself();
					cancleDialog(entity);

				}
			});
			break;
		case 1:
			holder.appointmentDescript.setText("可预约");
			holder.appointmentDescript.setTextColor(mContext.getResources().getColor(R.color.color_000000));
			holder.appointmentAction.setVisibility(View.INVISIBLE);
			holder.appointmentIcon
					.setBackgroundResource(R.drawable.appointment_blue);

			holder.appointmentLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// A known own appointment turns a booking into a change: the user is warned
					// and, on confirming, the old appointment is cancelled and the new one sent.
					// With none known, a plain confirm dialog is shown.
					if (entityMy != null) {
						getAppointmentMyself();
						if (entityMy != null) {
							warning(entity);
						}
					} else {
						okDialog(entity,holder);
					}
				}
			});

			break;

		}

	}

	/**
	 * True by default; warning sets it false so that a rebooking's delete reply shows no cancel
	 * toast.
	 */
	private boolean cancleToast = true;

	/**
	 * Requests the user's own appointment. The reply arrives in onDataReady under
	 * RequestCode_APPOINTMENT_MY_INFO and replaces entityMy. Any exception while building or
	 * sending is printed and swallowed, leaving entityMy as it was.
	 */
	private void getAppointmentMyself() {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", userId);

			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = RequestCode.RequestCode_APPOINTMENT_MY_INFO;
			entity.requestUrl = BasicConfig.URL_DOCTOR_APPOINTMENT_MYSELF;
			QMNetworkRequest.getInstance().stringRequest_post(mContext, entity,
					param, new AppointmentMyParseInfo(), this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Sends the id as a decimal string together with the user id; the reply is handled as
	 * REQUESTCODE_APPOINTMENT_DELETE.
	 */
	protected void cancelAppointment(int id, String userId) {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("appointmentId", String.valueOf(id));
			param.put("userId", userId);

			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = RequestCode.REQUESTCODE_APPOINTMENT_DELETE;
			entity.requestUrl = BasicConfig.URL_APPOINTMENT_DELETE;
			QMNetworkRequest.getInstance().stringRequest_post(mContext, entity,
					param, new CommonParseInfo(), this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * The slot fields go both into the POST parameters and into the query string of the request
	 * URL.
	 */
	protected void commitAppoint(int year, int month, int day, int hour,
								 String doctorId, String userId) {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("year", String.valueOf(year));
			param.put("month", String.valueOf(month));
			param.put("day", String.valueOf(day));
			param.put("hour", String.valueOf(hour));
			param.put("doctorId", doctorId);
			param.put("userId", userId);
			param.put("chidId", PersonalPreference.getInstance().getChildId());
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = RequestCode.REQUESTCODE_APPOINTMENT_ADD;

			// The query is appended straight after URL_APPOINTMENT_ADD, so that constant has to
			// end where a first parameter can follow.
			String urlParam = BasicConfig.URL_APPOINTMENT_ADD + "year=" + year
					+ "&month=" + month + "&day=" + day + "&hour=" + hour
					+ "&doctorId=" + doctorId + "&userId=" + userId
					+ "&childId=" + PersonalPreference.getInstance().getChildId();

			entity.requestUrl = urlParam;

			QMNetworkRequest.getInstance().stringRequest_post(mContext, entity,
					param, new AppointmentAddParseInfo(), this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onDataReady(QMBaseEntity response) {
		// Replies are routed by the request code set when each request was built.
		switch (response.requestCode) {
		case RequestCode.REQUESTCODE_APPOINTMENT_DELETE:
			CommonResponeEntity commEntity = (CommonResponeEntity) response.responeObject;
			// On success the own appointment is forgotten, and the activity reloads the day list,
			// the month overview and the own appointment.
			if (commEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				if(cancleToast){
					QMToast.makeText(mContext, "取消预约成功", Toast.LENGTH_SHORT).show();
				}
				entityMy=null;
				((AppointmentActivity) mContext).getAppointmentByDay(year,
						month, day);
				((AppointmentActivity) mContext).getAppointmentByMonth(year,
						month);
				((AppointmentActivity) mContext).getAppointmentMyself();
			}
			// Reset after every delete reply, successful or not, so a later plain cancel shows its
			// toast again.
			cancleToast=true;
			break;
		case RequestCode.REQUESTCODE_APPOINTMENT_ADD:
			final AppointmentEntity entity = (AppointmentEntity) response.responeObject;
			// A successful booking shows a long toast and triggers the same three reloads as a
			// delete, with the own appointment reloaded before the month.
			if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				QMToast.makeText(mContext, "预约成功,如需取消，请在预约时间24小时前取消", Toast.LENGTH_LONG).show();
				((AppointmentActivity) mContext).getAppointmentByDay(year,
						month, day);
				((AppointmentActivity) mContext).getAppointmentMyself();
				((AppointmentActivity) mContext).getAppointmentByMonth(year,
						month);
			}
			break;
		case RequestCode.RequestCode_APPOINTMENT_MY_INFO:
			// Cleared first, so a reply without STATUS_OK leaves no stale own appointment behind.
			entityMy=null;
			final AppointmentMySelfEntity entityMyself = (AppointmentMySelfEntity) response.responeObject;
			if (entityMyself.responeCode == QMNetworkResponeCode.STATUS_OK) {
				entityMy=entityMyself;
			}
			break;
		}

	}

	/**
	 * The codes must stay distinct, because onDataReady tells replies apart only by them.
	 */
	public class RequestCode {
		/** 添加用户预约 */
		public static final int REQUESTCODE_APPOINTMENT_ADD = 0;
		/** 删除预约 */
		public static final int REQUESTCODE_APPOINTMENT_DELETE = 1;
		public static final int RequestCode_APPOINTMENT_MY_INFO = 2;
	}

	/**
	 * Network failures are ignored, with no message and no state change.
	 */
	@Override
	public void onDataError(int requestCode, VolleyError error) {

	}

	/**
	 * Authorization failures are ignored in the same way.
	 */
	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {

	}

	/**
	 * Lets the owner supply the user's current appointment. Passing null makes free slots book
	 * directly, without the rebooking warning.
	 */
	public void setMyappointment(AppointmentMySelfEntity entityMy) {
		this.entityMy = entityMy;
	}


	/**
	 * Caches a row's child views in the row's tag, so getView looks them up only when it inflates
	 * a new row.
	 */
	public class Holder {
		RelativeLayout appointmentLayout;
		ImageView appointmentIcon;
		TextView appointmentDescript, hourStartView, hourEndView,
				appointmentAction;
	}

}
