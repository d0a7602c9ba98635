/*
 * Sends e-mail through JavaMail by two routes. sendText and sendHTML check the anonymous-mail
 * flag, which is read once from ParamUtils when the class loads. When the flag is "1" they split
 * the recipients and call one of the Python-named methods for each, chosen by pythonPath;
 * otherwise they call commonSend, which logs in to the configured host on port 25. host, user and
 * password are static, start empty and are shared by every caller, so setHost and setAccount have
 * to run before commonSend can connect. sendMail takes the other route: it looks up the MX records
 * for the first recipient's domain through JNDI DNS and tries sendEms against each exchange host
 * in turn, without authentication.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.metadata.cons.ParamUtils;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import lombok.Data;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @功能说明：邮件发送工具类
 */

public class TaMailUtil {


    private static final Logger LOGGER = LoggerFactory.getLogger(TaMailUtil.class);

    private static String host ="";

    private static String user ="";
    private static String password ="";

    /**
     * The default is "0". Only the exact value "1" selects the per-recipient anonymous path in
     * sendText and sendHTML; any other value goes to commonSend.
     */
    private static String anoyMailParam = ParamUtils.getParamValue("*","anonymousmail_flag","0");

    private static final String ANOY_MAIL_FLAG_1 = "1";

    /**
     * Only checked for whether it contains "PythonSendEmailShow.py", which picks
     * PythonSendEmailShow over PythonSendEmail.
     */
    private static String pythonPath = "";

    /**
     * Used both to split recipient strings and to join them in list2string.
     */
    private static String EMAIL_SEPARATOR=",";


    /**
     * 设置发送邮件服务器地址等参数
     * @param host
     */
    public static void setHost(String host){
        // Static, so the last value set applies to every later send from any caller.
        TaMailUtil.host = host;
    }

    /**
     * 设置python路径
     * @param pythonPath
     */
    public static void setythonPath(String pythonPath){
        TaMailUtil.pythonPath = pythonPath;
    }


    /**
     * 设置邮件发送账户和密码
     * @param user
     * @param password
     */
    public static void setAccount(String user,String password){
        TaMailUtil.user = user;
        TaMailUtil.password = password;
    }


    /**
     * 发送邮件（文本）
     * @param from 发送人
     * @param to 收件人,多个收件人用,分隔
     * @param subject 主题
     * @param content 发送内容
     */
    public static void sendText(String from, String to, String subject,
                                String content) {
        //匿名邮件
        if(ANOY_MAIL_FLAG_1.equals(anoyMailParam)){
            // Splits on a comma, so "a@x,b@y" gives two recipients, and each is handled separately
            // in the loop below.
            String[] tos = to.split(",");
            if(tos.length>0 && !"".equals(tos)){

                boolean showFlag = false;
                if(pythonPath.contains("PythonSendEmailShow.py")){
                    showFlag = true;
                }

                for(String sender : tos){
                    if(showFlag){
                        // Besides the single recipient, the Show variant also gets the unsplit to
                        // string and an empty cc string; type 0 marks plain text.
                        PythonSendEmailShow(host, from, sender, subject, content,0,to,"");
                    }else{
                        PythonSendEmail(host, from, sender, subject, content,0);
                    }

                }
            }

        //正常邮件
        } else {
            // No cc list is passed, and commonSend's boolean result is dropped, so a failure shows
            // up only in the log.
            commonSend(from, Arrays.asList(to.split(EMAIL_SEPARATOR)), null, subject, content, 0);
        }

    }


    /**
     * 发送邮件（网页）
     * @param from 发送人
     * @param to 收件人，多个用,分隔
     * @param subject 主题
     * @param content 发送内容
     */
    public static boolean sendHTML(String from, String to, String subject,
                                   String content) {



        //匿名邮件
        if(ANOY_MAIL_FLAG_1.equals(anoyMailParam)){
            String[] tos = to.split(",");
            if(tos.length>0 && !"".equals(tos)){

                boolean showFlag = false;
                if(pythonPath.contains("PythonSendEmailShow.py")){
                    showFlag = true;
                }


                for(String sender : tos){
                    if(showFlag){
                        return PythonSendEmailShow(host, from, sender, subject, content,1,to,"");
                    }else{
                        return PythonSendEmail(host, from, sender, subject, content,1);
                    }



                }
            }

            // Reached when splitting yields no entries: to = "," splits to an empty array because
            // trailing empty strings are removed, and false is reported.
            return false;
        } else {
            //正常邮件
            return commonSend(from, Arrays.asList(to.split(EMAIL_SEPARATOR)), null, subject, content, 1);
        }

    }


    /**
     * Joins the entries with EMAIL_SEPARATOR and adds no trailing separator: ["a","b","c"] gives
     * "a,b,c", and a null or empty list gives "".
     */
    private static String list2string(List<String> list){
        if(CollectionUtils.isEmpty(list))
            return "";

        StringBuilder sb = new StringBuilder();

        for (int i=0;i<list.size();i++){
            sb.append(list.get(i));
            if (i<list.size()-1) {
                sb.append(EMAIL_SEPARATOR);
            }
        }

        return sb.toString();
    }

