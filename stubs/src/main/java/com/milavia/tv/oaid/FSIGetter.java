// Stand-in for the FS OAID helper (com.milavia.tv.oaid): receives the result of one OAID request.
package com.milavia.tv.oaid;

public interface FSIGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Throwable error);
}
