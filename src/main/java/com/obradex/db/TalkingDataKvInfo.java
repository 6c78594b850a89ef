/*
 * Database row for one event parameter: a key, a value and the id of the event row it belongs to.
 */
package com.obradex.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 点击事件的一个参数，talkingDataEventInfoId 指向所属的 TalkingDataEventInfo。
 */
@Table(name = "talkingDataKvInfo")
public class TalkingDataKvInfo {
    /**
     * The id is not generated by the database and must be set by the caller before saving.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "key")
    private String key;
    @Column(name = "value")
    private String value;
    /**
     * Must hold the id of an existing TalkingDataEventInfo, because getTalkingDataKvInfoList
     * selects rows by this column.
     */
    @Column(name = "talkingDataEventInfoId")
    private String talkingDataEventInfoId;

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTalkingDataEventInfoId(String talkingDataEventInfoId) {
        this.talkingDataEventInfoId = talkingDataEventInfoId;
    }
}
