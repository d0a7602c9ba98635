/*
 * Writes dictionary labels into beans and maps in place, looking up each code in the dictionaries.
 * For a bean, its Dict-annotated fields are gathered once per runtime class, walking up the
 * superclass chain, and cached in beans. Each annotated value's label, or the raw value when no
 * entry matches, is then set on the annotation's target property through BeanUtils. For a list of
 * maps, the list overload first stores in a thread-local the keys of the first map that have
 * dictionary entries. Each map then gets a key_label entry for those keys, and the thread-local is
 * cleared afterwards.
 */
package com.wellebex.lightdb.metadata.cons;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.metadata.validate.Dict;

import java.beans.IntrospectionException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//CHECKSTYLE OFF: RedundantModifier|NoWhitespaceAfter|JavadocVariable|MethodName|DesignForExtension|MagicNumber
public class DictTranslateUtil {
	private static Logger logger = LoggerFactory.getLogger(DictTranslateUtil.class);
	
	/**
	 * Runtime class to its annotated-field descriptors; putIfAbsent keeps the first list when two
	 * threads build one for the same class at once.
	 */
	private static final Map<Class, List<DictInfo>> beans = new ConcurrentHashMap<Class, List<DictInfo>>();
	
	//当前线程中需要翻译的Map字典键
	private static final ThreadLocal<List<String>> mapDictKey = new ThreadLocal<List<String>>(){
		@Override
		protected List<String> initialValue() {
			return new ArrayList<String>();
		}
	};
	
	/**
	 * t must be non-null, since getClass is called on it before any other check.
	 */
	public static <T> T translate(T t) throws IntrospectionException, IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, InvocationTargetException, NoSuchMethodException {
		// Lists are sent to the list overload, which also prepares the map keys; this is needed
		// when the static type is not List, because that call binds here.
		if(List.class.isAssignableFrom(t.getClass())) {
			return (T) DictTranslateUtil.translate((List)t);
		}
		Class<? extends Object> clazz = t.getClass();
		if(Map.class.isAssignableFrom(clazz)) {
			// Only keys registered by the list overload on this thread are used, so a map passed
			// here directly gets no labels. Example: key status with value 1 and an entry named
			// Active adds status_label = Active; a null value stores a null label.
			for (String key : mapDictKey.get()) {
				Object value = ((Map) t).get(key);
				DictEntry dict = value == null ? null : TaFieldNameUtils.getDictEntry(key, value.toString(), true);
				((Map) t).put(key + "_label", dict == null? value : dict.getName());
			}
		}else {
			List<DictInfo> dictFields = new ArrayList<DictInfo>();
			if(beans.containsKey(clazz)) {
				dictFields = beans.get(clazz);
			}else {
				List<Field> fieldList = new ArrayList<Field>();
				// Collects subclass fields first, then each superclass's, stopping when
				// getSuperclass returns null.
				while (clazz != null) {
					fieldList.addAll(new ArrayList(Arrays.asList(clazz.getDeclaredFields())));
					clazz = clazz.getSuperclass();
				}
				// The walk left clazz null, so it is reset to the runtime class that serves as the
				// cache key.
				clazz = t.getClass();
				for (Field field : fieldList) {
					Dict dict = field.getAnnotation(Dict.class);
					if(dict != null) {
						// The Java field is the source; the annotation's fieldName becomes the
						// target property.
						dictFields.add(new DictInfo(field.getName(), dict.fieldName(), dict.dictName()));
					}
				}
				beans.putIfAbsent(clazz, dictFields);
			}
			for (DictInfo dict : dictFields) {
				// Example from main: parentId 01 in dictionary parentId gives entry 货币基金, which is
				// written to parentName.
				String sourceFieldValue = BeanUtils.getSimpleProperty(t, dict.fieldName);
				DictEntry dictEntry = DictUtils.getDictEntry(dict.dictName, sourceFieldValue);
				if(dictEntry != null) {
					String targetFieldValue = dictEntry.getName();
					BeanUtils.setProperty(t, dict.targetFieldName, targetFieldValue);
				}else {
					// With no entry the raw code is copied to the target, so the target property
					// is set in either case.
					logger.warn("字典" + dict.fieldName + "没有子项" + sourceFieldValue);
					BeanUtils.setProperty(t, dict.targetFieldName, sourceFieldValue);
				}
			}
		}
		return t;
	}
	
