/*
 * Pairs a list of message items with allItemCount. The count is set on its own and is not computed
 * from the list, so it may differ from smsList's size.
 */
package com.synero.service.model;

import com.synero.service.messages.data.MessageItemTmp;

import java.io.Serializable;
import java.util.ArrayList;

public class SMSResultModel implements Serializable {

    private static final long serialVersionUID = 6523505330897393312L;

    public int allItemCount;
    public ArrayList<MessageItemTmp> smsList;

    public SMSResultModel() {
    }

    public int getAllItemCount() {
        return allItemCount;
    }

    public void setAllItemCount(int allItemCount) {
        this.allItemCount = allItemCount;
    }

    public ArrayList<MessageItemTmp> getSmsList() {
        return smsList;
    }

    public void setSmsList(ArrayList<MessageItemTmp> smsList) {
        this.smsList = smsList;
    }

}
