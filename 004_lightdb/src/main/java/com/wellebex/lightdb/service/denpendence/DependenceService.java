/*
 * Runs a shell check script and turns each line it prints into a DependenceDto that tells whether
 * a package is installed. The mode-taking checkDependenceInstall picks the script: the local one
 * for SINGLE or null, and the ha one for HIGH_AVAILABLE and DISTRIBUTED_CLUSTER, which is fed the
 * server's role, IP, id, sync status and type. Output from both scripts is parsed the same way,
 * and results keep the order in which the script printed them.
 */
package com.wellebex.lightdb.service.denpendence;

import com.wellebex.lightdb.dto.DependenceDto;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ProcessUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 所有依赖包检查服务。
 */
public class DependenceService {
    /** slf4j日志输出 */
    private static final Logger logger= LoggerFactory.getLogger(DependenceService.class);

    /** 依赖包未安装时的标识 */
    private final String NOT_INSTALLED = "not_installed";
     /**
     * 按安装模式检查依赖包的安装情况
     * @return 已经安装或者没有安装的依赖包情况
     */
    public List<DependenceDto> checkDependenceInstall(String role, String ip, int id, String status, String type, String mode)throws Exception {
        // A null mode is treated like SINGLE. Any other unrecognised mode throws, which
        // PrerequisiteChecksMenu.preProcess turns into a failed check.
        if(InstallModeEnum.SINGLE.toString().equals(mode) || mode == null){
            return checkDependenceInstall();
        }else if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(mode)){
            return checkDependenceInstallHa(role, ip, id, status, type);
        }else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(mode)){
            return checkDependenceInstallHa(role, ip, id, status, type);
        }else{
            throw new Exception("安装模式不正确："+mode);
        }
    }

    /**
     * 执行单机模式的依赖包检查脚本
     * @return 已经安装或者没有安装的依赖包情况
     */
    public List<DependenceDto> checkDependenceInstall()throws Exception{
        List<DependenceDto> dependenceDtoList = new ArrayList<>();

        // dependenceDtoList is filled only through this output callback, one entry per non-blank
        // line.
        ProcessUtils.execute(Arrays.asList("sh", LocationUtils.getScriptPath() + "0.3_lightdb-check-dependence.sh"), reader -> {
                String paramLine = null;
                while((paramLine = reader.readLine()) != null) {
                        try {
                            logger.info("检验依赖包："+paramLine);
                            if (StringUtils.isAllBlank(paramLine)) {
                                continue;
                            }
                            DependenceDto dependenceDto = new DependenceDto();
                            //进行参数的处理，按照空白字符进行拆分
                            String[] param = paramLine.split("\\s+");



                            dependenceDto.setName(param[0].toUpperCase());
                            if( param[1].toUpperCase().contains(NOT_INSTALLED .toUpperCase())) {
                                dependenceDto.setLevel(ConstraintLevelEnum.ERROR);
                                dependenceDto.setInstalled(false);
                            }
                            else {
                                dependenceDto.setLevel(ConstraintLevelEnum.OK);
                                dependenceDto.setInstalled(true);
                            }
                            dependenceDtoList.add(dependenceDto);

                        } catch (Exception e) {
                            // A line with fewer than two tokens raises an index error. It is
                            // logged and that line is dropped, while later lines are still read.
                            logger.error(paramLine, e);
                        }
                }
                return null;
        },true);
        return dependenceDtoList;
    }

    /**
     * Parses output exactly like the local check. The ha script receives role, IP, id as text,
     * status and type as positional arguments.
     */
    public List<DependenceDto> checkDependenceInstallHa(String role, String ip, int id, String status, String type)throws Exception{
        List<DependenceDto> dependenceDtoList = new ArrayList<>();

        ProcessUtils.execute(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/0.3_lightdb-check-dependence.sh", role, ip, Integer.toString(id), status, type), reader -> {
                String paramLine = null;
                while((paramLine = reader.readLine()) != null) {
                        try {
                            logger.info("检验依赖包："+paramLine);
                            if (StringUtils.isAllBlank(paramLine)) {
                                continue;
                            }
                            //进行参数的处理，按照空白字符进行拆分
                            String[] param = paramLine.split("\\s+");
                            DependenceDto dependenceDto = new DependenceDto();
                            dependenceDto.setName(param[0].toUpperCase());
                            if( param[1].toUpperCase().contains(NOT_INSTALLED .toUpperCase())) {
                                dependenceDto.setLevel(ConstraintLevelEnum.ERROR);
                                dependenceDto.setInstalled(false);
                            }
                            else {
                                dependenceDto.setLevel(ConstraintLevelEnum.OK);
                                dependenceDto.setInstalled(true);
                            }
                            dependenceDtoList.add(dependenceDto);
                        } catch (Exception e) {
                            logger.error(paramLine, e);
                        }
                }
                return null;
        },true);
        return dependenceDtoList;
    }
}
