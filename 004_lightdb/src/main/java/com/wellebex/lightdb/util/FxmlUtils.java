/*
 * Loads an FXML document from a byte array. It returns the root node together with the controller
 * the loader created for it, packed in a PageControllerDto.
 */
package com.wellebex.lightdb.util;

import com.wellebex.lightdb.dto.PageControllerDto;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;

/**
 * <p>FxmlUtils: Fxml文件工具类</p>
 **/
public class FxmlUtils {

    public static PageControllerDto load(byte[] data) throws IOException {
        PageControllerDto pageControllerDto = new PageControllerDto();
        FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
        // getController is filled only by load, so the root must be loaded before the controller
        // is read.
        pageControllerDto.setParent((Parent) fxmlLoader.load(new ByteArrayInputStream(data)));
        pageControllerDto.setController(fxmlLoader.getController());
        return pageControllerDto;
    }
}
