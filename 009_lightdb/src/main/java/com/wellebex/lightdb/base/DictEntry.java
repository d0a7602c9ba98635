/*
 * A serializable dictionary item. It holds a key and a name, plus an optional reference
 * dictionary, description, dict code and sub-entry description. Overloaded constructors fill more
 * of these fields as more arguments are given, and the setters fill the rest.
 */
package com.wellebex.lightdb.base;

import java.io.Serializable;

/**
 * 字典对象数据
 * 
 */
public class DictEntry implements Serializable{
	
	private static final long serialVersionUID = 4952959045003525119L;

	public DictEntry() {

	}

	public DictEntry(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public DictEntry(String key, String name, String referenceDict) {
		this.key = key;
		this.name = name;
		this.referenceDict = referenceDict;
	}
	
	/**
	 * dictCode and subEntryDesc are never set by any constructor. They are filled only through
	 * their setters.
	 */
	public DictEntry(String key, String name,String referenceDict,String dictDesc) {
		this.key = key;
		this.name = name;
		this.referenceDict = referenceDict;
		this.dictDesc = dictDesc;
	}

	/**
	 * 字典编码
	 */
	private String key;

	/**
	 * 字典名称
	 */
	private String name;

	private String referenceDict;
	
	private String dictDesc;
	
	private String dictCode;


	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReferenceDict() {
		return referenceDict;
	}

	public void setReferenceDict(String referenceDict) {
		this.referenceDict = referenceDict;
	}

	/**
	 * Only key, name and referenceDict appear in the output. dictDesc, dictCode and subEntryDesc
	 * are left out.
	 */
	@Override
	public String toString() {
		return "DictEntry [key=" + key + ", name=" + name + ", referenceDict=" + referenceDict + "]";
	}

	/**
	 * Declared after toString but part of the same serializable state. It is null unless
	 * setSubEntryDesc is called.
	 */
	private String subEntryDesc;

	public String getSubEntryDesc() {
		return subEntryDesc;
	}

	public void setSubEntryDesc(String subEntryDesc) {
		this.subEntryDesc = subEntryDesc;
	}

	public String getDictDesc() {
		return dictDesc;
	}

	public void setDictDesc(String dictDesc) {
		this.dictDesc = dictDesc;
	}
	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

}
