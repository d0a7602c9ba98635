/*
 * Caches tab configuration records in memory keyed by tab code, loaded when Spring initialises the
 * bean and reloadable through refreshData or updateShowTab. Lookups go by tab code directly, or by
 * tab code and then menu code; isTaIndependent builds on that combined lookup and inspects the
 * record's attribute text. Entries are only added or overwritten, so a reload never drops a tab.
 */
package com.wellebex.lightdb.metadata.cons;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.ShowTabDto;
import com.wellebex.lightdb.base.query.LoadUtilDataService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/*
 * tab公共缓存
 */
public  class ShowTabUtils implements InitializingBean {

	static Logger logger = LoggerFactory.getLogger(ShowTabUtils.class);

	private static ShowTabUtils self;
	
	@Autowired
	private LoadUtilDataService loadUtilDataService;

	public static volatile boolean initialized = false;
	
	/**
	 * 存放内存中的标签页信息
	 */
	static final ConcurrentHashMap<String, ShowTabDto> showTabs = new ConcurrentHashMap<String, ShowTabDto>();
	
	/**
	 * Guards null because ConcurrentHashMap.get rejects null keys.
	 */
	public static ShowTabDto getShowTabDto(String tabCode) {
		if (tabCode == null)
			return null;
			
		return showTabs.get(tabCode);
	}
	
	
	
	
	
	
	
	
	/**
	 * 是否与TA独立点的标签页
	 * 
	 */
	public static boolean isTaIndependent(String menuCode , String tabCode){
		
		if ( StringUtils.isBlank(menuCode) && StringUtils.isBlank(tabCode) )
			return false;
		
		//获取标签页配置信息数据，判断是否存在获取到的数据
		ShowTabDto dto = getShowTabDto(menuCode , tabCode);
		if ( dto == null )
			return false;
		
		//判断是否配置与TA独立
		if ( StringUtils.isNotBlank(dto.getAttribute())  &&  dto.getAttribute().contains("taIndependent") ){
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * 根据menuCode 、tabCode 获取标签页配置信息数据
	 */
	public static ShowTabDto getShowTabDto(String menuCode , String tabCode) {
		if ( StringUtils.isBlank(menuCode) && StringUtils.isBlank(tabCode) )
			return null;
		
		// Tab code wins; a null tab code just misses here and falls through to the menu scan.
		ShowTabDto dto = getShowTabDto(tabCode);
		if ( dto != null )
			return dto;
		
		//tabCode通过tabCode没有找到时，用menuCode找
		for (Map.Entry<String, ShowTabDto> entry : showTabs.entrySet()) {
			String mapKey = entry.getKey();
			dto = entry.getValue();
			
			if ( dto != null && StringUtils.isNotBlank(dto.getMenuCode()) && StringUtils.equals(dto.getMenuCode() ,  menuCode))
				return dto;
		}
		
		
		return null;
	}

	public static String getShowTabName(String tabCode) {
		ShowTabDto dto = getShowTabDto(tabCode);
		if (dto == null) 
			return null;
		
		return dto.getTabName();
	
	}
	
	public static String getShowTabResourceCode(String tabCode) {
		ShowTabDto dto = getShowTabDto(tabCode);
		if (dto == null) 
			return null;
		
		return dto.getResourceCode();
	
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		this.init(true);
	}
	
	private void init(boolean init) {
        if(self == null)
        	self = this;
        
        TaBaseParameter<String> taBaseParameter = new TaBaseParameter<String>("*");
		ResultModel<List<ShowTabDto>> showTabData=null;
        try {
        	showTabData=loadUtilDataService.getShowTabData(taBaseParameter);
		} catch (Exception e) {
			logger.error("tab信息加载异常!{}", e);
			return;
		}
        if(!showTabData.getResult()){
        	logger.error("tab用户信息加载为空!"+showTabData.getMsg());
        	return;
        }
        if (showTabData.getData() != null) {
			for(ShowTabDto dto:showTabData.getData()){
				// Each DTO needs a non-null tab code, since ConcurrentHashMap rejects null keys.
				showTabs.put(dto.getTabCode(), dto);
			}
			// Becomes true only when the load returned a list, and stays true afterwards.
			ShowTabUtils.initialized = true;
		}else{
			logger.warn("租户*的tab信息为空!");
		}

	}

	public static void updateShowTab(List<ShowTabDto> dictEntries) {
		for(ShowTabDto dto:dictEntries){
			showTabs.put(dto.getTabCode(), dto);
		}
	}
	
	public static void refreshData() {
		// Does nothing when called before the bean has been initialised.
		if(self!=null){
			self.init(false);
		}
	}
}
