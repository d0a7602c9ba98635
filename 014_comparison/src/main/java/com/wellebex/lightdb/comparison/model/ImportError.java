/*
 * Records one problem in an imported row: the row number, the field, the value at fault and a
 * message. These are set through the four-argument constructor or through the setters.
 */
package com.wellebex.lightdb.comparison.model;

/**
 * One error found while importing a row of an Excel file.
 */
public class ImportError {
    /**
     * A primitive int, so an error made with the no-argument constructor reports row 0 until
     * setRowNumber is called.
     */
    private int rowNumber;

    private String field;

    private String value;

    private String errorMessage;

    public ImportError() {
    }

    public ImportError(int rowNumber, String field, String value, String errorMessage) {
        this.rowNumber = rowNumber;
        this.field = field;
        this.value = value;
        this.errorMessage = errorMessage;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
