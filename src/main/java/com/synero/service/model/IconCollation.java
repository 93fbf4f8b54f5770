/*
 * Groups IconInfo entries into four separate lists alongside a command, a type and a total count.
 * All are public fields, also reachable through plain getters and setters.
 */
package com.synero.service.model;

import java.io.Serializable;
import java.util.List;

public class IconCollation implements Serializable {

    private static final long serialVersionUID = 3L;

    public int command;
    public int type;
    /**
     * total_number is stored on its own and is never computed from the sizes of the lists.
     */
    public int total_number;
    /**
     * Each list is stored by reference, so later changes the caller makes to it show through this
     * object. A list that was never set stays null.
     */
    public List<IconInfo> idList;
    public List<IconInfo> packageList;
    public List<IconInfo> pathList;
    public List<IconInfo> apklist;

    public List<IconInfo> getApklist() {
        return apklist;
    }

    public void setApklist(List<IconInfo> apklist) {
        this.apklist = apklist;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public List<IconInfo> getIdList() {
        return idList;
    }

    public void setIdList(List<IconInfo> idList) {
        this.idList = idList;
    }

    public List<IconInfo> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<IconInfo> packageList) {
        this.packageList = packageList;
    }

    public List<IconInfo> getPathList() {
        return pathList;
    }

    public void setPathList(List<IconInfo> pathList) {
        this.pathList = pathList;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
