// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): marks types whose names must survive shrinking.
package com.evrovan.feedads;

public @interface Persisted {
}
