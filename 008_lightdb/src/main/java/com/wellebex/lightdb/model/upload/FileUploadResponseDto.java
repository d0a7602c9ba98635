/*
 * Returns an uploaded agent package's absolute path; Lombok generates the accessors.
 */
package com.wellebex.lightdb.model.upload;

import lombok.Data;

@Data
public class FileUploadResponseDto {
    private String agentPackageAbsolutePath;
}
