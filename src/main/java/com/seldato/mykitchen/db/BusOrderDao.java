/*
 * Maps BusOrder objects to rows of the BUS_ORDER table for greenDAO: a nullable key plus busId,
 * menuId, dishesId and a dishesNumber count. Properties gives each field's ordinal and column.
 * createTable lays out the columns in that order, bindValues writes them at ordinal + 1, and
 * readEntity reads them at offset + ordinal, so all three must change together.
 */
package com.seldato.mykitchen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUS_ORDER".
 */
public class BusOrderDao extends AbstractDao<BusOrder, Long> {

    public static final String TABLENAME = "BUS_ORDER";

    /**
     * Properties of entity BusOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, and it is a boxed Long so a new entity can have no id; the
         * other columns are NOT NULL and map to primitives.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BusId = new Property(1, long.class, "busId", false, "BUS_ID");
        public final static Property MenuId = new Property(2, long.class, "menuId", false, "MENU_ID");
        public final static Property DishesId = new Property(3, long.class, "dishesId", false, "DISHES_ID");
        public final static Property DishesNumber = new Property(4, int.class, "dishesNumber", false, "DISHES_NUMBER");
    }

    public BusOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUS_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUS_ID\" INTEGER NOT NULL ," + // 1: busId
                "\"MENU_ID\" INTEGER NOT NULL ," + // 2: menuId
                "\"DISHES_ID\" INTEGER NOT NULL ," + // 3: dishesId
                "\"DISHES_NUMBER\" INTEGER NOT NULL );"); // 4: dishesNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUS_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BusOrder entity) {
        // Statements are reused between entities, so clearing keeps a previous entity's id from
        // staying bound when this one's id is null.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and since _id is INTEGER PRIMARY KEY, SQLite
        // assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBusId());
        stmt.bindLong(3, entity.getMenuId());
        stmt.bindLong(4, entity.getDishesId());
        stmt.bindLong(5, entity.getDishesNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusOrder entity) {
        // The same binding for Android's own SQLiteStatement; it must stay identical to the
        // DatabaseStatement version.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBusId());
        stmt.bindLong(3, entity.getMenuId());
        stmt.bindLong(4, entity.getDishesId());
        stmt.bindLong(5, entity.getDishesNumber());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the cursor row, so column i is read
        // at offset + i.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusOrder readEntity(Cursor cursor, int offset) {
        BusOrder entity = new BusOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // busId
            cursor.getLong(offset + 2), // menuId
            cursor.getLong(offset + 3), // dishesId
            cursor.getInt(offset + 4) // dishesNumber
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusOrder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusId(cursor.getLong(offset + 1));
        entity.setMenuId(cursor.getLong(offset + 2));
        entity.setDishesId(cursor.getLong(offset + 3));
        entity.setDishesNumber(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(BusOrder entity, long rowId) {
        // Writes SQLite's rowid back so the inserted entity now holds its key; for this table
        // rowid and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BusOrder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BusOrder entity) {
        // False means the entity has not been inserted yet; a null entity throws here, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
