package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.BannerEntity;
import com.norderia.userclient.entity.HomeBanners;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the banner list nested under data.banners; only the URL and name of each banner are
 * taken.
 */
public class QasSubjectParseInfo extends QMParseInfo {

	@Override
	public Object parseJsonData(String json) {
		HomeBanners resultData = new HomeBanners();
		try {
			JSONObject object = new JSONObject(json);
			resultData.responeCode = getIntegerValue(object, "code");
			if (resultData.responeCode == QMNetworkResponeCode.STATUS_OK) {
				JSONObject datas = getJSONObjectValue(object, "data");
				// The data object is passed on without a null check before the banners lookup.
				JSONArray banners = getJSONArrayValue(datas, "banners");
				if (banners != null) {
					ArrayList<BannerEntity> bannerList = new ArrayList<BannerEntity>();
					int len = banners.length();
					for (int i = 0; i < len; i++) {
						JSONObject subObject = banners.getJSONObject(i);
						BannerEntity bannerItem = new BannerEntity();
						bannerItem.activeUrl = getStringValue(subObject,
								"activeUrl");
						bannerItem.activeName = getStringValue(subObject,
								"activeName");
						bannerList.add(bannerItem);
					}
					resultData.bannerList = bannerList;
				}
			}
			resultData.serverTip = getStringValue(object, "tip");

		} catch (JSONException e) {
			e.printStackTrace();
			resultData = null;
		}
		return resultData;
	}

}
