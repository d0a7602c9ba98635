/*
 * Validates the server table on the multi-server page and turns it into cluster settings. It
 * counts rows by name, requiring exactly one coordinator and at least two workers. It then calls
 * PortUtils.generatePgHba with the application path and the collected IPs, and records the NTP
 * server IP. Next it merges the table rows into the cluster JSON stored earlier under SERVER, and
 * stores the coordinator list as JSON under LVS_RS_VIP_PORT. Each failure shows a message and
 * returns false before any later step runs.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class DistributedMultiServerMenu extends GuiMenu {

    public DistributedMultiServerMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Distributed Single Server", false, "distributed-multi-server.fxml", borderPane),
                "distributed-multi-server.fxml", "Distributed Single Server", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        TreeTableView<ServerInsideDto> serverTable = null;
        TextArea errorInfoText = null;
        // The last TreeTableView and the last TextArea among the pane's direct children are used.
        // The cast to the ServerInsideDto row type is unchecked.
        for (Node node : pane.getChildren()) {
            if (node instanceof TreeTableView) {
                serverTable = (TreeTableView<ServerInsideDto>) node;
            }
            if (node instanceof TextArea) {
                errorInfoText = (TextArea) node;
            }
        }

        TreeItem<ServerInsideDto> root = serverTable.getRoot();
        ObservableList<TreeItem<ServerInsideDto>> treeItemObservableList = root.getChildren();
        int cnCount = 0;
        int workerCount = 0;
        // Only the root's direct children are counted. Names must equal "Coordinator Node" or
        // "Worker Node" exactly, and rows with any other name count toward neither total.
        for (TreeItem<ServerInsideDto> treeItem : treeItemObservableList) {
            ServerInsideDto serverInsideDto = treeItem.getValue();
            if ("Coordinator Node".equals(serverInsideDto.getName())) {
                cnCount = cnCount + 1;
            } else if ("Worker Node".equals(serverInsideDto.getName())) {
                workerCount = workerCount + 1;
            }
        }

        if (cnCount == 0) {
            errorInfoText.setText("Coordinator node can't be empty.");
            errorInfoText.setVisible(true);
            return false;
        } else if (cnCount > 1) {
            errorInfoText.setText("Only support one Coordinator node.");
            errorInfoText.setVisible(true);
            return false;
        }

        // Zero workers is handled first, so the else-if catches exactly one worker. For example,
        // one coordinator with one worker fails here, while one coordinator with two workers
        // passes.
        if (workerCount == 0) {
            errorInfoText.setText("Work node can't be empty.");
            errorInfoText.setVisible(true);
            return false;
        } else if (workerCount <= 1) {
            errorInfoText.setText("The cluster need at least two work node");
            errorInfoText.setVisible(true);
            return false;
        }

        // The existing cluster JSON is read before anything is written back to SERVER.
        String servers = getParms().get(ConfigurationConstantEnum.SERVER.getName());
        List<ServerInsideDto> serverInsideDtoList = toArrayList(treeItemObservableList);

        // ipList starts empty and is passed to getNtpIpFromServerInsideDtoList before being joined
        // with spaces, so entries "a" and "b" become "a b". An empty list passes an empty string
        // instead.
        List<String> ipList = new ArrayList<>();
        String ntpIp = ServerUtils.getNtpIpFromServerInsideDtoList(serverInsideDtoList, ipList);
        boolean success = PortUtils.generatePgHba(LocationUtils.getAppPath(),
                CollectionUtils.isNotEmpty(ipList) ? StringUtils.join(ipList, " ") : "",
                "");
        if (!success) {
            // appendText adds this message after whatever text the error area already holds,
            // unlike the other failures, which replace it with setText.
            errorInfoText.appendText("Generate pgHba failed!");
            errorInfoText.setVisible(true);
            return false;
        }

        // The NTP server IP is stored only after generatePgHba has succeeded.
        getParms().put(ConfigurationConstantEnum.NTP_SERVER.getName(), ntpIp);

        // The cluster object is rebuilt from the stored JSON and only its server list is replaced
        // with the table rows. It is then written back under the same key.
        ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(JSONObject.parseObject(servers));
        clusterInsideDto.setServerInsideDtoList(serverInsideDtoList);
        getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));

        List<String> lvsRsLIst = ServerUtils.getCnServerList(serverInsideDtoList);
        getParms().put(ConfigurationConstantEnum.LVS_RS_VIP_PORT.getName(), JSON.toJSONString(lvsRsLIst));

        return true;
    }

    /**
     * Copies each row's value into a new list in table order. Adding to or removing from the
     * returned list does not change the table's rows.
     */
    private List<ServerInsideDto> toArrayList(ObservableList<TreeItem<ServerInsideDto>> serverInsideDtoList) {
        List<ServerInsideDto> serverInsideDtos = new ArrayList<>();
        for (TreeItem<ServerInsideDto> treeItem : serverInsideDtoList) {
            serverInsideDtos.add(treeItem.getValue());
        }
        return serverInsideDtos;
    }
}
