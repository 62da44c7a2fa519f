package com.og.unite.data;

/**
 * Holder for role-name creation input. Strings start empty rather than null, and loginType starts
 * at -1 until it is set.
 */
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

    public void setLoginType(int loginType2) {
        this.loginType = loginType2;
    }

    public void setOpenId(String openId2) {
        this.openId = openId2;
    }

    public void setRoleName(String roleName2) {
        this.roleName = roleName2;
    }

    public void setUserName(String userName2) {
        this.userName = userName2;
    }

    private String userName = "";
    private String roleName = "";
    private int loginType = -1;
    private String openId = "";
}
