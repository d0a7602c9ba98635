package com.wellebex.lightdb.base;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * An ordered map carried as one result value (dictionary translations: key to dictionary).
 */
public class TaLinkedMap<K, V> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap keeps insertion order, so entries come out in the order they were put. It
     * starts empty, but setData may replace it with null.
     */
    private LinkedHashMap<K, V> data = new LinkedHashMap<>();

    public LinkedHashMap<K, V> getData() {
        return data;
    }

    public void setData(LinkedHashMap<K, V> data) {
        this.data = data;
    }
}
