/*
 * Request body for running SQL against several target data sources. It inherits the source
 * dialect, target dialects, SQL and bind parameters from MultiplexInPutDTO and adds a list of
 * per-target JDBC settings, each with its own user and password on top of JdbcProperties.
 */
package com.wellebex.lightdb.multiplex.service.bean;

import com.wellebex.lightdb.unisql.model.JdbcProperties;

import java.io.Serializable;
import java.util.List;

/**
 * jdbc查询输入类参数
 */
public class MultiplexDataSourceInPutDTO extends MultiplexInPutDTO implements Serializable {

    /**
     * 接口输入多目标数据源集合
     */
    private List<MultiJdbcProperties> targetDataSourceProperties;

    public List<MultiJdbcProperties> getTargetDataSourceProperties() {
        return targetDataSourceProperties;
    }

    public void setTargetDataSourceProperties(List<MultiJdbcProperties> targetDataSourceProperties) {
        this.targetDataSourceProperties = targetDataSourceProperties;
    }

    @Override
    public String toString() {
        // Only the inherited source dialect is printed here, so the SQL, parameters and trace id
        // are left out. Each list element is rendered by MultiJdbcProperties.toString, which
        // writes a fixed mask in place of the stored password.
        return "MultiplexDataSourceInPutDTO{" +
                "sourceDialect='" + getSourceDialect() + '\'' +
                ", targetDataSourceProperties=" + targetDataSourceProperties +
                '}';
    }

    /**
     * 多目标数据源jdbc配置信息类，继承JdbcProperties
     */
    public static class MultiJdbcProperties extends JdbcProperties implements Serializable {
        /**
         * user
         */
        private String user;
        /**
         * password
         */
        private String password;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Prints the password field masked, so no log of this object carries it.
         */
        @Override
        public String toString() {
            // Dialects and schema come from the JdbcProperties getters. The user is printed as
            // stored, while the password position always shows the literal asterisks whatever the
            // field holds, including null.
            return "MultiJdbcProperties{" +
                    ", sourceDialect='" + getSourceDialect() + '\'' +
                    ", targetDialect='" + getTargetDialect() + '\'' +
                    ", schemaName='" + getSchemaName() + '\'' +
                    ", user='" + user + '\'' +
                    ", password='******'" +
                    '}';
        }
    }
}
