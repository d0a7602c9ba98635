/*
 * Pairs a list of text messages with an optional JDBC ResultSet, so both can be passed back
 * together from one call.
 */
package com.wellebex.lightdb.unisql.model;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MessageData {
    /**
     * Starts as an empty list rather than null, so callers can add to it without calling the
     * setter. setMessagList replaces the list outright.
     */
    List<String> messagList = new ArrayList<>();
    ResultSet resultSet;


    public List<String> getMessagList() {
        return messagList;
    }

    public void setMessagList(List<String> messagList) {
        this.messagList = messagList;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }
}
