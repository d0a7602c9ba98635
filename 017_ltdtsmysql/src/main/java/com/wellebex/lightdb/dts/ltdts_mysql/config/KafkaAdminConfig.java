package com.wellebex.lightdb.dts.ltdts_mysql.config;

import org.apache.kafka.clients.admin.AdminClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.core.KafkaAdmin;

@Configuration
public class KafkaAdminConfig {

    /**
     * The admin client for KafkaTopicListener, made from the same settings as Boot's KafkaAdmin.
     */
    @Bean(destroyMethod = "close")
    public AdminClient adminClient(KafkaAdmin kafkaAdmin) {
        // The client takes KafkaAdmin's properties, so its bootstrap and client settings match
        // Boot's. Spring calls close at context shutdown.
        return AdminClient.create(kafkaAdmin.getConfigurationProperties());
    }
}
