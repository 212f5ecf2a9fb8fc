package com.jy.taofanfan.dao;

import android.content.Context;
import android.text.TextUtils;

import com.android.libs.util.GsonUtils;
import com.android.libs.util.ThreadPool;
import com.jy.taofanfan.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import common.EntityQuery;
import common.EntityQueryBuilder;
import common.FootprintItem;
import common.GoodBean;

public class RebateDBHelp
{
  private FootprintEntityDao dao;
  
  public RebateDBHelp(Context context)
  {
    this.dao = DaoMaster.newDevSession(context, StringDecoder.decode("")).getFootprintEntityDao();
  }
  
  public void addFootprint(final String itemId, final String channel, final GoodBean bean)
  {
    ThreadPool.getInstance().execute(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          EntityQueryBuilder builder = RebateDBHelp.this.dao.queryBuilder();
          builder.where(FootprintEntityDao.Properties.ItemId.equalTo(itemId), FootprintEntityDao.Properties.Channel.equalTo(channel));
          FootprintEntity entity = (FootprintEntity)builder.build().unique();
          String json = GsonUtils.createJson(bean);
          if (entity != null)
          {
            entity.setTime(System.currentTimeMillis());
            entity.setData(json);
            RebateDBHelp.this.dao.update(entity);
          }
          else
          {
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
    EntityQuery query;
    if (TextUtils.isEmpty(keyword))
    {
      EntityQueryBuilder<FootprintEntity> builder = this.dao.queryBuilder();
      builder.orderBy(FootprintEntityDao.Properties.Time);
      builder.offset((page - 1) * pageSize);
      builder.limit(pageSize);
      query = builder.build();
    }
    else
    {
      EntityQueryBuilder builder = this.dao.queryBuilder();
      builder.where(FootprintEntityDao.Properties.Title.like(StringDecoder.decode("") + keyword + StringDecoder.decode("")));
      builder.orderBy(FootprintEntityDao.Properties.Time);
      builder.offset((page - 1) * pageSize);
      builder.limit(pageSize);
      query = builder.build();
    }
    List list = query.list();
    List<FootprintItem> items = new ArrayList<>();
    for (FootprintEntity entity : (List<FootprintEntity>)list)
    {
      GoodBean bean = GsonUtils.parseJson(entity.getData(), GoodBean.class);
      if (bean.isValid())
      {
        items.add(new FootprintItem(entity.getItemId(), bean));
      }
    }
    return items;
  }
}
