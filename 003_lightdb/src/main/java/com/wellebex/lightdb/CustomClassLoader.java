package com.wellebex.lightdb;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 自定义类加载器,白名单中的包交给父加载器加载,其余类先由本加载器加载,找不到时交给父加载器
 */
public class CustomClassLoader extends URLClassLoader {
    /**
     * Packages listed here are matched as plain name prefixes, so an entry without a trailing dot
     * also matches sibling packages that share the prefix.
     */
    private Set<String> whiteListedPackages = new HashSet<>();

    public CustomClassLoader(URL[] urls, ClassLoader parent, String... whiteListedPackages) {
        super(urls, parent);
        this.whiteListedPackages.addAll(Arrays.asList(whiteListedPackages));
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        // 检查类名是否以白名单中的某个包名开头
        for (String packageName : whiteListedPackages) {
            // Whitelisted names always use parent delegation; every other name is looked up on this
            // loader's URLs first and goes to the parent only when they do not hold it.
            if (name.startsWith(packageName)) {
                // 如果是白名单中的类，按常规委派方式加载，即白名单中的类使用系统加载的类
                return super.loadClass(name);
            }
        }
        // 对于非白名单类，先取已加载的类，再在此类加载器中查找，找不到时交给父加载器
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) {
            return loaded;
        }
        try {
            return findClass(name);
        } catch (ClassNotFoundException e) {
            return super.loadClass(name);
        }
    }
}
