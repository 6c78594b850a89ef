/*
 * Holds static state shared across the process: a backup list of maps, a public selected index
 * that starts at 0, and the last AcceptPsrOutputBean. Setters store the given references as they
 * are, and nothing here checks the index against the list.
 */
package com.norsavan.util;

import com.tallevia.model.output.AcceptPsrOutputBean;

import java.util.List;
import java.util.Map;

public class InterToursDataManage {
    static List<Map<String, Object>> mToursDataBackup;
    public static int mSelectedIndex;
    static AcceptPsrOutputBean mCheckinResultBean;

    public static List<Map<String, Object>> getToursDataBackup() {
        return mToursDataBackup;
    }

    public static void setToursDataBackup(List<Map<String, Object>> toursDataBackup) {
        InterToursDataManage.mToursDataBackup = toursDataBackup;
    }

    public static AcceptPsrOutputBean getmCheckinResultBean() {
        return mCheckinResultBean;
    }

    public static void setmCheckinResultBean(AcceptPsrOutputBean mCheckinResultBean) {
        InterToursDataManage.mCheckinResultBean = mCheckinResultBean;
    }
}
