/*
 * An empty request type that carries only the HttpNoMix marker.
 */
package com.velbenix.account.http;

public class RequestData implements HttpNoMix {

}
