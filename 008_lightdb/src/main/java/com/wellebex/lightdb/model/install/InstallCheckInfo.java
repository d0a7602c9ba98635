package com.wellebex.lightdb.model.install;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * @description: 安装时的初始化信息检查
 */
@Getter
@Setter
public class InstallCheckInfo {
   /**
    * instance
    * user
    */
   private String type;
   /**
    * 可以多个instance 或者多个user 比如：slave1、slave3
    */
   private List<String> info;
}
