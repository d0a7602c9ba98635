/*
 * Runs as the main thread of its own JVM while the installer runs on a second, daemon thread.
 * Every read or change of a control goes through fx, which runs the work on the FX thread and
 * blocks until it is done. page names the current page by the class of the selected menu, and next
 * clicks Next and polls until that name changes. Any failure prints a FAIL line and exits with
 * status 2, and InstallerGuiTest reads the printed lines to check the result.
 */
package com.wellebex.lightdb;

import com.wellebex.lightdb.controller.FrameController;
import com.wellebex.lightdb.service.menu.DistributedDeployMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.InstallMenu;
import com.wellebex.lightdb.service.menu.MenuService;
import com.wellebex.lightdb.util.FxmlUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Test driver run in its own JVM on a virtual display (InstallerGuiTest): starts the installer
 * through Main answering "Y", then walks the single-instance pages with Next, filling each page's
 * controls on the FX thread, and saves the response file on Summary. Prints one "PAGE <menu>
 * <title>" line per page reached and "SAVED <path>" at the end; exits 0 on success.
 */
public class GuiDriver {

    /**
     * The arguments are, in order, the listen port to type in and the base location, both passed
     * by InstallerGuiTest.
     */
    public static void main(String[] args) throws Exception {
        String port = args[0];
        String base = args[1];
        // Replaces standard input before Main starts, so its yes/no question reads "Y" and goes on
        // to the GUI; this must come before app.start.
        System.setIn(new ByteArrayInputStream("Y\n".getBytes(StandardCharsets.UTF_8)));
        Thread app = new Thread(() -> Main.main(new String[0]));
        // A daemon thread does not keep the JVM alive; the run ends through System.exit in any
        // case.
        app.setDaemon(true);
        app.start();
        // Waits up to 60 s for the frame controller to be set and a window to be showing; node and
        // frame lookups made before that would fail.
        waitFor(() -> GuiApp.getFrameController() != null && Window.getWindows().stream().anyMatch(Window::isShowing), 60);

        String menu = page();
        expectPage(menu, "ConfigurationOptionMenu");
        // fire selects the option through the button's own action, the same as a user choosing it.
        fx(() -> { ((RadioButton) node("installAndCreate")).fire(); return null; });
        menu = next(menu);
        expectPage(menu, "InstallationModeMenu");
        // Sets the selection and also delivers a mouse click to the button, so both the selection
        // state and any click handler see the choice.
        fx(() -> { RadioButton single = (RadioButton) node("singleRadio"); single.setSelected(true); click(single); return null; });
        // Only pages that need input are filled in; every other page is passed with Next as it
        // stands. A page that never changes makes next print FAIL and exit.
        while (!"SummaryMenu".equals(menu)) {
            switch (menu) {
                case "PortCheckConfigurationMenu":
                    fx(() -> { ((TextInputControl) node("portText")).setText(port); return null; });
                    break;
                case "PrerequisiteChecksMenu":
                    Thread.sleep(6000); // the checks start after 2 s on a timer
                    break;
                case "InstallLocationMenu":
                    fx(() -> { ((TextInputControl) node("dirText")).setText(base); return null; });
                    break;
                case "DatabasePasswordMenu":
                    fx(() -> { ((TextInputControl) node("passwd")).setText("secret123"); ((TextInputControl) node("confirmPasswd")).setText("secret123"); return null; });
                    break;
                default:
            }
            menu = next(menu);
        }
        // Posted without waiting: the button opens a dialog that stays open until OK, and the
        // closeDialog call in the wait below presses it.
        Platform.runLater(() -> click(node("responseButton"))); // its dialog waits for OK
        // The installer runs with the package copy as its working directory, so the response file
        // is written there.
        Path saved = Path.of(System.getProperty("user.dir"), "responseFile.json");
        // Becomes true only once the file exists and a dialog has been confirmed; closeDialog does
        // the clicking as part of checking the condition.
        waitFor(() -> Files.exists(saved) && closeDialog(), 30);
        // Whitespace is removed so the JSON prints on one line and the test can match pairs such
        // as "port":"5432" however the file is laid out.
        System.out.println("SAVED " + saved + " " + Files.readString(saved).replaceAll("\\s+", ""));
        // every other page of the wizard (HA, distributed, keepalived, LVS, NTP ...) loads with its controller
        fx(() -> {
            // Loads each remaining menu's FXML on the FX thread; a failure prints BROKEN and the
            // loop moves on, so one run reports every page.
            for (GuiMenu guiMenu : MenuService.newInstance().getCompleteMenus()) {
                if (guiMenu instanceof InstallMenu || guiMenu instanceof DistributedDeployMenu) {
                    continue; // the first starts the deployment, the second needs a distributed cluster's servers
                }
                try {
                    FxmlUtils.load(GuiApp.getScenesMap().get(guiMenu.getName()));
                    System.out.println("OPENED " + guiMenu.getName());
                } catch (Exception e) {
                    System.out.println("BROKEN " + guiMenu.getName() + ": " + e + " " + e.getCause());
                }
            }
            return null;
        });
        System.exit(0);
    }

