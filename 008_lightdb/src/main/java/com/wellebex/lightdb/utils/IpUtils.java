/*
 * Validates IPv4 strings and resolves IP mappings stored as global parameters of type
 * em.IPMappingFields, whose name holds the original IP and whose value holds the mapped one.
 * getMappingIP checks AgentLocalCache first, falls back to GlobalParameterService, and caches
 * whatever it returns. verifyMappingIPExist and deleteMappingIP query or delete the same parameter
 * type directly. The service is looked up from the Spring context on each call, so these methods
 * need a started application context.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;
import com.wellebex.lightdb.service.GlobalParameterService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpUtils {

    private static final Logger log = LoggerFactory.getLogger(IpUtils.class);

    /**
     * 本地回环地址，校验时排除
     */
    private static List<String> loopback = Arrays.asList("127.0.0.1","localhost");

    // 静态IpV4校验 正则表达式对象
    private static final Pattern IPV4_PATTERN =
            Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");//0-255.0-255.0-255.0-255
    /**
     * IP字符串校验
     * @param ip ip地址字符串
     * @return true表示合法，false表示非法
     */
    public static boolean verifyIpv4(String ip){

        // 对校验的ip进行正则匹配
        Matcher matcher = IPV4_PATTERN.matcher(ip);//是否合法
        // A null ip throws from matcher; because the pattern is anchored at both ends, find()
        // succeeds only on a whole-string match.
        return matcher.find() && !loopback.contains(ip);
    }


    /**
     * @Description 判断是否存在该IP映射
     * @param newAddIP
     * @return boolean
     **/
    public static boolean verifyMappingIPExist(String newAddIP) {
        GlobalParameterService globalParameterService = SpringContextHolder.getBean(GlobalParameterService.class);

        // 查询配置
        LemGlobalParameterConfig lemGlobalParameterConfig = new LemGlobalParameterConfig();
        // Searches by parameter value, the mapped side, so this reports whether some original IP
        // already maps to newAddIP.
        lemGlobalParameterConfig.setParameterType("em.IPMappingFields");
        lemGlobalParameterConfig.setParameterValue(newAddIP);
        List<LemGlobalParameterConfig> parameterConfigList = globalParameterService.queryGlobalParameter(lemGlobalParameterConfig);
        if(parameterConfigList != null && parameterConfigList.size() != 0){
            return true;
        } else{
            return false;
        }
    }
    /**
     * 根据原始ip返回映射后的ip
     * 未查到映射或映射ip不合法时返回原始ip
     */
    public static String getMappingIP(String originalIP) {
        String targetIP = null; // 返回结果

        AgentLocalCache<String, String> cache = AgentLocalCache.getInstance();
        targetIP = cache.get(originalIP);  // 先从本地缓存中获取
        log.debug("======cache targetIP is:{} ========", targetIP);
        // The cache also stores originalIP itself when no usable mapping exists; such an entry is
        // returned only if it is a valid IPv4, otherwise the database is queried again on every
        // call.
        if(targetIP != null && verifyIpv4(targetIP)){
            return targetIP;
        }

        GlobalParameterService globalParameterService = SpringContextHolder.getBean(GlobalParameterService.class);

        // 查询配置
        LemGlobalParameterConfig lemGlobalParameterConfig = new LemGlobalParameterConfig();
        lemGlobalParameterConfig.setParameterType("em.IPMappingFields");
        lemGlobalParameterConfig.setParameterName(originalIP);
        List<LemGlobalParameterConfig> parameterConfigList = globalParameterService.queryGlobalParameter(lemGlobalParameterConfig);
        // Exactly one matching row is required; zero or several rows fall back to the original IP,
        // which is cached so later lookups of a valid IP skip the query.
        if(parameterConfigList != null && parameterConfigList.size() == 1){
            targetIP = parameterConfigList.get(0).getParameterValue();
            if(verifyIpv4(targetIP)){
                cache.put(originalIP, targetIP);  // 放入本地缓存
                return targetIP;
            } else{
                cache.put(originalIP, originalIP);  // 放入本地缓存
                return originalIP;
            }
        } else {
            cache.put(originalIP, originalIP);  // 放入本地缓存
            return originalIP;
        }
    }

    public static int deleteMappingIP(String originalIP) {
        GlobalParameterService globalParameterService = SpringContextHolder.getBean(GlobalParameterService.class);

        // 删除配置
        LemGlobalParameterConfig lemGlobalParameterConfig = new LemGlobalParameterConfig();
        lemGlobalParameterConfig.setParameterType("em.IPMappingFields");
        lemGlobalParameterConfig.setParameterName(originalIP);
        return globalParameterService.deleteGlobalParameterNoNotify(lemGlobalParameterConfig);
    }

    private static Map getAssembleIP(String ipStr) {
        Map<String, String> resultMap = new HashMap<>();

        // 将输入字符串按逗号分隔成键值对
        String[] pairs = ipStr.split(",");

        // 遍历每个键值对，将其分割成键和值，再将键值对添加到 Map 中
        for (String pair : pairs) {
            // Each pair must split into exactly two parts: "a:b, c:d" gives {a=b, c=d}, while
            // "a:b:c" or a pair without a colon is skipped, and a repeated key keeps its last
            // value.
            String[] parts = pair.split(":");
            if (parts.length == 2) {
                String key = parts[0].trim();
                String value = parts[1].trim();
                resultMap.put(key, value);
            }
        }
        return resultMap;
    }
}
