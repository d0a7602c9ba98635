/*
 * Runs an environment-variable check script and reports, for each variable it lists, whether that
 * variable is already set. The mode-taking checkPgEnvironment chooses between the local script for
 * SINGLE or null and the ha script for HIGH_AVAILABLE and DISTRIBUTED_CLUSTER, which is given the
 * server's details. processEvnLine turns each line of script output into a PgEnvironmentDto. A
 * variable that is already set is graded WARNING, and one that is absent is graded OK.
 */
package com.wellebex.lightdb.service.denpendence;

import com.wellebex.lightdb.dto.PgEnvironmentDto;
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
 * 环境变量检查服务
 */
public class EnvDependenceService {
    /** slf4j日志输出 */
    private static final Logger logger= LoggerFactory.getLogger(EnvDependenceService.class);
     /** 返回值中表示存在的文字 */
    private static final String EXISTED = "existed";

    /**
     * 获得环境变量设置检验结果
     * @param role master、standy
     * @param status  sync、async
     * @param type managementServer、nodeServer
     * @param mode  	installMode 单机安装、高可用安装、分布式集群安装
     * @return 环境变量状态
     * @throws Exception 安装模式不正确时
     */
    public List<PgEnvironmentDto> checkPgEnvironment(String role, String ip, int id, String status, String type, String mode)throws Exception {
        // A null mode is treated as SINGLE; an unrecognised mode throws.
        if(InstallModeEnum.SINGLE.toString().equals(mode) || mode == null){
            return checkPgEnvironment();
        }else if(InstallModeEnum.HIGH_AVAILABLE.toString().equals(mode)){
            return checkPgEnvironment(role, ip, id, status, type);
        }else if(InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(mode)){
            return checkPgEnvironment(role, ip, id, status, type);
        }else{
            throw new Exception("安装模式不正确："+mode);
        }
    }

    /**
     * 获得PG的环境变量检验结果
     * @return 环境变量设置情况列表
     */
    private List<PgEnvironmentDto> checkPgEnvironment() {
        List<PgEnvironmentDto> pgEnvironmentDtoList = new ArrayList<>();
        // Results are gathered only through the output callback, and each non-blank line becomes
        // one entry in output order.
        ProcessUtils.execute(Arrays.asList("sh", LocationUtils.getScriptPath() + "0.8_lightdb-check-environment.sh"), reader -> {
                String paramLine = null;
                while((paramLine = reader.readLine()) != null) {
                        PgEnvironmentDto pgEnvironmentDto = null;
                        try {
                            logger.info("环境变量："+paramLine);
                            if(StringUtils.isAllBlank(paramLine)){
                                continue;
                            }
                            pgEnvironmentDto = processEvnLine(paramLine);
                            pgEnvironmentDtoList.add(pgEnvironmentDto);
                        } catch (Exception e) {
                            // A line that processEvnLine cannot parse is logged and left out of
                            // the list; the following lines are still read.
                            logger.error(paramLine ,e);
                            if (pgEnvironmentDto != null) {
                                pgEnvironmentDto.setLevel(ConstraintLevelEnum.UNKNOWN);
                            }
                        }
                }
                return null;
        },true);
        return pgEnvironmentDtoList;
    }

    /**
     * 获得PG的环境变量检验结果
     * @return 环境变量设置情况列表
     */
    public List<PgEnvironmentDto> checkPgEnvironment(String role, String ip, int id, String status, String type) {
        List<PgEnvironmentDto> pgEnvironmentDtoList = new ArrayList<>();
        // The ha script gets role, IP, id as text, sync status and type as positional arguments.
        // Parsing is the same as in the local variant.
        ProcessUtils.execute(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/0.8_lightdb-check-environment.sh", role, ip, Integer.toString(id), status, type), reader -> {
                String paramLine = null;
                while((paramLine = reader.readLine()) != null) {
                        PgEnvironmentDto pgEnvironmentDto= null;
                        try {
                            logger.info("环境变量："+paramLine);
                            if(StringUtils.isAllBlank(paramLine)){
                                continue;
                            }
                            pgEnvironmentDto = processEvnLine(paramLine);
                            pgEnvironmentDtoList.add(pgEnvironmentDto);
                        } catch (Exception e) {
                            logger.error(paramLine ,e);
                            if (pgEnvironmentDto != null) {
                                pgEnvironmentDto.setLevel(ConstraintLevelEnum.UNKNOWN);
                            }
                        }
                }
                return null;
        },true);
        return pgEnvironmentDtoList;
    }

    /**
     * 根据脚本程序的返回值生成PgEnvironmentDto对象
     * @param paramLine 返回值，形如"envName(环境变量名称) existed(已经存在)/not_existed(未存在)"
     * @return 生成后的PgEnvironmentDto对象
     */
    private PgEnvironmentDto processEvnLine(String paramLine) {
        // Example: "PGDATA existed" gives name PGDATA, level WARNING and existed true, while
        // "pgdata not_existed" gives PGDATA, OK and false. Only an exact case-insensitive match of
        // existed counts as set, so any other second token means absent. A line with a single
        // token throws on param[1].
        String[] param = paramLine.split("\\s+");
        PgEnvironmentDto pgEnvironmentDto = new PgEnvironmentDto();
        pgEnvironmentDto.setName( param[0].toUpperCase());

        if(param[1].equalsIgnoreCase(EXISTED)) {
            //当环境变量设置时给出一个警告信息
            pgEnvironmentDto.setLevel(ConstraintLevelEnum.WARNING);
            pgEnvironmentDto.setExisted(true);
        }else {
            pgEnvironmentDto.setLevel(ConstraintLevelEnum.OK);
            pgEnvironmentDto.setExisted(false);
        }
        return pgEnvironmentDto;
    }
}
