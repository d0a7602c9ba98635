/*
 * Adds an agent status string to the instance details inherited from LemInstanceDetail; Lombok
 * generates its accessors.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.database.LemInstanceDetail;
import lombok.Data;

/**
 * @Description 集群或分布式架构信息
 */
@Data
public class LemInstanceClusterOrDistributeInfoVO extends LemInstanceDetail {

    private String agentStatus;
}
