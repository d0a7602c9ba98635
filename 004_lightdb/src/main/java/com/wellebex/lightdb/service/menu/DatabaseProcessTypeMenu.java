/*
 * Validates the process-type page and turns the chosen radio button into memory settings in the
 * shared parameter map. The OLAP choice derives work_mem and maintenance_work_mem from the total
 * memory reported by MemUtils. The OLTP choice stores fixed values. Both record the process type.
 * With neither selected, the page fails and shows an error.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.ProcessTypeEnum;
import com.wellebex.lightdb.util.MemUtils;
import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class DatabaseProcessTypeMenu extends GuiMenu {

    public DatabaseProcessTypeMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Database Process Type", false, "database-process-type.fxml", borderPane),
                "database-process-type.fxml", "Select Process Type",false,order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        Boolean validation = false;
        TextArea errorInfoText = null;
        RadioButton olapRadio = null, oltpRadio = null;

        // The radio buttons are matched by the ids "olapRadio" and "oltpRadio". Comparing with the
        // literal first means a child without an id is skipped here instead of being compared.
        for (Node node : pane.getChildren()) {
            if (node instanceof RadioButton && "olapRadio".equals(node.getId())) {
                olapRadio = (RadioButton) node;
                continue;
            }

            if (node instanceof RadioButton && "oltpRadio".equals(node.getId())) {
                oltpRadio = (RadioButton) node;
                continue;
            }

            if (node instanceof TextArea) {
                errorInfoText = (TextArea) node;
            }
        }

        // For OLAP, work_mem is 0.2% and maintenance_work_mem 0.1% of total memory, truncated to
        // long before formatting. For example, a total of 16,000,000,000 gives 32,000,000 and
        // 16,000,000, in whatever unit getTotalMem returns.
        if (olapRadio.isSelected()) {
            long mem = MemUtils.getTotalMem();
            validation =true;
            getParms().put(ConfigurationConstantEnum.WORK_MEM.getName(), MemUtils.formatMem((long) (mem * 0.002)));
            getParms().put(ConfigurationConstantEnum.MAINTENANCE_WORK_MEM.getName(), MemUtils.formatMem((long) (mem * 0.001)));
            getParms().put(ConfigurationConstantEnum.PROCESS_TYPE.getName(), ProcessTypeEnum.OLAP.toString());
        }

        // This is checked separately from the OLAP branch rather than as an else. If both were
        // selected, these fixed values would overwrite the OLAP ones because this branch runs
        // second.
        if (oltpRadio.isSelected()) {
            validation =true;
            getParms().put(ConfigurationConstantEnum.WORK_MEM.getName(), "4MB");
            getParms().put(ConfigurationConstantEnum.MAINTENANCE_WORK_MEM.getName(), "64MB");
            getParms().put(ConfigurationConstantEnum.PROCESS_TYPE.getName(), ProcessTypeEnum.OLTP.toString());
        }

        // validation is still false only when neither radio button is selected. In that case
        // nothing was written to the map.
        if (!validation) {
            errorInfoText.setText("Should select one kind of process type!");
            errorInfoText.setVisible(true);
        } else {
            errorInfoText.clear();
            errorInfoText.setVisible(false);
        }

        return validation;
    }
}
