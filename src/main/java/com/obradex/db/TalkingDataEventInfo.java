/*
 * Database row for one saved event, stored in the talkingDataEventInfo table. Its parameters live
 * in separate TalkingDataKvInfo rows that point back to this row through its id.
 */
package com.obradex.db;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 保存的点击事件，参数在 TalkingDataKvInfo 中。
 */
@Table(name = "talkingDataEventInfo")
public class TalkingDataEventInfo {
    /**
     * autoGen is false, so the caller must set a unique id before saving; parameter rows use the
     * same value as their link.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "eventId")
    private String eventId;
    @Column(name = "label")
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 本事件的全部参数。
     */
    public List<TalkingDataKvInfo> getTalkingDataKvInfoList(DbManager db) throws DbException {
        // Selects the parameter rows whose talkingDataEventInfoId equals this row's id, so the id
        // must be set first.
        return db.selector(TalkingDataKvInfo.class).where("talkingDataEventInfoId", "=", id).findAll();
    }
}
