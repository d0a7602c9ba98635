/*
 * Reads and writes users' security questions through two mappers, and selects the "default" data
 * source before each database call. Each method reports a rejection or error by setting code "-1"
 * and a message on the ResultModel and returning at once. A successful call leaves the code unset.
 * Questions are sorted by their group value "1", "2" or "3" into three slots, and a user's set is
 * expected to hold exactly three. Saving inserts all three rows when the user has none stored, and
 * otherwise updates the stored rows with answers looked up by question id.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.dto.GroupQuestionDTO;
import com.wellebex.lightdb.tabase.base.dto.UserAnswerDTO;
import com.wellebex.lightdb.tabase.base.dto.UserQuestionDTO;
import com.wellebex.lightdb.tabase.base.mapper.SecretQuestionMapper;
import com.wellebex.lightdb.tabase.base.mapper.UserQuestionMapper;
import com.wellebex.lightdb.tabase.base.model.SecretQuestion;
import com.wellebex.lightdb.tabase.base.model.SecretQuestionCustom;
import com.wellebex.lightdb.tabase.base.model.SecretQuestionExample;
import com.wellebex.lightdb.tabase.base.model.UserQuestion;
import com.wellebex.lightdb.tabase.base.service.SecretQuestionService;
import com.wellebex.lightdb.utils.TaDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 密保问题实现
 */
@Component
public class SecretQuestionServiceImpl extends BusinessService implements SecretQuestionService {

    /**
     * Supplies the full question catalogue and, through selectByUserId, a user's questions as
     * SecretQuestionCustom objects that carry answers.
     */
    @Autowired
    SecretQuestionMapper secretQuestionMapper;

    /**
     * Reads and writes per-user answer rows; it serves both the answer check and the save.
     */
    @Autowired
    UserQuestionMapper userQuestionMapper;


    /**
     * 查询所有问题分组查询
     *
     * @param param 参数
     * @return 成功或失败标志，提示信息
     */
    @Override
    public ResultModel<GroupQuestionDTO> selectGroupQuestions(TaBaseParameter<Null> param) {
        ResultModel<GroupQuestionDTO> resultModel = new ResultModel<>();
        SecretQuestionExample sqExample = new SecretQuestionExample();
        List<SecretQuestion> secretQuestions = null;
        // The data source is chosen before the mapper call so that the query runs against the
        // default source.
        DBContextHolder.setTargetDataSource("default");
        try {
            secretQuestions = secretQuestionMapper.selectByExample(sqExample);
            } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultModel.setCode("-1");
            resultModel.setMsg("获取密保问题错误");
            return resultModel;
        }
        // A null or empty catalogue is reported as an error rather than returned as three empty
        // groups.
        if (CollectionUtils.isEmpty(secretQuestions)) {
            resultModel.setCode("-1");
            resultModel.setMsg("获取密保问题为空");
            return resultModel;
        }
        GroupQuestionDTO groupQuestionDTO = new GroupQuestionDTO();

        List<SecretQuestion> firstGroup = new ArrayList<>();
        List<SecretQuestion> secondGroup = new ArrayList<>();
        List<SecretQuestion> thirdGroup = new ArrayList<>();

