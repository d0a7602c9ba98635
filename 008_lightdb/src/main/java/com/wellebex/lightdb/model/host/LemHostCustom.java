/*
 * Holds one host's record along with a database instance on it, that instance's agent,
 * cluster-manager and keepalived status fields, and lists of instances and extra data sources, as
 * one flat object extending LemHost. Lombok generates the getters, setters, builder and both
 * constructors, so the class has no logic of its own.
 */
package com.wellebex.lightdb.model.host;

import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.enums.DbTypeEnum;
import com.wellebex.lightdb.model.database.LemInstanceDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class LemHostCustom extends LemHost {
    /**
     * Builder.Default keeps the LightDB type name for builder-made objects unless dbTypeName is
     * set; without it the builder would leave the field null.
     */
    @Builder.Default
    private String dbTypeName = DbTypeEnum.LightDB.getName();

    private String agentUpdateTime;

    private String instance;
    private Integer instanceId;
    private String instanceHomePath;
    private String instanceDataPath;
    private String deployMode;
    private String instanceRole;
    /**
     * 在主机详情界面和数据库详情界面，是通过keepalived是否为master，后者取值为instanceRole
     */
    private String keepalivedShow;
    private String serverTime;
    private String agentStatus;
    /**
     * Nothing links the status and status-name pairs, so callers must set each one.
     */
    private String agentStatusName;
    private String ltclusterStatus;
    private String ltclusterStatusName;
    private String ltclusterPid;
    private String keepalivedStatus;
    private String ltclusterPaused;
    private String ltclusterPausedName;
    private Integer instancePort;
    private String instanceUser;
    private String instancePwd;
    private String instanceStatus;
    private Integer timeline;
    private String agentPath;
    private Integer agentPort;
    private String modifyTrue;

    private String agentPackageAbsolutePath;

    private Integer clusterId;
    private String instanceName;
    private String sort;
    private String order;
    //上游节点id
    private Integer upstreamId;
    private String dbVersion;
    private String ltHome;
    private String syncMode;/*同步模式*/
    private String syncModeName;
    private String syncState;
    /**
     * There is no default here, so the builder leaves this list null until it is set.
     */
    private List<LemInstanceDTO> instanceList;
    /**
     * 主机是否有同主机部署的代理
     * 0:没有，1:有
     */
    private Integer sameHostAgentFlag;

    //多数据源信息
    private List<DynamicDataSourceConfig.DataSource> dynamicDataSourceList;
}
