/*
 * Abstract base for license checkers. getValidation runs a shared expiry check on the decoded
 * license map and then the subclass's own check, and both write into one LicMessageDto that starts
 * out as passing. Subclasses name their type with getLicType and load what their check needs in
 * getReady; functionList holds the function entries a subclass may load.
 */
package com.wellebex.lightdb.base.license;

import com.wellebex.lightdb.base.license.dto.LicMessageDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseLicBean {

    private static Logger log = LoggerFactory.getLogger(BaseLicBean.class);
    /**
     * Number of days before the end date at which a near-expiry warning starts.
     */
    private static int CLOSE_EXPIRE_WARN_DAYS = 15;
    protected List<Map<String,Object>> functionList;


    /**
     * 获取授权码类型
     * @return
     */
    public abstract String getLicType();

    /**
     * 为授权类型做准备工作，如获取硬件设备序列号，加载功能控制文件等
     */
    public abstract void getReady();



    /**
     * 校验授权码信息
     * @param licBase64Map 授权码解压后的map
     * @return 错误提示，警告提示信息等
     */
    public LicMessageDto getValidation(Map<String, Object> licBase64Map)
    {
        LicMessageDto licMessage = new LicMessageDto(true);//默认通过
        // The date check runs first, but its early return only leaves baseValidationDate, so the
        // subclass check still runs on an expired license and both can add errors.
        baseValidationDate(licBase64Map, licMessage);
        valiDateData(licBase64Map, licMessage);
        return licMessage;
    }

    /**
     * 校验授权码信息，子类实现
     * @param licBase64Map 授权码解压后的map
     * @param licMessageDto 错误提示，警告提示信息等
     * @return
     */
    public abstract String valiDateData(Map<String, Object> licBase64Map, LicMessageDto licMessageDto);

    /**
     * 校验证书有效期，已过期记错误信息，临近过期记警告信息
     * @param licBase64Map
     * @param licMessage
     */
    public void baseValidationDate(Map<String, Object> licBase64Map, LicMessageDto licMessage) {
        Map baseMap = (Map) licBase64Map.get("base");
        // Expects the map to hold a base map with an endDate string in yyyyMMdd form; a missing
        // one throws NullPointerException.
        String endDate = (String) baseMap.get("endDate");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date currentTime = new Date();
        String dateString = sdf.format(currentTime);
        // Fixed-width yyyyMMdd strings compare in date order, so a greater today means expired; on
        // the end date itself compareTo is 0 and the license still passes.
        if(dateString.compareTo(endDate) > 0){
            licMessage.getLicErrorMsg().add("证书已经过期");
            log.error("证书已经过期，证书日期为：{}",endDate);
            return;
        }
        Calendar calendar =Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH,CLOSE_EXPIRE_WARN_DAYS);
        String warnDate=sdf.format(calendar.getTime());
        // Warns when today plus 15 days lies past the end date, that is, when the license ends
        // within the next 15 days.
        if(warnDate.compareTo(endDate) > 0){
            try {
                Date endDate2 = sdf.parse(endDate);
                Date currentDate = sdf.parse(dateString);
                // Both parsed dates fall at midnight, so for an end date 3 days away the result is
                // (259200000 + 1000000) / 86400000 = 3, because integer division drops the added
                // 1000000 ms.
                long daysBetween = (endDate2.getTime() - currentDate.getTime() + 1000000) / (60 * 60 * 24 * 1000);
                licMessage.getLicCloseExpireMsg().add("证书将于"+daysBetween+"天后过期");
                log.warn("证书将于{}天后过期", daysBetween);
            } catch (ParseException e) {
                // If parsing fails, a warning without a day count is recorded instead.
                licMessage.getLicCloseExpireMsg().add("证书即将过期");
                log.warn("证书即将过期，证书日期为：{}",endDate);
            }
            return;
        }
    }

    public  List<Map<String,Object>> getFunctionList() {
        return functionList;
    }

    public  void setFunctionList(List<Map<String,Object>> functionList) {
        this.functionList = functionList;
    }
}
