/*
 * Issues and checks six-digit one-time codes per tenant and user. sendCaptcha stores a fresh code
 * in Redis under tenantCode:userName, then mails it or only logs the request. verifyCaptcha
 * compares the submitted code with the stored one and deletes it on a match, so a code passes at
 * most once. Both calls build the key through key(), so they must use the same tenant code and
 * username.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import java.security.SecureRandom;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.model.UserLoginDTO;
import com.wellebex.lightdb.tabase.base.service.CaptchaService;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaMailUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Six-digit captchas kept in Redis for five minutes. By "email" they go out through the mail
 * settings notify.mail.*; no SMS gateway is configured, so other channels are only logged.
 */
@Service
public class CaptchaServiceImpl extends BaseServiceImpl implements CaptchaService {

    private static final Logger logger = LoggerFactory.getLogger(CaptchaServiceImpl.class);

    private static final String NAMESPACE = "hsta:captcha:";

    /**
     * Expiry in seconds passed to RedisUtil.set; 300 seconds matches the five minutes quoted in
     * the mail text.
     */
    private static final long EXPIRE_SECONDS = 300;

    private final SecureRandom random = new SecureRandom();

    @Autowired
    private RedisUtil redisUtil;

    @Value("${notify.mail.host:}")
    private String host;

    @Value("${notify.mail.account:}")
    private String account;

    @Value("${notify.mail.password:}")
    private String password;

    @Override
    public ResultModel sendCaptcha(TaBaseParameter<UserLoginDTO> param) {
        UserLoginDTO user = param.getData();
        if (user == null || StringUtils.isBlank(user.getUserName())) {
            return new ResultModel("-1", "用户不存在");
        }
        // nextInt(1000000) yields 0 to 999999 and %06d left-pads with zeros, so 4217 becomes
        // "004217".
        String captcha = String.format("%06d", random.nextInt(1000000));
        // The code is stored before any channel is tried, so it stays in Redis until expiry even
        // when mailing fails or the mail settings are missing.
        redisUtil.set(NAMESPACE, key(user), captcha, EXPIRE_SECONDS);
        if ("email".equalsIgnoreCase(user.getChannel())) {
            // host, account and password fall back to blank through the ":" default in their
            // @Value placeholders, so unset mail properties are caught here rather than at
            // startup.
            if (StringUtils.isAnyBlank(user.getEmail(), host, account, password)) {
                return new ResultModel("-1", "邮箱未配置");
            }
            try {
                TaMailUtil.setHost(host);
                TaMailUtil.setAccount(account, password);
                TaMailUtil.sendHTML(account, user.getEmail(), "验证码", "您的验证码是 " + captcha + "，5分钟内有效。");
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                return new ResultModel("-1", "验证码发送失败");
            }
        } else {
            logger.info("captcha for user {} by channel {} (no gateway configured)", user.getUserName(), user.getChannel());
        }
        return new ResultModel("0", "验证码已发送");
    }

    @Override
    public ResultModel verifyCaptcha(TaBaseParameter<UserLoginDTO> param) {
        UserLoginDTO user = param.getData();
        if (user == null || StringUtils.isBlank(user.getCaptcha())) {
            return new ResultModel("-1", "验证码错误");
        }
        Object captcha = redisUtil.get(NAMESPACE, key(user));
        // String.valueOf allows a non-String value from Redis to be compared; a missing or expired
        // code gives null and is refused the same way as a wrong one.
        if (captcha == null || !user.getCaptcha().equals(String.valueOf(captcha))) {
            return new ResultModel("-1", "验证码错误");
        }
        redisUtil.del(NAMESPACE, key(user));
        return new ResultModel("0", "验证码正确");
    }

    /**
     * A null tenant code is concatenated as the text "null", so sending and verifying still build
     * matching keys as long as both omit it.
     */
    private static String key(UserLoginDTO user) {
        return user.getTenantCode() + ":" + user.getUserName();
    }
}
