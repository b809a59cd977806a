/*
 * Holds one record of stored state: the id key plus many text, int and Long columns. Each column
 * is both a public field and a getter/setter pair. Instances come from the empty constructor or
 * from the all-arguments constructor, whose parameter order matches the field order.
 */
package com.evsalia.sdk.db;

public class Db {

    /**
     * A boxed Long, so it is null on a Db built by the empty constructor.
     */
    public Long id;
    public String ad_id;
    public String info;
    /**
     * The int columns default to 0 and cannot be null, unlike the Long columns further down.
     */
    public int log_state;
    public int live_sec;
    /**
     * All String columns start as null until a value is set or loaded.
     */
    public String analytics_list;
    public String daily_report_date;
    public String all_json;
    public String p_json;
    public int p_mins;
    public int c_mins;
    public String c_json;
    public String i_json;
    public String s_json;
    public String daily_update_date;
    public String last_scr_on_time;
    public String paran_last_show;
    public int paran_install_analytics;
    public String paran_new_user;
    public String paran_old_version;
    public String update_request_time;
    public String p_last_show;
    public String c_last_show;
    public int p_today_completed;
    public int c_today_completed;
    public int s_today_completed;
    public String p_current_repeat_count_map;
    public String p_all_repeat_count_map;
    public String c_current_repeat_count_map;
    public String c_all_repeat_count_map;
    public String s_last_request_time;
    public String s_current_repeat_count_map;
    public String s_pop_job_map;
    /**
     * Like the two Long fields after it, this can be null; unboxing it to a long on a fresh Db
     * throws a NullPointerException.
     */
    public Long job_last_wake;
    public Long last_interstitial;
    public Long last_pop;
    public int b_show_count;
    public int f_show_count;
    public int h_show_count;
    public int last_show_type;
    public int i_mins;
    public String i_last_show;
    public String i_current_repeat_count_map;
    public String i_all_repeat_count_map;
    public int i_today_completed;

    /**
     * Makes the blank record DbUtils.getDB returns when the table is empty or loading fails: every
     * String and Long is null and every int is 0.
     */
    public Db() {
    }

    /**
     * Arguments are positional, and many neighbours share a type, so swapping two of them (for
     * example p_mins and c_mins) still compiles and stores the values in the wrong columns.
     */
    public Db(Long id, String ad_id, String info, int log_state, int live_sec, String analytics_list, String daily_report_date, String all_json, String p_json, int p_mins, int c_mins, String c_json, String i_json, String s_json, String daily_update_date, String last_scr_on_time, String paran_last_show, int paran_install_analytics, String paran_new_user, String paran_old_version, String update_request_time, String p_last_show, String c_last_show, int p_today_completed, int c_today_completed, int s_today_completed, String p_current_repeat_count_map, String p_all_repeat_count_map, String c_current_repeat_count_map, String c_all_repeat_count_map, String s_last_request_time, String s_current_repeat_count_map, String s_pop_job_map, Long job_last_wake, Long last_interstitial, Long last_pop, int b_show_count, int f_show_count, int h_show_count, int last_show_type, int i_mins, String i_last_show, String i_current_repeat_count_map, String i_all_repeat_count_map, int i_today_completed) {
        // Each argument is stored as given, with no null or range checks.
        this.id = id;
        this.ad_id = ad_id;
        this.info = info;
        this.log_state = log_state;
        this.live_sec = live_sec;
        this.analytics_list = analytics_list;
        this.daily_report_date = daily_report_date;
        this.all_json = all_json;
        this.p_json = p_json;
        this.p_mins = p_mins;
        this.c_mins = c_mins;
        this.c_json = c_json;
        this.i_json = i_json;
        this.s_json = s_json;
        this.daily_update_date = daily_update_date;
        this.last_scr_on_time = last_scr_on_time;
        this.paran_last_show = paran_last_show;
        this.paran_install_analytics = paran_install_analytics;
        this.paran_new_user = paran_new_user;
        this.paran_old_version = paran_old_version;
        this.update_request_time = update_request_time;
        this.p_last_show = p_last_show;
        this.c_last_show = c_last_show;
        this.p_today_completed = p_today_completed;
        this.c_today_completed = c_today_completed;
        this.s_today_completed = s_today_completed;
        this.p_current_repeat_count_map = p_current_repeat_count_map;
        this.p_all_repeat_count_map = p_all_repeat_count_map;
        this.c_current_repeat_count_map = c_current_repeat_count_map;
        this.c_all_repeat_count_map = c_all_repeat_count_map;
        this.s_last_request_time = s_last_request_time;
        this.s_current_repeat_count_map = s_current_repeat_count_map;
        this.s_pop_job_map = s_pop_job_map;
        this.job_last_wake = job_last_wake;
        this.last_interstitial = last_interstitial;
        this.last_pop = last_pop;
        this.b_show_count = b_show_count;
        this.f_show_count = f_show_count;
        this.h_show_count = h_show_count;
        this.last_show_type = last_show_type;
        this.i_mins = i_mins;
        this.i_last_show = i_last_show;
        this.i_current_repeat_count_map = i_current_repeat_count_map;
        this.i_all_repeat_count_map = i_all_repeat_count_map;
        this.i_today_completed = i_today_completed;
    }

