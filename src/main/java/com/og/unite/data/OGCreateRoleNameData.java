/*
 * Holds the user name, role name, login type and open id for a role-naming step as a plain mutable
 * bean; the strings start empty rather than null.
 */
package com.og.unite.data;

public class OGCreateRoleNameData {
    public int getLoginType() {
        return this.loginType;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userName = "";
    private String roleName = "";
    /**
     * Stays -1 until setLoginType is called.
     */
    private int loginType = -1;
    private String openId = "";
}
