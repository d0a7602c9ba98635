/*
 * Draws a four-letter captcha image for an HTTP request and writes it to the response as JPEG.
 * Only a digest of the letters is stored in Redis against the session id, with a ten-minute
 * timeout. getRandcode drives the work: it paints the background, scatters short noise lines, then
 * calls drowString once per letter, which both draws the letter and extends the accumulated text.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.SpringContextHolder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TaCaptchaUtil {

    // 验证码内容
    private static String RAND_STRING = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    // 干扰线的数量
    private static int LINE_SIZE = 10;

    // 验证码字数
    private static final int WORD_LENGTH = 4;
    // 宽
    private static final int IMAGE_WIDTH = 140;
    // 高
    private static final int IMAGE_HEIGHT = 45;
    // 字体大小
    private static final int FONT_SIZE = 28;
    // 字体名称
    private static final String FONT_NAME = "Lucida Bright";
    // 验证码过期时间（单位s）
    private static final int CAPTCHA_TIMEOUT = 600;  //10分钟

    private Random random = new SecureRandom();

    /**
     * 获取字体
     */
    private Font getFont() {
        return new Font(FONT_NAME, Font.BOLD, FONT_SIZE);
    }

    private static final Color[] RANDOM_COLOR = { new Color(60,120,216), new Color(74,150,232), new Color(109,158,239), new Color(80,80,250),new Color(100,100,200)};
    private static final Color BACK_COLOR = new Color(229,229,229);

    /**
     * 生成随机颜色
     *
     * @return
     */
    private Color getRandColor() {
        // The bound 5 must equal RANDOM_COLOR.length; a larger bound would throw
        // ArrayIndexOutOfBoundsException.
        int r = random.nextInt(5);
        return RANDOM_COLOR[r];
    }

    /**
     * 生成验证码图像
     *
     * @param request
     * @param response
     */
    public void getRandcode(HttpServletRequest request, HttpServletResponse response){
        // 创建会话session
        request.getSession();
        // 在内存中创建图象
        BufferedImage image = new BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT,
                BufferedImage.TYPE_INT_BGR);
        // 获取图形上下文
        Graphics g = image.getGraphics();

        // 设定背景色
        g.setColor(BACK_COLOR);
        g.fillRect(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);

        g.setFont(getFont());
        // 将认证码显示到图象中
        g.setColor(getRandColor());

        // 随机产生{LINE_SIZE}数量的干扰线
        for (int i = 0; i <= LINE_SIZE; i++) {
            // The loop runs i = 0..LINE_SIZE inclusive, giving 11 segments when LINE_SIZE is 10,
            // all in the single colour chosen just above.
            drowLine(g);
        }
        // 取随机产生的认证码(4位字母组成)
        String randomString = "";
        for (int i = 1; i <= WORD_LENGTH; i++) {
            // randomString is threaded through drowString, which returns it one letter longer, so
            // after the loop it holds WORD_LENGTH characters.
            randomString = drowString(g, randomString, i);
        }
        // Only this digest is stored. A checker must apply encryptSign to the user's input under
        // the same encrypt.algorithm setting, because SM3 and MD5 produce different digests.
        String captchaCode = TaEncryptUtil.encryptSign(randomString);
        // 将认证码存入Redis
        RedisUtil redisUtil = (RedisUtil) SpringContextHolder.getBean("redisUtil");
        // The session id is stable because getSession at the start created the session if it was
        // missing; the timeout is CAPTCHA_TIMEOUT, which the constant's comment gives in seconds.
        redisUtil.set("hsta:login:captcha:code", request.getSession().getId(), captchaCode, CAPTCHA_TIMEOUT);
        // 图象生效
        g.dispose();
        // 输出图象到页面
        try {
            ImageIO.write(image, "JPEG", response.getOutputStream());
        }catch(Exception e){

        }
    }

    /**
     * 绘制字符串
     */
    private String drowString(Graphics g, String randomString, int i) {
        g.setFont(getFont());
        g.setColor(getRandColor());
        String rand = String.valueOf(getRandomString(random.nextInt(RAND_STRING.length())));
        randomString += rand;
        // translate accumulates on the shared Graphics, so letter i lands at x = 15*i + 10*i. For
        // example, i = 1 gives 25 and i = 4 gives 100, inside the 140-pixel width.
        g.translate(10, 0);
        g.drawString(rand, 15 * i, 30);
        return randomString;
    }

    /**
     * 绘制干扰线
     */
    private void drowLine(Graphics g) {
        int x = random.nextInt(IMAGE_WIDTH);
        int y = random.nextInt(IMAGE_HEIGHT);
        int xl = random.nextInt(13);
        int yl = random.nextInt(15);
        // Each segment runs up to 12 px right and 14 px down from a random start, and any part
        // beyond the image edge is clipped.
        g.drawLine(x, y, x + xl, y + yl);
    }

    /**
     * 获取随机的字符
     */
    public String getRandomString(int num) {
        // num must lie in 0..RAND_STRING.length() - 1, otherwise charAt throws
        // StringIndexOutOfBoundsException.
        return String.valueOf(RAND_STRING.charAt(num));
    }
}
