/*
 * Maps RecentSearchBean objects to rows of RECENT_SEARCH_BEAN, with columns _id, TEXT and IS_HOT.
 * The Properties ordinals 0 to 2 fix the column order. Binding uses that order plus one, because
 * statement indexes start at 1, and reading uses it plus the cursor offset. DaoMaster calls
 * createTable and dropTable. After an insert, updateKeyAfterInsert writes the new row id back into
 * the entity.
 */
package com.zalsalix.civapalmpass.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zalsalix.civapalmpass.bean.RecentSearchBean;

/**
 * DAO for table "RECENT_SEARCH_BEAN".
 */
public class RecentSearchBeanDao extends AbstractDao<RecentSearchBean, Long> {

    public static final String TABLENAME = "RECENT_SEARCH_BEAN";

    /**
     * Properties of entity RecentSearchBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal must match the column's position in createTable and its offset in
         * readEntity. The true argument marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property IsHot = new Property(2, boolean.class, "isHot", false, "IS_HOT");
    }


    public RecentSearchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite never reuses an id. IS_HOT is NOT NULL and stored as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_SEARCH_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"IS_HOT\" INTEGER NOT NULL );"); // 2: isHot
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_SEARCH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentSearchBean entity) {
        // Statements are reused, so the old bindings are cleared first. Without this, a null id or
        // text would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which binds NULL, so SQLite assigns a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        // Index 3 is IS_HOT, property ordinal 2 plus one. The boolean is stored as 1 for true and
        // 0 for false.
        stmt.bindLong(3, entity.getIsHot() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentSearchBean entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement
        // type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        stmt.bindLong(3, entity.getIsHot() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 0, _id is
        // column 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecentSearchBean readEntity(Cursor cursor, int offset) {
        RecentSearchBean entity = new RecentSearchBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.getShort(offset + 2) != 0 // isHot
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecentSearchBean entity, int offset) {
        // Fills an existing entity in place, with the same column mapping as the constructor-based
        // read above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsHot(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecentSearchBean entity, long rowId) {
        // For example, inserting an entity with a null id into an empty table gives rowId 1, which
        // becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecentSearchBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentSearchBean entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert did after
        // an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
