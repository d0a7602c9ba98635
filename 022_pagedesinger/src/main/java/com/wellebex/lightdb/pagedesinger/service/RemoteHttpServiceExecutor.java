/*
 * Runs a page-designer service as a remote HTTP call and is registered as the Spring service
 * "http". executeHandler acts only when the ShowService's serviceType equals the HttpService
 * executor code and its expandParameter has text. The expandParameter picks POST or GET,
 * case-insensitively, and executeMethod serves as the target address. The response text is parsed
 * into a ResultModel and returned as a BeanMap in the data. A failed call is logged and rethrown
 * as TaException "SP-1057". When the conditions do not hold, an empty ResultModel with no data
 * comes back.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerServiceExecuteParametersDTO;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.utils.TaHttpClientUtil;

import java.util.Map;

import org.apache.commons.beanutils.BeanMap;
import org.apache.commons.collections.map.HashedMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("http")
public class RemoteHttpServiceExecutor implements ServiceExecutor {
    private static final Logger logger = LoggerFactory.getLogger(RemoteHttpServiceExecutor.class);
    private static final String POST = "post";
    private static final String GET = "get";

    @Override
    public ResultModel selectWithPageExecuteHandler(TaBaseQuery<PageDesignerServiceExecuteParametersDTO> executeParamers) throws TaException {
        return null;
    }

    @Override
    public ResultModel<Map<String, Object>> executeHandler(TaBaseParameter<PageDesignerServiceExecuteParametersDTO> executeParamers) throws TaException {

        ResultModel returnResult = new ResultModel();

        Map result = new HashedMap();

        PageDesignerServiceExecuteParametersDTO executeParametersData = executeParamers.getData();
        ShowService showService = executeParametersData.getShowService();
        Object parameters = executeParametersData.getParams();
        Map extMap = executeParametersData.getExpandMap();

        // A service of any other type, or one with a blank expandParameter, skips the HTTP call
        // entirely.
        if (ViewerSystemEnums.ServiceType.HttpService.getExecutorCode().equals(showService.getServiceType())) {
            if (StringUtils.hasText(showService.getExpandParameter())){
                String type = showService.getExpandParameter();

                try {
                    String responseText = "";
                    if (POST.equalsIgnoreCase(type)) {

                        // POST sends the whole params object serialized as a JSON body.
                        responseText = TaHttpClientUtil.postJson(showService.getExecuteMethod(), JSONObject.toJSONString(parameters));
                        logger.info("调用http-post服务{} 返回:{}", showService.getExecuteMethod(), responseText);
                    } else if (GET.equalsIgnoreCase(type)) {
                        // For GET, params is turned into a Map by a round trip through JSON, so a
                        // bean's fields become map entries for the request, e.g. {a:1} gives a map
                        // with key "a".
                        Map paramMap = JSONObject.parseObject(JSONObject.toJSONString(parameters), Map.class);
                        responseText = TaHttpClientUtil.get(showService.getExecuteMethod(), paramMap);
                        logger.info("调用http-post服务{} 返回:{}", showService.getExecuteMethod(), responseText);
                    }
                    // The response is expected to be JSON in ResultModel form, carrying fields
                    // such as code, msg and data.
                    ResultModel<Object> resultModel = JSONObject.parseObject(responseText.toString(), ResultModel.class);
                    // BeanMap exposes the parsed ResultModel's properties as map entries keyed by
                    // property name.
                    returnResult.setData(new BeanMap(resultModel));
                } catch (Exception e) {
                    logger.error("调用http服务{} 失败", showService.getExecuteMethod(), e);
                    // Parse and network errors alike end up here, so callers only see TaException.
                    throw new TaException("SP-1057", "服务执行失败");
                }

            }

        }
        return returnResult;
    }


}
