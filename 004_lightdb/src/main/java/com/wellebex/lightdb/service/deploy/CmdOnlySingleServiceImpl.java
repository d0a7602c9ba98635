/*
 * Command-line install-only service that shows progress as a console percentage bar.
 */
package com.wellebex.lightdb.service.deploy;

import com.wellebex.lightdb.service.cmd.ProgressBar;

/**
 * <p>
 * 描述：命令行实例化service class <br>
 */
public class CmdOnlySingleServiceImpl extends AbstractOnlyInstallService{

    private ProgressBar progressBar = new ProgressBar();

    @Override
    protected void printProgress(double percentage, String message) {
        // Truncates the fraction to a whole percent and ignores the message, e.g. 0.456 becomes
        // 45.
        progressBar.printProgress((int) (percentage * 100));
    }


}
