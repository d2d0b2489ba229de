// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): a user's gender for ad targeting, with its code.
package com.evrovan.feedads.init;

public enum Gender {

    UNKNOWN(0), MALE(1), FEMALE(2);

    public final int gender;

    Gender(int gender) {
        this.gender = gender;
    }
}
