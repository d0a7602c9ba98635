/*
 * A Dubbo consumer-side filter that copies the multiplex URL, business resource and client IP from
 * the static MultiplexContext into each outgoing invocation's attachments under the multiplex.*
 * keys, then continues the call. Null or empty values are not attached, and the trace id and
 * username are not copied.
 */
package com.wellebex.lightdb.multiplex;

import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.wellebex.lightdb.unisql.model.MultiplexContext;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消费端过滤器，将多发上下文信息放入调用附件
 *
 */
@Activate(group = {"consumer"}, order = -2147483642)
public class MultiplexJresCloudClientFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(MultiplexJresCloudClientFilter.class);

    public MultiplexJresCloudClientFilter() {
        log.info("MultiplexJresCloudClientFilter 实例化完成");
    }

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        // The invocation's own attachment map is modified in place, so the added entries travel
        // with this call.
        Map<String, String> attachments = invocation.getAttachments();
        String multiUrl = MultiplexContext.getMultiUrl();
        if (isNotEmpty(multiUrl)) {
            attachments.put(MultiplexFilterConstants.MULTIPLEX_URL_ATTR, multiUrl);
        }
        String bizres = MultiplexContext.getMultiBusinessResource();
        if (isNotEmpty(bizres)) {
            attachments.put(MultiplexFilterConstants.MULTIPLEX_BIZRES_ATTR, bizres);
        }
        String clientIp = MultiplexContext.getClientRealIp();
        if (isNotEmpty(clientIp)) {
            attachments.put(MultiplexFilterConstants.MULTIPLEX_CLIENT_IP_ATTR, clientIp);
        }
        // Attachments are put before invoking, so the rest of the chain and the remote side see
        // them.
        return invoker.invoke(invocation);
    }

    // Unlike StringUtils.isNotBlank, a whitespace-only value such as " " counts as present and is
    // attached.
    private static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
