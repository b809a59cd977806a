/*
 * Maps one entity type, Db, to a single SQLite table of 45 columns, converting between its fields
 * and table rows for the greenDAO AbstractDao base class, which drives inserts, updates and loads
 * through the overrides here. Each column has one fixed position, its Properties ordinal, which
 * the 1-based bind indices in both bindValues overloads and the cursor offsets in both readEntity
 * overloads must follow, and createTable must declare a column of each name with a matching type.
 * Writing goes through bindValues, reading through readKey and readEntity, and after an insert
 * updateKeyAfterInsert copies the generated row id back into the entity. String and Long fields
 * are nullable, while int fields map to NOT NULL columns and are always written.
 */
package com.evsalia.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB".
*/
public class DbDao extends AbstractDao<Db, Long> {

    /**
     * Table name in unquoted form; createTable and dropTable write the same name as a literal
     * quoted "DB" instead of reading this constant, so a rename must be made in both SQL strings
     * as well.
     */
    public static final String TABLENAME = "DB";

    /**
     * Properties of entity Db, with their column names.
     */
    public static class Properties {
        /**
         * Each Property takes the column's ordinal, Java type, field name, primary-key flag and
         * SQL column name. Ordinal n is read from the cursor at offset + n and bound at parameter
         * index n + 1; for example Info, ordinal 2, is bound at index 3 and read at offset + 2.
         * Only Id is flagged as primary key, and it alone uses the column name "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String.class properties like this one map to TEXT columns declared without NOT NULL, so
         * a null field on the entity is stored as SQL NULL.
         */
        public final static Property Ad_id = new Property(1, String.class, "ad_id", false, "AD_ID");
        public final static Property Info = new Property(2, String.class, "info", false, "INFO");
        /**
         * int.class properties such as this one match INTEGER NOT NULL columns; the entity holds a
         * primitive, so no null can reach the table and readEntity reads them with getInt without
         * a null check.
         */
        public final static Property Log_state = new Property(3, int.class, "log_state", false, "LOG_STATE");
        public final static Property Live_sec = new Property(4, int.class, "live_sec", false, "LIVE_SEC");
        public final static Property Analytics_list = new Property(5, String.class, "analytics_list", false, "ANALYTICS_LIST");
        public final static Property Daily_report_date = new Property(6, String.class, "daily_report_date", false, "DAILY_REPORT_DATE");
        public final static Property All_json = new Property(7, String.class, "all_json", false, "ALL_JSON");
        public final static Property P_json = new Property(8, String.class, "p_json", false, "P_JSON");
        public final static Property P_mins = new Property(9, int.class, "p_mins", false, "P_MINS");
        public final static Property C_mins = new Property(10, int.class, "c_mins", false, "C_MINS");
        public final static Property C_json = new Property(11, String.class, "c_json", false, "C_JSON");
        public final static Property I_json = new Property(12, String.class, "i_json", false, "I_JSON");
        public final static Property S_json = new Property(13, String.class, "s_json", false, "S_JSON");
        public final static Property Daily_update_date = new Property(14, String.class, "daily_update_date", false, "DAILY_UPDATE_DATE");
        public final static Property Last_scr_on_time = new Property(15, String.class, "last_scr_on_time", false, "LAST_SCR_ON_TIME");
        public final static Property Paran_last_show = new Property(16, String.class, "paran_last_show", false, "PARAN_LAST_SHOW");
        public final static Property Paran_install_analytics = new Property(17, int.class, "paran_install_analytics", false, "PARAN_INSTALL_ANALYTICS");
        public final static Property Paran_new_user = new Property(18, String.class, "paran_new_user", false, "PARAN_NEW_USER");
        public final static Property Paran_old_version = new Property(19, String.class, "paran_old_version", false, "PARAN_OLD_VERSION");
        public final static Property Update_request_time = new Property(20, String.class, "update_request_time", false, "UPDATE_REQUEST_TIME");
        public final static Property P_last_show = new Property(21, String.class, "p_last_show", false, "P_LAST_SHOW");
        public final static Property C_last_show = new Property(22, String.class, "c_last_show", false, "C_LAST_SHOW");
        public final static Property P_today_completed = new Property(23, int.class, "p_today_completed", false, "P_TODAY_COMPLETED");
        public final static Property C_today_completed = new Property(24, int.class, "c_today_completed", false, "C_TODAY_COMPLETED");
        public final static Property S_today_completed = new Property(25, int.class, "s_today_completed", false, "S_TODAY_COMPLETED");
        public final static Property P_current_repeat_count_map = new Property(26, String.class, "p_current_repeat_count_map", false, "P_CURRENT_REPEAT_COUNT_MAP");
        public final static Property P_all_repeat_count_map = new Property(27, String.class, "p_all_repeat_count_map", false, "P_ALL_REPEAT_COUNT_MAP");
        public final static Property C_current_repeat_count_map = new Property(28, String.class, "c_current_repeat_count_map", false, "C_CURRENT_REPEAT_COUNT_MAP");
        public final static Property C_all_repeat_count_map = new Property(29, String.class, "c_all_repeat_count_map", false, "C_ALL_REPEAT_COUNT_MAP");
        public final static Property S_last_request_time = new Property(30, String.class, "s_last_request_time", false, "S_LAST_REQUEST_TIME");
        public final static Property S_current_repeat_count_map = new Property(31, String.class, "s_current_repeat_count_map", false, "S_CURRENT_REPEAT_COUNT_MAP");
        public final static Property S_pop_job_map = new Property(32, String.class, "s_pop_job_map", false, "S_POP_JOB_MAP");
        /**
         * Boxed Long here, unlike the int counters, so this column and the next two accept NULL;
         * apart from the key they are the only nullable integer columns in the table.
         */
        public final static Property Job_last_wake = new Property(33, Long.class, "job_last_wake", false, "JOB_LAST_WAKE");
        public final static Property Last_interstitial = new Property(34, Long.class, "last_interstitial", false, "LAST_INTERSTITIAL");
        public final static Property Last_pop = new Property(35, Long.class, "last_pop", false, "LAST_POP");
        public final static Property B_show_count = new Property(36, int.class, "b_show_count", false, "B_SHOW_COUNT");
        public final static Property F_show_count = new Property(37, int.class, "f_show_count", false, "F_SHOW_COUNT");
        public final static Property H_show_count = new Property(38, int.class, "h_show_count", false, "H_SHOW_COUNT");
        public final static Property Last_show_type = new Property(39, int.class, "last_show_type", false, "LAST_SHOW_TYPE");
        public final static Property I_mins = new Property(40, int.class, "i_mins", false, "I_MINS");
        public final static Property I_last_show = new Property(41, String.class, "i_last_show", false, "I_LAST_SHOW");
        public final static Property I_current_repeat_count_map = new Property(42, String.class, "i_current_repeat_count_map", false, "I_CURRENT_REPEAT_COUNT_MAP");
        public final static Property I_all_repeat_count_map = new Property(43, String.class, "i_all_repeat_count_map", false, "I_ALL_REPEAT_COUNT_MAP");
        /**
         * Ordinal 44 is the last one, so a column added later would take ordinal 45, parameter
         * index 46 and cursor offset + 45, and would have to be added to createTable and to all
         * four mapping methods together.
         */
        public final static Property I_today_completed = new Property(44, int.class, "i_today_completed", false, "I_TODAY_COMPLETED");
    }


