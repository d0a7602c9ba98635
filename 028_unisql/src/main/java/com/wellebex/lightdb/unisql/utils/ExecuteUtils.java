/*
 * Runs a command with Runtime.exec and returns its stdout, stderr and exit code as an SshResponse.
 * Stderr is drained on a separate thread while stdout is read on the calling thread, so neither
 * pipe can fill up and stall the child process. That thread is joined before waitFor. Any
 * exception is turned into a response with the exception message and STATUS_ERROR.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.lightdb.unisql.model.SshResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于执行命令与获取结果
 * 
 */
public class ExecuteUtils {

	private static final Logger log = LoggerFactory.getLogger(ExecuteUtils.class);

	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_ERROR = 1;

	/**
	 * 获取命令执行后的结果
	 * 
	 * @param cmd 执行的命令
	 * @return SshResponse
	 */
	public static SshResponse execResult(String cmd) {
		BufferedReader inputBufferedReader = null;
		BufferedReader errorBufferedReader = null;
		String outputTrue = "";
		String outputFalse = "";
		int waitFor = STATUS_SUCCESS;
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			inputBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			errorBufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			final BufferedReader errorReader = errorBufferedReader;
			final StringBuilder errorBuilder = new StringBuilder();
			// Stderr must be read at the same time as stdout; otherwise a child writing a lot to
			// stderr could block while this thread waits on stdout.
			Thread errorThread = new Thread(() -> {
				try {
					String errorLine;
					while ((errorLine = errorReader.readLine()) != null) {
						errorBuilder.append(errorLine).append(System.lineSeparator());
					}
				} catch (IOException e) {
					if (log.isErrorEnabled()) {
						log.error(e.getMessage(), e);
					}
				}
			});
			errorThread.start();
			String line = null;
			while ((line = inputBufferedReader.readLine()) != null) {
				outputTrue += line + System.lineSeparator();
			}
			if (outputTrue != null && !outputTrue.isEmpty()) {
				// Drops everything after the last "\n", so "a\nb\n" becomes "a\nb".
				outputTrue = StringUtils.substringBeforeLast(outputTrue, "\n");
			}

			// Joining first guarantees errorBuilder holds all of stderr and that its contents are
			// visible to this thread.
			errorThread.join();
			outputFalse = errorBuilder.toString();
			waitFor = process.waitFor();

		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(e.getMessage(), e);
			}

			// outputTrue may still hold whatever stdout was read before the failure.
			return new SshResponse(outputTrue, e.getMessage(), STATUS_ERROR);
		} finally {
			if (inputBufferedReader != null) {
				try {
					inputBufferedReader.close();
				} catch (IOException e) {
					if (log.isErrorEnabled()) {
						log.error(e.getMessage(), e);
					}
				}
			}
			if (errorBufferedReader != null) {
				try {
					errorBufferedReader.close();
				} catch (IOException e) {
					if (log.isErrorEnabled()) {
						log.error(e.getMessage(), e);
					}
				}
			}
		}

		// On a non-zero exit with blank stderr, stdout is reused as the error text so callers
		// still get a message.
		if (waitFor != STATUS_SUCCESS && StringUtils.isBlank(outputFalse)) {
			outputFalse = outputTrue;
		}

		return new SshResponse(outputTrue, outputFalse, waitFor);

	}

}
