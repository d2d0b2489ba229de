/*
 * Single-method callback that delivers one OrderAddress to the implementer.
 */
package com.teldero.listener;

import com.teldero.bean.OrderAddress;

public interface EditAddressListener {
	void onAddressChange(OrderAddress address);
}
