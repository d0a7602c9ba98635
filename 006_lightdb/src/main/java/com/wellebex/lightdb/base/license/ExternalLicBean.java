/*
 * License checker of type external. getReady loads the function list from a classpath JSON file
 * into functionList. Its validation step only logs the customer name and, at debug level, the
 * whole license map as JSON, and adds no messages, so the outcome rests on the base expiry check.
 * The two jsonRead overloads join all lines of a file or stream into one string and drop the line
 * breaks.
 */
package com.wellebex.lightdb.base.license;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.lightdb.base.license.dto.LicMessageDto;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

public class ExternalLicBean extends BaseLicBean{

    private static Logger logger = LoggerFactory.getLogger(ExternalLicBean.class);

    /**
     * Kept from construction and passed to initFunction by getReady.
     */
    private Resource srcFunctonRes;

    public ExternalLicBean(Resource srcFunctonRes){
        this.srcFunctonRes = srcFunctonRes;
    }


    @Override
    public void getReady() {
        this.functionList = initFunction(srcFunctonRes);
    }

    @Override
    public String getLicType() {
        return "external";
    }

    @Override
    public String valiDateData( Map<String, Object> licBase64Map,LicMessageDto licMessage) {
        //客户名称
        Map customerMap = (Map)licBase64Map.get("base");
        // Expects a base map in the license; without one this line throws NullPointerException.
        logger.info("客户名称为：{}",customerMap.get("customer"));

        // Serialized before the debug check, so the JSON is built even when debug logging is off.
        String str = JSON.toJSONString(licBase64Map);
        if(logger.isDebugEnabled()){
            logger.debug(str);
        }
        return "";
    }

    public static List<Map<String,Object>> initFunction(Resource data){
        List<Map<String,Object>> result=new ArrayList<Map<String,Object>>();
        try {

            // Reads /function.json from the classpath root; exceptions are printed and whatever
            // entries were added so far are returned.
            InputStream inputStream = ExternalLicBean.class.getResourceAsStream("/function.json");
            String functionStr = ExternalLicBean.jsonRead(inputStream);

            JSONArray array = JSONArray.parseArray(functionStr);

            // Each array element is added as a JSONObject, which is itself a Map; a null or empty
            // array yields an empty list.
            if(array!=null && array.size()>0){
                for(int i=0;i<array.size();i++){
                    result.add(array.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String jsonRead(File file){
        Scanner scanner = null;        StringBuilder buffer = new StringBuilder();
        try {
            // Reads the file as UTF-8, whereas the stream overload below uses the platform default
            // charset.
            scanner = new Scanner(file, "UTF-8");
            while (scanner.hasNextLine()) {
                buffer.append(scanner.nextLine());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Closing the Scanner also closes the underlying file; on a read error the text
            // collected so far is returned.
            if(scanner!=null){
                try {
                    scanner.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    public static String jsonRead(InputStream inputStream){
        Scanner scanner = null;        StringBuilder buffer = new StringBuilder();
        try {
            scanner = new Scanner(inputStream);
            while (scanner.hasNextLine()) {
                buffer.append(scanner.nextLine());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if(scanner!=null){
                try {
                    scanner.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

}
