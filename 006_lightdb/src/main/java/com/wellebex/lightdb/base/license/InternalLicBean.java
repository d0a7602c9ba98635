/*
 * License checker of type internal that ties a license to machines. getReady looks up this host's
 * hardware serial number by running an operating-system command. valiDateData then fails the
 * license unless that number appears among the serialNo values of the license's employee list.
 * Linux, macOS and Windows each have their own lookup; other systems and failed lookups leave the
 * number empty or null.
 */
package com.wellebex.lightdb.base.license;

import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.license.dto.LicMessageDto;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalLicBean extends BaseLicBean{

    private static Logger log = LoggerFactory.getLogger(InternalLicBean.class);

    /**
     * Holds this host's serial number once getReady has run; until then it is null.
     */
    private String equipmentSerialNo=null;
    @Override
    public void getReady() {
        equipmentSerialNo = getEquipmentSerialNo();
    }

    @Override
    public String getLicType() {
        return "internal";
    }

    @Override
    public String valiDateData(Map<String,Object> licBase64Map,LicMessageDto licMessageDto) {
        //证书中的设备序列号信息校验
        List<Map> employeeList = (List<Map>) licBase64Map.get("employee");
        // A missing or empty employee list is itself an error, which is recorded and returned
        // without checking the serial number.
        if (employeeList != null && employeeList.size() > 0) {
            Set<String> set = new HashSet<>();
            for (Map m : employeeList) {
                set.add((String) m.get("serialNo"));
            }

            // Entries are collected into a set, so duplicates do not matter and a single matching
            // entry is enough to pass.
            if(!set.contains(equipmentSerialNo)){
                log.error("设备序列号不符合,当前设备序列号为:{}" , equipmentSerialNo);
                licMessageDto.getLicErrorMsg().add(String.format("设备序列号不符合,当前设备序列号为:%s" , equipmentSerialNo));
                return "设备序列号不符合";
            }
        }else {
            licMessageDto.getLicErrorMsg().add("证书中无设备序列号信息");
            return "证书中无设备序列号信息";
        }
        return "";
    }

    public static String getEquipmentSerialNo() {
        String serialNo = "";
        try {
            String os = System.getProperty("os.name");
            os = os.toUpperCase();
            // Matched by substring on the upper-cased os.name; an unmatched system keeps the empty
            // string.
            if (os.contains("LINUX")) {
                serialNo = getLinuxSerialNo();
            } else if (os.contains("MAC")) {
                serialNo = getMacOsSerialNo();
            }else if(os.contains("WINDOWS")){
                serialNo =getWindowsSerialNo();
            }
            log.info("======设备序列号======:" + serialNo);
        } catch (Exception e) {
            // Any exception from a lookup is logged, and the method then returns the empty string.
            log.error("======获取设备序列号异常!======", e);
        }

        return serialNo;
    }

    public static String getWindowsSerialNo() throws Exception {
        String cpuNo = null;
        Process process = Runtime.getRuntime().exec(new String[]{"wmic", "baseboard", "get", "serialnumber"});
        process.getOutputStream().close();
        Scanner sc = new Scanner(process.getInputStream());
        // wmic prints a column header first, so the first token is skipped and the next token is
        // taken as the serial number; too few tokens throw NoSuchElementException, which
        // getEquipmentSerialNo catches.
        sc.next();
        cpuNo = sc.next();

        return cpuNo;
    }

      private static String getMacOsSerialNo(){
            String s="";

          try {
            ProcessBuilder pb = new ProcessBuilder("bash", "-c",
                    "ioreg -l | awk '/IOPlatformSerialNumber/ { print $4;}'");
            // Standard error is merged into standard output, so both are read into the result.
            pb.redirectErrorStream(true);
            Process p = pb.start();
            s = IOUtils.toString(new InputStreamReader(p.getInputStream()));
            p.getInputStream().close();
            p.getOutputStream().close();
            p.getErrorStream().close();
        } catch (Exception e) {
          // On failure the error is logged and the empty string is returned.
          log.error(e.getMessage(), e);
        }
        return s;
 }

    public static String getLinuxSerialNo() throws Exception {
        String execResult = executeLinuxCmd();

        // Each output line is trimmed and checked, and the first line containing Serial Number
        // decides the result by taking the part after its first colon, so Serial Number: X1 gives
        // X1.
        String[] infos = execResult.split("\n");
        log.info("======开始输出设备信息======");
        for (String info : infos) {
            info = info.trim();
            if(log.isDebugEnabled()){
                log.debug(info);
            }
            if (info.indexOf("Serial Number") != -1) {
                // A matching line without a colon makes sn[1] throw
                // ArrayIndexOutOfBoundsException, which getEquipmentSerialNo catches.
                String[] sn = info.split(":");
                if(log.isDebugEnabled()){
                    log.debug("设备序列号:" + sn[1].trim());
                }
                return sn[1].trim();
            }
        }
        log.info("======结束输出设备信息======");
        // With no matching line the result is null, which getEquipmentSerialNo passes on as the
        // serial number.
        return null;
    }

    public static String executeLinuxCmd() throws Exception {
        InputStream in = null;
        try {
            Runtime run = Runtime.getRuntime();//返回与当前 Java 应用程序相关的运行时对象
            Process process = run.exec("sudo dmidecode -t system | grep 'Serial Number'");// 启动另一个进程来执行命令
            in = process.getInputStream();// 获取输入流

            // Only standard output is read, and the whole text is returned for getLinuxSerialNo to
            // parse.
            return IOUtils.toString(new InputStreamReader(in));

        } catch (Exception e1) {
            log.error(e1.getMessage(), e1);
            // Any failure is logged and rethrown as TaException SP-1106; the finally block still
            // closes the stream.
            throw new TaException("SP-1106", "获取系统Serial Number错误");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    log.error(e2.getMessage(), e2);
                }
            }
        }
    }
}
