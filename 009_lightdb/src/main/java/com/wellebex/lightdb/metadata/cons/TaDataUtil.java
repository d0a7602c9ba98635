/*
 * Loads TA-wide settings at bean initialisation and copies the single or multiple TA mode into the
 * static BusinessMinService.singleTa flag; refreshData repeats the load through the first
 * instance.
 */
package com.wellebex.lightdb.metadata.cons;

import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.TaDataDto;
import com.wellebex.lightdb.base.query.LoadUtilDataService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/*
 * TA信息
 */
public  class TaDataUtil implements InitializingBean {

	static Logger logger = LoggerFactory.getLogger(TaDataUtil.class);

	/**
	 * Holds the first initialised instance; refreshData needs it set.
	 */
	private static TaDataUtil self;

	@Autowired
	private LoadUtilDataService loadUtilDataService;
	
	@Autowired
	private SpringContextHolder springContextHolder;

	@Override
	public void afterPropertiesSet() throws Exception {
		this.init(true);
	}

	/**
	 * Any load exception or unsuccessful result returns early, leaving singleTa at its previous
	 * value.
	 */
	private void init(boolean init) {
        if(self == null)
        	self = this;
        
        ResultModel<TaDataDto> resultModel = null;
		try {
			TaBaseParameter<String> taBaseParameter =new TaBaseParameter<String>("*");
			resultModel=loadUtilDataService.getTaData(taBaseParameter);
		} catch (Exception e) {
			logger.error("EM信息加载异常!{}", e.getMessage()); //如果加载出错,不阻踞服务器启动
			return;
		}
        if(!resultModel.getResult()){
        	logger.error("EM信息加载异常!"+resultModel.getMsg());
        	return;
        }
        // A null payload also leaves singleTa unchanged; unlike the cache classes, no initialized
        // flag is kept.
        if (resultModel.getData() != null) {
        	TaDataDto taDataDto=resultModel.getData();
			
        	//Ta模式 单/多
			BusinessMinService.singleTa=taDataDto.isSingleTa();
			
		}
	}

	/**
	 * Reloads using the stored instance, so it must be called after Spring has initialised the
	 * bean.
	 */
	public static void refreshData() {
		self.init(false);
	}
}
