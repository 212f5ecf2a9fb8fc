/*
 * greenDAO data-access object that maps FootprintEntity objects to rows of a six-column table: an
 * optional Long key, four optional strings and a required long. The Properties ordinals, the
 * 1-based bind positions in bindValues and the 0-based cursor offsets in readEntity all follow the
 * same column order. Adding or moving a column means changing all three together. After an insert,
 * updateKeyAfterInsert copies the new row ID into the entity as its key.
 */
package com.jy.taofanfan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jy.taofanfan.StringDecoder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FootprintEntityDao
  extends AbstractDao<FootprintEntity, Long>
{
  /**
   * Table name, decoded once when the class loads.
   */
  public static final String TABLENAME = StringDecoder.decode("");
  
  public FootprintEntityDao(DaoConfig config)
  {
    super(config);
  }
  
  public FootprintEntityDao(DaoConfig config, DaoSession daoSession)
  {
    super(config, daoSession);
  }
  
  /**
   * Executes SQL built from decoded pieces with an optional middle clause. ifNotExists puts in a
   * decoded clause; otherwise nothing goes there.
   */
  public static void createTable(Database db, boolean ifNotExists)
  {
    String condition;
    if (ifNotExists) {
      condition = StringDecoder.decode("");
    } else {
      condition = "";
    }
    db.execSQL(StringDecoder.decode("") + condition
        + StringDecoder.decode(""));
  }
  
  /**
   * Built the same way as createTable, with ifExists choosing whether the middle clause is added.
   */
  public static void dropTable(Database db, boolean ifExists)
  {
    String condition;
    if (ifExists) {
      condition = StringDecoder.decode("");
    } else {
      condition = "";
    }
    db.execSQL(StringDecoder.decode("") + condition
        + StringDecoder.decode(""));
  }
  
  @Override
  protected final void bindValues(SQLiteStatement statement, FootprintEntity entity)
  {
    // Clearing first matters if the statement is reused. A null field then stays unbound, which
    // SQLite reads as NULL, instead of keeping the previous entity's value.
    statement.clearBindings();
    Object value = entity.getId();
    if (value != null) {
      statement.bindLong(1, (Long)value);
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
    // Time is a primitive long, so it is always bound and has no null case.
    statement.bindLong(6, entity.getTime());
  }
  
  /**
   * Same binding as the SQLiteStatement version, for greenDAO's database wrapper. The two must be
   * kept in step.
   */
  @Override
  protected final void bindValues(DatabaseStatement statement, FootprintEntity entity)
  {
    statement.clearBindings();
    Object value = entity.getId();
    if (value != null) {
      statement.bindLong(1, (Long)value);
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
  
  /**
   * Writing the new row ID into the entity makes getKey and hasKey report it from then on.
   */
  @Override
  protected final Long updateKeyAfterInsert(FootprintEntity entity, long rowId)
  {
    entity.setId(rowId);
    return rowId;
  }
  
  @Override
  public Long getKey(FootprintEntity entity)
  {
    // A null entity yields a null key. hasKey below has no such guard and throws on null.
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
  
  /**
   * Builds a new entity from the row, starting at offset. With offset 3, the id comes from column
   * 3 and the time from column 8. The five nullable columns turn SQL NULL into Java null, while
   * the time column is read with no null check.
   */
  @Override
  public FootprintEntity readEntity(Cursor cursor, int offset)
  {
    int column = offset + 0;
    Long id;
    if (cursor.isNull(column)) {
      id = null;
    } else {
      id = cursor.getLong(column);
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
  
  /**
   * Reads only the key column at offset, returning null when it is SQL NULL.
   */
  @Override
  public Long readKey(Cursor cursor, int offset)
  {
    int column = offset + 0;
    Long key;
    if (cursor.isNull(column)) {
      key = null;
    } else {
      key = cursor.getLong(column);
    }
    return key;
  }
  
  /**
   * Column descriptors used to build queries. Each ordinal equals the column's cursor offset, and
   * the ordinal plus one is its bind position. Id is the only one flagged as the primary key.
   */
  public static class Properties
  {
    public static final Property Channel;
    public static final Property Data;
    public static final Property Id = new Property(0, Long.class, StringDecoder.decode(""), true, StringDecoder.decode(""));
    public static final Property ItemId;
    public static final Property Time;
    public static final Property Title;
    
    /**
     * The order of the fields here does not matter. The first constructor argument alone fixes
     * each column's position.
     */
    static
    {
      ItemId = new Property(1, String.class, StringDecoder.decode(""), false, StringDecoder.decode(""));
      Title = new Property(2, String.class, StringDecoder.decode(""), false, StringDecoder.decode(""));
      Channel = new Property(3, String.class, StringDecoder.decode(""), false, StringDecoder.decode(""));
      Data = new Property(4, String.class, StringDecoder.decode(""), false, StringDecoder.decode(""));
      Time = new Property(5, long.class, StringDecoder.decode(""), false, StringDecoder.decode(""));
    }
  }
}
