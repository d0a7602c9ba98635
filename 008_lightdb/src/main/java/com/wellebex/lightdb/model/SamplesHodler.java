/*
 * Wraps a list of SampleData in a single object.
 */
package com.wellebex.lightdb.model;

import java.util.List;
import lombok.Data;

@Data
public class SamplesHodler {

    private List<SampleData> samples;
}
