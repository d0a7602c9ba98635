/*
 * Entry point. If "--help" appears anywhere in the arguments, JCommander parses them into
 * ArgsTools and runs it, and Spring is never started. Otherwise the static system parameters are
 * bound and validated first, so that beans created by Spring read populated values.
 */
package com.wellebex.lightdb.dts.ltdts_mysql;

import cn.hutool.core.util.ArrayUtil;

import com.beust.jcommander.JCommander;
import com.wellebex.lightdb.dts.ltdts_mysql.consts.ArgsCmdConst;
import com.wellebex.lightdb.dts.ltdts_mysql.init.InitializeSystemParam;
import com.wellebex.lightdb.dts.ltdts_mysql.util.ArgsTools;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
public class LtdtsMysqlApplication {

    public static void main(String[] args) {
        if (ArrayUtil.contains(args, ArgsCmdConst.HELP_CMD)) {
            ArgsTools argsTools = new ArgsTools();
            JCommander jCommander = JCommander.newBuilder().addObject(argsTools).build();
            jCommander.parse(args);
            argsTools.run(jCommander);
        } else {
            // 初始化并且校验启动参数
            try {
                // Binding must run before checking, because the check reads the bound fields,
                // prefixes the LightDB URL and fills the blacklist set. Any failure aborts startup
                // before the context exists.
                InitializeSystemParam.initializeSystemParam(args);
                InitializeSystemParam.checkSystemParam();
            } catch (Exception e) {
                throw new RuntimeException("系统启动参数异常", e);
            }

            // 启动应用
            SpringApplication.run(LtdtsMysqlApplication.class, args);
        }
    }

}
