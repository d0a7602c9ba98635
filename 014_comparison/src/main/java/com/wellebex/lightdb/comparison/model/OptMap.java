/*
 * Presents a table of rows as a Map of column name to value for a single row at a time. The column
 * order comes from fieldIndexMap, each row is an Object[] in datas, and the cursor current picks
 * the row that get, put, remove, values, entrySet and clear act on. The Iterator side moves that
 * cursor: next() advances it and returns the raw row array, so get and put only work after at
 * least one next(). putAll appends a new row built from another map. size() reports the column
 * count while getLength() reports the row count, and empty() resets every piece of this state
 * together.
 */
package com.wellebex.lightdb.comparison.model;

import com.wellebex.lightdb.comparison.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 以行数组存储数据、按当前行游标访问的Map实现
 */
public class OptMap implements Map, Iterator,Serializable {
    private final static Logger logger = LoggerFactory.getLogger(OptMap.class);
    private List<Class> fieldTypes = new ArrayList<>();
    private List<String> fieldNames = new ArrayList<>();

    public List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * Column count. size() returns it, and putAll uses it as the length of each new row.
     */
    private int fieldCount = 0;
    /**
     * Row count, raised by putAll and lowered by clear so that hasNext stays in step with datas.
     */
    private int length = 0;
    /**
     * Cursor into datas. It is -1 until the first next(), so get or put before that makes
     * ArrayList.get(-1) throw IndexOutOfBoundsException.
     */
    private int current = -1;
    /**
     * Maps a column name to its index in each row. Its insertion order sets the slot order putAll
     * fills.
     */
    private Map<String, Integer> fieldIndexMap = new LinkedHashMap<>(64);
    /**
     * Counter for the putAll lambda; it is a field because a local captured by a lambda must be
     * effectively final and could not be incremented.
     */
    int i;

    private List<Object[]> datas = new ArrayList<>();

    @Override
    public int size() {
        return fieldCount;
    }

    @Override
    public boolean isEmpty() {
        // -1 is also treated as empty.
        return fieldCount == -1 || fieldCount == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        return fieldIndexMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        throw new UnsupportedOperationException("本Map实现暂不支持Map.containsValue方法，如有需求，可联系TABASE实现！");
    }

    @Override
    public Object get(Object key) {
        // An unknown key makes fieldIndexMap.get return null, and unboxing that null throws
        // NullPointerException.
        return datas.get(current)[fieldIndexMap.get(key)];
    }

    @Override
    public Object put(Object key, Object value) {
        // Only overwrites a cell of an existing column in the current row and returns the old
        // value. It never adds a column.
        Object v = datas.get(current)[fieldIndexMap.get(key)];
        datas.get(current)[fieldIndexMap.get(key)] = value;
        return v;
    }

    @Override
    public Object remove(Object key) {
        // Nulls the cell but keeps the column, so containsKey still reports the key.
        Object v = datas.get(current)[fieldIndexMap.get(key)];
        datas.get(current)[fieldIndexMap.get(key)] = null;
        return v;
    }

    @Override
    public void putAll(Map m) {
        // Fills the row in column order. With columns {id:0, name:1} and m = {name:"x", id:5}, the
        // row is [5, "x"]; columns absent from m get whatever m.get returns for them. The cursor
        // is not moved.
        Object[] row = new Object[fieldCount];
        i = 0;
        fieldIndexMap.forEach((k, v) -> {
            row[i++] = m.get(k);
        });
        datas.add(row);
        length++;
    }

    @Override
    public void clear() {
        // Removes only the current row. The cursor keeps its index, so the following row shifts
        // into that position.
        datas.remove(current);
        length--;
    }

    @Override
    public Set keySet() {
        return fieldIndexMap.keySet();
    }

    @Override
    public Collection values() {
        // Arrays.asList is a fixed-size view over the row, so set() on it writes straight into the
        // stored data.
        return Arrays.asList(datas.get(current));
    }

    @Override
    public Set<Entry> entrySet() {
        // Copies the current row into a new HashMap, which gives a snapshot that does not keep
        // column order; changing the entries does not change the row.
        Map tmpMap = new HashMap<String, Object>(fieldCount);
        tmpMap.putAll(fieldIndexMap);
        tmpMap.forEach((k, v) -> tmpMap.put(k, datas.get(current)[(Integer) v]));
        return tmpMap.entrySet();
    }

    @Override
    public boolean hasNext() {
        return current + 1 < length;
    }

    @Override
    public Object next() {
        current++;
        // Returns the row array itself, not a Map, so callers read it by position or through get()
        // afterwards.
        return datas.get(current);
    }

    public boolean empty() {
        // Returns to the fresh state of 0, so putAll builds rows of length 0 again.
        this.fieldCount = 0;
        this.length = 0;
        this.current = -1;
        this.fieldIndexMap.clear();
        this.fieldTypes.clear();
        this.fieldNames.clear();
        this.datas.clear();
        return true;
    }

    @Override
    public String toString() {
        return "fieldNames:" + JsonUtils.toJson(fieldNames) +
                ",\ndata:" + JsonUtils.toJson(this.datas);
    }


    @Override
    public OptMap clone() {
        return null;
    }

    public int getLength() {
        return length;
    }
}
