/*
 * Runs an external command, given as a list holding the program and its arguments, and reports
 * success only when the exit code is 0. The first exec reads stdout and stderr as UTF-8 on two
 * background threads into one buffer, which it appends to the caller's StringBuilder. The second
 * exec merges stderr into stdout and hands a single reader to a caller-supplied handler on the
 * calling thread. Both methods log the exit status and return false on any exception.
 */
package com.wellebex.lightdb.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行外部命令封装
 */
public class SystemCommand {

	private static Logger logger = LoggerFactory.getLogger(SystemCommand.class);

	
	public static boolean exec(List<String> cmds, StringBuilder sb) {
		// StringBuffer is shared by both reader threads, so stdout and stderr lines interleave in
		// the order they arrive.
		final StringBuffer outLog = new StringBuffer();
		try {
			String[] cmdArray = cmds.toArray(new String[cmds.size()]);
			final Process process = Runtime.getRuntime().exec(cmdArray);

			// Draining both pipes concurrently stops the child from stalling on a full pipe while
			// waitFor blocks.
			Thread normalThread = new Thread() {
				@Override
				public void run() {
					BufferedReader bufNormal = null;
					try {
							// 以 UTF-8 读取进程的标准输出
							bufNormal = new BufferedReader(new InputStreamReader(process.getInputStream(),StandardCharsets.UTF_8));
	
							String data = null;
	
							while ((data = bufNormal.readLine()) != null) {
								outLog.append(data).append(System.lineSeparator());
							}
					} catch (IOException e) {
						e.printStackTrace();
					}finally {
						try {
							if(bufNormal != null) {
								bufNormal.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};
			normalThread.start();
			Thread errorThread = new Thread() {
				@Override
				public void run() {
					String data = null;
	
					BufferedReader bufError = null;
					try {
						bufError = new BufferedReader(new InputStreamReader(process.getErrorStream(),StandardCharsets.UTF_8));
	
							while ((data = bufError.readLine()) != null) {
								outLog.append(data).append(System.lineSeparator());
							}
					} catch (IOException e) { 
						e.printStackTrace();
					}finally {
						try {
							if(bufError != null) {
								bufError.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
	
				}
			};
			errorThread.start();
			int waitFor = process.waitFor();
			// 等待输出读取线程结束，保证 outLog 完整
			normalThread.join();
			errorThread.join();
			
			// Exit code 0 logs at info and 2 at warn with the output unless it is blank; any other
			// code, e.g. 1, logs at error without output. In every case the output still reaches
			// sb and only 0 returns true.
			if (waitFor == 0)
			{
				if (logger.isInfoEnabled())
					logger.info("执行状态：" + waitFor);
			}
			else if (waitFor == 2)
			{
				if (logger.isWarnEnabled())
					logger.warn("执行状态：" + waitFor + ((StringUtils.isBlank(outLog))? "" : ": " + outLog));

			}
			else
			{
				logger.error("执行状态：" + waitFor);
			}
			sb.append(outLog);
			
			//0  为正确
			if (waitFor != 0)
				return false;
			else
				return true;
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}

	public static boolean exec(final List<String> cmds, final IReaderHandler handler){
		Process process = null;

		try{
			ProcessBuilder builder = new ProcessBuilder();
			builder.command(cmds);
			// Merging stderr lets the one handler reader consume all output, avoiding a second
			// draining thread.
			builder.redirectErrorStream(true);
			process = builder.start();
			// The handler must read to the end before waitFor is reached; this reader uses the
			// platform default charset.
			processReader(new BufferedReader(new InputStreamReader(process.getInputStream())), handler);

			int waitFor = process.waitFor();
			if (logger.isInfoEnabled()) {
				logger.info("{}，shell执行状态：" + waitFor, cmds.toString());
			}
			if(waitFor == 0){
				return true;
			}else{
				return false;
			}
		}catch (Exception e){
			logger.error("", e);
			return false;
		}finally {
			if (process != null){
				// Runs even after an exception, so the child is not left running.
				process.destroy();
			}
		}
	}

	/**
	 * Handler exceptions are logged and swallowed, so exec still proceeds to wait for the exit
	 * code.
	 */
	private static void processReader(BufferedReader bufferedReader, IReaderHandler handler){
		BufferedReader normalReader = null;
		try {
			handler.handler(bufferedReader);
		}catch (Exception e){
			logger.error("", e);
		}finally {
			if (normalReader != null) {
				try {
					normalReader.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
