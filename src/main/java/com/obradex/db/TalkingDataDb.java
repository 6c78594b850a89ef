/*
 * Keeps analytics events and their key/value pairs in a local xUtils database until they are
 * deleted, either through delEventInfoList or by trimming. insertEvent first trims the table to
 * make room, then saves the event row and one row per pair linked by the event's id. Deletion
 * removes an event's pairs before the event itself. A DbException is printed and swallowed, so
 * callers never see it.
 */
package com.obradex.db;

import com.obradex.TalkingDataEventVO;
import com.obradex.TalkingDataKvVO;

import java.util.List;
import java.util.UUID;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class TalkingDataDb {

    /**
     * Cap on stored events; insertEvent trims so that at most this many remain once the new one is
     * saved.
     */
    private static int MAX_COUNT = 1000;//最多存1000条数据

    /**
     * Opened once when the class is first used, and shared by every method.
     */
    public static DbManager db = x.getDb(new DbManager.DaoConfig()
            .setDbName("talkingDataEvent.db")
            .setDbVersion(1));

    /**
     * 插入数据
     * @param talkingDataEventVO
     */
    public static void insertEvent(TalkingDataEventVO talkingDataEventVO){
        try {
            //超过1000条的最旧前面的数据全部删除
            List<TalkingDataEventInfo> list = findAllEvent();
            if(list!=null && list.size()>=MAX_COUNT){
                for(int i=0;i<=list.size()-MAX_COUNT;i++){
                    delEventById(list.get(i).getId());
                }
            }
            // The event is saved first so that each pair can carry its id as the link.
            TalkingDataEventInfo info = new TalkingDataEventInfo();
            info.setId(newUUID());
            info.setEventId(talkingDataEventVO.getEvent_id());
            info.setLabel(talkingDataEventVO.getLabel());
            db.save(info);
            for (TalkingDataKvVO talkingDataKvVO:talkingDataEventVO.getKv()){
                TalkingDataKvInfo kvInfo = new TalkingDataKvInfo();
                kvInfo.setId(newUUID());
                kvInfo.setKey(talkingDataKvVO.getKey());
                kvInfo.setValue(talkingDataKvVO.getValue());
                kvInfo.setTalkingDataEventInfoId(info.getId());
                db.save(kvInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有记录
     */
    public static List<TalkingDataEventInfo> findAllEvent(){
        try {
            return db.findAll(TalkingDataEventInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除列表中的所有记录
     * @param talkingDataEventInfoList
     */
    public static void delEventInfoList(List<TalkingDataEventInfo> talkingDataEventInfoList){
        // A null or empty list does nothing.
        if(talkingDataEventInfoList == null || talkingDataEventInfoList.size()==0){
            return;
        }
        else{
            for(TalkingDataEventInfo info:talkingDataEventInfoList){
                delEventById(info.getId());
            }
        }
    }

    private static void delEventById(String talkingDataEventInfoId){
        try {
            TalkingDataEventInfo info = db.findById(TalkingDataEventInfo.class,talkingDataEventInfoId);
            // Pair rows are deleted before the event row.
            List<TalkingDataKvInfo> list = info.getTalkingDataKvInfoList(db);
            db.delete(list);
            db.delete(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //UUID生成
    private static String newUUID() {
        // The 36-character UUID text minus its four dashes gives a 32-character id.
        String uuidStr = UUID.randomUUID().toString();
        return uuidStr.replace("-", "");
    }

}
