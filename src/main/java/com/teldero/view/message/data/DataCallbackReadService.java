/*
 * Response class that adds only its own serialVersionUID to HttpBaseResponseData.
 */
package com.teldero.view.message.data;

import com.teldero.bean.HttpBaseResponseData;

public class DataCallbackReadService extends HttpBaseResponseData {

	private static final long serialVersionUID = -5973608251586425475L;
}
