/*
 * Draws a 50-character console progress bar and redraws it in place by printing a carriage return
 * before each update.
 */
package com.wellebex.lightdb.service.cmd;

/**
 * 功能描述：控制台版本的进度进度条显示<br/>
 */
public class ProgressBar {
    /** 打印的进度条总长度 */
    private static final  int PROGRESS_SIZE = 50;
    /** 收缩比例，即100/PROGRESS_SIZE */
    private static final int BITE = 2;

    /**
     * 生成数量相同的字符
     * @param num 字符个数
     * @param ch 填充的字符
     * @return 生成后返回的对象
     */
    private String getNChar(int num,char ch){
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<num;i++){
            builder.append(ch);
        }
        return builder.toString();
    }

    /**
     * 功能描述：打印进度条<br/>
     * @param index 传入的进度值，范围为0~100的整数
     */
    public void printProgress(int index){
        // Values above 100 print nothing.
        if(index>100){
            return;
        }
        String finish =null;
        String unFinish = null;
        // Each '>' stands for 2 percent. For example, index 37 gives 18 arrows, 32 spaces and then
        // " 37%", since the percentage is right-aligned in three digits.
        finish = getNChar(index/BITE,'>');
        unFinish = getNChar(PROGRESS_SIZE -index/BITE,' ');
        String target = String.format("[%s%s]%3d%%",finish,unFinish,index);
        System.out.print('\r');
        System.out.print(target);
    }
}
