package com.os.soft.lztapp.core.util;

import com.os.soft.lztapp.bean.MeetingListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the material of the chosen meetings for offline use: their agenda items and files are
 * fetched and stored by MeetingCacheNetUtil.
 */
public class MeetingCacheUtil {
    public void saveMeeting(List<MeetingListBean> meetings) {
        List<String> ids = new ArrayList<>();
        for (MeetingListBean meeting : meetings) {
            ids.add(meeting.getId());
        }
        if (!ids.isEmpty()) {
            MeetingCacheNetUtil.getInstance().getMeetingInfos(ids);
        }
    }
}
