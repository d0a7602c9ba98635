/*
 * Contract for a bean that exposes a raw item list through a getter and a setter.
 */
package com.wellebex.lightdb.base;

import java.util.List;

public interface GroupList {
  public List getItem();

  public void setItem(List item);
}
