/*
 * Maps short string codes to names: translation codes to translation function names, file
 * extensions to parser names, and executor codes to executor kinds. Each mapping goes through a
 * static lookup that scans the enum's values in declaration order and returns "" when nothing
 * matches. The constants DICT, SQL, REDIS and LOOP_TRANS repeat the TransType codes as separate
 * literals. Each enum exposes setters on its fields, and because enum constants are single
 * JVM-wide instances, a setter call changes what every later lookup returns.
 */
package com.wellebex.lightdb.pagedesinger.cnst;

public class ViewerSystemEnums {

    // 翻译类型编码，0：字典
    public static final String DICT = "0";
    public static final String SQL = "1";//执行transSql
    public static final String REDIS = "2";//执行transSql
    public static final String LOOP_TRANS = "11";//多列翻译

    /**
     * 处理类型
     */
    public enum TransType {
        // 定义对象的执行方法名 字典-typeCode
        dictionary("0", "dictTransFunction"),
        /**
         * Three of the four entries share "sqlTransFunction", so only the type code tells them
         * apart.
         */
        transService("1", "sqlTransFunction"),
        redisService("2", "sqlTransFunction"),
        // 多列表关联查询翻译
        loopTransService("11", "sqlTransFunction"),
        ;

        private TransType(String typeCode, String typeSercieName) {
            this.transTypeCode = typeCode;
            this.transTypeBeanName = typeSercieName;
        }

        /**
         * 转换类型
         */
        private String transTypeCode;

        /**
         * 转化类型对应的执行方式
         */
        private String transTypeBeanName;

        public String getTypeCode() {
            return transTypeCode;
        }

        public void setTypeCode(String typeCode) {
            this.transTypeCode = typeCode;
        }

        public String getTypeServiceName() {
            return transTypeBeanName;
        }

        /**
         * Changing this on a constant changes the result of getTransFunctionName for all callers
         * in the JVM.
         */
        public void setTypeServiceName(String typeServiceName) {
            this.transTypeBeanName = typeServiceName;
        }


        /**
         * 获取枚举转换执行的方法名称
         *
         * @param code code
         * @return string
         */
        public static String getTransFunctionName(String code) {
            // Example: "11" passes dictionary, transService and redisService, then matches
            // loopTransService and returns "sqlTransFunction". Because the comparison is
            // transCode.equals(code), a null code gives no match and no exception.
            for (TransType transTypeEnum : TransType.values()) {
                String transCode = transTypeEnum.getTypeCode();
                if (transCode.equals(code)) {
                    return transTypeEnum.getTypeServiceName();
                }
            }
            // An unknown or null code returns an empty string rather than null, so callers should
            // test for emptiness.
            return "";
        }

    }

    /**
     * sql参数类型
     */
    public enum SqlParameterType {
        /**
         * This enum has no lookup method; typeName is descriptive text and takes no part in
         * matching here.
         */
        list("list", "list类型，用于for循环"),
        map("map", "map方式"),
        ;

        private SqlParameterType(String typeCode, String typeName) {
            this.typeCode = typeCode;
            this.typeName = typeName;
        }

        /**
         * 转换类型
         */
        private String typeCode;

        /**
         * 类型名称
         */
        private String typeName;

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

    }


    /**
     * 数据解析类型 对应方法
     */
    public enum FileType {
        /**
         * Matching in getFileParseService is exact and case-sensitive, which is why there are
         * separate lower- and upper-case entries. "Xls" or ".xls" matches nothing and returns "".
         */
        TxtFile("txt", "txtConventionallyParse"),
        TXTFile("TXT", "txtConventionallyParse"),
        ExcelFile("xls", "excelCustomizationParse"),
        EXCELFile("XLS", "excelCustomizationParse"),
        ExcelFile2007("xlsx", "excelCustomizationParse"),
        EXCELFile2007("XLSX", "excelCustomizationParse"),
        ;

        private FileType(String fileTypeCode, String parseServiceCode) {
            this.fileTypeCode = fileTypeCode;
            this.parseServiceCode = parseServiceCode;
        }

        /**
         * 解析类型
         */
        private String fileTypeCode;

        /**
         * 解析方法名称
         */
        private String parseServiceCode;

        public String getFileTypeCode() {
            return fileTypeCode;
        }

        public void setFileTypeCode(String fileTypeCode) {
            this.fileTypeCode = fileTypeCode;
        }

        public String getParseServiceCode() {
            return parseServiceCode;
        }

        public void setParseServiceCode(String parseServiceCode) {
            this.parseServiceCode = parseServiceCode;
        }

        /**
         * Example: "xlsx" is not equal to "txt", "TXT", "xls" or "XLS", so it first matches
         * ExcelFile2007 and returns "excelCustomizationParse".
         */
        public static String getFileParseService(String fileTypeCode) {
            for (FileType fileTypeEnum : FileType.values()) {
                String code = fileTypeEnum.getFileTypeCode();
                if (code.equals(fileTypeCode)) {
                    return fileTypeEnum.getParseServiceCode();
                }
            }
            return "";
        }
    }

    /**
     * 执行器类型 及其对应的枚举
     */
    public enum ServiceType {

        /**
         * The codes run 0 to 3 and then 5; no constant carries "4", so getExecutorFunction("4")
         * returns "".
         */
        SqlService("0", "sql"),
        JavaBeanService("1", "javabean"),
        DubboService("2", "dubbo"),
        HttpService("3", "http"),
        JavaThroughServiceExecutor("5", "javathrough"),
        ;

        private ServiceType(String executorCode, String executorName) {
            this.executorCode = executorCode;
            this.executorName = executorName;
        }

        /**
         * 定义执行code
         */
        private String executorCode;

        /**
         * 执行器类型对应的执行方式
         */
        private String executorName;

        public String getExecutorCode() {
            return executorCode;
        }

        public void setExecutorCode(String executorCode) {
            this.executorCode = executorCode;
        }

        public String getExecutorName() {
            return executorName;
        }

        public void setExecutorName(String executorName) {
            this.executorName = executorName;
        }

        /**
         * Returns the executorName, for example "2" gives "dubbo". A null or unknown code returns
         * "".
         */
        public static String getExecutorFunction(String code) {
            for (ServiceType serviceTypeEnum : ServiceType.values()) {
                String executorCode = serviceTypeEnum.getExecutorCode();
                if (executorCode.equals(code)) {
                    return serviceTypeEnum.getExecutorName();
                }
            }
            return "";
        }

    }

}
