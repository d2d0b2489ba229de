/*
 * Callback receiving the OrderAddress whenever an implementer reports an address change.
 */
package com.teldero.callback;

import com.teldero.bean.OrderAddress;

public interface AddressChangeListener {

	void onAddressChange(OrderAddress address);
}