    /**
     * 发送邮件
     *
     * @param from 发送人
     * @param to 收件人
     * @param cc 抄送人
     * @param subject 主题
     * @param content 发送内容
     * @param type 0:纯文本,其他:HTML
     */
    private static boolean commonSend(String from, List<String> to, List<String> cc,
                                      String subject, String content, int type) {
        // 获得邮件会话属性
        Properties props = new Properties();
        // 使用smtp:简单邮件传送协议
        props.put("mail.smtp.host", host);
        // The port is stored as an Integer. Authentication is forced on, so transport.connect
        // below depends on the user and password from setAccount.
        props.put("mail.smtp.port", 25);
        props.put("mail.smtp.auth", "true");
        props.put("mail.transport.protocol", "smtp");
        // Trusts certificates from the same host value that is used as mail.smtp.host.
        props.put("mail.smtp.ssl.trust", host);

        // Session.getDefaultInstance returns the process-wide default session, so the properties
        // built on later calls are not applied once that session exists; sendEms uses getInstance
        // instead.
        try {
            // 获得邮件会话对象
            Session mailSession = Session.getDefaultInstance(props);

            // 创建MIME邮件对象
            Message message = new MimeMessage(mailSession);
            // 设置发件人
            message.setFrom(new InternetAddress(from));
            // Each recipient string is parsed into an InternetAddress. A malformed one throws
            // AddressException, which the catch below turns into a false return before anything is
            // sent.
            InternetAddress[] toAddress = new InternetAddress[to.size()];
            for(int i = 0; i < to.size(); i++) {
                String emailAddress = to.get(i);
                new InternetAddress(emailAddress);
                toAddress[i] = new InternetAddress(emailAddress);
            }
            // 设置收件人
            message.addRecipients(Message.RecipientType.TO, toAddress);
            // cc is optional. Both public callers pass null, so in practice only TO recipients are
            // set.
            if (cc != null) {
                // 设置抄送人
                InternetAddress[] ccAddress = new InternetAddress[cc.size()];
                for(int k = 0; k < cc.size(); k++) {
                    String emailAddress = cc.get(k);
                    new InternetAddress(emailAddress);
                    ccAddress[k] = new InternetAddress(emailAddress);
                }
                message.addRecipients(Message.RecipientType.CC, ccAddress);
            }

            // 设置邮件主题
            message.setSubject(subject);

            // 设置邮件内容
            if (type==0) {
                // 纯文本内容
                message.setText(content);
            } else {
                // The HTML branch sets a UTF-8 charset and the sent date; the plain-text branch
                // uses setText and leaves charset and date to JavaMail's defaults.
                message.setContent(content, "text/html;charset=utf-8");
                // 发件时间
                message.setSentDate(new Date());
            }

            // 保存对邮件内容的修改
            message.saveChanges();

            // 发送邮件
            Transport transport = mailSession.getTransport("smtp");
            // Connects to the host and port taken from the session properties, using the stored
            // user and password.
            transport.connect(user,password);
            transport.sendMessage(message, message.getAllRecipients());
            transport.close();

        } catch (Exception e) {
            // Any exception from addressing, connecting or sending is logged and reported as
            // false, not rethrown.
            LOGGER.error("错误", e);
            return false;
        }
        return true;
    }

    /**
     * 邮件基本属性
     */
    @Data
    private static class MailMessage {
        //邮件标题
        private String subject;
        //发件人
        private String from;
        //附件文件名
        private String[] fileNames;
        //收件人
        private String[] tos;
        //抄送人
        private String[] cc;
        //邮件内容
        private String content;

    }

