/*
 * Mutable holder for a membership record: a status string, two prepaid balances kept as strings,
 * and a validity date and member card typed as Object so any value shape can be stored. Each
 * getter returns exactly what its setter last stored, or null before any set.
 */
package com.valbevo.mobile.bean;

import java.io.Serializable;

public class IDBVipInfo implements Serializable {

    private String status;

    /**
     * Because this is typed as Object, callers must check the runtime type before using the value.
     */
    private Object validitydate;

    private String available_predeposit;

    private String freeze_predeposit;

    private Object member_card;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValiditydate(Object validitydate) {
        this.validitydate = validitydate;
    }

    public void setAvailable_predeposit(String available_predeposit) {
        this.available_predeposit = available_predeposit;
    }

    public void setFreeze_predeposit(String freeze_predeposit) {
        this.freeze_predeposit = freeze_predeposit;
    }

    public void setMember_card(Object member_card) {
        this.member_card = member_card;
    }

    public String getStatus() {
        return this.status;
    }

    public Object getValiditydate() {
        return this.validitydate;
    }

    public String getAvailable_predeposit() {
        return this.available_predeposit;
    }

    public String getFreeze_predeposit() {
        return this.freeze_predeposit;
    }

    public Object getMember_card() {
        return this.member_card;
    }

}
