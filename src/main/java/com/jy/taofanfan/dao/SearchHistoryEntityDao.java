/*
 * Maps SearchHistoryEntity objects to rows of the SEARCH_HISTORY_ENTITY table for greenDAO's
 * AbstractDao, keyed by the Long id. The static createTable and dropTable manage the schema.
 * bindValues turns an entity into statement parameters for insert and update, while readKey and
 * the two readEntity methods turn cursor columns back into values. Column order is fixed
 * everywhere: id, then searchMsg, then searchTime, both as SQL parameters 1 to 3 and as cursor
 * columns offset to offset + 2.
 */
package com.jy.taofanfan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchHistoryEntityDao extends AbstractDao<SearchHistoryEntity, Long> {
    
    public static final String TABLENAME = "SEARCH_HISTORY_ENTITY";

    /**
     * Column metadata in table order; the first argument is the column index and the boolean marks
     * the primary key, which is stored in the "_id" column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchMsg = new Property(1, String.class, "searchMsg", false, "SEARCH_MSG");
        public final static Property SearchTime = new Property(2, long.class, "searchTime", false, "SEARCH_TIME");
    }

    public SearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
     * against an existing schema does not fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEARCH_MSG\" TEXT," + // 1: searchMsg
                "\"SEARCH_TIME\" INTEGER NOT NULL );"); // 2: searchTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        // Clearing first matters because a null id or searchMsg is skipped below; without it a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id stays NULL, and SQLite gives an INTEGER PRIMARY KEY column a fresh row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchMsg = entity.getSearchMsg();
        if (searchMsg != null) {
            stmt.bindString(2, searchMsg);
        }
        // searchTime is a primitive and its column is NOT NULL, so it is bound every time.
        stmt.bindLong(3, entity.getSearchTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // Same binding as the SQLiteStatement version, for greenDAO's DatabaseStatement wrapper.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchMsg = entity.getSearchMsg();
        if (searchMsg != null) {
            stmt.bindString(2, searchMsg);
        }
        stmt.bindLong(3, entity.getSearchTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the entity can sit anywhere in a wider cursor
        // row; with offset 3, id is column 3 and searchTime is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        SearchHistoryEntity entity = new SearchHistoryEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchMsg
                cursor.getLong(offset + 2) // searchTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        // Fills an existing entity instead of creating one, using the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchMsg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so later updates and deletes of
        // this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistoryEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryEntity entity) {
        // An entity counts as stored once its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
