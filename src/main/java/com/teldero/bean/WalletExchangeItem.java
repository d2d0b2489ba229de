/*
 * One exchange record whose accessors turn stored values into display text: the type becomes a
 * label when read, and the timestamp is formatted when set.
 */
package com.teldero.bean;

import com.teldero.utils.TimeUtils;

public class WalletExchangeItem {
    private String exchange_title;
    private String exchange_money;
    private String exchange_type;
    private String exchange_timestamp;

    public String getExchange_title() {
        return exchange_title;
    }

    public void setExchange_title(String exchange_title) {
        this.exchange_title = exchange_title;
    }

    public String getExchange_money() {
        return exchange_money;
    }

    public void setExchange_money(String exchange_money) {
        this.exchange_money = exchange_money;
    }

    public String getExchange_type() {
		// Only the exact string "0" maps to 已兑换; null, empty or any other value returns 未兑换.
		if("0".equals(exchange_type)){
			return "已兑换";
		}else{
			return "未兑换";
		}
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public String getExchange_timestamp() {
        return exchange_timestamp;
    }

    public void setExchange_timestamp(String timestamp) {
        // Formatting happens on the way in, so both the field and its getter hold the output of
        // TimeUtils, not the raw timestamp.
        this.exchange_timestamp = TimeUtils.getStrTime_ymd(timestamp);
    }

}
