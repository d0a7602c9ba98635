/*
 * Groups four small enums that attach fixed codes, and for two of them labels, to each constant.
 * OptType and DBType map an integer code back to its label through getName. RequestMethod and
 * ExceptionType only expose their code through value(), and ExceptionType's codes are strings, not
 * ints.
 */
package com.wellebex.lightdb.metadata.cons;

public class LogEnum {

    //操作顺序号 必须严格按照顺序定义，不得修改
    public enum OptType {
        LIST("查询",1),
        INSERT("新增",2),
        UPDATE("修改",3),
        DELETE("删除",4),
        EXPORT("导出",5),
        IMPORT("导入",6),
        PRINT("打印",7),
        LOGIN("登录",8),
        LOGOUT("登出",9),
        OTHER("其他",10),
        VALIDATE("校验",11);

        private String name;
        private int value;

        OptType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Scans values() in declaration order and returns the label of the first constant whose
         * code matches, so getName(3) returns UPDATE's label and getName(12) returns null. The
         * null check must come first: comparing a null Integer with an int would unbox it and
         * throw NullPointerException. n.name is the private label field, not Enum.name(), which
         * would give "UPDATE".
         */
        public static String getName(Integer value) {
            if (value == null) {
                return  null;
            }
            for (OptType n : values()) {
                if (n.value() == value) {
                    return n.name;
                }
            }
            return null;
        }
    }

    public enum DBType {
        LIST("查询",1),
        INSERT("新增",2),
        UPDATE("修改",3),
        DELETE("删除",4),
        ASAR("ASAR",5),
        BPME("流程引擎",6);

        private String name;
        private int value;

        DBType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public static String getName(Integer value) {
            if (value == null) {
                return  null;
            }
            for (DBType n : values()) {
                if (n.value() == value) {
                    return n.name;
                }
            }
            return null;
        }
    }

    public enum RequestMethod {
        GET(1),
        POST(2);

        private int value;

        RequestMethod(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Codes run from "0" to "3" as strings, and no lookup from a code back to a constant is
     * defined here.
     */
    public enum ExceptionType {
        DOOK("0"),
        DOFAILED("1"),
        LOGFAILED("2"),
        LOGOK("3");

        private String value;

        ExceptionType(String value) {
            this.value = value;
        }

        public String value() {
            return this.value;
        }
    }
}
