/*
 * Command-line single deployment that draws progress on a console bar and prints a timeout notice
 * before a last-step failure propagates.
 */
package com.wellebex.lightdb.service.deploy;

import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.service.cmd.ProgressBar;

/**
 * <p>
 * 描述：部署实现类 <br>
 */
public class CmdSingleServiceImpl extends AbstractSingleService {

    private ProgressBar progressBar = new ProgressBar();

    @Override
    protected void printProgress(double percentage, String message) {
        // Percent is truncated, e.g. 0.999 becomes 99; the message is not shown.
        progressBar.printProgress((int) (percentage * 100));
    }

    /**
     * 失败时先在终端输出超时提示，再抛出原异常
     *
     * @param clusterInsideDto 集群内部对象
     */
    @Override
    protected void lastStep(ClusterInsideDto clusterInsideDto) throws Exception {
        try{
            super.lastStep(clusterInsideDto);
        }catch (Exception e){
            System.out.println("Enterprise manage start timeout!");
            // Rethrows the same exception so callers still see the original failure.
            throw e;
        }
    }
}
