/*
 * Command-line variant of the cluster deployment. It scales progress fractions to whole percents
 * for a console ProgressBar, and prints a timeout message when the final step fails before
 * rethrowing.
 */
package com.wellebex.lightdb.service.deploy;

import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.service.cmd.ProgressBar;

public class CmdClusterServiceImpl extends AbstractClusterService {

    private ProgressBar progressBar = new ProgressBar();

    @Override
    protected void printProgress(double percentage, String message) {
        // The cast truncates instead of rounding: 0.29 * 100 is 28.999999999999996 in double
        // arithmetic, so the bar shows 28.
        progressBar.printProgress((int) (percentage * 100));
    }

    @Override
    protected void lastStep(ServerInsideDto primaryDto) throws Exception {
        try {
            super.lastStep(primaryDto);
        } catch (Exception e) {
            // Printed for any exception from the parent's last step, which is then rethrown
            // unchanged.
            System.out.println("Enterprise manage start timeout!");
            throw e;
        }
    }

}
