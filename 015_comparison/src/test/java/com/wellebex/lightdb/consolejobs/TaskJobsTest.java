/*
 * Checks the to-do task routes against rows the test writes itself. insertTask adds tsys_task rows
 * with status 1 and links them to the admin through tsys_task_user. The page, count, list, handle
 * and confirm-all routes are then posted as the admin. A taskList menu row exists only around the
 * page request, and both tasks share one nanoTime code, so a list query by that code sees exactly
 * those two.
 */
package com.wellebex.lightdb.consolejobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * Tasks: the to-do page opens; the signed-in user's to-do tasks are counted, listed, handled and confirmed through
 * TaskService.
 */
class TaskJobsTest extends ConsoleJobsTestSupport {

    /**
     * Inserts an open task (status 1, type 5) with the given code and the current time as text,
     * reads the new id through returning id, links the task to the user, and returns that id.
     */
    static int insertTask(String code, int userId) {
        Integer id = jdbc().queryForObject("insert into tsys_task (tenant_code, task_code, task_title, task_content, task_status, task_type,"
                + " create_datetime) values ('*', ?, 'disk alarm', 'data directory at 95%', '1', '5', to_char(now(), 'YYYY-MM-DD HH24:MI:SS'))"
                + " returning id", Integer.class, code);
        jdbc().update("insert into tsys_task_user (task_id, user_id) values (?, ?)", id, userId);
        return id;
    }

    @Test
    void tasksAreListedHandledAndConfirmed() throws Exception {
        int adminId = ConsoleUsers.adminId();
        String code = "T" + System.nanoTime();
        int first = insertTask(code, adminId);
        int second = insertTask(code, adminId);

        // The model check expects resourceCodes ["default:view"], the resource code of this
        // inserted taskList row; the finally removes the row even when the checks fail.
        jdbc().update("insert into tsys_menu (tenant_code, menu_name, menu_code, resource_code, menu_level, ta_code) values ('*', 'to-do', 'taskList', 'default:view', 3, '*')");
        try {
            mvc.perform(post("/task/pageList").with(admin)).andExpect(status().isOk()).andExpect(view().name("/system/todoList"))
                    .andExpect(model().attribute("resourceCodes", "[\"default:view\"]"));
        } finally {
            jdbc().update("delete from tsys_menu where menu_code = 'taskList'");
        }
        // The count is checked only for being a number, so open tasks left by other tests do not
        // affect it.
        mvc.perform(post("/task/count").with(admin)).andExpect(status().isOk()).andExpect(jsonPath("$.data").isNumber());
        JSONObject listed = postJson("/task/selectTaskList", json("data", json("taskCode", code, "taskStatus", "1"), "pageNum", 1, "pageSize", 10));
        assertThat(listed.getJSONArray("data")).hasSize(2);
        assertThat(listed.getLong("count")).isEqualTo(2);
        // Without a data object, the list answer carries no data.
        assertThat(postJson("/task/selectTaskList", json("pageNum", 1)).get("data")).isNull();

        // Handling one task must set it to status 2 and store the opinion.
        postJson("/task/handleTask", json("data", json("id", first, "confirmOpinion", "seen")));
        assertThat(jdbc().queryForMap("select task_status, confirm_opinion from tsys_task where id = ?", first))
                .containsEntry("task_status", "2").containsEntry("confirm_opinion", "seen");

        // confirmAllTask with an empty data object must also move the second task, which is still
        // open, to status 2.
        postJson("/task/confirmAllTask", json("data", json()));
        assertThat(jdbc().queryForObject("select task_status from tsys_task where id = ?", String.class, second)).isEqualTo("2");
    }
}
