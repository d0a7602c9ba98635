/*
 * Lets a user move a stage by dragging it: one handler instance receives both press and drag
 * events, and the offset saved on press is what every later drag subtracts, so a drag with no
 * press before it uses an offset of zero.
 */
package com.wellebex.lightdb.handler;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * Moves an undecorated stage with the mouse: press remembers the offset, drag moves the stage.
 */
public class DragWindowHandler implements EventHandler<MouseEvent> {

    private final Stage stage;
    private double offsetX;
    private double offsetY;

    public DragWindowHandler(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void handle(MouseEvent event) {
        if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
            offsetX = event.getSceneX();
            offsetY = event.getSceneY();
        } else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
            // Example: a press at scene point (40, 10) and then a drag to screen point (500, 300)
            // put the stage at (460, 290), so the point that was grabbed stays under the cursor.
            stage.setX(event.getScreenX() - offsetX);
            stage.setY(event.getScreenY() - offsetY);
        }
    }
}
