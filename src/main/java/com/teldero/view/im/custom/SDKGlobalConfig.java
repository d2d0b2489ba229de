/*
 * Supplies SDK-wide feature switches as fixed return values. Auto login, contact avatar
 * compression, typing status, read receipts, blacklist and drafts are on; tribe-linked @ and
 * launcher badges are off. One lazily created instance is shared through getInstance.
 */
package com.teldero.view.im.custom;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

/**
 * 设置SDK中的各个功能设置
 */
public class SDKGlobalConfig extends YWSDKGlobalConfig {

    public static volatile SDKGlobalConfig mInstance = null;
    
    private SDKGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Double-checked locking on the class: the volatile field makes the fully built instance
     * visible to other threads. The instance is built with a null pointcut.
     */
    public static SDKGlobalConfig getInstance() {
        if (mInstance == null) {
            synchronized (SDKGlobalConfig.class) {
                if (mInstance == null) {
                    mInstance = new SDKGlobalConfig(null);
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否开启自动登录；true：自动登录、false：不自动登录
     */
    @Override
    public boolean enableAutoLogin() {
       return true;
    }

    /**
     * 是否压缩联系人头像
     */
    @Override
    public boolean enableCompressContactHead() {
        return true;
    }
   
    /**
     *  是否开启消息正在输入状态通知，true：开启、false：不开启
     */
    @Override
	public boolean enableInputStatus() {
    	return true;
    }
    
    /**
     * 是否开启消息已读功能，true：开启、false：不开启
     */
    @Override
	public boolean enableMsgReadStatus() {
    	return true;
    }

    /**
     * 是否开启黑名单功能，true：开启、false：不开启
     */  
    @Override
    public boolean enableBlackList() {
    	return true;
    }
	
    /**
     * 是否@功能与群相关联；true：关联、false：不关联
     */
    @Override
    public boolean enableTheTribeAtRelatedCharacteristic() {
    	return false;
    }

    /**
     * 是否开启消息的草稿功能；true：开启、false：不开启
     */
	@Override
	public boolean enableConversationDraft(){
		return true;
	}

    /**
     * 是否开启桌面角标功能
     */
    @Override
    public boolean enableShortcutBadger() {
    	return false;
    }

    /**
     * 用户资料重新更新的时间间隔：一天
     * @return
     */
    @Override
    public long getReadyProfileReUpdateTimeGap() {
        // 24*60*60 = 86400 seconds, which is one day.
        return 24*60*60;
    }
    
}
