/*
 * Wizard page for the distributed instance layout. It reads the rows of the instance tree table
 * and requires exactly one coordinator node and at least two worker nodes. It then loads the
 * cluster JSON stored under the server key, attaches the table's instances to the first server and
 * writes the cluster back. It also builds the LVS real-server list, one "ip:port" entry per server
 * using the coordinator's port, and stores it as JSON. The first rule that fails shows its error
 * text and returns false.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.commons.lang3.StringUtils;

/**
 * @description 分布式实例配置菜单
 */
public class ConfigurationInstanceMenu extends GuiMenu {
    
    /**
     * @description 分布式实例配置菜单
     * 
     * @param borderPane 主窗体
     * @param order 页面顺序
     */
    public ConfigurationInstanceMenu(final BorderPane borderPane, final Integer order) {
        super(MenuUtils.createLabel("Configuration Instance", false,
                                    "distributed-configuration-instance.fxml", borderPane),
              "distributed-configuration-instance.fxml", "Configuration Instance", false, order);
    }
    
    @Override
    public Boolean checkPageValidity(final Pane pane) {
        // 获取页面中的信息.
        TreeTableView<LightdbInstanceDto> serverTable = null;
        TextArea errorInfoText = null;
        final ObservableList<Node> children = pane.getChildren();
        // The last TreeTableView and the last TextArea among the direct children are used; both
        // must exist, or the calls below throw.
        for (final Node node : children) {
            if (node instanceof TreeTableView) {
                serverTable = (TreeTableView<LightdbInstanceDto>) node;
            }
            if (node instanceof TextArea) {
                errorInfoText = (TextArea) node;
            }
        }
        // 协调节点端口号.
        String cnPort = null;
        // lightdb实例配置表格数据
        final TreeItem<LightdbInstanceDto> root = serverTable.getRoot();
        final ObservableList<TreeItem<LightdbInstanceDto>> instanceDtoList = root.getChildren();
        // 协调节点数量
        int cnCount = 0;
        // 执行节点数量
        int workerCount = 0;
        // Rows are classified by their display name; rows with any other name count toward neither
        // total.
        for (final TreeItem<LightdbInstanceDto> treeItem : instanceDtoList) {
            final LightdbInstanceDto lightdbInstanceDto = treeItem.getValue();
            if ("Coordinator Node".equals(lightdbInstanceDto.getName())) {
                cnCount++;
                // Once the checks below pass there is exactly one coordinator, so this holds its
                // port.
                cnPort = lightdbInstanceDto.getPort();
            } else if ("Worker Node".equals(lightdbInstanceDto.getName())) {
                workerCount++;
            }
        }
        // 校验个数，不允许为空
        if (cnCount == 0) {
            errorInfoText.setText("Coordinator node can't be empty.");
            errorInfoText.setVisible(true);
            return false;
        }
        // 只允许存在一个协调节点
        if (cnCount > 1) {
            errorInfoText.setText("Only support one Coordinator node.");
            errorInfoText.setVisible(true);
            return false;
        }
        // 校验个数，不允许为空
        if (workerCount == 0) {
            errorInfoText.setText("Work node can't be empty.");
            errorInfoText.setVisible(true);
            return false;
        }
        // 校验个数, 集群模式最少需要2个执行节点
        if (workerCount <= 1) {
            errorInfoText.setText("The cluster need at least two work node");
            errorInfoText.setVisible(true);
            return false;
        }
        // 获取服务器信息
        final String servers = getParms().get(ConfigurationConstantEnum.SERVER.getName());
        // The server entry must already hold cluster JSON with at least one server in its list,
        // because get(0) is called on that list below.
        final JSONObject clusterJsonObject = JSONObject.parseObject(servers);
        final ClusterInsideDto clusterInsideDto =
                ServerUtils.getClusterInsideDtoFromJsonObject(clusterJsonObject);
        // All instances are attached to the first server only, however many servers the cluster
        // holds.
        clusterInsideDto.getServerInsideDtoList()
                .get(0)
                .setInstanceDtoList(toArrayList(instanceDtoList));
        // serverInsideDto中放置协调-执行节点信息
        getParms().put(ConfigurationConstantEnum.SERVER.getName(),
                       JSON.toJSONString(clusterInsideDto));
        // lvs服务rs的后端真实服务,格式为服务器ip:协调节点端口
        final String lvsRsPort = cnPort;
        // Each server, after nulls are dropped and duplicates removed by equals, becomes its IP
        // plus ":" plus the coordinator port; e.g. two servers and port 5432 give two entries
        // ending in ":5432".
        @SuppressWarnings("unchecked")
        final List<String> lvsRsPortList = clusterInsideDto.getServerInsideDtoList()
                .stream()
                .filter(Objects::nonNull)
                .distinct()
                .map(e -> e.getIpAddress() + ":" + lvsRsPort)
                .collect(Collectors.toList());
        getParms().put(ConfigurationConstantEnum.LVS_RS_VIP_PORT.getName(),
                       JSON.toJSONString(lvsRsPortList));
        return true;
    }
    
    /**
     * ObservableList转换为ArrayList
     * 
     * @param lightdbInstanceDtoList 表格中的实例配置
     * @return List<LightdbInstanceDto>
     */
    private List<LightdbInstanceDto> toArrayList(
            final ObservableList<TreeItem<LightdbInstanceDto>> lightdbInstanceDtoList) {
        // 生成新的配置实例对象
        final List<LightdbInstanceDto> lightdbInstanceDtos = new ArrayList<>();
        // Copies the item values into a new list; the DTO objects themselves are the same ones the
        // table items hold.
        for (final TreeItem<LightdbInstanceDto> treeItem : lightdbInstanceDtoList) {
            lightdbInstanceDtos.add(treeItem.getValue());
        }
        // location后追加data目录
        for (final LightdbInstanceDto lightdbInstanceDto : lightdbInstanceDtos) {
            if (Objects.nonNull(lightdbInstanceDto)
                    && StringUtils.isNotBlank(lightdbInstanceDto.getLocation())) {
                // Turns a location such as /opt/db into /opt/db/data; blank or null locations are
                // left as they are.
                lightdbInstanceDto.setLocation(lightdbInstanceDto.getLocation() + "/data");
            }
        }
        return lightdbInstanceDtos;
    }
}
