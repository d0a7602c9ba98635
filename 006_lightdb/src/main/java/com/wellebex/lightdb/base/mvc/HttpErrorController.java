/*
 * Spring Boot error controller that answers every request routed to /error with the view named
 * /error/404, whatever the real status, and reports /error as its error path.
 */
package com.wellebex.lightdb.base.mvc;

import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class HttpErrorController implements ErrorController {

    private static final String ERROR_PATH = "/error";
    public static final String PCS_ERROR_VIEW = "/error/404";

    /**
     * 处理页面请求的404
     *
     * @param model
     * @return
     */
    @RequestMapping(value = ERROR_PATH)
    public String handlePageError(Model model) {
        // The model is not used, and the same 404 view is returned for any error status.
        return PCS_ERROR_VIEW;
    }

    public String getErrorPath() {
        return ERROR_PATH;
    }
}
