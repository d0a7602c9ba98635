/*
 * Graphical install-only service that writes script commands, script output and progress into
 * JavaFX controls given to the constructor. Every update is queued with Platform.runLater so it
 * runs on the JavaFX application thread.
 */
package com.wellebex.lightdb.service.deploy;

import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;

/***
 <p>
 * 描述：图形化实现部分安装功能 <br>
 */
public class GuiOnlyInstallServiceImpl extends AbstractOnlyInstallService {

    private TextArea deployInfo;

    private Label executedInfo;

    private Label progress;

    private ProgressBar installProgress;

    public GuiOnlyInstallServiceImpl(TextArea deployInfo, Label executedInfo, Label progress, ProgressBar installProgress) {
        this.deployInfo = deployInfo;
        this.executedInfo = executedInfo;
        this.progress = progress;
        this.installProgress = installProgress;
    }

    @Override
    protected void beforeExecuteScript(List<String> commands, final String msg) {
        // Appends the command list's toString with no line separator.
        Platform.runLater(() -> deployInfo.appendText(commands.toString()));
    }

    @Override
    protected void inExecuteScript(List<String> commands, final String msg) {
        Platform.runLater(() -> deployInfo.appendText(msg + System.lineSeparator()));
    }

    @Override
    protected void printProgress(double percentage, String message) {
        Platform.runLater(() -> {
            installProgress.setProgress(percentage);
            // The label shows the fraction truncated to a whole percent, e.g. 0.25 gives 25%.
            progress.setText((int) (percentage * 100) + "%");
            executedInfo.setText(message);
        });
    }
}
