package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.log.annotation.DeleteLog;
import com.wellebex.lightdb.base.log.annotation.InsertLog;
import com.wellebex.lightdb.base.log.annotation.UpdateLog;
import com.wellebex.lightdb.tabase.base.dto.UserMenuDTO;
import com.wellebex.lightdb.tabase.base.model.User;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 用户Dao
 *
 */
public interface UserDao {

	/**
	 * 通过用户ID获得用户
	 * @param userId
	 * @return
	 */
	User select(Long userId);

	/**
	 * 通user主体外用户名获取用户basic
	 * @param externalUsername
	 * @return
	 */
	User selectByExternalUsername(String externalUsername);

	/**
	 * 插入
	 * @param user
	 */
	@InsertLog("selectAfterInsert")
	void insert(User user);

	/**
	 * Named by the update log annotation on update, so renaming it breaks that link; it should
	 * return the row before and after the change.
	 */
	List<User> selectBeforeAndAfter(User user);

	/**
	 * 插入后查询详情
	 * @param user
	 * @return
	 *
	 */
	List<User> selectAfterInsert(User user);

	/**
	 * 更新
	 * @param user
	 */
	@UpdateLog("selectBeforeAndAfter")
	void update(User user);
	
	/**
	 * 删除
	 * @param userId
	 */
	@DeleteLog("select")
	void delete(Long userId);
	
	/**
	 * 条件查询
	 * @param example
	 * @return
	 */
	List<User> selectByExample(User example);

	/**
	 * 分页
	 * 
	 * @param user
	 * @return
	 */
	List<User> selectPageByExample(User user);

	/**
	 * 更新登陆失败信息
	 * @param user
	 */
	void updateLoginFailure(User user);

	/**
	 * 插入密码历史记录
	 * @param passwordHis
	 */
	void insertPasswordHis(Map passwordHis);

	/**
	 * 查询密码历史记录条数
	 * @param passwordHis
	 * @return
	 */
	Long selectPasswordHisByUserCount(Map passwordHis);

	/**
	 * 删除密码历史记录
	 * @param passwordHis
	 */
	void deletePasswordHis(Map passwordHis);

	/**
	 * 通过用户ID获得用户密码
	 * @param userId
	 * @return
	 */
	String selectPwdByUserId(Long userId);

	/**
	 * 更新用户主题配置
	 * @param user
	 */
	void updateThemeSkin(User user);

	/**
	 * 根据角色ID、菜单IDs 查询所有 用户ID、菜单ID
	 * @param data
	 * @return
	 */
	List<Map> selectOperationUser(Map data);

	/**
	 * 获取首页展示菜单列表
	 * @param userId
	 * @return
	 */
	String selectDivHomenMenuByUserId(Long userId);

	/**
	 * 首页菜单更新
	 * @param userId
	 * @param divHomenMenu
	 */
	void updateDivHomenMenuByUserId(@Param("userId") Long userId, @Param("orderBy") String divHomenMenu);

	/**
	 * 获取权限内部菜单
	 * @param user
	 * @return
	 */
	List<UserMenuDTO> selectAllUserMenu(User user);

	/**
	 * 用户管理端查询本人所拥有菜单（与本人配置管理端拥有菜单）
	 * @param userId
	 * @return
	 */
	List<Long> findUserApiListByUserId(Long userId);
	
	/**
	 * 用户管理端查询生成的内置用户的ID
	 * @return
	 */
	long selectUserIdBySystem();
	
}
