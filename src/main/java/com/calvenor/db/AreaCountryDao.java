/*
 * Maps Country objects to rows of the AREA_COUNTRY table for greenDAO: an integer id followed by
 * ten nullable text columns holding a code, localized names, a mobile prefix and a continent.
 * Reading walks cursor columns offset+0 to offset+10 in the ordinal order declared in Properties,
 * and writing binds the same order through columnValues, so these three places must change
 * together. New rows become objects through readAreaCountry, existing objects are refreshed in
 * place by the three-argument readEntity, and the int id doubles as the greenDAO key.
 */
package com.calvenor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AreaCountryDao extends AbstractDao<Country, Integer> {
    public static final String TABLENAME = "AREA_COUNTRY";

    /**
     * Each Property gives ordinal, Java type, property name, primary-key flag and column name; the
     * ordinal is the cursor offset used when reading and, plus one, the SQL bind index used by
     * bindValues.
     */
    public static class Properties {
        /**
         * The only primary key; held as a primitive int, so it is never null.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "ID");
        public final static Property CountryCode = new Property(1, String.class, "countryCode", false, "country_code");
        public final static Property CountryNameZh = new Property(2, String.class, "countryName_zh", false, "country_name_zh");

        public final static Property CountryNameZhHk = new Property(3, String.class, "countryName_zh_HK", false, "country_name_zh-HK");
        public final static Property CountryNameEn = new Property(4, String.class, "countryName_en", false, "country_name_en");
        public final static Property CountryNameJa = new Property(5, String.class, "countryName_ja", false, "country_name_ja");

        public final static Property CountryNameKo = new Property(6, String.class, "countryName_ko", false, "country_name_ko");
        public final static Property CountryNameTh = new Property(7, String.class, "countryName_th", false, "country_name_th");
        public final static Property CountryNameId = new Property(8, String.class, "countryName_id", false, "country_name_id");

        public final static Property MobilePrefix = new Property(9, String.class, "mobilPrefix", false, "mobile_prefix");
        public final static Property Continent = new Property(10, String.class, "continent", false, "continent");
    }


    /**
     * The session is handed to greenDAO so this DAO shares the session's database and identity
     * scope.
     */
    public AreaCountryDao(DaoConfig config, AreaCountryDaoSession daoSession) {
        super(config, daoSession);
    }

   
    @Override
    public Country readEntity(Cursor cursor, int offset) {
        return readAreaCountry(cursor, offset);
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The key is column 0, the same offset readAreaCountry reads the id from.
        return cursor.getInt(offset + 0);
    }

    /**
     * A SQL NULL in any text column becomes a null field; the id is read with getInt and has no
     * null check.
     */
    public Country readAreaCountry(Cursor cursor, int offset) {
        Country entity = new Country( //
                cursor.getInt(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // countryCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryNameZh
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryNameZhHk
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // countryNameEn
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // countryNameJa
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // countryNameKo
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // countryNameTh
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // countryNameId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobilePrefix
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // continent
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Country entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same column order as
        // readAreaCountry, which greenDAO uses when refreshing an object it already holds.
        entity.setId(cursor.getInt(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameZh(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNameZhHk(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameEn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameJa(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNameKo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameTh(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNameIn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMobilPrefix(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContinent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Country entity) {
        // Clearing first matters because null values below are skipped rather than bound; without
        // it a reused statement would keep the previous row's value in that slot instead of NULL.
        stmt.clearBindings();
        // Parameter 1 is the id, so text values start at parameter 2.
        stmt.bindLong(1, entity.getId());
        String[] values = columnValues(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // values[i] goes to parameter i+2: values[0], the code, binds to 2, and values[9],
                // the continent, binds to 11.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Country entity) {
        // Same binding as the DatabaseStatement overload, for greenDAO paths that hand over a
        // plain SQLiteStatement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String[] values = columnValues(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    /**
     * The text columns 1..10 in Properties order.
     */
    private static String[] columnValues(Country entity) {
        // Reordering this array shifts every value into another column without any error, since
        // bindValues derives the parameter from the index alone.
        return new String[]{entity.getCode(), entity.getNameZh(), entity.getNameZhHk(), entity.getNameEn(),
                entity.getNameJa(), entity.getNameKo(), entity.getNameTh(), entity.getNameIn(),
                entity.getMobilPrefix(), entity.getContinent()};
    }

    @Override
    protected Integer updateKeyAfterInsert(Country entity, long rowId) {
        // The SQLite row id is narrowed to int and written back, so the entity carries its key
        // once inserted.
        entity.setId((int) rowId);
        return (int) rowId;
    }

    @Override
    public Integer getKey(Country entity) {
        // A null entity yields a null key; otherwise the int id is boxed.
        return (entity == null) ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(Country entity) {
        // Any non-null entity counts as having a key, since the primitive id has no unset state to
        // test; an id of 0 is treated as a real key.
        return entity != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
