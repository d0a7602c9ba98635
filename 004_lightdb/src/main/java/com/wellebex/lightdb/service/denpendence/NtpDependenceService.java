/*
 * Reports whether the NTP service is installed on a server as a SystemServiceDto, getting the
 * answer from NtpUtils for the given IP and type.
 */
package com.wellebex.lightdb.service.denpendence;

import com.wellebex.lightdb.dto.SystemServiceDto;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;
import com.wellebex.lightdb.util.NtpUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ntp依赖包检查
 */
public class NtpDependenceService {
    /** 对应操作系统下的服务名称 */
    public static final String SERVICE_NAME = "ntp";
    /** 服务安装的状态 */
    public static  final  String INSTALL = "installed";
    /** 服务未安装的状态 */
    public static  final  String NOT_INSTALL = "not install";
    /** slf4j日志输出 */
    private static final Logger logger = LoggerFactory.getLogger(NtpDependenceService.class);

    /**
     * 检查系统服务是否安装
     * 目前只支持ntp的检测。
     */
    public SystemServiceDto checkSystemService(String ip, String type) {
        SystemServiceDto systemServiceDto = new SystemServiceDto();
        systemServiceDto.setName(SERVICE_NAME);
        Boolean installed = NtpUtils.checkNtp(ip, "", type);
        systemServiceDto.setInstalled(installed);
        // A missing service is graded WARNING, not ERROR, and the expected value is always
        // installed. PrerequisiteChecksMenu reads getInstalled rather than this level.
        if(installed){
            systemServiceDto.setLevel(ConstraintLevelEnum.OK);
            systemServiceDto.setCurrentValue(INSTALL);
        }else{
            systemServiceDto.setCurrentValue(NOT_INSTALL);
            systemServiceDto.setLevel(ConstraintLevelEnum.WARNING);
        }
        systemServiceDto.setExpectValue(INSTALL);
        return  systemServiceDto;
    }
}
