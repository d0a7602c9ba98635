/*
 * Column-oriented table: parallel name and type lists plus a name-to-index map define the columns,
 * and each row is an Object[] read by those indices. The Map methods get, put, remove, values,
 * entrySet and clear all act on the row at the cursor current, which starts at -1 and moves only
 * through next(), so next() must run before any row access. size() counts columns, while length
 * counts rows and is kept in step by the add methods. Rows come in through addRow, addRows, putAll
 * or convertFromMap, and convert2Map turns them back into one map per row.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.utils.JsonUtils;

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
 * @Description 按字段索引以数组存储各行数据的Map，get/put等Map操作作用于迭代到的当前行
 */
public class OptMap implements Map, Iterator, Serializable {
    private static final Logger logger = LoggerFactory.getLogger(OptMap.class);
    private List<Class> fieldTypes = new ArrayList<>();
    private List<String> fieldNames = new ArrayList<>();
    private int fieldCount = 0;
    private int length = 0;
    private int current = -1;
    /**
     * Insertion-ordered, so putAll can fill row slots by walking keys in the order their indices
     * were given.
     */
    private Map<String, Integer> fieldIndexMap = new LinkedHashMap<>(64);
    /**
     * Counter for the putAll lambda, which cannot change a local int; its leftover value takes
     * part in equals and hashCode.
     */
    int i;
    private List<Object[]> datas = new ArrayList<>();

    public List<String> getFieldNames() {
        return fieldNames;
    }

    public int getLength() {
        return length;
    }

    public OptMap() {

    }

    /**
     * Only presizes the two lists; fieldCount stays 0 until fields are added.
     */
    public OptMap(int fieldCount) {
        fieldTypes = new ArrayList<>(fieldCount);
        fieldNames = new ArrayList<>(fieldCount);
    }

    // For column
    public boolean addField(String fieldName, Class fieldType) {
        fieldTypes.add(fieldType);
        fieldNames.add(fieldName);
        fieldCount++;
        fieldIndexMap.put(fieldName, fieldCount - 1);
        return true;
    }

    /**
     * Takes the caller's lists by reference. Entries already in fieldIndexMap are kept unless a
     * name repeats.
     */
    public boolean addFields(List<String> fieldNames, List<Class> fieldTypes) {
        this.fieldNames = fieldNames;
        this.fieldTypes = fieldTypes;
        fieldCount = this.fieldNames.size();
        for (int i = 0; i < fieldCount; i++) {
            fieldIndexMap.put(fieldNames.get(i), i);
        }
        return true;
    }

    // For row
    public boolean addRow(Object[] row) {
        datas.add(row);
        length++;
        return true;
    }

    /**
     * length is recomputed from the row list rather than incremented.
     */
    public boolean addRows(List<Object[]> rows) {
        datas.addAll(rows);
        length = datas.size();
        return true;
    }

    public boolean addRow(Map map) {
        // putAll already increments length
        this.putAll(map);
        return true;
    }

    /**
     * A name that was never added makes the map return null, and unboxing it throws
     * NullPointerException.
     */
    public int getIndexByFieldName(String fieldName) {
        return fieldIndexMap.get(fieldName).intValue();
    }

    /**
     * Builds one HashMap per row, so column order is lost, and the cursor is neither used nor
     * moved. Example: with a at 0 and b at 1, row [1, 2] gives {a=1, b=2}.
     */
    public List<Map> convert2Map() {
        List<Map> maps = new ArrayList<Map>();
        this.datas.forEach((Object[] row) -> {
            Map<String, Object> map = new HashMap();
            this.fieldIndexMap.forEach((k, v) -> map.put(k, row[this.fieldIndexMap.get(k).intValue()]));
            maps.add(map);
        });
        return maps;
    }

