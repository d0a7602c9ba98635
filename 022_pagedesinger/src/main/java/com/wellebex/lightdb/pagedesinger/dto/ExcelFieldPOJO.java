/*
 * Lombok @Data bean pairing a field's name and code with its view format.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import lombok.Data;

@Data
public class ExcelFieldPOJO {
    
    private  String fieldName;
    
    private String fieldCode;
    
    private String viewFormat;
}
