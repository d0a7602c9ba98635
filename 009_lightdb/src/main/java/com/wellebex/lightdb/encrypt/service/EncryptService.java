/*
 * Remote-callable contract for encrypting and decrypting data. Each method takes its DTO wrapped
 * in TaBaseParameter, returns a string ResultModel and is exposed through @CloudFunction.
 */
package com.wellebex.lightdb.encrypt.service;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.encrypt.dto.DecryptDto;
import com.wellebex.lightdb.encrypt.dto.EncryDto;

public interface EncryptService {
    @CloudFunction(desc = "数据加密")
    ResultModel<String> encrypt(TaBaseParameter<EncryDto> parameter) throws Exception;

    @CloudFunction(desc = "数据解密")
    ResultModel<String> decrypt(TaBaseParameter<DecryptDto> parameter) throws Exception;
}
