/*
 * Turns a request's origin value into an encrypted or signed string and decrypts values back,
 * choosing the encryption method from the encrypt.algorithm setting; both methods read the value
 * from the parameter's data and wrap the string in a ResultModel.
 */
package com.wellebex.lightdb.encrypt.service;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.encrypt.dto.DecryptDto;
import com.wellebex.lightdb.encrypt.dto.EncryDto;
import com.wellebex.lightdb.utils.TaEncryptUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.credential.PasswordService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EncryptServiceImpl implements EncryptService {
	@Value("${encrypt.salt:12345678}")
	private String encryptSalt;
	@Autowired
	private PasswordService passwordService;

	public ResultModel<String> encrypt(TaBaseParameter<EncryDto> param) throws Exception {
		String result = null;
		// When encrypt.algorithm is unset it defaults to SM, so the sign path runs; any other
		// value falls through to the injected PasswordService.
		if (StringUtils.equals("SM", BaseConfig.getConfig("encrypt.algorithm", "SM"))) {
			result = TaEncryptUtil.encryptSign(param.getData().getOriginValue());
		} else {
			result = passwordService.encryptPassword(param.getData().getOriginValue());
		}
		return new ResultModel<String>(result);
	}

	public ResultModel<String> decrypt(TaBaseParameter<DecryptDto> param) throws Exception {
		String result = null;
		// Decryption always goes through SM2, whatever encrypt.algorithm holds.
		result = TaEncryptUtil.decryptSm2(param.getData().getOriginValue());
		return new ResultModel<String>(result);
	}

}
