/*
 * Adds a sysType string to FilePath, with accessors generated by Lombok.
 */
package com.wellebex.lightdb.file.model;

import lombok.Data;

/**
 * hs_file_path
 *
 */
@Data
public class FilePathCustom extends FilePath {


    private String sysType;



}
