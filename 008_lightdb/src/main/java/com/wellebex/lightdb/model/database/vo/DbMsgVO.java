/*
 * Lombok @Data holder of a database's name, encoding, owner and size, all as text.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Data;

@Data
public class DbMsgVO {

    private String dbName;

    private String encoding;

    private String owner;

    private String dbSize;
}
