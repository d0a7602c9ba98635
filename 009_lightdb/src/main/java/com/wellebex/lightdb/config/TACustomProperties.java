/*
 * Binds the hsta.custom.menuUrl property map and exposes it two ways: getMenuUrl returns the bound
 * map itself, while getMenuUrlClone returns a separate HashMap copy.
 */
package com.wellebex.lightdb.config;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(
        prefix = "hsta.custom"
)
public class TACustomProperties {
    private Map<String,String> menuUrl;

    public TACustomProperties() {
    }

    public Map<String,String> getMenuUrl() {
        return menuUrl;
    }

    /**
     * Returns null when nothing is bound; otherwise each entry goes into a new HashMap. Because
     * keys and values are immutable Strings, changes to the returned map never reach the bound
     * map.
     */
    public Map<String,String> getMenuUrlClone() {
        if (menuUrl == null) {
            return null;
        }


        Map<String,String> result = new HashMap<>();

        for (Map.Entry<String,String> entry : menuUrl.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }

    public void setMenuUrl(Map<String,String> menuUrl) {
        this.menuUrl = menuUrl;
    }
}