    /**
     * Both constructors only forward to AbstractDao; this one passes just the config, which
     * carries the table and column metadata the base class builds its statements from.
     */
    public DbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to the base class.
     */
    public DbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DB" and does
        // nothing when a table of that name already exists, even one whose columns differ from
        // those listed here; with false, running it against an existing table makes SQLite report
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names and types here must match the Properties, since the base class builds its
        // SQL from those names. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it
        // when an insert leaves it NULL and does not hand out ids of deleted rows again. Every int
        // field gets NOT NULL, while every String and Long field stays nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_ID\" TEXT," + // 1: ad_id
                "\"INFO\" TEXT," + // 2: info
                "\"LOG_STATE\" INTEGER NOT NULL ," + // 3: log_state
                "\"LIVE_SEC\" INTEGER NOT NULL ," + // 4: live_sec
                "\"ANALYTICS_LIST\" TEXT," + // 5: analytics_list
                "\"DAILY_REPORT_DATE\" TEXT," + // 6: daily_report_date
                "\"ALL_JSON\" TEXT," + // 7: all_json
                "\"P_JSON\" TEXT," + // 8: p_json
                "\"P_MINS\" INTEGER NOT NULL ," + // 9: p_mins
                "\"C_MINS\" INTEGER NOT NULL ," + // 10: c_mins
                "\"C_JSON\" TEXT," + // 11: c_json
                "\"I_JSON\" TEXT," + // 12: i_json
                "\"S_JSON\" TEXT," + // 13: s_json
                "\"DAILY_UPDATE_DATE\" TEXT," + // 14: daily_update_date
                "\"LAST_SCR_ON_TIME\" TEXT," + // 15: last_scr_on_time
                "\"PARAN_LAST_SHOW\" TEXT," + // 16: paran_last_show
                "\"PARAN_INSTALL_ANALYTICS\" INTEGER NOT NULL ," + // 17: paran_install_analytics
                "\"PARAN_NEW_USER\" TEXT," + // 18: paran_new_user
                "\"PARAN_OLD_VERSION\" TEXT," + // 19: paran_old_version
                "\"UPDATE_REQUEST_TIME\" TEXT," + // 20: update_request_time
                "\"P_LAST_SHOW\" TEXT," + // 21: p_last_show
                "\"C_LAST_SHOW\" TEXT," + // 22: c_last_show
                "\"P_TODAY_COMPLETED\" INTEGER NOT NULL ," + // 23: p_today_completed
                "\"C_TODAY_COMPLETED\" INTEGER NOT NULL ," + // 24: c_today_completed
                "\"S_TODAY_COMPLETED\" INTEGER NOT NULL ," + // 25: s_today_completed
                "\"P_CURRENT_REPEAT_COUNT_MAP\" TEXT," + // 26: p_current_repeat_count_map
                "\"P_ALL_REPEAT_COUNT_MAP\" TEXT," + // 27: p_all_repeat_count_map
                "\"C_CURRENT_REPEAT_COUNT_MAP\" TEXT," + // 28: c_current_repeat_count_map
                "\"C_ALL_REPEAT_COUNT_MAP\" TEXT," + // 29: c_all_repeat_count_map
                "\"S_LAST_REQUEST_TIME\" TEXT," + // 30: s_last_request_time
                "\"S_CURRENT_REPEAT_COUNT_MAP\" TEXT," + // 31: s_current_repeat_count_map
                "\"S_POP_JOB_MAP\" TEXT," + // 32: s_pop_job_map
                "\"JOB_LAST_WAKE\" INTEGER," + // 33: job_last_wake
                "\"LAST_INTERSTITIAL\" INTEGER," + // 34: last_interstitial
                "\"LAST_POP\" INTEGER," + // 35: last_pop
                "\"B_SHOW_COUNT\" INTEGER NOT NULL ," + // 36: b_show_count
                "\"F_SHOW_COUNT\" INTEGER NOT NULL ," + // 37: f_show_count
                "\"H_SHOW_COUNT\" INTEGER NOT NULL ," + // 38: h_show_count
                "\"LAST_SHOW_TYPE\" INTEGER NOT NULL ," + // 39: last_show_type
                "\"I_MINS\" INTEGER NOT NULL ," + // 40: i_mins
                "\"I_LAST_SHOW\" TEXT," + // 41: i_last_show
                "\"I_CURRENT_REPEAT_COUNT_MAP\" TEXT," + // 42: i_current_repeat_count_map
                "\"I_ALL_REPEAT_COUNT_MAP\" TEXT," + // 43: i_all_repeat_count_map
                "\"I_TODAY_COMPLETED\" INTEGER NOT NULL );"); // 44: i_today_completed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error;
        // with true the call then does nothing. Either way all rows of the table are lost, as
        // nothing is copied out first.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement parameters from the entity for insert and update, at index Properties
     * ordinal + 1 because SQLite parameters count from 1. Null String and Long fields are skipped
     * rather than bound, which leaves that parameter NULL only because clearBindings ran first.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Db entity) {
        // Resets every parameter to NULL. A statement may be reused for several entities, so
        // without this a skipped null field would keep the value bound for the previous entity and
        // write it into this row.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite generates the key for the
        // AUTOINCREMENT column; a set id is written as given, and inserting an id that is already
        // in the table breaks the primary key unless the insert replaces the row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // String fields are bound with bindString only when non-null, so a null field reaches the
        // table as SQL NULL and readEntity turns it back into null; the round trip keeps null and
        // non-null apart.
        String ad_id = entity.getAd_id();
        if (ad_id != null) {
            stmt.bindString(2, ad_id);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
        // Primitive int getters cannot yield null, so these are bound unconditionally; bindLong
        // takes a long, and each int widens to it without loss.
        stmt.bindLong(4, entity.getLog_state());
        stmt.bindLong(5, entity.getLive_sec());
 
        String analytics_list = entity.getAnalytics_list();
        if (analytics_list != null) {
            stmt.bindString(6, analytics_list);
        }
 
        String daily_report_date = entity.getDaily_report_date();
        if (daily_report_date != null) {
            stmt.bindString(7, daily_report_date);
        }
 
        String all_json = entity.getAll_json();
        if (all_json != null) {
            stmt.bindString(8, all_json);
        }
 
        String p_json = entity.getP_json();
        if (p_json != null) {
            stmt.bindString(9, p_json);
        }
        stmt.bindLong(10, entity.getP_mins());
        stmt.bindLong(11, entity.getC_mins());
 
        String c_json = entity.getC_json();
        if (c_json != null) {
            stmt.bindString(12, c_json);
        }
 
        String i_json = entity.getI_json();
        if (i_json != null) {
            stmt.bindString(13, i_json);
        }
 
        String s_json = entity.getS_json();
        if (s_json != null) {
            stmt.bindString(14, s_json);
        }
 
        String daily_update_date = entity.getDaily_update_date();
        if (daily_update_date != null) {
            stmt.bindString(15, daily_update_date);
        }
 
        String last_scr_on_time = entity.getLast_scr_on_time();
        if (last_scr_on_time != null) {
            stmt.bindString(16, last_scr_on_time);
        }
 
        String paran_last_show = entity.getParan_last_show();
        if (paran_last_show != null) {
            stmt.bindString(17, paran_last_show);
        }
        stmt.bindLong(18, entity.getParan_install_analytics());
 
        String paran_new_user = entity.getParan_new_user();
        if (paran_new_user != null) {
            stmt.bindString(19, paran_new_user);
        }
 
        String paran_old_version = entity.getParan_old_version();
        if (paran_old_version != null) {
            stmt.bindString(20, paran_old_version);
        }
 
        String update_request_time = entity.getUpdate_request_time();
        if (update_request_time != null) {
            stmt.bindString(21, update_request_time);
        }
 
        String p_last_show = entity.getP_last_show();
        if (p_last_show != null) {
            stmt.bindString(22, p_last_show);
        }
 
        String c_last_show = entity.getC_last_show();
        if (c_last_show != null) {
            stmt.bindString(23, c_last_show);
        }
        stmt.bindLong(24, entity.getP_today_completed());
        stmt.bindLong(25, entity.getC_today_completed());
        stmt.bindLong(26, entity.getS_today_completed());
 
        String p_current_repeat_count_map = entity.getP_current_repeat_count_map();
        if (p_current_repeat_count_map != null) {
            stmt.bindString(27, p_current_repeat_count_map);
        }
 
        String p_all_repeat_count_map = entity.getP_all_repeat_count_map();
        if (p_all_repeat_count_map != null) {
            stmt.bindString(28, p_all_repeat_count_map);
        }
 
        String c_current_repeat_count_map = entity.getC_current_repeat_count_map();
        if (c_current_repeat_count_map != null) {
            stmt.bindString(29, c_current_repeat_count_map);
        }
 
        String c_all_repeat_count_map = entity.getC_all_repeat_count_map();
        if (c_all_repeat_count_map != null) {
            stmt.bindString(30, c_all_repeat_count_map);
        }
 
        String s_last_request_time = entity.getS_last_request_time();
        if (s_last_request_time != null) {
            stmt.bindString(31, s_last_request_time);
        }
 
        String s_current_repeat_count_map = entity.getS_current_repeat_count_map();
        if (s_current_repeat_count_map != null) {
            stmt.bindString(32, s_current_repeat_count_map);
        }
 
        String s_pop_job_map = entity.getS_pop_job_map();
        if (s_pop_job_map != null) {
            stmt.bindString(33, s_pop_job_map);
        }
 
        // Boxed Long fields may be null, so like the strings they are bound only when set; a value
        // of 0 is a real value and is written, while null leaves the parameter NULL.
        Long job_last_wake = entity.getJob_last_wake();
        if (job_last_wake != null) {
            stmt.bindLong(34, job_last_wake);
        }
 
        Long last_interstitial = entity.getLast_interstitial();
        if (last_interstitial != null) {
            stmt.bindLong(35, last_interstitial);
        }
 
        Long last_pop = entity.getLast_pop();
        if (last_pop != null) {
            stmt.bindLong(36, last_pop);
        }
        stmt.bindLong(37, entity.getB_show_count());
        stmt.bindLong(38, entity.getF_show_count());
        stmt.bindLong(39, entity.getH_show_count());
        stmt.bindLong(40, entity.getLast_show_type());
        stmt.bindLong(41, entity.getI_mins());
 
        String i_last_show = entity.getI_last_show();
        if (i_last_show != null) {
            stmt.bindString(42, i_last_show);
        }
 
        String i_current_repeat_count_map = entity.getI_current_repeat_count_map();
        if (i_current_repeat_count_map != null) {
            stmt.bindString(43, i_current_repeat_count_map);
        }
 
        String i_all_repeat_count_map = entity.getI_all_repeat_count_map();
        if (i_all_repeat_count_map != null) {
            stmt.bindString(44, i_all_repeat_count_map);
        }
        // Index 45 is the final parameter, ordinal 44 plus one, giving 45 parameters in all, one
        // per column.
        stmt.bindLong(45, entity.getI_today_completed());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but on an Android SQLiteStatement; the two
     * bodies have to stay identical, otherwise an entity would be written differently depending on
     * which statement type the base class passes in.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Db entity) {
        // Needed for the same reason as in the other overload: skipped null fields must not
        // inherit a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ad_id = entity.getAd_id();
        if (ad_id != null) {
            stmt.bindString(2, ad_id);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
        stmt.bindLong(4, entity.getLog_state());
        stmt.bindLong(5, entity.getLive_sec());
 
        String analytics_list = entity.getAnalytics_list();
        if (analytics_list != null) {
            stmt.bindString(6, analytics_list);
        }
 
        String daily_report_date = entity.getDaily_report_date();
        if (daily_report_date != null) {
            stmt.bindString(7, daily_report_date);
        }
 
        String all_json = entity.getAll_json();
        if (all_json != null) {
            stmt.bindString(8, all_json);
        }
 
        String p_json = entity.getP_json();
        if (p_json != null) {
            stmt.bindString(9, p_json);
        }
        stmt.bindLong(10, entity.getP_mins());
        stmt.bindLong(11, entity.getC_mins());
 
        String c_json = entity.getC_json();
        if (c_json != null) {
            stmt.bindString(12, c_json);
        }
 
        String i_json = entity.getI_json();
        if (i_json != null) {
            stmt.bindString(13, i_json);
        }
 
        String s_json = entity.getS_json();
        if (s_json != null) {
            stmt.bindString(14, s_json);
        }
 
        String daily_update_date = entity.getDaily_update_date();
        if (daily_update_date != null) {
            stmt.bindString(15, daily_update_date);
        }
 
        String last_scr_on_time = entity.getLast_scr_on_time();
        if (last_scr_on_time != null) {
            stmt.bindString(16, last_scr_on_time);
        }
 
        String paran_last_show = entity.getParan_last_show();
        if (paran_last_show != null) {
            stmt.bindString(17, paran_last_show);
        }
        stmt.bindLong(18, entity.getParan_install_analytics());
 
        String paran_new_user = entity.getParan_new_user();
        if (paran_new_user != null) {
            stmt.bindString(19, paran_new_user);
        }
 
        String paran_old_version = entity.getParan_old_version();
        if (paran_old_version != null) {
            stmt.bindString(20, paran_old_version);
        }
 
        String update_request_time = entity.getUpdate_request_time();
        if (update_request_time != null) {
            stmt.bindString(21, update_request_time);
        }
 
        String p_last_show = entity.getP_last_show();
        if (p_last_show != null) {
            stmt.bindString(22, p_last_show);
        }
 
        String c_last_show = entity.getC_last_show();
        if (c_last_show != null) {
            stmt.bindString(23, c_last_show);
        }
        stmt.bindLong(24, entity.getP_today_completed());
        stmt.bindLong(25, entity.getC_today_completed());
        stmt.bindLong(26, entity.getS_today_completed());
 
        String p_current_repeat_count_map = entity.getP_current_repeat_count_map();
        if (p_current_repeat_count_map != null) {
            stmt.bindString(27, p_current_repeat_count_map);
        }
 
        String p_all_repeat_count_map = entity.getP_all_repeat_count_map();
        if (p_all_repeat_count_map != null) {
            stmt.bindString(28, p_all_repeat_count_map);
        }
 
        String c_current_repeat_count_map = entity.getC_current_repeat_count_map();
        if (c_current_repeat_count_map != null) {
            stmt.bindString(29, c_current_repeat_count_map);
        }
 
        String c_all_repeat_count_map = entity.getC_all_repeat_count_map();
        if (c_all_repeat_count_map != null) {
            stmt.bindString(30, c_all_repeat_count_map);
        }
 
        String s_last_request_time = entity.getS_last_request_time();
        if (s_last_request_time != null) {
            stmt.bindString(31, s_last_request_time);
        }
 
        String s_current_repeat_count_map = entity.getS_current_repeat_count_map();
        if (s_current_repeat_count_map != null) {
            stmt.bindString(32, s_current_repeat_count_map);
        }
 
        String s_pop_job_map = entity.getS_pop_job_map();
        if (s_pop_job_map != null) {
            stmt.bindString(33, s_pop_job_map);
        }
 
        Long job_last_wake = entity.getJob_last_wake();
        if (job_last_wake != null) {
            stmt.bindLong(34, job_last_wake);
        }
 
        Long last_interstitial = entity.getLast_interstitial();
        if (last_interstitial != null) {
            stmt.bindLong(35, last_interstitial);
        }
 
        Long last_pop = entity.getLast_pop();
        if (last_pop != null) {
            stmt.bindLong(36, last_pop);
        }
        stmt.bindLong(37, entity.getB_show_count());
        stmt.bindLong(38, entity.getF_show_count());
        stmt.bindLong(39, entity.getH_show_count());
        stmt.bindLong(40, entity.getLast_show_type());
        stmt.bindLong(41, entity.getI_mins());
 
        String i_last_show = entity.getI_last_show();
        if (i_last_show != null) {
            stmt.bindString(42, i_last_show);
        }
 
        String i_current_repeat_count_map = entity.getI_current_repeat_count_map();
        if (i_current_repeat_count_map != null) {
            stmt.bindString(43, i_current_repeat_count_map);
        }
 
        String i_all_repeat_count_map = entity.getI_all_repeat_count_map();
        if (i_all_repeat_count_map != null) {
            stmt.bindString(44, i_all_repeat_count_map);
        }
        stmt.bindLong(45, entity.getI_today_completed());
    }

    /**
     * Returns the primary key from column offset + 0, or null when that cell is NULL; offset is
     * where this table's columns begin in the cursor row, 0 when the row holds only this table's
     * columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Db readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, reading column offset + n for ordinal n; with
        // offset 0, p_mins is column 9, and if the row starts with 3 columns of another table
        // (offset 3) it is column 12. Nullable columns go through isNull so SQL NULL becomes Java
        // null. Arguments are passed by position, so their order must follow the Db constructor's
        // parameter order.
        Db entity = new Db( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ad_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // info
            cursor.getInt(offset + 3), // log_state
            cursor.getInt(offset + 4), // live_sec
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // analytics_list
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // daily_report_date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // all_json
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // p_json
            cursor.getInt(offset + 9), // p_mins
            cursor.getInt(offset + 10), // c_mins
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // c_json
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // i_json
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // s_json
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // daily_update_date
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // last_scr_on_time
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // paran_last_show
            cursor.getInt(offset + 17), // paran_install_analytics
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // paran_new_user
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // paran_old_version
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // update_request_time
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // p_last_show
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // c_last_show
            cursor.getInt(offset + 23), // p_today_completed
            cursor.getInt(offset + 24), // c_today_completed
            cursor.getInt(offset + 25), // s_today_completed
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // p_current_repeat_count_map
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // p_all_repeat_count_map
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // c_current_repeat_count_map
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // c_all_repeat_count_map
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // s_last_request_time
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // s_current_repeat_count_map
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // s_pop_job_map
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // job_last_wake
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // last_interstitial
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // last_pop
            cursor.getInt(offset + 36), // b_show_count
            cursor.getInt(offset + 37), // f_show_count
            cursor.getInt(offset + 38), // h_show_count
            cursor.getInt(offset + 39), // last_show_type
            cursor.getInt(offset + 40), // i_mins
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // i_last_show
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // i_current_repeat_count_map
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // i_all_repeat_count_map
            cursor.getInt(offset + 44) // i_today_completed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Db entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one, with the same
        // offsets and null handling as the overload above; every field is overwritten, the id
        // included, so nothing from the entity's earlier state survives. Both readEntity overloads
        // must change together with the Properties.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAd_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLog_state(cursor.getInt(offset + 3));
        entity.setLive_sec(cursor.getInt(offset + 4));
        entity.setAnalytics_list(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDaily_report_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAll_json(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setP_json(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setP_mins(cursor.getInt(offset + 9));
        entity.setC_mins(cursor.getInt(offset + 10));
        entity.setC_json(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setI_json(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setS_json(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDaily_update_date(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLast_scr_on_time(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setParan_last_show(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setParan_install_analytics(cursor.getInt(offset + 17));
        entity.setParan_new_user(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setParan_old_version(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdate_request_time(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setP_last_show(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setC_last_show(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setP_today_completed(cursor.getInt(offset + 23));
        entity.setC_today_completed(cursor.getInt(offset + 24));
        entity.setS_today_completed(cursor.getInt(offset + 25));
        entity.setP_current_repeat_count_map(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setP_all_repeat_count_map(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setC_current_repeat_count_map(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setC_all_repeat_count_map(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setS_last_request_time(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setS_current_repeat_count_map(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setS_pop_job_map(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setJob_last_wake(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setLast_interstitial(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setLast_pop(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setB_show_count(cursor.getInt(offset + 36));
        entity.setF_show_count(cursor.getInt(offset + 37));
        entity.setH_show_count(cursor.getInt(offset + 38));
        entity.setLast_show_type(cursor.getInt(offset + 39));
        entity.setI_mins(cursor.getInt(offset + 40));
        entity.setI_last_show(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setI_current_repeat_count_map(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setI_all_repeat_count_map(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setI_today_completed(cursor.getInt(offset + 44));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Db entity, long rowId) {
        // Receives the row id SQLite returned for the insert; since _id is an INTEGER PRIMARY KEY
        // it is the rowid itself, so storing rowId gives the entity its key, for example 1 for the
        // first insert into an empty table. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Db entity) {
        // Tolerates a null entity; both a null entity and one not yet inserted, whose id is still
        // null, yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Db entity) {
        // Unlike getKey this calls entity.getId() directly, so the argument must not be null; true
        // means the entity already carries an id, as after an insert or a load.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows update operations on this entity type, which write the fields
        // through bindValues and pick the row by its key.
        return true;
    }
    
}
