/*
 * Delivers string messages to a downstream service and consumes them from Pulsar. sendMessage
 * posts the message as JSON over HTTP when a push URL is configured; otherwise it publishes the
 * message as UTF-8 bytes through a lazily created Pulsar producer. beginConsumer starts a
 * configured number of threads, each subscribing to the topic and handing every message body to a
 * caller-supplied callback. Both paths build the one shared PulsarClient through buildPulsarClient
 * under the class lock, and shutdown hooks close the producer and client.
 */
package com.wellebex.lightdb.unisql.utils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.apache.pulsar.client.api.BatcherBuilder;
import org.apache.pulsar.client.api.CompressionType;
import org.apache.pulsar.client.api.Message;
import org.apache.pulsar.client.api.MessageId;
import org.apache.pulsar.client.api.Producer;
import org.apache.pulsar.client.api.PulsarClient;
import org.apache.pulsar.client.api.PulsarClientException;
import org.apache.pulsar.client.api.SubscriptionInitialPosition;
import org.apache.pulsar.client.api.SubscriptionType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageUtil {

    private static final Logger log = LoggerFactory.getLogger(MessageUtil.class);

    /**
     * volatile so that the unlocked null check in initPulsarProducer sees a producer fully
     * published by another thread.
     */
    private static volatile Producer<byte[]> producer;
    /**
     * Shared by the producer and consumer paths: buildPulsarClient assigns it, and the consumer
     * tasks and the shutdown hook read it.
     */
    private static PulsarClient client;

    /**
     * Read once when the class loads, so later config changes do not switch a running process
     * between HTTP and Pulsar.
     */
    private static String multiUploadChangeDataUrl = MultiProperties.getQueryResultPushUrl();

    public static void sendMessage(String message) {
        // A non-blank push URL takes precedence: Pulsar is not touched at all, and the HTTP
        // response is only logged.
        if (StringUtils.isNotBlank(multiUploadChangeDataUrl)) {
            // 发送http请求
            if (log.isDebugEnabled()) {
                log.debug("http发送消息到比对服务开始，服务端URL[{}] 消息体[{}]", multiUploadChangeDataUrl, message);
            }

            // postJson does not throw; any failure shows up here only as an empty response string.
            String response = HttpClientUtils.postJson(multiUploadChangeDataUrl, message, new HashMap<>());

            if (log.isDebugEnabled()) {
                log.debug("http发送消息到比对服务完成，是否成功需查看响应内容，服务端URL[{}] 消息体[{}] 响应内容[{}]",
                    multiUploadChangeDataUrl, message, response);
            }
        } else {
            // 发pulsar
            initPulsarProducer();
            // initPulsarProducer runs outside this try, so its exceptions reach the caller. If it
            // returned early because no service URL is set, producer is still null, and the send
            // below fails inside the try, where the error is only logged.
            try {
                // 发pulsar
                String pulsarServiceUrl = MultiProperties.getPulsarServiceUrl();
                String topicName = MultiProperties.getPulsarTopicName();
                if (log.isInfoEnabled()) {
                    log.info("发送消息到pulsar开始，服务端URL[{}] 主题[{}] 消息体[{}]", pulsarServiceUrl, topicName, message);
                }
                // Synchronous send that waits for the broker's reply; sendTimeout 0 sets no time
                // limit on that wait.
                MessageId messageId = producer.send(message.getBytes(StandardCharsets.UTF_8));
                if (log.isInfoEnabled()) {
                    log.info("发送消息到pulsar成功，messageId=[{}]", messageId);
                }
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("pulsar send failed", e);
                }
            }
        }
    }

    private static void initPulsarProducer() {
        // Double-checked lazy initialization: only the first caller to find producer null under
        // the lock builds the client and producer, and the others then see it set.
        if (producer == null) {
            synchronized (MessageUtil.class) {
                if (producer == null) {
                    try {
                        // With no service URL nothing is created and producer stays null, so every
                        // later send repeats this check.
                        if(!buildPulsarClient()){
                            return;
                        }
                        String topicName = MultiProperties.getPulsarTopicName();
                        // A missing topic throws NullPointerException, which the catch below does
                        // not cover, so it propagates out of sendMessage.
                        Objects.requireNonNull(topicName, "缺少 multi.topicName 配置项");
                        // Batches up to 1000 messages or 10 ms of delay, compressed with LZ4. At
                        // most 1000 sends may be pending, and further sends block rather than
                        // fail.
                        producer = client.newProducer().topic(topicName).enableBatching(true)
                            .compressionType(CompressionType.LZ4)
                            .batchingMaxPublishDelay(10, TimeUnit.MILLISECONDS).sendTimeout(0, TimeUnit.SECONDS)
                            .batchingMaxMessages(1000).maxPendingMessages(1000).blockIfQueueFull(true)
                            .roundRobinRouterBatchingPartitionSwitchFrequency(10)
                            .batcherBuilder(BatcherBuilder.DEFAULT).create();
                        // Registered only when a producer is created; it closes the producer first
                        // and then the client it was built from.
                        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                            try {
                                producer.close();
                                client.close();
                            } catch (PulsarClientException e) {
                                if (log.isErrorEnabled()) {
                                    log.error("pulsar close failed", e);
                                }
                            }
                        }));
                    } catch (PulsarClientException e) {
                        // Client or producer creation failures reach sendMessage's caller as an
                        // unchecked exception.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static boolean buildPulsarClient() throws PulsarClientException {
        String pulsarServiceUrl = MultiProperties.getPulsarServiceUrl();
        // A null, empty or whitespace-only URL builds nothing and returns false. Otherwise client
        // is replaced by a new instance.
        if (StringUtils.isBlank(pulsarServiceUrl)) {
            log.warn("缺少 multi.pulsarServiceUrl 配置项");
            return false;
        }
        client = PulsarClient.builder().serviceUrl(pulsarServiceUrl).build();
        return true;
    }

    /**
     * 开始消费
     *
     * @param messageConsumer 消息回调
     */
    public static void beginConsumer(Consumer<String> messageConsumer) {
        // Consumers start only on the call that creates the client. Once client is set, by this
        // method or by initPulsarProducer, later calls return without starting any.
        if (client == null) {
            synchronized (MessageUtil.class) {
                if (client == null) {
                    try {
                        if (!buildPulsarClient()) {
                            return;
                        }
                        int count = MultiProperties.getPulsarConsumeThreadCount();
                        // Core and maximum size are both count, with an unbounded queue, so each
                        // of the count tasks below keeps its own thread. A count of 0 makes this
                        // constructor throw IllegalArgumentException, which is not caught here.
                        ThreadPoolExecutor executor = new ThreadPoolExecutor(count, count,
                            0, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<>(),
                            Executors.defaultThreadFactory()
                        );
                        String topicName = MultiProperties.getPulsarTopicName();
                        Objects.requireNonNull(topicName, "缺少 multi.topicName 配置项");
                        String subscriptionName = MultiProperties.getMultiPulsarSubscriptionName();
                        Objects.requireNonNull(subscriptionName, "缺少 multi.subscriptionName 配置项");
                        // Each task opens its own consumer on a Shared subscription, so the broker
                        // spreads messages across the count consumers. Earliest makes a new
                        // subscription start from the oldest retained message.
                        for (int i = 0; i < count; i++) {
                            executor.submit(() -> {
                                org.apache.pulsar.client.api.Consumer consumer = client.newConsumer()
                                    .topic(topicName)
                                    .subscriptionName(subscriptionName)
                                    .subscriptionType(SubscriptionType.Shared)
                                    .subscriptionInitialPosition(SubscriptionInitialPosition.Earliest)
                                    .negativeAckRedeliveryDelay(60, TimeUnit.SECONDS)
                                    .subscribe();
                                // Endless receive loop, so the task never finishes and its thread
                                // stays occupied.
                                for (; ; ) {
                                    Message message = null;
                                    String body = null;
                                    try {
                                        message = consumer.receive();
                                        body = new String(message.getData(), StandardCharsets.UTF_8);
                                        if (log.isDebugEnabled()) {
                                            log.debug("receive message {}", body);
                                        }
                                        messageConsumer.accept(body);
                                        // Acknowledged only after the callback returns normally.
                                        // If the callback throws, the message is negatively
                                        // acknowledged and redelivered after 60 seconds, so the
                                        // callback may see the same body more than once.
                                        consumer.acknowledge(message);
                                    } catch (Exception e) {
                                        if (log.isDebugEnabled()) {
                                            log.debug("consume failed " + body, e);
                                        }
                                        consumer.negativeAcknowledge(message);
                                    }
                                }
                            });
                        }
                    } catch (PulsarClientException e) {
                        // Handles PulsarClientException from building the client; exceptions
                        // inside the submitted tasks do not reach this block.
                        if (log.isErrorEnabled()) {
                            log.error("pulsar init failed", e);
                        }
                    }
                }
            }
        }
    }
}
