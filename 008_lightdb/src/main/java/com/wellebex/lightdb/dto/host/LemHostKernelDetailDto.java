/*
 * Extends its base class's fields with an OS kernel parameter string.
 */
package com.wellebex.lightdb.dto.host;

import com.wellebex.lightdb.dto.LemBaseHostDto;
import lombok.Data;

@Data
public class LemHostKernelDetailDto extends LemBaseHostDto {
    /**
     * OS内核参数
     */
    private String kernelParam;
}
