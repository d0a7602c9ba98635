/*
 * Spring MVC controller for the user's to-do tasks; most endpoints forward to TaskService after
 * attaching the SessionBean held in the inherited threadLocal. The count and latest-list endpoints
 * first set the TA-independent flag on that bean before querying. The list page reads the user's
 * permission codes cached in Redis, keeps only those that belong to the taskList menu, and passes
 * them to the view as JSON together with the detail button. The list query builds a TaskDTO by
 * hand from a loosely typed JSON map, copying only non-empty fields and defaulting the sort field
 * and order.
 */
package com.wellebex.lightdb.task.controller;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.dto.ResourceDto;
import com.wellebex.lightdb.pagedesinger.api.ButtonService;
import com.wellebex.lightdb.pagedesinger.model.Button;
import com.wellebex.lightdb.tabase.service.InternalResourceService;
import com.wellebex.lightdb.tabase.task.api.TaskService;
import com.wellebex.lightdb.tabase.task.dto.TaskDTO;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes({"tenant","user","token"})
public class TaskController extends BusinessController {

    @Autowired
    private TaskService taskService;

    @Autowired
    private ButtonService buttonService;

    @Autowired
    private InternalResourceService internalResourceService;

    /**
     * 我的待办任务型总数
     */
    @RequestMapping(value = "/task/count")
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel<Integer> selectPendingTaskCount(TaBaseQuery<TaskDTO> taskParam) {
        // The flag is set on the shared session bean rather than on taskParam, so the service can
        // see it only through that bean; the bean must already be present in threadLocal.
        SessionBean sessionBean = threadLocal.get();
        sessionBean.setTaIndependent(true);
        return taskService.selectPendingTaskCount(taskParam);
    }

    // Unlike /task/count, which binds request parameters, this endpoint binds taskParam from the
    // JSON body.
    @RequestMapping(value = "/task/latest_list")
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel<List<TaskDTO>> selectLatestPendingTasks(@RequestBody TaBaseQuery<TaskDTO> taskParam) {
        SessionBean sessionBean = threadLocal.get();
        sessionBean.setTaIndependent(true);
        return taskService.selectLatestPendingTasks(taskParam);
    }

    @RequestMapping(value = "/task/pageList")
    @RequiresPermissions("default:view")
    public String listView(Model model) {
        ResultModel<List<Button>> resultModel = buttonService.selectButtonsByTabCode("taskList");

        // If several buttons have the code "detail", the last one wins because addAttribute
        // replaces the earlier value.
        for (Button button : resultModel.getData()) {
            if ("detail".equals(button.getButtonCode())) {
                model.addAttribute("detailButton",JsonUtils.toJson(button));
            }
        }

        // The Redis value for the current user id is parsed as a JSON array of permission code
        // strings.
        List<String> authList = JsonUtils.json2ListAppointed(redisUtil.get("hsta:user:auth:", threadLocal.get().getId().toString()).toString(), String.class);
        if (logger.isDebugEnabled()) {
            logger.debug("权限列表:{}", authList);
        }
        List<String> resourceCodeList = getResourceCodeByMenuCode("taskList");
        // The result keeps the menu's order: menu codes [a, b, c] with permissions [c, a] give [a,
        // c].
        List<String> resourceCodes = cleanNoResourceCode(authList, resourceCodeList);
        if (logger.isDebugEnabled()) {
            logger.debug("待办任务权限列表:{}", resourceCodes);
        }
        model.addAttribute("resourceCodes", JsonUtils.toJson(resourceCodes));

        return "/system/todoList";
    }

    /**
     * 通过menuCode找到其下拥有的资源权限
     */
    private List<String> getResourceCodeByMenuCode(String menuCode) {
        List<String> resourceCodeList = new ArrayList<>();
        TaBaseParameter<String> param = new TaBaseParameter<>(menuCode);
        ResultModel<List<ResourceDto>> resourceResult = internalResourceService.selectResourceByMenuCode(param);
        // A missing result or missing data yields an empty list, so the view receives "[]" and no
        // resource codes pass the filter.
        if (null != resourceResult && null != resourceResult.getData()) {
            List<ResourceDto> resourceDtoList = resourceResult.getData();
            for (ResourceDto resourceDto : resourceDtoList) {
                resourceCodeList.add(resourceDto.getResourceCode());
            }
        }
        return resourceCodeList;
    }

