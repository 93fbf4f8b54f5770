/*
 * Carries a command string with a list of message items and a list of conversation thread ids.
 * Each is exposed both as a public field and through a getter and setter.
 */
package com.synero.service.model;

import com.synero.service.messages.data.MessageItemTmp;

import java.io.Serializable;
import java.util.ArrayList;

public class SMSOperationCommandModel implements Serializable {
    private static final long serialVersionUID = 1825460107864072090L;
    public String command;
    public ArrayList<MessageItemTmp> smsList;
    public ArrayList<Conversation> threadList;

    public SMSOperationCommandModel() {
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public ArrayList<MessageItemTmp> getSmsList() {
        return smsList;
    }

    public void setSmsList(ArrayList<MessageItemTmp> smsList) {
        this.smsList = smsList;
    }

    public ArrayList<Conversation> getThreadList() {
        return threadList;
    }

    public void setThreadList(ArrayList<Conversation> threadList) {
        this.threadList = threadList;
    }

    /**
     * Conversation is an inner, non-static class, so creating one needs an enclosing
     * SMSOperationCommandModel. Each instance keeps a reference to that outer object, and
     * serializing it serializes the outer object too.
     */
    public class Conversation implements Serializable {
        private static final long serialVersionUID = 1L;
        public String threadID;

        public Conversation() {
        }
    }
}