    /**
     * Replaces all earlier rows. A fieldMap value is used only to skip null entries and to give
     * the column its type, so a value 0 makes the column Integer.class; indices are numbered from
     * 0 in fieldMap's iteration order.
     */
    public boolean convertFromMap(List<Map<String, Object>> maps, Map<String, Integer> fieldMap) {
        int i = 0;
        this.datas = new ArrayList<Object[]>(maps.size());
        for (String key : fieldMap.keySet()) {
            // 跳过值为空的字段
            if (fieldMap.get(key) == null) {
                continue;
            }
            this.fieldNames.add(key);
            this.fieldTypes.add(fieldMap.get(key).getClass());
            this.fieldIndexMap.put(key, i++);
        }
        // When fieldCount was 0, it is taken from fieldIndexMap and the names and types just added
        // are kept in fresh lists. Example: two non-null fields give fieldCount 2
        // and rows of length 2, with both names in fieldNames.
        if (this.fieldCount == 0) {
            this.fieldCount = this.fieldIndexMap.size();
            this.fieldNames = new ArrayList<>(this.fieldNames);
            this.fieldTypes = new ArrayList<>(this.fieldTypes);
        }
        maps.forEach((Map<String, Object> map) -> {
            Object[] row = new Object[this.fieldCount];
            // Keys that are not columns are ignored, and columns missing from a map stay null in
            // the row.
            map.forEach((k, v) -> {
                if (this.fieldIndexMap.containsKey(k)) {
                    try {
                        row[this.fieldIndexMap.get(k).intValue()] = v;
                    } catch (Exception e) {
                        // An index beyond the row's size, possible when fieldCount was already set
                        // before the call, is logged and that value is dropped.
                        e.printStackTrace();
                        logger.error("k=" + k + ",v=" + v);
                    }
                }
            });
            this.datas.add(row);
        });
        this.length = datas.size();
        return true;
    }

    @Override
    public int size() {
        return this.fieldCount;
    }

    @Override
    public boolean isEmpty() {
        // -1 is also treated as empty.
        return this.fieldCount == -1 || this.fieldCount == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        return this.fieldIndexMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        throw new UnsupportedOperationException("本Map实现暂不支持Map.containsValue方法，如有需求，可联系TABASE实现！");
    }

    /**
     * @Description 返回当前行中该字段的值，当 current=-1时抛异常
     */
    @Override
    public Object get(Object key) {
        return this.datas.get(current)[this.fieldIndexMap.get(key).intValue()];
    }

    /**
     * Returns the previous cell value. Only an existing column can be written; the key set never
     * grows here.
     */
    @Override
    public Object put(Object key, Object value) {
        Object v = this.datas.get(current)[this.fieldIndexMap.get(key).intValue()];
        this.datas.get(current)[this.fieldIndexMap.get(key).intValue()] = value;
        return v;
    }

    @Override
    public Object remove(Object key) {
        Object v = this.datas.get(current)[this.fieldIndexMap.get(key).intValue()];
        this.datas.get(current)[this.fieldIndexMap.get(key).intValue()] = null;
        return v;
    }

    /**
     * @Description 当前行不变，追加一整行
     */
    @Override
    public void putAll(Map m) {
        Object[] row = new Object[this.fieldCount];
        i = 0;
        this.fieldIndexMap.forEach((k, v) -> {
            row[i++] = m.get(k);
        });
        this.datas.add(row);
        this.length++;
    }

    @Override
    public void clear() {
        this.datas.remove(current);
        this.length--;
    }

    @Override
    public Set keySet() {
        return this.fieldIndexMap.keySet();
    }

    @Override
    public Collection values() {
        return Arrays.asList(this.datas.get(current));
    }

    @Override
    public Set<Entry> entrySet() {
        Map tmpMap = new HashMap<>(this.fieldCount);
        tmpMap.putAll(this.fieldIndexMap);
        tmpMap.forEach((k, v) -> {
            tmpMap.put(k, this.datas.get(current)[((Integer) v).intValue()]);
        });
        return tmpMap.entrySet();
    }

    @Override
    public boolean hasNext() {
        return current + 1 < length;
    }

    @Override
    public Object next() {
        // Returns the raw row array, so writes into it change the stored data.
        current++;
        return this.datas.get(current);
    }

    public boolean empty() {
        // Returns to the fresh state of 0, so fields can be added again.
        this.fieldCount = 0;
        this.length = 0;
        this.current = -1;
        this.fieldIndexMap.clear();
        // Lists are cleared in place, so lists handed in through addFields or the setters are
        // emptied for their other holders too.
        this.fieldTypes.clear();
        this.fieldNames.clear();
        this.datas.clear();
        return true;
    }

    @Override
    public String toString() {
        // Shows only names and row data; types and the cursor are left out.
        return "fieldNames:" + JsonUtils.toJson(this.fieldNames) + ",\ndata:" + JsonUtils.toJson(this.datas);
    }

