/*
 * Graphical cluster deployment that sends script output and progress to JavaFX controls supplied
 * through the constructor. Each hook queues its UI change with Platform.runLater, so the controls
 * are changed on the JavaFX application thread even when deployment runs on another thread.
 */
package com.wellebex.lightdb.service.deploy;

import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;

/**
 * <p>
 * 描述：图形化集群部署实现 <br>
 */
public class GuiClusterServiceImpl extends AbstractClusterService {

    private TextArea deployInfo;

    private Label executedInfo;

    private Label progress;

    private ProgressBar installProgress;


    public GuiClusterServiceImpl(TextArea deployInfo, Label executedInfo, Label progress, ProgressBar installProgress) {
        this.deployInfo = deployInfo;
        this.executedInfo = executedInfo;
        this.progress = progress;
        this.installProgress = installProgress;
    }

    @Override
    protected void printProgress(double percentage, String message) {
        Platform.runLater(() -> {
            installProgress.setProgress(percentage);
            // The bar takes the 0..1 fraction directly, while the label shows it truncated to a
            // whole percent, e.g. 0.5 gives 50%.
            progress.setText((int) (percentage * 100) + "%");
            executedInfo.setText(message);
        });
    }

    @Override
    protected void beforeExecuteScript(List<String> commands, final String msg) {
        // Appends the list's toString, e.g. [sh, a.sh], with no line separator, so the next
        // appended text follows on the same line.
        Platform.runLater(() -> deployInfo.appendText(commands.toString()));
    }

    @Override
    protected void inExecuteScript(List<String> commands, final String msg) {
        Platform.runLater(() -> deployInfo.appendText(msg + System.lineSeparator()));
    }
}
