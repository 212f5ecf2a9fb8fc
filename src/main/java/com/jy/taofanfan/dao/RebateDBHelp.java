/*
 * Keeps a browsing history of items in a local greenDAO table, one row per item ID and channel.
 * Each row holds the item as JSON and the time it was last recorded. Writes run on a thread pool
 * and silently drop any error. Reads run on the caller's thread, newest first, one page at a time,
 * optionally filtered by title. They return only items whose parsed bean reports a rebate.
 */
package com.jy.taofanfan.dao;

import android.content.Context;
import android.text.TextUtils;

import com.android.libs.util.GsonUtils;
import com.android.libs.util.ThreadPool;
import com.jy.taofanfan.StringDecoder;

import com.jy.taofanfan.bean.FootprintItem;
import com.jy.taofanfan.bean.RebateBean;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class RebateDBHelp
{
  /**
   * Stays null if the database could not be opened. readFootprint checks for this, while
   * addFootprint relies on its catch.
   */
  private FootprintEntityDao dao;
  
  public RebateDBHelp(Context context)
  {
    // The database and its table are named by hidden strings. When Android cannot open a database
    // under the name decode returns, there is no store: nothing is recorded and nothing is read.
    try
    {
      this.dao = DaoMaster.newDevSession(context, StringDecoder.decode("")).getFootprintEntityDao();
    }
    catch (Exception e) {}
  }
  
  /**
   * Returns at once, because the lookup and the write run later on a pool thread. A read made
   * right after this call may not yet include the visit.
   */
  public void addFootprint(final String itemId, final String channel, final RebateBean bean)
  {
    ThreadPool.getInstance().execute(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          QueryBuilder<FootprintEntity> builder = RebateDBHelp.this.dao.queryBuilder();
          builder.where(FootprintEntityDao.Properties.ItemId.eq(itemId), FootprintEntityDao.Properties.Channel.eq(channel));
          // unique() throws if more than one row matches, and the catch below then drops this
          // visit.
          FootprintEntity entity = builder.build().unique();
          String json = GsonUtils.createJson(bean);
          // An existing row for the same item and channel gets a new time and new JSON but keeps
          // its first title. Each pair therefore stays a single row.
          if (entity != null)
          {
            entity.setTime(System.currentTimeMillis());
            entity.setData(json);
            RebateDBHelp.this.dao.update(entity);
          }
          else
          {
            // A null key lets the insert assign a row ID, which updateKeyAfterInsert then copies
            // into the entity.
            FootprintEntity newEntity = new FootprintEntity(null, itemId, bean.getTitle(), channel, json, System.currentTimeMillis());
            RebateDBHelp.this.dao.insert(newEntity);
          }
        }
        catch (Exception e) {}
      }
    });
  }
  
  public List<FootprintItem> readFootprint(int page, int pageSize, String keyword)
  {
    if (this.dao == null) {
      return new ArrayList<>();
    }
    Query<FootprintEntity> query;
    if (TextUtils.isEmpty(keyword))
    {
      QueryBuilder<FootprintEntity> builder = this.dao.queryBuilder();
      builder.orderDesc(FootprintEntityDao.Properties.Time);
      // Pages start at 1: page 3 with pageSize 20 skips 40 rows and returns up to 20.
      builder.offset((page - 1) * pageSize);
      builder.limit(pageSize);
      query = builder.build();
    }
    else
    {
      QueryBuilder<FootprintEntity> builder = this.dao.queryBuilder();
      // The keyword is wrapped in decoded text and used as a LIKE pattern on the title.
      builder.where(FootprintEntityDao.Properties.Title.like(StringDecoder.decode("") + keyword + StringDecoder.decode("")));
      builder.orderDesc(FootprintEntityDao.Properties.Time);
      builder.offset((page - 1) * pageSize);
      builder.limit(pageSize);
      query = builder.build();
    }
    List<FootprintItem> items = new ArrayList<>();
    for (FootprintEntity entity : query.list())
    {
      RebateBean bean = GsonUtils.parseJson(entity.getData(), RebateBean.class);
      // Items without a rebate are dropped after paging. A page can therefore hold fewer than
      // pageSize items even when more rows follow.
      if (bean.hasRebate())
      {
        items.add(new FootprintItem(entity.getItemId(), bean));
      }
    }
    return items;
  }
}
