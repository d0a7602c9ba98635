package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.model.UserLoginDTO;

/**
 * Captchas for resetting a forgotten password.
 */
public interface CaptchaService {

    /**
     * Makes a captcha for the user and sends it by data.channel.
     */
    ResultModel sendCaptcha(TaBaseParameter<UserLoginDTO> param);

    /**
     * Code "0" when data.captcha is the user's live captcha (it is then used up), "-1" otherwise.
     */
    ResultModel verifyCaptcha(TaBaseParameter<UserLoginDTO> param);
}
