/*
 * Extends TabDTO with what a tab save carries: input, statistic and output component lists, the
 * button list and a menu, each stored by reference.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import com.wellebex.lightdb.base.dto.MenuDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@EqualsAndHashCode(callSuper = false)
@Data
public class TabSaveDTO  extends TabDTO{
	
	private List<ComponentDTO> inComponents;  //入参组件
	
	private List<ComponentDTO> statComponents; //统计信息
    
	private List<TaButtonDTO> taButtons;  //按钮
    
	private List<ComponentDTO> outComponents; //出参组件
	
    private MenuDto tabMenu; //菜单

	public List<ComponentDTO> getInComponents() {
		return inComponents;
	}

	public List<ComponentDTO> getStatComponents() {
		return statComponents;
	}

	public List<TaButtonDTO> getTaButtons() {
		return taButtons;
	}

	public List<ComponentDTO> getOutComponents() {
		return outComponents;
	}

	public MenuDto getTabMenu() {
		return tabMenu;
	}

	public void setInComponents(final List<ComponentDTO> inComponents) {
		this.inComponents = inComponents;
	}

	public void setStatComponents(final List<ComponentDTO> statComponents) {
		this.statComponents = statComponents;
	}

	public void setTaButtons(final List<TaButtonDTO> taButtons) {
		this.taButtons = taButtons;
	}

	public void setOutComponents(final List<ComponentDTO> outComponents) {
		this.outComponents = outComponents;
	}

	public void setTabMenu(final MenuDto tabMenu) {
		this.tabMenu = tabMenu;
	}

}
