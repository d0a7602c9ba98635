/*
 * Expands a parameter map into one map per combination of its List values, each a complete
 * parameter set. crossJoin runs four stages in order. DescartesPrepareWork drops rolesId, sets
 * empty entries aside and marks excluded keys. AllUniqueCombinations builds a table whose row 0
 * holds the keys and each later row one combination. CycleCombinations turns the rows into maps,
 * and DescartesAfterWork adds the empty keys as null and restores the excluded values.
 */
package com.wellebex.lightdb.pagedesinger.helper;

import com.wellebex.lightdb.pagedesinger.cnst.ViewConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * 将输入的笛卡尔集参数进行扩展
 * 1、cleanBeforeParam           清洗原始入参
 * 2、emptyElement               参数中生成为空的元素
 * 3、result                     交叉算法算结果
 * 4、exclusive                  不参与笛卡尔的元素
 */
public class Cartesian {

    private Map<String, Object> params;

    public Cartesian(Map<String, Object> params) {
        this.params = params;
    }

    List<Map<String, Object>> result = new ArrayList<>();

    /**
     * 生成笛卡尔集
     */
    public List<Map<String, Object>> crossJoin(){
        //处理 前置任务
        DescartesPrepareWork prepareWork = new DescartesPrepareWork(this.params);
        //生成笛卡尔集的源数据
        Object [][] temp = new AllUniqueCombinations(prepareWork.removeNullAndExclusiveElement()).allUniqueCombinations();
        //生成笛卡尔集的结果List<Map<String, Object>>
        DescartesAfterWork afterWork = new DescartesAfterWork(prepareWork.getEmptyElement(),new CycleCombinations(temp).cycle(),prepareWork.getExclusive());
        // The emptyElement and exclusive lists read above are filled by
        // removeNullAndExclusiveElement, which ran first inside the AllUniqueCombinations
        // argument. If every entry was empty, the table holds one empty combination, so the result
        // is one map carrying only the empty keys, each set to null.
        return afterWork.afterSet();
    }

    /**
     * 交叉前将入参中的元素中剥离空指针元素和不不参与笛卡尔集的入参元素
     */
    public static class DescartesPrepareWork{
        /**
         * 待清理的笛卡尔集输入参数
         */
        private  Map<String, Object> cleanBeforeParam;

        /**
         * 标识出来空元素
         */
        private List<String> emptyElement = new ArrayList<>();

        /**
         * 不参与笛卡尔的元素
         */
        private Map<String, Object> exclusive = new HashMap<>();

        /**
         * The map is held, not copied, so removing a non-null rolesId also removes it from the
         * caller's map. A rolesId mapped to null stays and later counts as empty.
         */
        public DescartesPrepareWork(Map<String, Object> cleanBeforeParam){
            this.cleanBeforeParam = cleanBeforeParam;
            if(this.cleanBeforeParam.get("rolesId")!=null){
                this.cleanBeforeParam.remove("rolesId");
            }
        }
        /**
         * An empty List or Map, or a null or empty-string scalar, is recorded in emptyElement;
         * everything else goes to the returned map. A non-empty scalar whose key is in
         * ViewConstant.excludeFields goes to both exclusive and the returned map, so it joins as a
         * fixed column and its original object is put back afterwards.
         */
        public Map<String, Object> removeNullAndExclusiveElement(){
            Map<String, Object> temp = new HashMap<>();
            for(Map.Entry<String, Object> map : cleanBeforeParam.entrySet()){
                String key = map.getKey();
                Object value = map.getValue();
                if(value instanceof List){
                    if(value == null || ((List) value).size() == 0){
                        emptyElement.add(key);
                    }else {
                        temp.put(key,value);
                    }
                }else if(value instanceof Map ){
                    if(value == null || ((Map) value).size() == 0){
                        emptyElement.add(key);
                    }else {
                        temp.put(key,value);
                    }
                }else{
                    if(StringUtils.isEmpty(value)){
                        emptyElement.add(key);
                    }else {
                        if(ViewConstant.excludeFields.contains(key)){
                            exclusive.put(key,value);
                        }
                        temp.put(key,value);
                    }
                }
            }
            // With nothing left, the working map keeps its original entries.
            if(temp.size()!=0){
                cleanBeforeParam = temp;
            }
            return temp;
        }

        public  List<String> getEmptyElement(){return emptyElement;}

        public  Map<String, Object> getExclusive(){return exclusive;}
    }

    /**
     * 交叉后，
     * 或交叉前直接适用此方法，
     * 1、将为空的参数补入结果集
     * 2、将不参与交叉的元素直接补入结果集
     */
    public static class DescartesAfterWork{
        private List<String> emptyElement;
        private List<Map<String, Object>> result;
        private Map<String, Object> exclusive;

