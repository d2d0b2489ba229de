/*
 * Payload with a list of UserIndianaList entries and two int fields, phase_id and phase_sn. When
 * these are not set, the ints read 0 and the list is null.
 */
package com.teldero.bean;

import java.util.List;

public class UserIndianaData {

    private List<UserIndianaList> list;
    private int phase_id;
    private int phase_sn;

    public List<UserIndianaList> getList() {
        return list;
    }

    public void setList(List<UserIndianaList> list) {
        this.list = list;
    }

    public int getPhase_id() {
        return phase_id;
    }

    public void setPhase_id(int phase_id) {
        this.phase_id = phase_id;
    }

    public int getPhase_sn() {
        return phase_sn;
    }

    public void setPhase_sn(int phase_sn) {
        this.phase_sn = phase_sn;
    }
}