    /**
     * Getters return the field exactly as stored, with no defaulting, so callers must handle null
     * for String and Long columns.
     */
    public Long getId() {
        return id;
    }

    /**
     * Setters store the value without validation; the change reaches the database only when the
     * object is later written, for example via DbUtils.updateDB.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * An int column reads as 0 both when never set and when set to 0, so the two cases look the
     * same.
     */
    public int getLog_state() {
        return log_state;
    }

    public void setLog_state(int log_state) {
        this.log_state = log_state;
    }

    public int getLive_sec() {
        return live_sec;
    }

    public void setLive_sec(int live_sec) {
        this.live_sec = live_sec;
    }

    public String getAnalytics_list() {
        return analytics_list;
    }

    public void setAnalytics_list(String analytics_list) {
        this.analytics_list = analytics_list;
    }

    public String getDaily_report_date() {
        return daily_report_date;
    }

    public void setDaily_report_date(String daily_report_date) {
        this.daily_report_date = daily_report_date;
    }

    public String getAll_json() {
        return all_json;
    }

    public void setAll_json(String all_json) {
        this.all_json = all_json;
    }

    public String getP_json() {
        return p_json;
    }

    public void setP_json(String p_json) {
        this.p_json = p_json;
    }

    public int getP_mins() {
        return p_mins;
    }

    public void setP_mins(int p_mins) {
        this.p_mins = p_mins;
    }

    public int getC_mins() {
        return c_mins;
    }

    public void setC_mins(int c_mins) {
        this.c_mins = c_mins;
    }

    public String getC_json() {
        return c_json;
    }

    public void setC_json(String c_json) {
        this.c_json = c_json;
    }

    public String getI_json() {
        return i_json;
    }

    public void setI_json(String i_json) {
        this.i_json = i_json;
    }

    public String getS_json() {
        return s_json;
    }

    public void setS_json(String s_json) {
        this.s_json = s_json;
    }

    public String getDaily_update_date() {
        return daily_update_date;
    }

    public void setDaily_update_date(String daily_update_date) {
        this.daily_update_date = daily_update_date;
    }

    public String getLast_scr_on_time() {
        return last_scr_on_time;
    }

    public void setLast_scr_on_time(String last_scr_on_time) {
        this.last_scr_on_time = last_scr_on_time;
    }

    public String getParan_last_show() {
        return paran_last_show;
    }

    public void setParan_last_show(String paran_last_show) {
        this.paran_last_show = paran_last_show;
    }

    /**
     * Returned as stored; this column is an int, so it is never null.
     */
    public int getParan_install_analytics() {
        return paran_install_analytics;
    }

    public void setParan_install_analytics(int paran_install_analytics) {
        this.paran_install_analytics = paran_install_analytics;
    }

    public String getParan_new_user() {
        return paran_new_user;
    }

    public void setParan_new_user(String paran_new_user) {
        this.paran_new_user = paran_new_user;
    }

    public String getParan_old_version() {
        return paran_old_version;
    }

    public void setParan_old_version(String paran_old_version) {
        this.paran_old_version = paran_old_version;
    }

    public String getUpdate_request_time() {
        return update_request_time;
    }

    public void setUpdate_request_time(String update_request_time) {
        this.update_request_time = update_request_time;
    }

    public String getP_last_show() {
        return p_last_show;
    }

    public void setP_last_show(String p_last_show) {
        this.p_last_show = p_last_show;
    }

    public String getC_last_show() {
        return c_last_show;
    }

    public void setC_last_show(String c_last_show) {
        this.c_last_show = c_last_show;
    }

    public int getP_today_completed() {
        return p_today_completed;
    }

    public void setP_today_completed(int p_today_completed) {
        this.p_today_completed = p_today_completed;
    }

    public int getC_today_completed() {
        return c_today_completed;
    }

