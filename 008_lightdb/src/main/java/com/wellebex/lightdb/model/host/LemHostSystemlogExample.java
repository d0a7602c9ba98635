/*
 * Empty subclass of BaseExample; everything it offers is inherited from that base.
 */
package com.wellebex.lightdb.model.host;

import com.wellebex.lightdb.model.BaseExample;

public class LemHostSystemlogExample extends BaseExample {
}