        public DescartesAfterWork(List<String> emptyElement,List<Map<String, Object>> result,Map<String, Object> exclusive){
            this.emptyElement = emptyElement;
            this.result = result;
            this.exclusive = exclusive;
        }

        /**
         * Nulls are filled first, so when the result is empty the single map made for exclusive
         * values has no null keys.
         */
        public List<Map<String, Object>>  afterSet(){
            backNullElement();
            backExclusiveElement();
            return result;
        }

        /**
         * 补空元素入result
         */
        private  void backNullElement(){
            if(emptyElement.size() == 0){
                return;
            }
            for(Map<String, Object> map : result){
                for (String key : emptyElement){
                    map.put(key,null);
                }
            }
            return;
        }

        /**
         * 补不参加交叉的元素
         */
        private  void backExclusiveElement(){
            if(exclusive.size()>0){
                Map<String,Object> temp = new HashMap<>();
                for(Map.Entry<String, Object> map : exclusive.entrySet()){
                    String key = map.getKey();
                    Object value = map.getValue();
                    temp.put(key,value);
                }
                int resultSize = result.size();
                // With no rows, one map holding only the exclusive values becomes the whole
                // result.
                if(resultSize == 0){
                    result = new ArrayList<>();
                    result.add(temp);
                }else{
                    // Exclusive keys already hold String.valueOf text from AllUniqueCombinations.
                    // putAll overwrites them with the original objects, so a value stored as "5"
                    // becomes the Integer 5 again.
                    for(Map<String, Object> map : result){
                        map.putAll(temp);
                    }
                }
            }
        }


    }
    /**
     * 执行交叉
     *  返回结果每一个元素标识一个完整的参数集合，供mybatis调用
     */
    public static class CycleCombinations{
        private Object[][] temp ;
        public CycleCombinations(Object[][] temp){
            this.temp = temp;
        }

        /**
         * A table of n+1 rows yields n maps. Row 0 must exist, since its length sets the column
         * count.
         */
        public List<Map<String,Object>> cycle(){
            List<Map<String, Object>> result = new ArrayList<>();
            
            int yLine = temp.length;
            int xLine = temp[0].length;
            
            for(int i=1;i<yLine;i++){
                Map<String, Object> item = new HashMap<>();
                for(int j = 0;j<xLine;j++){
                    String key = String.valueOf(temp[0][j]);
                    Object value = temp[i][j];
                    item.put(key,value);
                }
                result.add(item);
            }
            return result;
        }
    }

    /**
     * Generate all unique combinations as String arrays from a map whose
     * values are single values or Lists. Row 0 holds the keys, each further
     * row one combination.
     */
    public static class AllUniqueCombinations {
        private Map<String, Object> map;
        public AllUniqueCombinations(Map<String, Object> map){this.map = map;}

        /**
         * Counts combinations in mixed radix. solutions is the product of all List sizes, and row
         * i takes index (i / j) % size from each List, where j is the product of the sizes of the
         * Lists met before it, so the first List varies fastest. For a = [x, y] and b = [1, 2, 3],
         * solutions is 6, and i = 4 picks a at (4/1)%2 = 0, which is x, then b at (4/2)%3 = 2,
         * which is 3.
         */
        public Object[][] allUniqueCombinations(){
            //入参个数，输出列数
            int n = map.keySet().size();

            int solutions = 1;
            for (Object vector :map.values()) {
                if(vector instanceof List) {
                    List<Object> vec = (List<Object>) vector;
                    solutions *= vec.size();
                }
            }
            // Cells are Strings made by String.valueOf, so a null element becomes "null". An empty
            // List makes solutions 0 and leaves only the key row. Columns match row 0 because
            // keySet and values walk the same unchanged map in the same order.
            Object[][] allCombinations = new String[solutions + 1][];
            allCombinations[0] = map.keySet().toArray(new String[n]);
            for (int i = 0; i < solutions; i++) {
                List<Object> combination = new ArrayList<>(n);
                int j = 1;
                for (Object vec : map.values()) {
                    if(vec instanceof List) {
                        List<Object> vector = (List<Object>) vec;
                        Object t =  vector.get((i / j) % vector.size());
                        combination.add(String.valueOf(t));
                        j *= vector.size();
                    }else{
                        combination.add(String.valueOf(vec));
                    }
                }
                allCombinations[i + 1] = combination.toArray(new String[n]);
            }
            return allCombinations;
        }
    }
    
    /**
     * True when any value other than rolesId is a List, even an empty one.
     */
    public boolean needCrossJoin(){
        for (Map.Entry<String, Object> param : this.params.entrySet()) {
            if(param.getValue() instanceof List && !param.getKey().equals("rolesId")){
                return true;
            }
        }
        return false;
    }


}
