/*
 * Static helpers that build ResultModel instances: success models with or without a payload,
 * failure models from an ErrorEnums entry or a raw code, and page results from a list. The error
 * builders go through setCode, so result ends up false unless the code is "0".
 */
package com.wellebex.lightdb.base;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.metadata.err.ErrorEnums;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultModelFactory {

	private static final Logger log = LoggerFactory.getLogger(ResultModelFactory.class);

    public final static String GLOBAL_ERROR_ENUM_FORMAT = "%s:%s;HandleMethod:%s";
	public final static String GLOBAL_ERROR_NO_CODE_ENUM_FORMAT = "%s;HandleMethod:%s";
	public final static String GLOBAL_ERROR_ENUM_FORMAT_APPEND = "%s;%s;HandleMethod:%s";
    public static ResultModel create() {
        return new ResultModel();
    }

    public static <T> ResultModel create(T data) {
        ResultModel<T> modelExt = create();
        modelExt.setData(data);
        return modelExt;
    }

    /**
     * 以全局的错误定义（ErrorEnums）构建ResultModel
     *
     * @param errorEnums 全局错误定义
     * @return ResultModel
     */
    public static <T> ResultModel<T> create(ErrorEnums errorEnums) {
        ResultModel<T> modelExt = new ResultModel<>();
		modelExt.setCode(errorEnums.getErrorCode());
        // Produces the same reason;HandleMethod:method message that
        // ResultModel.setErrorInfo(ErrorEnums) builds.
        modelExt.setMsg(String.format(GLOBAL_ERROR_NO_CODE_ENUM_FORMAT, errorEnums.getErrorReason(),errorEnums.getErrorHandleMethod()));
        return modelExt;
    }

    public static <T> ResultModel<T> create(ErrorEnums errorEnums,String err) {
        ResultModel<T> modelExt = new ResultModel<>();
        modelExt.setCode(errorEnums.getErrorCode());
        // The detail text sits between reason and handle method: reason "bad input", err "id
        // missing" and method "fix" give "bad input;id missing;HandleMethod:fix".
        modelExt.setMsg(String.format(GLOBAL_ERROR_ENUM_FORMAT_APPEND, errorEnums.getErrorReason(),err,errorEnums.getErrorHandleMethod()));
        return modelExt;
    }

    /**
     * 构建分页数据
     * @param data list集合
     * @param <T>
     * @return ResultModel对象，<br> data 当前页的list集合
     * <br>count总条数
     */
    public static <T> ResultModel<List<T>> createPageInfoModel(List<T> data){
        ResultModel<List<T>> resultModel = create();
        // For a PageHelper Page list, the total covers all pages. For an ordinary list, PageInfo
        // reports the list's own size as the total.
        PageInfo<T> pageInfo = new PageInfo(data);
        resultModel.setData(pageInfo.getList());
        resultModel.setCount(pageInfo.getTotal());
        return resultModel;
    }
    /**
     * Unlike the ErrorEnums variants, this stores errorMsg unformatted, and result follows the
     * code through setCode.
     */
    public static <T> ResultModel<T> create(String code, String errorMsg) {
		ResultModel<T> modelExt = new ResultModel<>();
		modelExt.setCode(code);
		modelExt.setMsg(errorMsg);
		return modelExt;
	}

   
}