    public void setC_today_completed(int c_today_completed) {
        this.c_today_completed = c_today_completed;
    }

    public int getS_today_completed() {
        return s_today_completed;
    }

    public void setS_today_completed(int s_today_completed) {
        this.s_today_completed = s_today_completed;
    }

    public String getP_current_repeat_count_map() {
        return p_current_repeat_count_map;
    }

    public void setP_current_repeat_count_map(String p_current_repeat_count_map) {
        this.p_current_repeat_count_map = p_current_repeat_count_map;
    }

    public String getP_all_repeat_count_map() {
        return p_all_repeat_count_map;
    }

    public void setP_all_repeat_count_map(String p_all_repeat_count_map) {
        this.p_all_repeat_count_map = p_all_repeat_count_map;
    }

    public String getC_current_repeat_count_map() {
        return c_current_repeat_count_map;
    }

    public void setC_current_repeat_count_map(String c_current_repeat_count_map) {
        this.c_current_repeat_count_map = c_current_repeat_count_map;
    }

    public String getC_all_repeat_count_map() {
        return c_all_repeat_count_map;
    }

    public void setC_all_repeat_count_map(String c_all_repeat_count_map) {
        this.c_all_repeat_count_map = c_all_repeat_count_map;
    }

    public String getS_last_request_time() {
        return s_last_request_time;
    }

    public void setS_last_request_time(String s_last_request_time) {
        this.s_last_request_time = s_last_request_time;
    }

    public String getS_current_repeat_count_map() {
        return s_current_repeat_count_map;
    }

    public void setS_current_repeat_count_map(String s_current_repeat_count_map) {
        this.s_current_repeat_count_map = s_current_repeat_count_map;
    }

    public String getS_pop_job_map() {
        return s_pop_job_map;
    }

    public void setS_pop_job_map(String s_pop_job_map) {
        this.s_pop_job_map = s_pop_job_map;
    }

    /**
     * May return null on a fresh record; an auto-unboxing comparison such as getJob_last_wake() >
     * 0 would throw.
     */
    public Long getJob_last_wake() {
        return job_last_wake;
    }

    public void setJob_last_wake(Long job_last_wake) {
        this.job_last_wake = job_last_wake;
    }

    /**
     * Same nullability as the other Long columns; check for null before doing arithmetic.
     */
    public Long getLast_interstitial() {
        return last_interstitial;
    }

    public void setLast_interstitial(Long last_interstitial) {
        this.last_interstitial = last_interstitial;
    }

    /**
     * Null on a Db that has never been saved or loaded with a value in this column.
     */
    public Long getLast_pop() {
        return last_pop;
    }

    public void setLast_pop(Long last_pop) {
        this.last_pop = last_pop;
    }

    public int getB_show_count() {
        return b_show_count;
    }

    public void setB_show_count(int b_show_count) {
        this.b_show_count = b_show_count;
    }

    public int getF_show_count() {
        return f_show_count;
    }

    public void setF_show_count(int f_show_count) {
        this.f_show_count = f_show_count;
    }

    public int getH_show_count() {
        return h_show_count;
    }

    public void setH_show_count(int h_show_count) {
        this.h_show_count = h_show_count;
    }

    /**
     * Stored as a plain int; no range is enforced here.
     */
    public int getLast_show_type() {
        return last_show_type;
    }

    public void setLast_show_type(int last_show_type) {
        this.last_show_type = last_show_type;
    }

    public int getI_mins() {
        return i_mins;
    }

    public void setI_mins(int i_mins) {
        this.i_mins = i_mins;
    }

    /**
     * One of the String columns that may be null on a fresh record.
     */
    public String getI_last_show() {
        return i_last_show;
    }

    public void setI_last_show(String i_last_show) {
        this.i_last_show = i_last_show;
    }

    public String getI_current_repeat_count_map() {
        return i_current_repeat_count_map;
    }

    public void setI_current_repeat_count_map(String i_current_repeat_count_map) {
        this.i_current_repeat_count_map = i_current_repeat_count_map;
    }

    public String getI_all_repeat_count_map() {
        return i_all_repeat_count_map;
    }

    public void setI_all_repeat_count_map(String i_all_repeat_count_map) {
        this.i_all_repeat_count_map = i_all_repeat_count_map;
    }

    public int getI_today_completed() {
        return i_today_completed;
    }

    /**
     * The last accessor pair; like the others, it reads and writes the public field directly, so
     * direct field access and the accessors stay in sync.
     */
    public void setI_today_completed(int i_today_completed) {
        this.i_today_completed = i_today_completed;
    }
}
