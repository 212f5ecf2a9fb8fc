package com.jy.taofanfan.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.android.libs.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchHistoryStoreTest {

    private SearchHistoryEntityDao open() {
        return DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "search").getSearchHistoryEntityDao();
    }

    private SearchHistoryEntity find(SearchHistoryEntityDao dao, String msg) {
        return dao.queryBuilder().where(SearchHistoryEntityDao.Properties.SearchMsg.eq(msg)).build().unique();
    }

    @Test
    public void historyIsStoredNewestFirstAndSurvivesANewSession() {
        SearchHistoryEntityDao dao = open();
        for (int i = 0; i < 14; i++) {
            SearchHistoryEntity e = new SearchHistoryEntity(null, "kw" + i, 1000 + i);
            dao.insert(e);
            assertNotNull(e.getId());
        }
        // Searching an old keyword again moves it to the front.
        SearchHistoryEntity again = find(dao, "kw0");
        again.setSearchTime(5000);
        dao.update(again);

        List<SearchHistoryEntity> shown = open().queryBuilder()
                .orderDesc(SearchHistoryEntityDao.Properties.SearchTime).limit(12).build().list();
        assertEquals(12, shown.size());
        assertEquals("kw0", shown.get(0).getSearchMsg());
        assertEquals("kw13", shown.get(1).getSearchMsg());
        assertEquals("kw3", shown.get(11).getSearchMsg());
        assertNull(find(dao, "kw99"));

        dao.deleteAll();
        assertEquals(0, open().count());
    }
}
