/*
 * Pairs a list of LemTempFile rows with a server time string; Lombok generates getters, setters
 * and both an empty and an all-field constructor.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.database.LemTempFile;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LemTempFileVO {

    private List<LemTempFile> data;

    private String serverTime;
}
