/*
 * A Spring component-scan TypeFilter that matches a class only when its fully qualified name is
 * RedissonManager's or RedisConfig's. It logs a warning for each match.
 */
package com.wellebex.lightdb.comparison.config;

import com.wellebex.lightdb.config.RedisConfig;
import com.wellebex.lightdb.utils.RedissonManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.TypeFilter;

public class ExcludeByType implements TypeFilter {

    public ExcludeByType(){
        filtered.add(RedissonManager.class.getName());
        filtered.add(RedisConfig.class.getName());
    }

    private static final Logger log = LoggerFactory.getLogger(ExcludeByType.class);

    Set<String> filtered = new HashSet<>();

    @Override
    public boolean match(MetadataReader metadataReader, MetadataReaderFactory metadataReaderFactory) throws IOException {

        // The comparison is on exact class names, so subclasses of the listed classes do not
        // match.
        boolean contains = filtered.contains(metadataReader.getClassMetadata().getClassName());
        if(contains) {
            log.warn("bean class exclude {}", metadataReader.getClassMetadata().getClassName());
        }
        return contains;
    }


}
