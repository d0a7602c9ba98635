/*
 * Checks a licence map's EXPIREDATE entry against today's date and turns the outcome into a
 * message. verifySystem is the public entry: it rejects a null or empty map itself, then uses the
 * code 0–3 from verifyExpireDate as an index into LIC_MESSAGE_ARRAY, where code 0 yields an empty
 * message meaning the licence passed.
 */
package com.wellebex.lightdb.base.license;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能许可验证服务
 *
 */
public class LicenseOldEntry {

    private static Logger logger = LoggerFactory.getLogger(LicenseOldEntry.class);

    private static final String LIC_STAR = "*";

    private static final String LIC_EXPIRE_DATE = "EXPIREDATE";



    /**
     * The index matches the verifyExpireDate codes: 0 valid, 1 no licence, 2 bad expiry date, 3
     * expired.
     */
    private static final String[] LIC_MESSAGE_ARRAY = { "", "证书不存在", "过期时间不正确", "证书已经过期" };

    /**
     * verifySystem 验证系统许可证，返回验证结果信息
     *
     * @param licence
     */
    public static String verifySystem(Map<String, Object> licence) {

        if (licence == null || licence.isEmpty()) {
            return LIC_MESSAGE_ARRAY[1];
        }

        int ret = verifyExpireDate(licence);

        return LIC_MESSAGE_ARRAY[ret];
    }

    /**
     * verifyExpireDate 验证证书过期时间
     *
     * @param licence
     * @return
     */
    private static int verifyExpireDate(Map<String, Object> licence) {
        if (licence == null || licence.isEmpty()) {
            return 1;// 证书不存在
        }

        // 验证过期时间
        String licExpireDate = (String) licence.get(LIC_EXPIRE_DATE);
        // "*" means the licence never expires and is tested before the null check.
        if (LIC_STAR.equals(licExpireDate)) {
            return 0;// 不过期
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateString = sdf.format(System.currentTimeMillis());

        if (licExpireDate == null) {
            return 2;// 证书中无过期时间,过期日期不正确
        }
        // Both values are yyyyMMdd numbers, so numeric order equals date order. An expiry on
        // today's date is still valid, and a non-numeric value throws NumberFormatException.
        int expireDate = Integer.parseInt(licExpireDate);
        int nowDate = Integer.parseInt(dateString);
        if (expireDate < nowDate) {
            return 3;// 证书已过期,证书已经过期
        }

        return 0;
    }
}
