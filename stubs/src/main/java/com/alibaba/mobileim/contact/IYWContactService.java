// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: contacts and their profiles.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface IYWContactService {

    IYWContact getContactProfileInfo(String userId, String appKey);

    void setContactHeadClickListener(IYWContactHeadClickListener listener);

    void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback);

    void fetchUserProfile(List<String> userIds, String appKey, IWxCallback callback);

    void notifyContactProfileUpdate(String userId, String appKey);
}
