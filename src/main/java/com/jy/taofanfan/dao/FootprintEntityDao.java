package com.jy.taofanfan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jy.taofanfan.StringDecoder;

import common.BaseDao;
import common.DaoProperty;
import common.DaoSettings;
import common.SqlDatabase;
import common.SqlStatement;

public class FootprintEntityDao
  extends BaseDao<FootprintEntity, Long>
{
  public static final String TABLENAME = StringDecoder.decode("");
  
  public FootprintEntityDao(DaoSettings config)
  {
    super(config);
  }
  
  public FootprintEntityDao(DaoSettings config, DaoSession daoSession)
  {
    super(config, daoSession);
  }
  
  public static void createTable(SqlDatabase db, boolean conditional)
  {
    String condition;
    if (conditional) {
      condition = StringDecoder.decode("");
    } else {
      condition = "";
    }
    db.execSQL(StringDecoder.decode("") + condition
        + StringDecoder.decode(""));
  }
  
  public static void dropTable(SqlDatabase db, boolean conditional)
  {
    StringBuilder sql = new StringBuilder();
    sql.append(StringDecoder.decode(""));
    String condition;
    if (conditional) {
      condition = StringDecoder.decode("");
    } else {
      condition = "";
    }
    sql.append(condition);
    sql.append(StringDecoder.decode(""));
    db.execSQL(sql.toString());
  }
  
  @Override
  protected final void bindValues(SQLiteStatement statement, FootprintEntity entity)
  {
    statement.clearBindings();
    Object value = entity.getId();
    if (value != null) {
      statement.bindLong(1, ((Long)value).longValue());
    }
    value = entity.getItemId();
    if (value != null) {
      statement.bindString(2, (String)value);
    }
    value = entity.getTitle();
    if (value != null) {
      statement.bindString(3, (String)value);
    }
    value = entity.getChannel();
    if (value != null) {
      statement.bindString(4, (String)value);
    }
    value = entity.getData();
    if (value != null) {
      statement.bindString(5, (String)value);
    }
    statement.bindLong(6, entity.getTime());
  }
  
  @Override
  protected final void bindValues(SqlStatement statement, FootprintEntity entity)
  {
    statement.clearBindings();
    Object value = entity.getId();
    if (value != null) {
      statement.bindLong(1, ((Long)value).longValue());
    }
    value = entity.getItemId();
    if (value != null) {
      statement.bindString(2, (String)value);
    }
    value = entity.getTitle();
    if (value != null) {
      statement.bindString(3, (String)value);
    }
    value = entity.getChannel();
    if (value != null) {
      statement.bindString(4, (String)value);
    }
    value = entity.getData();
    if (value != null) {
      statement.bindString(5, (String)value);
    }
    statement.bindLong(6, entity.getTime());
  }
  
  @Override
  protected final boolean isEntityUpdateable()
  {
    return true;
  }
  
  @Override
  protected final Long updateKeyAfterInsert(FootprintEntity entity, long rowId)
  {
    entity.setId(Long.valueOf(rowId));
    return Long.valueOf(rowId);
  }
  
  @Override
  public Long getKey(FootprintEntity entity)
  {
    if (entity != null) {
      return entity.getId();
    }
    return null;
  }
  
  @Override
  public boolean hasKey(FootprintEntity entity)
  {
    return entity.getId() != null;
  }
  
  @Override
  public FootprintEntity readEntity(Cursor cursor, int offset)
  {
    int column = offset + 0;
    Long id;
    if (cursor.isNull(column)) {
      id = null;
    } else {
      id = Long.valueOf(cursor.getLong(column));
    }
    column = offset + 1;
    String itemId;
    if (cursor.isNull(column)) {
      itemId = null;
    } else {
      itemId = cursor.getString(column);
    }
    column = offset + 2;
    String title;
    if (cursor.isNull(column)) {
      title = null;
    } else {
      title = cursor.getString(column);
    }
    column = offset + 3;
    String channel;
    if (cursor.isNull(column)) {
      channel = null;
    } else {
      channel = cursor.getString(column);
    }
    column = offset + 4;
    String data;
    if (cursor.isNull(column)) {
      data = null;
    } else {
      data = cursor.getString(column);
    }
    FootprintEntity entity = new FootprintEntity(id, itemId, title, channel, data, cursor.getLong(offset + 5));
    return entity;
  }
  
  @Override
  public void readEntity(Cursor cursor, FootprintEntity entity, int offset)
  {
    int column = offset + 0;
    Object value;
    if (cursor.isNull(column)) {
      value = null;
    } else {
      value = Long.valueOf(cursor.getLong(column));
    }
    entity.setId((Long)value);
    column = offset + 1;
    if (cursor.isNull(column)) {
      value = null;
    } else {
      value = cursor.getString(column);
    }
    entity.setItemId((String)value);
    column = offset + 2;
    if (cursor.isNull(column)) {
      value = null;
    } else {
      value = cursor.getString(column);
    }
    entity.setTitle((String)value);
    column = offset + 3;
    if (cursor.isNull(column)) {
      value = null;
    } else {
      value = cursor.getString(column);
    }
    entity.setChannel((String)value);
    column = offset + 4;
    if (cursor.isNull(column)) {
      value = null;
    } else {
      value = cursor.getString(column);
    }
    entity.setData((String)value);
    entity.setTime(cursor.getLong(offset + 5));
  }
  
  @Override
  public Long readKey(Cursor cursor, int offset)
  {
    int column = offset + 0;
    Long key;
    if (cursor.isNull(column)) {
      key = null;
    } else {
      key = Long.valueOf(cursor.getLong(column));
    }
    return key;
  }
  
  public static class Properties
  {
    public static final DaoProperty Channel;
    public static final DaoProperty Data;
    public static final DaoProperty Id = new DaoProperty(0, Long.class, StringDecoder.decode(""), true, StringDecoder.decode(""));
    public static final DaoProperty ItemId;
    public static final DaoProperty Time;
    public static final DaoProperty Title;
    
    static
    {
      ItemId = new DaoProperty(1, String.class, StringDecoder.decode(""), false, StringDecoder.decode(""));
      Title = new DaoProperty(2, String.class, StringDecoder.decode(""), false, StringDecoder.decode(""));
      Channel = new DaoProperty(3, String.class, StringDecoder.decode(""), false, StringDecoder.decode(""));
      Data = new DaoProperty(4, String.class, StringDecoder.decode(""), false, StringDecoder.decode(""));
      Time = new DaoProperty(5, Long.TYPE, StringDecoder.decode(""), false, StringDecoder.decode(""));
    }
  }
}
