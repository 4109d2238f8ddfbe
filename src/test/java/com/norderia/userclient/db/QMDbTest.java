/*
 * Checks two local stores: post drafts kept through QMDbManager, and the province, city and area
 * tree that QMDbHelper reads once QMUtility.copyDb has placed Addresses.db in the app's files
 * directory. For drafts, a second insert that carries an existing draft's timestamp must overwrite
 * that draft rather than add another. Each test stands alone, and the city test copies the
 * database itself before reading it.
 */
package com.norderia.userclient.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.citypick.CityModel;
import com.norderia.framework.view.citypick.ProvinceModel;
import com.norderia.framework.view.citypick.QMDbHelper;
import com.norderia.test.AppTestCase;
import com.norderia.userclient.entity.post.PostCacheEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Local storage: post drafts through QMDbManager (LitePal stand-in), the city list from Addresses.db. */
public class QMDbTest extends AppTestCase {
    /**
     * Robolectric's application, used as the context for both the database copy and the city-list
     * read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void aDraftIsStoredUpdatedCountedAndListed() {
        // An empty timestamp creates a new draft, and the timestamp it receives is read back so
        // that the second call names the same draft.
        QMDbManager.insertPostCacheEntity("", "7", "标题", "内容", "");
        String timestamp = QMDbManager.getPostCacheList().get(0).getTimestamp();
        QMDbManager.insertPostCacheEntity(timestamp, "7", "新标题", "新内容", "http://x/1.jpg");

        // A count of one after two inserts shows the second call replaced the draft in place, and
        // every field then holds the second call's values.
        assertEquals(1, QMDbManager.getPostCacheCount());
        PostCacheEntity draft = QMDbManager.getPostCacheList().get(0);
        assertEquals("新标题", draft.getPostTitle());
        assertEquals("新内容", draft.getPostContent());
        assertEquals("http://x/1.jpg", draft.getPostPicUrls());
        assertEquals("7", draft.getAuthorId());
    }

    @Test
    public void theCityListIsReadFromAddressesDb() {
        // The copy must come before getCityList. If either name below is absent, findFirst().get()
        // throws and fails the test.
        QMUtility.copyDb(ctx.getFilesDir().getAbsolutePath(), "Addresses.db", ctx);
        ArrayList<ProvinceModel> provinces = QMDbHelper.getCityList(ctx);

        ProvinceModel guangdong = provinces.stream().filter(p -> p.getProvince().equals("广东省")).findFirst().get();
        CityModel shenzhen = guangdong.getCitys().stream().filter(c -> c.getCity().equals("深圳市")).findFirst().get();
        assertEquals("440300", shenzhen.getCityID());
        assertEquals(3, shenzhen.getAreas().size());
    }
}
