/*
 * Names the four account pages with their titles. showPage overwrites each index with the page's
 * real pager position.
 */
package com.jalretix.ui.account;

enum AccountPage {
    VIEW_INDEX_LOGIN(0, "账号登录"), VIEW_INDEX_REG(1, "账号注册"), VIEW_INDEX_MODIYPWD(2, "找回密码"),
    VIEW_INDEX_ARGEEMENT(3, "用户协议");

    protected String title = "";
    protected int index;

    AccountPage(int index, String title) {
        this.index = index;
        this.title = title;
    }

}