    /**
     * Exits with status 2 as soon as the shown page is not the one the walk expects at this point.
     */
    private static void expectPage(String menu, String expected) {
        if (!expected.equals(menu)) {
            System.out.println("FAIL expected " + expected + " but was " + menu);
            System.exit(2);
        }
    }

    /** Clicks Next, confirming any dialog it opens, until another page is shown. */
    private static String next(String from) throws Exception {
        // The click is posted without waiting because Next may open a dialog, and the polling loop
        // below is what confirms it.
        Platform.runLater(() -> click(frame().getNext()));
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(300);
            // Any open dialog is confirmed on every 300 ms poll, and the page counts as changed
            // once the menu's class name differs from the one passed in.
            closeDialog();
            String now = page();
            if (!from.equals(now)) {
                return now;
            }
        }
        // After 60 s the page's error field, when it exists, is read so the FAIL line shows why
        // the page did not move on.
        String error = fx(() -> { Node info = node("errorInfoText"); return info == null ? "" : ((TextInputControl) info).getText(); });
        System.out.println("FAIL stuck on " + from + ": " + error);
        System.exit(2);
        // System.exit does not return; Java still needs a return statement after it.
        return from;
    }

    /** Confirms an open dialog (a second window) with its OK button; false when none is open. */
    private static boolean closeDialog() throws Exception {
        return fx(() -> {
            for (Window window : Window.getWindows()) {
                // A dialog is any showing Stage whose scene holds a node with id "ok"; only the
                // first one found is confirmed, and its message is printed when that node is
                // Labeled.
                if (window instanceof Stage && window.getScene() != null && window.getScene().lookup("#ok") != null && window.isShowing()) {
                    Node message = window.getScene().lookup("#message");
                    System.out.println("DIALOG " + (message instanceof Labeled ? ((Labeled) message).getText() : ""));
                    click(window.getScene().lookup("#ok"));
                    return true;
                }
            }
            return false;
        });
    }

    private static String page() throws Exception {
        return fx(() -> {
            // Also prints the page's title and step text, which the test matches after "PAGE
            // <name>".
            String name = MenuService.newInstance().getSelectedMenu().getClass().getSimpleName();
            System.out.println("PAGE " + name + " " + frame().getDynamicTitle().getText() + " | " + frame().getStep().getText());
            return name;
        });
    }

    private static FrameController frame() {
        // Assumes the frame's controller is a FrameController; a different type throws
        // ClassCastException.
        return (FrameController) GuiApp.getFrameController().getController();
    }

    private static Node node(String id) {
        // Searches only the center of the frame's BorderPane, so controls outside it, such as
        // Next, are not found here, and a missing id gives null.
        return ((BorderPane) GuiApp.getFrameController().getParent()).getCenter().lookup("#" + id);
    }

    private static void click(Node node) {
        // A synthesized single left click at (0, 0), flagged primary button down and still since
        // press, fired straight at the node so that no screen position has to hit it.
        Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, true, null));
    }

    private static <T> T fx(Callable<T> callable) throws Exception {
        // The caller blocks for up to 60 s; an exception thrown by the callable comes back wrapped
        // in ExecutionException. Called from the FX thread itself, the task would queue behind the
        // wait and time out.
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    private static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // Checks the condition every 200 ms; an exception from the condition ends main, and
        // passing the deadline prints FAIL timeout and exits with 2.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                System.out.println("FAIL timeout");
                System.exit(2);
            }
            Thread.sleep(200);
        }
    }
}
