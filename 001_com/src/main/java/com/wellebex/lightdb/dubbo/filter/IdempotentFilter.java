/*
 * Dubbo provider filter that, when autoPreventSubmit is "enable" (in any case), guards calls by a
 * guid. It applies only when the first argument is a non-query BaseParameter that has a session
 * bean. For such calls a missing guid, or a guid whose Redis lock is already held, is rejected
 * with a RuntimeException. Otherwise the lock is held while the service runs and then released.
 * All other calls pass straight through.
 */
package com.wellebex.lightdb.dubbo.filter;

import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BaseQuery;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.utils.RedisUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

@Activate(group = {"provider"}, order = -998)
public class IdempotentFilter implements Filter {

	private static final Logger logger = LoggerFactory.getLogger(IdempotentFilter.class);
	
	public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {


		// Read on every call, so a change to the setting takes effect without a restart. The
		// default "disable" skips the whole check.
		String isIdempotent = BaseConfig.getConfig("autoPreventSubmit", "disable");

		if(!StringUtils.isEmpty(isIdempotent) && "enable".equals(isIdempotent.toLowerCase())) {//开通防重复提交功能
			Object[] args = invocation.getArguments();
			if (args.length > 0) {
				String clientIp = RpcContext.getContext().getRemoteHost();//得到请求的客户端的ip

				// Query parameter types are exempt. A null args[0] is skipped.
				if(args[0] != null && BaseParameter.class.isAssignableFrom(args[0].getClass()) 
						&& !BaseQuery.class.isAssignableFrom(args[0].getClass())
						&&  !TaBaseQuery.class.isAssignableFrom(args[0].getClass())) {//判断请求类型是基础查询类Base.Query，跳过

					BaseParameter param = (BaseParameter)args[0];

					// Calls without session information are not checked and fall through to the
					// plain invoke.
					if(param.getSessionBean() != null) {//需要有会话信息才判断
						if(StringUtils.isEmpty(param.getGuid())) {
							logger.warn("调用方"+ clientIp+"调用方法" + invocation.getInvoker().getInterface().getCanonicalName()+"."+invocation.getMethodName()+ "时没有设置guid,请检查!");
							throw new RuntimeException("目标系统设置了必须传递guid进行防重复检测,请先设置guid,并确保1个小时内不会重复!");
						}else {
							
							// The timeout is passed unchanged to the lock call. A non-numeric
							// setting makes Integer.valueOf throw NumberFormatException.
							String timeoutS = BaseConfig.getConfig("dlock_timeout", "3600");//默认1小时
							int timeout = 3600;
							if(!StringUtils.isEmpty(timeoutS))
								timeout = Integer.valueOf(timeoutS);
			
							RedisUtil redisUtil = SpringContextHolder.getBean(RedisUtil.class);
			
							// The guid serves as both the key suffix and the lock value.
							if(redisUtil.tryGetDistributedLock("hsta:dlock:guid:", param.getGuid(), param.getGuid(), timeout)) {
								
								if (logger.isDebugEnabled()) {
									logger.debug("获取分布式锁成功:"+param.getGuid());
								}
								
								// There is no finally block, so if invoke throws, release is
								// skipped and the key stays until the timeout expires. On a normal
								// return the lock is freed at once, so only calls with the same
								// guid that overlap in time are rejected.
								Result result = invoker.invoke(invocation);
				    			
				    			redisUtil.release("hsta:dlock:guid:", param.getGuid());
				    			
				    			return result;
							}else {
								throw new RuntimeException("分布式标识符(guid)" + param.getGuid() + "已存在,请确保一小时内不重试，或设置不同的guid!" );
							}
						}
					}
				}
			}
		}

		Result result = invoker.invoke(invocation);
		
		return result;
	}

}