        for (SecretQuestion question : secretQuestions) {
            // Null entries and entries whose id is not positive are skipped.
            if (question == null || question.getId() <= 0) {
                continue;
            }
            // Group values other than "1", "2" and "3" fall through to default and are left out of
            // every list.
            switch (question.getQuestionGroup()) {
                case "1":
                    firstGroup.add(question);
                    break;
                case "2":
                    secondGroup.add(question);
                    break;
                case "3":
                    thirdGroup.add(question);
                    break;
                default:
                    break;
            }
        }
        // All three lists are set even when one of them is empty.
        groupQuestionDTO.setFirstGroup(firstGroup);
        groupQuestionDTO.setSecondGroup(secondGroup);
        groupQuestionDTO.setThirdGroup(thirdGroup);
        resultModel.setData(groupQuestionDTO);
        return resultModel;
    }

    /**
     * 根据用户id查询用户密保问题信息
     *
     * @param param 查询对象params中的参数:userId
     * @return 返回密保问题列表.
     */
    @Override
    public ResultModel<UserQuestionDTO> selectUserQuestions(TaBaseParameter<UserAnswerDTO> param) {
        ResultModel<UserQuestionDTO> resultModel = new ResultModel<>();
        // The user id must be present and positive; for example, a user id of 0 is rejected here.
        if (param == null || param.getData() == null || param.getData().getUserId() == null || param.getData().getUserId() <= 0) {
            resultModel.setCode("-1");
            resultModel.setMsg("参数为空");
            return resultModel;
        }
        UserAnswerDTO userAnswer = param.getData();
        List<SecretQuestionCustom> userQuestions = null;
        DBContextHolder.setTargetDataSource("default");//默认数据源
        try {
            userQuestions = secretQuestionMapper.selectByUserId(userAnswer.getUserId());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultModel.setCode("-1");
            resultModel.setMsg("获取用户密保问题错误");
            return resultModel;
        }

        // No rows is allowed, but any other count besides three fails; for example, a user with
        // two stored questions gets the error, while a user with none passes on.
        if (CollectionUtils.isNotEmpty(userQuestions) && userQuestions.size() != 3) {
            resultModel.setCode("-1");
            resultModel.setMsg("用户密保问题必须为3个");
            return resultModel;
        }

        // When the user has no questions, the result carries no data and no error code.
        if (CollectionUtils.isNotEmpty(userQuestions)) {
            UserQuestionDTO userQuestionDTO = new UserQuestionDTO();
            for (SecretQuestionCustom questionCustom : userQuestions) {
                if (questionCustom == null || questionCustom.getId() <= 0) {
                    continue;
                }
                // Unless showAnswer is set, the answers are blanked on the returned objects so
                // that they are never sent back.
                if (!userAnswer.isShowAnswer()) {
                    questionCustom.setAnswer("");
                }
                // Each group fills one slot; if two rows share a group, the later row overwrites
                // the earlier one.
                switch (questionCustom.getQuestionGroup()) {
                    case "1":
                        userQuestionDTO.setFirstQuestion(questionCustom);
                        break;
                    case "2":
                        userQuestionDTO.setSecondQuestion(questionCustom);
                        break;
                    case "3":
                        userQuestionDTO.setThirdQuestion(questionCustom);
                        break;
                    default:
                        break;
                }
            }
            resultModel.setData(userQuestionDTO);
        }
        return resultModel;
    }

    /**
     * 校验用户密保问题
     *
     * @param param 查询对象params中的参数:UserQuestionDTO
     * @return msg 成功或失败标志
     */
    @Override
    public ResultModel verifyUserQuestion(TaBaseParameter<UserQuestionDTO> param) {
        ResultModel resultModel = new ResultModel();
        if (param == null || param.getData() == null) {
            resultModel.setCode("-1");
            resultModel.setMsg("参数为空");
            return resultModel;
        }
        UserQuestionDTO userQuestion = param.getData();
        // All three questions must be present, each with a non-blank answer, before the database
        // is queried.
        if (userQuestion.getFirstQuestion() == null || userQuestion.getSecondQuestion() == null
                || userQuestion.getThirdQuestion() == null
                || StringUtils.isBlank(userQuestion.getFirstQuestion().getAnswer())
                || StringUtils.isBlank(userQuestion.getSecondQuestion().getAnswer())
                || StringUtils.isBlank(userQuestion.getThirdQuestion().getAnswer())) {
            resultModel.setCode("-1");
            resultModel.setMsg("用户密保问题必须为3个且答案不为空");
            return resultModel;
        }
        // The list is built in first, second, third order and handed to the mapper as one batch.
        List<SecretQuestionCustom> userQuestions = new ArrayList<>();
        userQuestions.add(userQuestion.getFirstQuestion());
        userQuestions.add(userQuestion.getSecondQuestion());
        userQuestions.add(userQuestion.getThirdQuestion());

        DBContextHolder.setTargetDataSource("default");//默认数据源
        int count = 0;
        try {
            // The mapper returns how many of the submitted question and answer pairs match stored
            // rows.
            count = userQuestionMapper.selectByUserQuestionsAndAnswer(userQuestions);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultModel.setCode("-1");
            resultModel.setMsg("验证用户密保问题错误");
            return resultModel;
        }

        // Only a count of exactly three passes; two correct answers out of three, for example,
        // fail the check.
        if (count == 0 || count != 3) {
            resultModel.setCode("-1");
            resultModel.setMsg("用户密保问题验证不通过");
            return resultModel;
        }

        // On success the result keeps its defaults, with no code or message set.
        return resultModel;
    }

    /**
     * 保存用户的密保问题
     *
     * @param param 用户密保信息列表
     * @return 成功或失败标志
     */
    @Override
    public ResultModel saveUserQuestion(TaBaseParameter<List<UserQuestion>> param) {
        ResultModel resultModel = new ResultModel();
        if (param == null || CollectionUtils.isEmpty(param.getData())) {
            resultModel.setCode("-1");
            resultModel.setMsg("参数为空");
            return resultModel;
        }
        List<UserQuestion> userQuestions = param.getData();
        // Exactly three entries are required; two or four are both rejected.
        if (userQuestions.size() != 3) {
            resultModel.setCode("-1");
            resultModel.setMsg("用户密保问题必须为3个");
            return resultModel;
        }
        // Maps question id to answer for the update branch; if a question id is repeated, the last
        // answer wins.
        Map<Long, String> qa = new HashMap<>();
        List<SecretQuestionCustom> secretQuestions = new ArrayList<>();
        for (UserQuestion userQuestion : userQuestions) {
            // Each lookup object carries only the user id and the question id, which is what
            // selectByUserQuestions receives.
            qa.put(userQuestion.getQuestionId(), userQuestion.getAnswer());
            SecretQuestionCustom secretQuestion = new SecretQuestionCustom();
            secretQuestion.setUserId(userQuestion.getUserId());
            secretQuestion.setId(userQuestion.getQuestionId());
            secretQuestions.add(secretQuestion);
        }

        DBContextHolder.setTargetDataSource("default");//默认数据源
        try {
            List<UserQuestion> userQuestionList = userQuestionMapper.selectByUserQuestions(secretQuestions);
            // The stored rows must number either zero or exactly three; any other count stops the
            // save before anything is written.
            if (CollectionUtils.isNotEmpty(userQuestionList) && userQuestionList.size() != 3) {
                resultModel.setCode("-1");
                resultModel.setMsg("用户密保问题必须为3个");
                return resultModel;
            }

            // A single timestamp in the form yyyyMMddHHmmss is shared by every row written in this
            // call.
            String nowTime = TaDateUtils.dateToStr("yyyyMMddHHmmss", new Date());
            // When there are no stored rows, the incoming objects are inserted with both
            // timestamps set.
            if (CollectionUtils.isEmpty(userQuestionList)) {
                for (UserQuestion userQuestion : userQuestions) {
                    userQuestion.setCreateDatetime(nowTime);
                    userQuestion.setModifyDatetime(nowTime);
                    userQuestionMapper.insert(userQuestion);
                }
            } else {
                // The update loop goes over the stored rows rather than the input. It takes each
                // new answer from qa by question id, so createDatetime keeps its stored value.
                for (UserQuestion userQuestion : userQuestionList) {
                    userQuestion.setAnswer(qa.get(userQuestion.getQuestionId()));
                    userQuestion.setModifyDatetime(nowTime);
                    userQuestionMapper.updateByPrimaryKey(userQuestion);
                }
            }
        } catch (Exception e) {
            // An error in the lookup or in any write ends the loop and returns an error result.
            logger.error(e.getMessage(), e);
            resultModel.setCode("-1");
            resultModel.setMsg("保存用户密保问题错误");
            return resultModel;
        }

        return resultModel;
    }
}