    /**
     * 发送邮件
     *
     * @param mailMessage
     */
    public static void sendMail(MailMessage mailMessage) {
        String dns = "dns://";
        String sendUser = mailMessage.getTos()[0];
        String domain = sendUser.substring(sendUser.indexOf('@') + 1);
        Hashtable<String, String> env = new Hashtable<String, String>();
        // Uses the JNDI DNS provider with a URL that names no server.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.dns.DnsContextFactory");
        env.put(Context.PROVIDER_URL, dns);
        try {
            DirContext ctx = new InitialDirContext(env);
            // Asks only for MX records. An empty result raises the IllegalStateException below,
            // which the outer catch logs.
            Attributes attrs = ctx.getAttributes(domain, new String[]{"MX"});
            if(attrs == null || attrs.size() <= 0) {
                throw new IllegalStateException("Error: Your DNS server has no Mail eXchange records!");
            }
            @SuppressWarnings("rawtypes")
            NamingEnumeration servers = attrs.getAll();
            String smtpHost = null;
            StringBuffer buf = new StringBuffer();
            // Tries each MX value in the order returned. The first sendEms call that does not
            // throw ends the method, including one that returns false.
            while(servers.hasMore()){
                Attribute MX = (Attribute) servers.next();
                for(int i = 0; i < MX.size(); i++){
                    smtpHost = (String)MX.get(i);
                    // An MX value has the form "<preference> <host>": "10 mx.example.com." becomes
                    // "mx.example.com." by keeping the text after the last space.
                    smtpHost = smtpHost.substring(smtpHost.lastIndexOf(' ') + 1);
                    smtpHost = smtpHost.replace("com.","com");
                    try {
                        sendEms(smtpHost, mailMessage);
                        return;
                    } catch(Exception ex) {
                        buf.append(ex.toString()).append("\r\n");
                    }
                }
            }

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), "邮件发送异常!");
        }
    }

    /**
     * 邮件发送主函数
     *
     * @param smtpHost smtp服务器地址
     * @param mailMessage
     * @return
     * @throws javax.mail.MessagingException
     * @throws java.security.GeneralSecurityException
     */
    private static boolean sendEms(String smtpHost, MailMessage mailMessage) throws MessagingException,
            GeneralSecurityException {
        // Connects straight to the exchange host on port 25 with authentication off, so the
        // account from setAccount is not used on this route.
        Properties p = new Properties();
        p.put("mail.smtp.host", smtpHost);      // SMTP主机名称
        p.put("mail.smtp.port", "25");      // SMTP主机端口号
        p.put("mail.smtp.auth", "false");  // 不进行鉴权
        Session session = Session.getInstance(p);
        session.setDebug(true);  // 设置为true可以在控制台显示发送邮件过程中与SMTP服务器的对话
        MimeMessage msg = new MimeMessage(session);
        String sendUser = mailMessage.getFrom();
        // An empty sender returns false before anything is sent, and sendMail still treats that as
        // done and tries no further hosts.
        if (sendUser == null || sendUser.trim().isEmpty()) {
            LOGGER.error("发件人地址不能为空!");
            return false;
        }
        sendUser = "*****" + sendUser.substring(sendUser.indexOf('@'));
        msg.setFrom(new InternetAddress(sendUser));  // 设置发件人
        String[] receipters = mailMessage.getTos();
        if (receipters == null || receipters.length == 0) {
            LOGGER.error("收件人地址不能为空!");
            return false;
        }
        String[] ccList = mailMessage.getCc();
        InternetAddress[] internetAddress = null;
        // CC recipients are added only when the list is non-empty.
        if (ccList != null && ccList.length != 0) {
            InternetAddress[] ccAddress = new InternetAddress[ccList.length];
            for(int k = 0; k < ccList.length; k++) {
                String emailAddress = ccList[k];
                new InternetAddress(emailAddress);
                ccAddress[k] = new InternetAddress(emailAddress);
            }
            msg.addRecipients(Message.RecipientType.CC, ccAddress);
        }
        internetAddress = new InternetAddress[receipters.length];
        for (int i = 0; i < internetAddress.length; i++) {
            internetAddress[i] = new InternetAddress(receipters[i]);
        }
        String subject = mailMessage.getSubject();
        msg.addRecipients(Message.RecipientType.TO, internetAddress);
        msg.setSubject(subject);   //邮件主题
        msg.setHeader("X-Mailer", "JavaMail");   //发送工具
        msg.setSentDate(new Date());
        // The HTML content is wrapped as the only part of a multipart body in UTF-8; fileNames is
        // not read here.
        Multipart mimeMultipart = new MimeMultipart();
        BodyPart contentBodyPart = new MimeBodyPart();
        contentBodyPart.setContent(mailMessage.getContent(), "text/html;charset=UTF-8");
        mimeMultipart.addBodyPart(contentBodyPart);
        msg.setContent(mimeMultipart);
        msg.setSentDate(new Date());
        msg.saveChanges();
        // Transport.send opens, uses and closes its own connection. Any failure is thrown to
        // sendMail, which then tries the next MX host.
        Transport.send(msg,msg.getAllRecipients());
        LOGGER.info("邮件发送成功!");

        return true;
    }


    public static boolean  PythonSendEmail(String host, String from, String to, String subject,
                                           String content, int type){
        LOGGER.error("邮件功能暂不支持");
        return false;
    }


    public static boolean  PythonSendEmailShow(String host, String from, String to, String subject,
                                               String content, int type ,String toShow ,String ccShow){
        LOGGER.error("邮件功能暂不支持");
        return false;
    }

    public static void main(String[] args) {

        setHost("smtp.163.com");

        setAccount("sender@mail.example","YOUR_PASSWORD");
        sendText("sender@mail.example","receiver@corp.example","来自demo@mail.example的javamail文本邮件","zuodebaba!");
        sendHTML("sender@mail.example","receiver@corp.example","来自demo@mail.example的javamail网页邮件","<h1>HelloWold1111111111!</h1>");

    }
}