    /**
     * 通过菜单资源权限 清洗当前用户拥有的资源权限
     */
    private List<String> cleanNoResourceCode(List<String> authList, List<String> resourceCodeList) {
        List<String> resourceCodes = new ArrayList<>();
        for (String resourceCode : resourceCodeList) {
            // A linear contains check per menu code makes the cost menu size times permission
            // count; duplicate menu codes stay duplicated.
            if (authList.contains(resourceCode)) {
                resourceCodes.add(resourceCode);
            }
        }
        return resourceCodes;
    }

    @RequestMapping(value = "/task/selectTaskList")
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel selectTaskList(@RequestBody Map taskParam){
        // Without a "data" object, an empty ResultModel is returned and the service is never
        // called.
        if(taskParam == null || taskParam.get("data") == null){
            return new ResultModel();
        }
        Map data = (Map)taskParam.get("data");
        TaskDTO taskDTO = new TaskDTO();
        // Each value is cast to String, so a non-string JSON value such as a number throws
        // ClassCastException; empty strings leave the DTO field unset.
        if (StringUtils.isNotEmpty((String) data.get("taskCode"))){
            taskDTO.setTaskCode((String) data.get("taskCode"));
        }
        if (StringUtils.isNotEmpty((String) data.get("taskStatus"))){
            taskDTO.setTaskStatus((String) data.get("taskStatus"));
        }
        if (StringUtils.isNotEmpty((String) data.get("schemeId"))){
            // schemeId arrives as text; "12" becomes 12, and non-numeric text throws
            // NumberFormatException.
            taskDTO.setSchemeId(Integer.valueOf((String) data.get("schemeId")));
        }
        if (StringUtils.isNotEmpty((String) data.get("taskTitle"))){
            taskDTO.setTaskTitle((String) data.get("taskTitle"));
        }
        // dataStatus is read from the top level of the body, not from "data".
        if (StringUtils.isNotEmpty((String) taskParam.get("dataStatus"))){
            taskDTO.setDataStatus((String) taskParam.get("dataStatus"));
        }

        if(StringUtils.isNotEmpty((String)data.get("startTime"))){
            taskDTO.setStartTime((String) data.get("startTime"));
        }

        if(StringUtils.isNotEmpty((String)data.get("endTime"))){
            taskDTO.setEndTime((String) data.get("endTime"));
        }

        // A blank sort falls back to createDatetime and a blank order to desc; otherwise values
        // are trimmed, so " title " becomes "title".
        taskDTO.setSort(StringUtils.isBlank((String)data.get("sort"))?"createDatetime":((String)data.get("sort")).trim());
        taskDTO.setOrder(StringUtils.isBlank((String)data.get("order"))?"desc":((String)data.get("order")).trim());
        TaBaseQuery taBaseQuery = new TaBaseQuery(taskDTO);
        taBaseQuery.setLongTaCode(threadLocal.get().getLongTaCode());
        taBaseQuery.setSessionBean(threadLocal.get());
        // pageNum and pageSize are cast from the top-level body; missing keys pass null, and a
        // value that is not an Integer throws ClassCastException.
        taBaseQuery.setPageNum((Integer)taskParam.get("pageNum"));
        taBaseQuery.setPageSize((Integer)taskParam.get("pageSize"));
        return taskService.selectTaskList(taBaseQuery);
    }

    @RequestMapping(value = "/task/handleTask")
    @ResponseBody
    public ResultModel handleTask(@RequestBody Map taskParam){
        TaskDTO taskDTO = new TaskDTO();
        try {
            // The body may be flat or wrapped in "data"; BeanUtils.populate copies keys that match
            // TaskDTO property names, converting values to the property types.
            if(null == taskParam.get("data")){
                BeanUtils.populate(taskDTO, taskParam);
            }else{
                BeanUtils.populate(taskDTO, (Map)taskParam.get("data"));
            }
        } catch (Exception e) {
            ResultModel resultModel = new ResultModel();
            resultModel.setCode("ERROR-2027");
            resultModel.setMsg("待办发布异常！");
            return resultModel;
        }
        TaBaseParameter<TaskDTO> parameter = new TaBaseParameter(taskDTO);
        parameter.setSessionBean(threadLocal.get());
        return taskService.handleTask(parameter);
    }

    @RequestMapping(value = "/task/confirmAllTask")
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel confirmAllTask(@RequestBody TaBaseParameter<TaskDTO> taskParam){
        // The session bean from the current thread replaces any session bean that was bound from
        // the request body.
        taskParam.setSessionBean(threadLocal.get());
        return taskService.confirmAllTask(taskParam);
    }

}
