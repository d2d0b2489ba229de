// Stand-in for the toolkit SDK (com.obrilor.toolkits): the body of an HTTP request.
package com.obrilor.toolkits.android.common.foundation.network.http;

import java.io.IOException;
import java.io.OutputStream;

public abstract class HTTPRequestBody {

    public abstract ContentType contentType();

    public abstract void writeBody(OutputStream os) throws IOException;
}
