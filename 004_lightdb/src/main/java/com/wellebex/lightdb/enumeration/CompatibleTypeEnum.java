/*
 * Maps each compatibility mode between its internal name and the label shown to users, with
 * lookups in both directions that return null when nothing matches.
 */
package com.wellebex.lightdb.enumeration;

public enum CompatibleTypeEnum {

  POSTGRESQL("off","LightDB"),
  ORACLE("oracle","Oracle"),
  MYSQL("mysql","MySQL");

  private String name;
  private String displayName;
  
  private CompatibleTypeEnum(String name){
    this.name = name;
  }
  private CompatibleTypeEnum(String name,String displayName){
    this.name = name;
    this.displayName = displayName;
  }
  
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getDisplayName() {
    return displayName;
  }
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }
  
  /**
   * Uses case-sensitive equals, so "oracle" gives "Oracle" but "Oracle" gives null, and a null
   * name also gives null.
   */
  public static String getDisplayByName(String name) {
	  for (CompatibleTypeEnum enm: CompatibleTypeEnum.values()) {
		  if(enm.getName().equals(name)) {
			  return enm.getDisplayName();
		  }
	  }
	  return null;
  }
  
  /**
   * Reverse lookup by label: "LightDB" gives "off" and "MySQL" gives "mysql".
   */
  public static String getName(String displayName) {
	  for (CompatibleTypeEnum enm: CompatibleTypeEnum.values()) {
		  if(enm.getDisplayName().equals(displayName)) {
			  return enm.getName();
		  }
	  }
	  return null;
  }
}
