/*
 * Loads the project's Dubbo extensions by name through ExtensionLoader and runs them against
 * Provider, a fake invoker that counts calls. The filter tests replace the static environment in
 * BaseConfig and call configChanged so the guard sees autoPreventSubmit enabled; tearDown restores
 * it. The proxy test swaps the context held by SpringContextHolder and puts it back in a finally
 * block, since both holders are static and outlive a test.
 */
package com.wellebex.lightdb.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.common.extension.ExtensionLoader;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.alibaba.dubbo.rpc.RpcResult;
import com.alibaba.dubbo.rpc.cluster.Cluster;
import com.alibaba.dubbo.rpc.cluster.directory.StaticDirectory;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.dubbo.inf.impl.DubboProxyServiceImpl;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.core.env.Environment;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The cluster and filters as Dubbo loads them from META-INF/dubbo: the parallel broadcast to every
 * provider, and the duplicate-submission guard's refusal without a guid; and the proxy service's
 * calls by name.
 */
class DubboExtensionsTest {

    /**
     * Its single argument is a TaBaseParameter, the type whose session the guard examines.
     */
    public interface Echo {
        String echo(TaBaseParameter<String> p);
    }

    /**
     * Every invoke is counted first, then either returns answer or throws RpcException when answer
     * is null.
     */
    static class Provider implements Invoker<Echo> {
        final URL url;
        final String answer;
        final AtomicInteger calls = new AtomicInteger();

        Provider(String query, String answer) {
            // query is appended after the interface name and can carry URL parameters; the tests
            // pass an empty one.
            this.url = URL.valueOf("dubbo://127.0.0.1:20880/" + Echo.class.getName() + query);
            this.answer = answer;
        }

        @Override
        public Class<Echo> getInterface() {
            return Echo.class;
        }

        @Override
        public Result invoke(Invocation invocation) throws RpcException {
            calls.incrementAndGet();
            if (answer == null) {
                throw new RpcException("provider down");
            }
            return new RpcResult(answer);
        }

        @Override
        public URL getUrl() {
            return url;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * Set only by enabledGuard, so tearDown restores the environment only for tests that changed
     * it.
     */
    private Environment saved;

    @AfterEach
    void tearDown() {
        if (saved != null) {
            ReflectionTestUtils.setField(BaseConfig.class, "staticEnv", saved);
            saved = null;
        }
        // Runs on every teardown so values derived from the environment are recomputed from the
        // one now in place.
        BaseConfig.configChanged();
    }

    private static Result call(Provider... providers) {
        // Throws unless parallelBroadcast is registered for Cluster under META-INF/dubbo.
        Cluster cluster = ExtensionLoader.getExtensionLoader(Cluster.class).getExtension("parallelBroadcast");
        // The directory holds exactly the providers passed in.
        Invoker<Echo> invoker = cluster.join(new StaticDirectory<Echo>(Arrays.<Invoker<Echo>>asList(providers)));
        return invoker.invoke(new RpcInvocation("echo", new Class<?>[]{TaBaseParameter.class},
                new Object[]{new TaBaseParameter<>("hi")}));
    }

    @Test
    void everyProviderIsCalled() {
        Provider a = new Provider("", "a");
        Provider b = new Provider("", "b");
        call(a, b);
        // One call reaches each provider exactly once.
        assertEquals(1, a.calls.get());
        assertEquals(1, b.calls.get());
    }

    @Test
    void aFailingProviderFailsTheCall() {
        // One provider throwing fails the whole call, although the other one answered.
        assertThrows(RpcException.class, () -> call(new Provider("", "a"), new Provider("", null)));
    }

    /** The idempotent guard with autoPreventSubmit enabled (the saved environment is put back after each test). */
    Filter enabledGuard() {
        // The current environment is kept for tearDown before it is replaced.
        saved = (Environment) ReflectionTestUtils.getField(BaseConfig.class, "staticEnv");
        ReflectionTestUtils.setField(BaseConfig.class, "staticEnv", new MockEnvironment().withProperty("autoPreventSubmit", "enable"));
        // configChanged follows the swap so the setting is reread before the filter is fetched.
        BaseConfig.configChanged();
        return ExtensionLoader.getExtensionLoader(Filter.class).getExtension("idempotentFilter");
    }

    @Test
    void guardRefusesACallWithoutGuid() {
        Filter guard = enabledGuard();
        TaBaseParameter<String> p = new TaBaseParameter<>("hi");
        p.setSessionBean(new SessionBean());
        Provider provider = new Provider("", "a");
        RpcInvocation invocation = new RpcInvocation("echo", new Class<?>[]{TaBaseParameter.class}, new Object[]{p}, null, provider);
        // A session without a guid is refused before the provider runs, as the zero count
        // confirms.
        assertThrows(RuntimeException.class, () -> guard.invoke(provider, invocation));
        assertEquals(0, provider.calls.get());
        // without a session the call goes through
        p.setSessionBean(null);
        // With no session, the same invocation passes and returns the provider's answer.
        assertEquals("a", guard.invoke(provider, invocation).getValue());
    }

    @Test
    void guardPassesACallWithANullArgument() {
        Filter guard = enabledGuard();
        Provider provider = new Provider("", "a");
        // A null argument is passed through rather than inspected.
        RpcInvocation invocation = new RpcInvocation("echo", new Class<?>[]{TaBaseParameter.class}, new Object[]{null}, null, provider);
        assertEquals("a", guard.invoke(provider, invocation).getValue());
    }

    public interface Remote {
        @CloudFunction
        ResultModel<String> open();

        ResultModel<String> internal();
    }

    @Test
    void proxyServiceCallsOnlyRemoteFunctions() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        StaticApplicationContext context = new StaticApplicationContext();
        context.getBeanFactory().registerSingleton("remote", new Remote() {
            public ResultModel<String> open() {
                calls.incrementAndGet();
                return new ResultModel<>("open");
            }

            public ResultModel<String> internal() {
                calls.incrementAndGet();
                return new ResultModel<>("internal");
            }
        });
        // The context must be refreshed before it hands out the registered singleton.
        context.refresh();
        Object savedContext = ReflectionTestUtils.getField(SpringContextHolder.class, "applicationContext");
        new SpringContextHolder().setApplicationContext(context);
        try {
            DubboMethodParameter parameter = new DubboMethodParameter();
            // The target is named as the interface name, a dot and the method name.
            parameter.setClasssName(Remote.class.getName() + ".open");
            assertEquals("open", new DubboProxyServiceImpl().invoke(parameter).getData());
            parameter.setClasssName(Remote.class.getName() + ".internal");
            // internal lacks @CloudFunction, so the call comes back with result false and the bean
            // method never runs. That leaves the count at one, from open.
            assertFalse(new DubboProxyServiceImpl().invoke(parameter).getResult());
            assertEquals(1, calls.get());
        } finally {
            ReflectionTestUtils.setField(SpringContextHolder.class, "applicationContext", savedContext);
        }
    }
}
