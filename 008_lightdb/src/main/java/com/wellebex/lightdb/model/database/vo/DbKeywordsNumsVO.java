/*
 * Carries one labelled keyword's query count and total count, with the percent held as text.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Data;

@Data
public class DbKeywordsNumsVO {
    private String labelName; //标签名称
    private String keywords; //查询关键字
    private Long queryNum;  //查询量
    private Long allNum;  //总量
    private String percent; //百分比
}
