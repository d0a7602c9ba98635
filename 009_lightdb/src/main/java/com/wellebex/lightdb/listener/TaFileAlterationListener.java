/*
 * Reacts to commons-io file-monitor events, and every event except a file change only writes a
 * debug log. A changed file is loaded as Java properties and placed first among the property
 * sources of the environment returned by BaseConfig.getEnv(), so its values override every other
 * source. BaseConfig.configChanged() is called after that.
 */
package com.wellebex.lightdb.listener;

import com.wellebex.lightdb.base.BaseConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.PropertiesPropertySource;

public class TaFileAlterationListener implements FileAlterationListener {
    private static final Logger log = LoggerFactory.getLogger(TaFileAlterationListener.class);

    @Override
    public void onStart(FileAlterationObserver fileAlterationObserver) {
        if(log.isDebugEnabled()) {
            log.debug("开始扫描文件变化");
        }
    }

    @Override
    public void onDirectoryCreate(File file) {
        // The isDebugEnabled guards skip building the message string when debug logging is off.
        if(log.isDebugEnabled()) {
            log.debug(file.getName() + " director created.");
        }
    }

    @Override
    public void onDirectoryChange(File file) {
        if(log.isDebugEnabled()) {
            log.debug(file.getName() + " director changed.");
        }
    }

    @Override
    public void onDirectoryDelete(File file) {
        if(log.isDebugEnabled()) {
            log.debug(file.getName() + " director deleted.");
        }
    }

    @Override
    public void onFileCreate(File file) {
        if(log.isDebugEnabled()) {
            log.debug(file.getName() + " director created.");
        }
    }

    @Override
    public void onFileChange(File file) {
        Properties properties = new Properties();
        // Any read or parse exception is swallowed, so a file that cannot be read still produces a
        // property source below, possibly an empty one.
        try {
            FileInputStream in = new FileInputStream(file);
            properties.load(in);
            in.close();
        } catch (Exception ex) {
        }

        PropertiesPropertySource propertySource=new PropertiesPropertySource("dynamic",properties);
        // Every change uses the name "dynamic", and addFirst removes an existing source of that
        // name before inserting. Reloads therefore replace the previous file's values instead of
        // stacking on them.
        BaseConfig.getEnv().getPropertySources().addFirst(propertySource);
        if(log.isInfoEnabled()) {
            log.info("配置文件" + file.getName() + "发生了变更，重新加载了配置！配置中心版本支持识别具体变更的配置项！通过BaseConfig.getConfig获取的配置实时生效！");
        }
        // Called after the new source is in place, so anything read from the environment during
        // this call already reflects the file.
        BaseConfig.configChanged();
    }

    @Override
    public void onFileDelete(File file) {
        if(log.isDebugEnabled()) {
            log.debug(file.getName() + " deleted.");
        }
    }

    @Override
    public void onStop(FileAlterationObserver fileAlterationObserver) {
        if(log.isDebugEnabled()) {
            log.debug("monitor stop scanning..");
        }
    }
}