    @Override
    public OptMap clone() {
        return null;
    }

    /**
     * The getters return the internal objects themselves, not copies.
     */
    public List<Class> getFieldTypes() {
        return this.fieldTypes;
    }

    public int getFieldCount() {
        return this.fieldCount;
    }

    public int getCurrent() {
        return this.current;
    }

    public Map<String, Integer> getFieldIndexMap() {
        return this.fieldIndexMap;
    }

    public int getI() {
        return this.i;
    }

    public List<Object[]> getDatas() {
        return this.datas;
    }

    /**
     * Each setter replaces one piece of state alone; callers must keep names, types, index map,
     * fieldCount and length consistent with each other.
     */
    public void setFieldTypes(final List<Class> fieldTypes) {
        this.fieldTypes = fieldTypes;
    }

    public void setFieldNames(final List<String> fieldNames) {
        this.fieldNames = fieldNames;
    }

    public void setFieldCount(final int fieldCount) {
        this.fieldCount = fieldCount;
    }

    public void setLength(final int length) {
        this.length = length;
    }

    public void setCurrent(final int current) {
        this.current = current;
    }

    public void setFieldIndexMap(final Map<String, Integer> fieldIndexMap) {
        this.fieldIndexMap = fieldIndexMap;
    }

    public void setI(final int i) {
        this.i = i;
    }

    public void setDatas(final List<Object[]> datas) {
        this.datas = datas;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OptMap)) {
            return false;
        }
        final OptMap other = (OptMap) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$fieldTypes = this.getFieldTypes();
        final Object other$fieldTypes = other.getFieldTypes();
        fieldTypesCheck:
        {
            if (this$fieldTypes == null) {
                if (other$fieldTypes == null) {
                    break fieldTypesCheck;
                }
            } else if (this$fieldTypes.equals(other$fieldTypes)) {
                break fieldTypesCheck;
            }
            return false;
        }
        final Object this$fieldNames = this.getFieldNames();
        final Object other$fieldNames = other.getFieldNames();
        fieldNamesCheck:
        {
            if (this$fieldNames == null) {
                if (other$fieldNames == null) {
                    break fieldNamesCheck;
                }
            } else if (this$fieldNames.equals(other$fieldNames)) {
                break fieldNamesCheck;
            }
            return false;
        }
        if (this.getFieldCount() != other.getFieldCount()) {
            return false;
        }
        if (this.getLength() != other.getLength()) {
            return false;
        }
        if (this.getCurrent() != other.getCurrent()) {
            return false;
        }
        final Object this$fieldIndexMap = this.getFieldIndexMap();
        final Object other$fieldIndexMap = other.getFieldIndexMap();
        fieldIndexMapCheck:
        {
            if (this$fieldIndexMap == null) {
                if (other$fieldIndexMap == null) {
                    break fieldIndexMapCheck;
                }
            } else if (this$fieldIndexMap.equals(other$fieldIndexMap)) {
                break fieldIndexMapCheck;
            }
            return false;
        }
        if (this.getI() != other.getI()) {
            return false;
        }
        final Object this$datas = this.getDatas();
        final Object other$datas = other.getDatas();
        if (this$datas == null) {
            if (other$datas == null) {
                return true;
            }
        } else if (this$datas.equals(other$datas)) {
            return true;
        }
        return false;
    }

    /**
     * Both sides must accept each other here, which lets a subclass refuse equality with a plain
     * OptMap.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof OptMap;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $fieldTypes = this.getFieldTypes();
        result = result * 59 + (($fieldTypes == null) ? 43 : $fieldTypes.hashCode());
        final Object $fieldNames = this.getFieldNames();
        result = result * 59 + (($fieldNames == null) ? 43 : $fieldNames.hashCode());
        result = result * 59 + this.getFieldCount();
        result = result * 59 + this.getLength();
        result = result * 59 + this.getCurrent();
        final Object $fieldIndexMap = this.getFieldIndexMap();
        result = result * 59 + (($fieldIndexMap == null) ? 43 : $fieldIndexMap.hashCode());
        result = result * 59 + this.getI();
        final Object $datas = this.getDatas();
        result = result * 59 + (($datas == null) ? 43 : $datas.hashCode());
        return result;
    }
}
