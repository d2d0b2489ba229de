/*
 * Listens for incoming SMS broadcasts, decodes each message part, and for bodies that start with a
 * fixed prefix copies the code found between "验证码：" and the first "，" into an attached EditText. A
 * caller must attach the field with setEditText first; until then matching messages are parsed but
 * nothing is shown.
 */
package com.velbenix.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;
import android.text.TextUtils;
import android.widget.EditText;

public class SMSBroadcastReceiver extends BroadcastReceiver {
	private EditText editText;

	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		/**************** 接收短信 ****************/
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			// The "pdus" extra holds one raw PDU byte array per message part, so each part is
			// decoded and checked on its own.
			Object[] pdus = (Object[]) bundle.get("pdus");
			SmsMessage message;
			String msgBody;
			for (Object pd : pdus) {
				message = SmsMessage.createFromPdu((byte[]) pd);
				msgBody = "";
				if (message != null) {
					try {
						msgBody = message.getMessageBody();
					} catch (Exception e) {
						e.printStackTrace();
						msgBody = "";
					}
				}
				if (!TextUtils.isEmpty(msgBody)) {
					// 过滤短信
					if (msgBody.startsWith("【示例网】验证码")) {
						int startIndex = msgBody.indexOf("验证码："
								);
						int endIndex = msgBody.indexOf("，");
						// The offset of 4 skips the four characters of "验证码：". For
						// "【示例网】验证码：123456，请勿泄露" startIndex is 5 and endIndex is 15, so
						// substring(9, 15) yields "123456".
						String number = msgBody.substring(startIndex + 4, endIndex);
						if (null != editText) {
							editText.setText(number);
						}
					}

				}

			}

		}

	}

}
