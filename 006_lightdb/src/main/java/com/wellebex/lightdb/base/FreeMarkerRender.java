/*
 * Renders one FreeMarker template from the classpath with a data object and writes the result to a
 * file path, creating the file when it is absent. Every failure is printed and swallowed, so the
 * static method returns normally whether or not output was written.
 */
package com.wellebex.lightdb.base;

import freemarker.core.ParseException;
import freemarker.template.Configuration;
import freemarker.template.MalformedTemplateNameException;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateNotFoundException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FreeMarkerRender {
    /**
     * @param templateDir  模板文件所在目录
     * @param templateFile 文件名
     * @param param data
     * @param resultFile  输出文件
     */
    public static void createHtmlFromModel(String templateDir, String templateFile, Object param , String resultFile) {
        //创建配置对象
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_23);
        // Declared outside the try so the finally block can close whatever writer was opened.
        FileWriter out = null;
        try {
            //获取模板所在的目录
            configuration.setClassForTemplateLoading(FreeMarkerRender.class, templateDir);
            //设置字符集
            configuration.setDefaultEncoding("utf-8");
            Template template = configuration.getTemplate(templateFile);

            //创建一个Writer对象，指定输出文件
            File file = new File(resultFile);
            if (!file.exists()){
                file.createNewFile();
            }
            // The template is read as UTF-8, but FileWriter writes with the platform default
            // charset.
            out = new FileWriter(file);
            //生成静态文件
            template.process(param, out);
        } catch (TemplateNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedTemplateNameException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TemplateException e) {
            e.printStackTrace();
        }finally {
            if (null != out){
                // Closing happens even after a failed render; a close error is only printed.
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
