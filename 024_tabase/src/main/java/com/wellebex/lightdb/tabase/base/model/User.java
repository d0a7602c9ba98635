/*
 * User model that adds contact details, a password, login-state fields, display fields and portal
 * settings to the inherited user fields. The four-argument constructor fills tenant code, user
 * name and status through superclass setters and keeps the password here. The example factories
 * call it and pass null for whatever they omit. toMap indexes a list of users by their inherited
 * id. getThemeSkin is the only getter that substitutes a value instead of returning its field.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.dto.UserDto;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User extends UserDto {

    /**
     * 用户密码
     */
    private String userPassword;
    /**
     * 用户邮箱
     */
    private String email;
    /**
     * 用户手机号码
     */
    private String mobile;
    /**
     * 用户固定电话号码
     */
    private String phone;

    /**
     * 用户传真
     */
    private String fax;

    /**
     * 用户所处地址
     */
    private String address;
    /**
     * statusname and rolename are plain strings set by callers; nothing in this class derives them
     * from the inherited status or from any role.
     */
    private String statusname;
    /**
     * 是否在线
     */
    private String onlineStatus;
    //用户所属角色
    private String rolename;
    //登陆错误次数
    private Integer loginFailureCount;
    //是否首次登陆,0，非首次；1首次登陆；2,口令过期
    private String firstLoginFlag;
    //口令修改时间
    private Date passModifytime;
    //口令密码类型
    private String passChartype;
    //密码强度
    private Integer passPercent;
    //api访问标识
    private Integer apiFlag;
    //api访问密码
    private String apiPassword;

    //外部用户ID(如是内部用户则为空)
    private String externalUsername;

    //搜索关键字
    private String searchKeyword;

    //皮肤
    private String themeSkin;
    
    /**
     * lockScreenFlag is a primitive boolean, so a new User reads false, while the Integer and Date
     * fields around it start null.
     */
    private boolean lockScreenFlag;
    //开户时间
    private Date opendDateTime;
    //上次登录时间
    private Date lastLoginDateTime;
    //用户门户地址
    private String userPortalUrl;
    //所属部门
    private String userDepartment;

    /**
     * Leaves every field null except lockScreenFlag, which is false.
     */
    public User() {

    }

    /**
     * Tenant code, user name and status go through the superclass setters, and the password is the
     * only argument kept in this class; no other field is touched.
     */
    public User(String tenantCode, String userName, String userPassword, Integer userStatus) {
    	super.setTenantCode(tenantCode);
    	super.setUserName(userName);
        this.userPassword = userPassword;
        super.setUserStatus(userStatus);
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public Integer getLoginFailureCount() {
    	return loginFailureCount;
    }
    
    public void setLoginFailureCount(Integer loginFailureCount) {
    	this.loginFailureCount = loginFailureCount;
    }
    
    public String getFirstLoginFlag() {
    	return firstLoginFlag;
    }
    
    public void setFirstLoginFlag(String firstLoginFlag) {
    	this.firstLoginFlag = firstLoginFlag;
    }

    public Date getPassModifytime() {
        return passModifytime;
    }

    public void setPassModifytime(Date passModifytime) {
        this.passModifytime = passModifytime;
    }

    public String getPassChartype() {
        return passChartype;
    }

    public void setPassChartype(String passChartype) {
        this.passChartype = passChartype;
    }

    public Integer getPassPercent() {
        return passPercent;
    }

    public void setPassPercent(Integer passPercent) {
        this.passPercent = passPercent;
    }

    public String getApiPassword() {
        return apiPassword;
    }

    public void setApiPassword(String apiPassword) {
        this.apiPassword = apiPassword;
    }

    public Integer getApiFlag() {
        return apiFlag;
    }

    public void setApiFlag(Integer apiFlag) {
        this.apiFlag = apiFlag;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * A null skin reads as "1", so this getter never returns null. An empty string comes back
     * unchanged because only null is replaced, and setting null again brings "1" back.
     */
    public String getThemeSkin() {
        if(this.themeSkin == null){
            return "1";
        }
        return themeSkin;
    }

    public void setThemeSkin(String themeSkin) {
        this.themeSkin = themeSkin;
    }
    public boolean isLockScreenFlag() {
		return lockScreenFlag;
	}

	public void setLockScreenFlag(boolean lockScreenFlag) {
		this.lockScreenFlag = lockScreenFlag;
	}

    /**
     * Leaves user name, password and status null; the two- and three-argument overloads below fill
     * one more argument each through the same constructor.
     */
    public static User example(String tenantCode) {
        return new User(tenantCode, null, null, null);
    }

    public static User example(String tenantCode, String username) {
        return new User(tenantCode, username, null, null);
    }

    /**
     * Password stays null here, and passing a null status gives the same result as
     * example(tenantCode, username).
     */
    public static User example(String tenantCode, String username, Integer status) {
        return new User(tenantCode, username, null, status);
    }

    /**
     * 开户时间
     */
    public Date getOpendDateTime() {
        return opendDateTime;
    }

    public void setOpendDateTime(Date opendDateTime) {
        this.opendDateTime = opendDateTime;
    }

    /**
     * 上次登录时间
     */
    public Date getLastLoginDateTime() {
        return lastLoginDateTime;
    }

    public void setLastLoginDateTime(Date lastLoginDateTime) {
        this.lastLoginDateTime = lastLoginDateTime;
    }

    /**
     * 所属部门
     */
    public String getUserDepartment() {
        return userDepartment;
    }

    public void setUserDepartment(String userDepartment) {
        this.userDepartment = userDepartment;
    }

    /**
     * Keys come from the inherited getId, and a later user with the same id replaces the earlier
     * one. For example, ids 1, 2, 1 give two entries, and the third user wins for id 1. A null
     * user in the list throws NullPointerException.
     */
    public static Map<Long, User> toMap(List<User> users) {
        Map<Long, User> userMap = new HashMap<Long, User>();
        for (User user : users) {
            userMap.put(user.getId(), user);
        }
        return userMap;
    }

    /**
     * Fills the password instead of the status. Because the third parameter is a String here and
     * an Integer in the other overload, a call with a bare null third argument is ambiguous and
     * does not compile.
     */
    public static User example(String tenantCode, String username, String password) {
        return new User(tenantCode, username, password, null);
    }

	public String getUserPortalUrl() {
		return userPortalUrl;
	}

	public void setUserPortalUrl(String userPortalUrl) {
		this.userPortalUrl = userPortalUrl;
	}

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getExternalUsername() {
        return externalUsername;
    }

    public void setExternalUsername(String externalUsername) {
        this.externalUsername = externalUsername;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }
}
