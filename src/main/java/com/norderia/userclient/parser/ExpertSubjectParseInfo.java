/*
 * Returns a HomeBanners result without reading the json argument. The code is set to STATUS_OK,
 * and the banner list always holds the same five BannerEntity items built from fixed name, picture
 * and link strings. Since nothing is parsed, no JSONException can arise, the method never returns
 * null, and serverTip is never assigned.
 */
package com.norderia.userclient.parser;

import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.userclient.entity.BannerEntity;
import com.norderia.userclient.entity.HomeBanners;

import java.util.ArrayList;

public class ExpertSubjectParseInfo extends QMParseInfo {
	@Override
	public Object parseJsonData(String json) {
		HomeBanners  resultData = new HomeBanners();
		resultData.responeCode= QMNetworkResponeCode.STATUS_OK;
		// The list is created before any add. Every item shares the activeName "test1", and the
		// second and fourth items reuse the same picture string.
		resultData.bannerList = new ArrayList<BannerEntity>();
		BannerEntity bannerEntity1 = new BannerEntity();
		bannerEntity1.activeName = "test1";
		bannerEntity1.activePic = "http://photocdn.sohu.com/20110215/Img303163988.jpg";
		bannerEntity1.activeUrl = "http://www.baidu.com";
		resultData.bannerList.add(bannerEntity1);
		
		BannerEntity bannerEntity2 = new BannerEntity();
		bannerEntity2.activeName = "test1";
		bannerEntity2.activePic = "http://www.hq.xinhuanet.com/focus/boao12ntz/2013-03/27/115180846_11n.jpg";
		bannerEntity2.activeUrl = "http://www.sohu.com";
		resultData.bannerList.add(bannerEntity2);
		
		BannerEntity bannerEntity3 = new BannerEntity();
		bannerEntity3.activeName = "test1";
		bannerEntity3.activePic = "http://img3.imgtn.bdimg.com/it/u=3378664152,1995071257&fm=21&gp=0.jpg";
		bannerEntity3.activeUrl = "http://www.sohu.com";
		resultData.bannerList.add(bannerEntity3);
		
		BannerEntity bannerEntity4 = new BannerEntity();
		bannerEntity4.activeName = "test1";
		bannerEntity4.activePic = "http://www.hq.xinhuanet.com/focus/boao12ntz/2013-03/27/115180846_11n.jpg";
		bannerEntity4.activeUrl = "http://www.sohu.com";
		resultData.bannerList.add(bannerEntity4);
		
		
		BannerEntity bannerEntity5 = new BannerEntity();
		bannerEntity5.activeName = "test1";
		bannerEntity5.activePic = "http://img0.imgtn.bdimg.com/it/u=3697670903,2714706581&fm=21&gp=0.jpg";
		bannerEntity5.activeUrl = "http://www.sohu.com";
		resultData.bannerList.add(bannerEntity5);
		
		// Each call builds fresh entities, so a caller may change the returned list without
		// affecting later calls.
		return resultData;
	}
}