	/**
	 * An empty list is returned unchanged; map mode depends on the first element only, and its
	 * keys must be Strings.
	 */
	public static <T> List<T> translate(List<T> list) throws IntrospectionException, IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, InvocationTargetException, NoSuchMethodException {
		if(CollectionUtils.isNotEmpty(list)) {
			T t = list.get(0);
			if(Map.class.isAssignableFrom(t.getClass())) {
				// Only the first map's keys are checked, so keys that appear only in later maps
				// get no label.
				Set<String> keySet = ((Map) t).keySet();
				for (String key : keySet) {
					List<DictEntry> dict = TaFieldNameUtils.getDictEntries(key, true);
					if(dict != null) {
						mapDictKey.get().add(key);
					}
				}
			}
		}
		for (T t : list) {
			DictTranslateUtil.translate(t);
		}
		
		// Clearing resets the thread-local so the next call on this thread starts with no keys.
		mapDictKey.get().clear();
		return list;
	}
	
	/**
	 * One annotated field: the source property, the property that receives the label, and the
	 * dictionary to search.
	 */
	public static class DictInfo{
		public DictInfo(String fieldName, String targetFieldName, String dictName) {
			this.targetFieldName = targetFieldName;
			this.fieldName = fieldName;
			this.dictName = dictName;
		}
		public String targetFieldName;
		public String dictName;
		public String fieldName;
	}
	
	/**
	 * Fills DictUtils.dicts with sample entries keyed by dictionary name, then code, and builds
	 * Child objects whose codes match them.
	 */
	public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException, IntrospectionException, NoSuchFieldException, SecurityException, InvocationTargetException, NoSuchMethodException {
		DictUtils.dicts.put("parentId", new LinkedHashMap<>());
		DictUtils.dicts.get("parentId").put("01", new DictEntry("01", "货币基金"));
		DictUtils.dicts.get("parentId").put("02", new DictEntry("02", "债券基金"));
		DictUtils.dicts.get("parentId").put("03", new DictEntry("03", "股票基金"));
		DictUtils.dicts.put("childId", new LinkedHashMap<>());
		DictUtils.dicts.get("childId").put("000001", new DictEntry("03", "样例000001"));
		DictUtils.dicts.get("childId").put("000002", new DictEntry("03", "样例000002"));
		DictUtils.dicts.get("childId").put("000003", new DictEntry("03", "样例000003"));
		
		Child child = new Child();
		child.setChildId("000001");
		child.setParentId("01");
		List<Child> childs = new ArrayList<Child>();
		Child c1 = new Child();
		c1.setChildId("000002");
		c1.setParentId("02");
		childs.add(c1);
		Child c2 = new Child();
		c2.setChildId("000003");
		c2.setParentId("03");
		childs.add(c2);
	}
	
	public static class Parent{
		
		@Dict(dictName="parentId", fieldName="parentName")
		private String parentId;
		private String parentName;
		@Override
		public String toString() {
			return "Parent [parentId=" + parentId + ", parentName=" + parentName + "]";
		}
		public String getParentId() {
			return parentId;
		}
		public String getParentName() {
			return parentName;
		}
		public void setParentId(final String parentId) {
			this.parentId = parentId;
		}
		public void setParentName(final String parentName) {
			this.parentName = parentName;
		}
		
	}
	
	/**
	 * Extends Parent so that the superclass walk finds both the childId and parentId annotations.
	 */
	public static class Child extends Parent{
		@Dict(dictName="childId", fieldName="childName")
		private String childId;
		private String childName;
		
		@Override
		public String toString() {
			return "Child [childId=" + childId + ", childName=" + childName + ", toString()=" + super.toString()
					+ "]";
		}
		public String getChildId() {
			return childId;
		}
		public String getChildName() {
			return childName;
		}
		public void setChildId(final String childId) {
			this.childId = childId;
		}
		public void setChildName(final String childName) {
			this.childName = childName;
		}
		
		
	}
}
//CHECKSTYLE ON: RedundantModifier|NoWhitespaceAfter|JavadocVariable|MethodName|DesignForExtension|MagicNumber
