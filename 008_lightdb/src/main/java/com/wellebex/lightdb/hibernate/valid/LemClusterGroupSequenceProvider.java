/*
 * Builds the Hibernate Validator default group sequence for a cluster-install DTO from the values
 * it carries. Constraints tagged with the chosen groups are then the ones checked. The DTO's own
 * class always comes first. The cluster type then picks the online-install group or the in-trust
 * group. For online install, the deploy mode and the developer mode can each add one more group.
 */
package com.wellebex.lightdb.hibernate.valid;

import com.wellebex.lightdb.enums.ClusterTypeEnum;
import com.wellebex.lightdb.metadata.cons.DictCons;
import com.wellebex.lightdb.model.install.LemClusterInitInstanceDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.spi.group.DefaultGroupSequenceProvider;

/**
 * <pre>
 *
 *  根据生效校验组动态添加包括普通校验组+分组校验组
 * </pre>
 */
public class LemClusterGroupSequenceProvider implements DefaultGroupSequenceProvider<LemClusterInitInstanceDto> {

    /**
     * Returns the base group alone when the DTO or its cluster type is null. Otherwise
     * handleClusterType appends to the same list, so the order is: base group, type group, HA
     * group, developer group.
     */
    @Override
    public List<Class<?>> getValidationGroups(LemClusterInitInstanceDto lemClusterInitInstance) {
        List<Class<?>> defaultGroupSequence = new ArrayList<>();
        // 添加基本校验组
        defaultGroupSequence.add(LemClusterInitInstanceDto.class);
        if (Optional.ofNullable(lemClusterInitInstance).isPresent()) {
            Character clusterType = lemClusterInitInstance.getClusterType();
            // 当clusterType == null，只要求校验不为空的字段，其他字段不检验
            if (Optional.ofNullable(clusterType).isPresent()) {
                handleClusterType(clusterType, defaultGroupSequence, lemClusterInitInstance);
            }
        }
        return defaultGroupSequence;
    }

    private void handleHADeployment(String deployMode, List<Class<?>> defaultGroupSequence) {
        // Only the exact string "1" adds the HA group; any other non-blank value adds nothing.
        if (deployMode.equals("1")) {
            defaultGroupSequence.add(LemClusterInitInstanceDto.HaGroup.class);
        }
    }

    private void handleDeveloperMode(String mode, List<Class<?>> defaultGroupSequence) {
        // A mode that matches neither dictionary item adds no developer group.
        if (mode.equals(DictCons.DeveloperModeEnum.NORMAL_MODE.getItem())) {
            defaultGroupSequence.add(LemClusterInitInstanceDto.DeveloperNoGroup.class);
        } else if (mode.equals(DictCons.DeveloperModeEnum.DEVELOPER_MODE.getItem())) {
            defaultGroupSequence.add(LemClusterInitInstanceDto.DeveloperGroup.class);
        }
    }

    private void handleClusterType(Character clusterType, List<Class<?>> defaultGroupSequence, LemClusterInitInstanceDto lemClusterInitInstance) {
        // The single character is parsed as a decimal number, e.g. '1' becomes 1. A non-digit
        // character makes Integer.valueOf throw NumberFormatException.
        Integer clusterTypeInt = Integer.valueOf(clusterType.toString());
        if (ClusterTypeEnum.ONLINE_INSTALL.getType().equals(clusterTypeInt)) {
            defaultGroupSequence.add(LemClusterInitInstanceDto.OnlineInstallGroup.class);
            String deployMode = lemClusterInitInstance.getDeployMode();
            if (StringUtils.isNotBlank(deployMode)) {
                handleHADeployment(deployMode, defaultGroupSequence);
            }
            String developerMode = lemClusterInitInstance.getDeveloperMode();
            if (StringUtils.isNotBlank(developerMode)) {
                handleDeveloperMode(developerMode, defaultGroupSequence);
            }
        } else if (ClusterTypeEnum.IN_TRUST.getType().equals(clusterTypeInt)) {
            defaultGroupSequence.add(LemClusterInitInstanceDto.InTrustGroup.class);
        }
    }
}
