/*
 * After Spring starts, run connects to ZooKeeper and sets a child watch on the Kafka topic
 * registry path. When that node's children change, the watcher re-reads the list, which sets a
 * fresh watch because ZooKeeper watches fire once. It then stops and starts every Kafka listener
 * container, so pattern-based subscriptions pick up added or removed topics. The ZooKeeper client,
 * context and registry are static and read by the watcher; createKafkaTopic works separately
 * through the injected AdminClient.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.init;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.ListTopicsResult;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.kafka.config.KafkaListenerEndpointRegistry;
import org.springframework.stereotype.Component;

/**
 * 通过ZK监听Kafka消息主题变化，并重启消息监听容器
 */
@Component
public class KafkaTopicListener implements ApplicationRunner, ApplicationContextAware {

    public static final Logger LOGGER = LoggerFactory.getLogger(KafkaTopicListener.class);

    private AdminClient adminClient;

    private static ApplicationContext context;

    private static KafkaListenerEndpointRegistry registry;

    private static final String KAFKA_TOPIC_PATH = "/brokers/topics";

    private static ZooKeeper zooKeeper;

    @Autowired
    public KafkaTopicListener(AdminClient adminClient) {
        this.adminClient = adminClient;
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // 10000 ms session timeout. The connection watcher only logs.
        zooKeeper = new ZooKeeper(InitializeSystemParam.ZK_SERVERS, 10000, new Watcher() {
            @Override
            public void process(WatchedEvent watchedEvent) {
                LOGGER.info("启动监听ZK");
            }
        });

        // Passing KAFKA_TOPIC_WATCHER arms the first child watch; the returned list is used only
        // for the logged count.
        List<String> topicList = zooKeeper.getChildren(KAFKA_TOPIC_PATH, KAFKA_TOPIC_WATCHER);
        LOGGER.info("{} 初始消息主题 {} 个", InitializeSystemParam.ZK_SERVERS, topicList.size());
    }

    /**
     * 监听Topic新增或者删除
     */
    Watcher KAFKA_TOPIC_WATCHER = new Watcher() {
        @Override
        public void process(WatchedEvent watchedEvent) {
            Event.EventType type = watchedEvent.getType();
            // All other event types, including connection state events sent to this watcher, are
            // only logged and set no new watch.
            if (Event.EventType.NodeChildrenChanged.equals(type)) {
                LOGGER.info("EventType.NodeChildrenChanged");
                try {
                    // 动态刷新监听
                    List<String> topicList = null;
                    // Retries until the list is read, and each call re-arms the watch. On
                    // ConnectionLossException it loops at once with no delay. Other
                    // KeeperExceptions go to the outer catch, leaving no watch set.
                    while (topicList == null) {
                        try {
                            topicList = zooKeeper.getChildren(KAFKA_TOPIC_PATH, KAFKA_TOPIC_WATCHER);
                        } catch (KeeperException.ConnectionLossException e) {
                            LOGGER.warn("ConnectionLossException -> ", e);
                        }
                    }
                    LOGGER.info("动态监听到消息主题 {} 个", topicList.size());

                    // Looked up lazily by the bean name Spring Kafka registers for @KafkaListener
                    // containers. This needs context, which setApplicationContext stores before
                    // run is called.
                    if (registry == null) {
                        registry = (KafkaListenerEndpointRegistry) context.getBean("org.springframework.kafka.config.internalKafkaListenerEndpointRegistry");
                    }
                    LOGGER.info("registry>>>>>>>>>>>>>>>>>>>>>>stop");
                    // Restarting every container makes each consumer subscribe again. The restart
                    // runs on ZooKeeper's event thread, so other ZooKeeper events wait until it
                    // finishes.
                    registry.stop();
                    LOGGER.info("registry>>>>>>>>>>>>>>>>>>>>>>start");
                    registry.start();
                    LOGGER.info("registry>>>>>>>>>>>>>>>>>>>>>>finish");
                } catch (KeeperException e) {
                    LOGGER.error("KeeperException -> ", e);
                } catch (InterruptedException e) {
                    LOGGER.error("InterruptedException -> ", e);
                }
            } else {
                LOGGER.info("其他EventType");
            }
        }
    };

    /**
     * 创建KafkaTopic
     */
    public void createKafkaTopic(String topic) {

        // 检查Topic是否已经存在
        ListTopicsResult listTopicsResult = null;
        try {
            listTopicsResult = adminClient.listTopics();
            Set<String> topicSet = listTopicsResult.names().get();
            if (topicSet.contains(topic)) {
                LOGGER.info("{} 主题已经存在", topic);
                return;
            }
        } catch (InterruptedException e) {
            LOGGER.error("InterruptedException -> ", e);
        } catch (ExecutionException e) {
            LOGGER.error("ExecutionException -> ", e);
        }

        // 分区数为1，副本数为1
        NewTopic newTopic = new NewTopic(topic, 1, (short) 1);
        adminClient.createTopics(List.of(newTopic));
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Stored in the static field so the watcher can reach the context.
        this.context = applicationContext;
    }
}
