package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.pagedesinger.dto.DictTranslateDTO;
import com.wellebex.lightdb.pagedesinger.dto.ImportDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.TaComponentDTO;
import com.wellebex.lightdb.pagedesinger.dto.VerifyRequestDTO;

import java.util.List;
import java.util.Map;

/**
 * ALD 组件查询接口
 */
public interface PageDesignerService {


    /**
     * 新增、删除、改服务
     * @param actionParameter
     * @return
     */
    @CloudFunction(desc = "增、删、改服务")
    ResultModel<Map<String,Object>> baseServiceExecute(TaBaseParameter<PageDesignerRequestDTO> actionParameter);

    /**
     * 查询服务
     * @param actionQuery
     * @return 返回查询结果
     */
    @CloudFunction(desc = "查询服务")
    ResultModel<Map<String,Object>> queryServiceExecute(TaBaseQuery<PageDesignerRequestDTO> actionQuery);


    /**
     * 校验服务
     * @param actionParameter
     * @return
     */
    @CloudFunction(desc = "校验服务")
    ResultModel<List<VerifyRequestDTO>> verifyServiceExecute(TaBaseParameter<PageDesignerRequestDTO> actionParameter);

    /**
     * 新增数据不覆盖方法
     * @param actionParameter
     * @return
     */
    @CloudFunction(desc = "新增数据不覆盖方法")
    ResultModel<Map<String, Object>> insertDuplicateDataServiceExecute(TaBaseParameter<PageDesignerRequestDTO> actionParameter);

    /**
     * 导入
     * @param importParameter
     * @return
     * @throws Exception
     */
    @CloudFunction(desc = "数据导入服务")
    public ResultModel<Map<String,Object>> fileImport(@CloudFunctionParam("importParameter") TaBaseParameter<ImportDTO> importParameter) throws Exception;


    /**
     * 翻译
     * @param actionQuery
     * @return 返回查询结果
     */
    @CloudFunction(desc = "字典翻译")
    ResultModel<List<Map<String,Object>>> translate(TaBaseQuery<DictTranslateDTO> actionQuery);



    /**
     * 导入模板查询
     * @param actionParameter
     * @return
     */
    @CloudFunction(desc = "获取导入用excel模板")
    public ResultModel<List<TaComponentDTO>> queryExcelTemplateHead(TaBaseParameter<String> actionParameter);

    /**
     * 导出服务
     * @param actionParameter
     * @return
     * @throws Exception
     */
    @CloudFunction(desc = "数据导出服务")
    public ResultModel<Map<String,Object>> fileExport(TaBaseQuery<PageDesignerRequestDTO> actionParameter) throws Exception;

}
