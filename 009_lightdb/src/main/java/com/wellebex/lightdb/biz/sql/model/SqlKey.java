/*
 * Identity of a stored SQL row: tenant, code and a BigDecimal order number.
 */
package com.wellebex.lightdb.biz.sql.model;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SqlKey {
    private String tenantCode;
    private String sqlCode;
    private BigDecimal orderNumber;
}
